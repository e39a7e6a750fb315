/*
 * Dagger-injectable holder for the Context it was built with; the constructor rejects a null
 * context.
 */
package app.inject;

import android.content.Context;

import dagger.Reusable;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

@Reusable
public final class AppContextHolder {
    public final Context context;

    @Inject
    public AppContextHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

}
