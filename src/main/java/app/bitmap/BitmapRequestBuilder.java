/*
 * Subclasses the library's request builder so that each configuration call, after its work in the
 * superclass, hands back the result cast to BitmapRequestBuilder, letting callers keep chaining on
 * this type instead of the base type. The class adds no state of its own. Instances are created by
 * BitmapRequestManager.as with that manager and the requested resource class. Most overrides call
 * the superclass method of the same name with the same arguments and cast the result.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

public final class BitmapRequestBuilder<TranscodeType> extends RequestBuilder {

    /**
     * Passes all four arguments to the superclass unchanged; BitmapRequestManager.as supplies
     * itself as the request manager.
     */
    public BitmapRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder load(String string) {
        // The String, Uri and Object load overloads route through the inherited R instead of
        // super.load. The cast throws ClassCastException if that call returns an object of another
        // class.
        return (BitmapRequestBuilder) R(string);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (BitmapRequestBuilder) R(uri);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return (BitmapRequestBuilder) R(model);
    }

    @Override
    public final u4.a_2 f(Class decodeClass) {
        // Each cast from here on follows the same rule: it succeeds only when the superclass
        // returns a BitmapRequestBuilder, otherwise a ClassCastException reaches the caller.
        return (BitmapRequestBuilder) super.f(decodeClass);
    }

    @Override
    public final u4.a_2 p() {
        return (BitmapRequestBuilder) super.p();
    }

    @Override
    public final u4.a_2 j(Drawable drawable) {
        return (BitmapRequestBuilder) super.j(drawable);
    }

    @Override
    public final u4.a_2 g(e4.l_2 cacheStrategy) {
        return (BitmapRequestBuilder) super.g(cacheStrategy);
    }

    @Override
    public final u4.a_2 v(c4.g_2 option, Object obj) {
        return (BitmapRequestBuilder) super.v(option, obj);
    }

    @Override
    public final u4.a_2 w(c4.e_2 key) {
        return (BitmapRequestBuilder) super.w(key);
    }

    @Override
    public final u4.a_2 s(Priority priority) {
        return (BitmapRequestBuilder) super.s(priority);
    }

    @Override
    public final RequestBuilder F(u4.g_2 requestListener) {
        return (BitmapRequestBuilder) super.F(requestListener);
    }

    @Override
    public final u4.a_2 a(u4.a_2 other) {
        return (BitmapRequestBuilder) super.G_2(other);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (BitmapRequestBuilder) super.I_2();
    }

    @Override
    public final u4.a_2 m() {
        // Unlike the other overrides, m calls no superclass method. It sets the inherited field t
        // and returns this same builder, so every holder of the reference sees the change.
        t = true;
        return this;
    }

    @Override
    public final u4.a_2 e_5() {
        return (BitmapRequestBuilder) super.I_2();
    }

    @Override
    public final u4.a_2 n() {
        return (BitmapRequestBuilder) super.n();
    }

    @Override
    public final u4.a_2 d() {
        return (BitmapRequestBuilder) super.d();
    }

    @Override
    public final u4.a_2 x() {
        return (BitmapRequestBuilder) super.x();
    }

    @Override
    public final RequestBuilder G_2(u4.a_2 requestOptions) {
        return (BitmapRequestBuilder) super.G_2(requestOptions);
    }

    @Override
    public final RequestBuilder L(u4.g_2 requestListener) {
        return (BitmapRequestBuilder) super.L(requestListener);
    }

    @Override
    public final RequestBuilder load(Bitmap bitmap) {
        // The Bitmap and Integer overloads call super.load directly, unlike the String, Uri and
        // Object overloads above.
        return (BitmapRequestBuilder) super.load(bitmap);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        return (BitmapRequestBuilder) super.load(resourceId);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        return (BitmapRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public final RequestBuilder I_2() {
        return (BitmapRequestBuilder) super.I_2();
    }

    @Override
    public final u4.a_2 r(int overrideWidth, int overrideHeight) {
        return (BitmapRequestBuilder) super.r(overrideWidth, overrideHeight);
    }

    @Override
    public final u4.a_2 i() {
        return (BitmapRequestBuilder) super.i();
    }

    @Override
    public final u4.a_2 h(l4.j_2 strategy) {
        return (BitmapRequestBuilder) super.h(strategy);
    }

    @Override
    public final u4.a_2 E() {
        return (BitmapRequestBuilder) super.E();
    }

    @Override
    public final u4.a_2 y(final c4.l_2 transformation) {
        // y calls the inherited two-argument z with true instead of super.y, then casts the result
        // like the others.
        return (BitmapRequestBuilder) z(transformation, true);
    }

    @Override
    public final u4.a_2 D(final c4.l_2... transformations) {
        // The varargs array goes to the superclass as received; a call with no transformations
        // passes an empty array, not null.
        return (BitmapRequestBuilder) super.D(transformations);
    }

    @Override
    public final u4.a_2 o() {
        return (BitmapRequestBuilder) super.o();
    }
}
