/*
 * Subclasses the library's request options so each configuration method returns its result cast to
 * BitmapRequestOptions, letting chained calls keep this type. BitmapRequestManager.s creates an
 * instance and passes other options to it through a. No fields are added. Nearly every override
 * calls the superclass method of the same name with the same arguments and casts the result, which
 * throws ClassCastException if the superclass returns an object of another class.
 */
package app.bitmap;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

public final class BitmapRequestOptions extends u4.h_2 {

    @Override
    public final BitmapRequestOptions a(u4.a_2<?> other) {
        // BitmapRequestManager.s calls this on a newly constructed instance, passing in the
        // options it was given.
        return (BitmapRequestOptions) super.a(other);
    }

    @Override
    public final u4.a_2 f(Class decodeClass) {
        return (BitmapRequestOptions) super.f(decodeClass);
    }

    @Override
    public final u4.a_2 p() {
        return (BitmapRequestOptions) super.p();
    }

    @Override
    public final u4.a_2 j(Drawable drawable) {
        return (BitmapRequestOptions) super.j(drawable);
    }

    @Override
    public final u4.a_2 g(e4.l_2 cacheStrategy) {
        return (BitmapRequestOptions) super.g(cacheStrategy);
    }

    @Override
    public final u4.a_2 v(c4.g_2 option, Object obj) {
        return (BitmapRequestOptions) super.v(option, obj);
    }

    @Override
    public final u4.a_2 w(c4.e_2 key) {
        return (BitmapRequestOptions) super.w(key);
    }

    @Override
    public final u4.a_2 s(Priority priority) {
        return (BitmapRequestOptions) super.s(priority);
    }

    @Override
    public final u4.a_2 y(final c4.l_2 transformation) {
        // Calls the inherited z with true rather than super.y, as BitmapRequestBuilder.y does.
        return (BitmapRequestOptions) z(transformation, true);
    }

    @Override
    public final u4.a_2 k() {
        return (BitmapRequestOptions) super.k();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone goes through the inherited e_5, the same call the e_5 override makes, so both
        // return a BitmapRequestOptions.
        return (BitmapRequestOptions) super.e_5();
    }

    @Override
    public final u4.a_2 c() {
        return (BitmapRequestOptions) super.c();
    }

    @Override
    public final u4.a_2 m() {
        // Sets the inherited flag t on this instance and returns it, with no superclass call and
        // no copy.
        t = true;
        return this;
    }

    @Override
    public final u4.a_2 e_5() {
        return (BitmapRequestOptions) super.e_5();
    }

    @Override
    public final u4.a_2 n() {
        return (BitmapRequestOptions) super.n();
    }

    @Override
    public final u4.a_2 d() {
        return (BitmapRequestOptions) super.d();
    }

    @Override
    public final u4.a_2 x() {
        return (BitmapRequestOptions) super.x();
    }

    @SafeVarargs
    @Override
    public final u4.a_2 D(final c4.l_2... transformations) {
        return (BitmapRequestOptions) super.D(transformations);
    }

    @Override
    public final u4.a_2 o() {
        return (BitmapRequestOptions) super.o();
    }

    @Override
    public final u4.a_2 E() {
        return (BitmapRequestOptions) super.E();
    }

    @Override
    public final u4.a_2 r(int overrideWidth, int overrideHeight) {
        return (BitmapRequestOptions) super.r(overrideWidth, overrideHeight);
    }

    @Override
    public final u4.a_2 i() {
        return (BitmapRequestOptions) super.i();
    }

    @Override
    public final u4.a_2 h(l4.j_2 strategy) {
        return (BitmapRequestOptions) super.h(strategy);
    }
}
