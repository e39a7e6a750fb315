/*
 * Subclasses the library's request manager so that requests it starts are configured through
 * BitmapRequestBuilder, and options stored through s are BitmapRequestOptions. as is the one place
 * here that constructs a builder. The load, b and k overrides cast what the superclass returns to
 * that builder type.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import r4.q_2;

public final class BitmapRequestManager extends RequestManager {
    public BitmapRequestManager(Glide glide, r4.l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (BitmapRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return (BitmapRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // The casts in the other overrides succeed only if the superclass produces its builders
        // through this method.
        BitmapRequestBuilder bitmapRequestBuilder = new BitmapRequestBuilder(a, this, resourceClass, b);
        return bitmapRequestBuilder;
    }

    @Override
    public final RequestBuilder b() {
        return (BitmapRequestBuilder) super.b();
    }

    @Override
    public final RequestBuilder k() {
        return (BitmapRequestBuilder) super.k();
    }

    @Override
    public final RequestBuilder load(Bitmap bitmap) {
        return (BitmapRequestBuilder) super.load(bitmap);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        return (BitmapRequestBuilder) super.load(resourceId);
    }

    @Override
    public final void s(u4.h_2 options) {
        if (!(options instanceof BitmapRequestOptions)) {
            // Wrap plain options so the stored ones are always BitmapRequestOptions.
            options = new BitmapRequestOptions().a(options);
        }
        synchronized (this) {
            // The write to j happens while holding this manager's monitor, so it cannot interleave
            // with other code synchronized on the same instance.
            j = options.e_5().c();
        }
    }
}
