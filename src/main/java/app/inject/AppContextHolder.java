package app.inject;

import android.content.Context;

import dagger.Reusable;

import gj.g_2;

import javax.inject.Inject;

/**
 * Holds the injected Context; Dagger may reuse one instance across injections.
 */
@Reusable
public final class AppContextHolder {
    public final Context context;

    @Inject
    public AppContextHolder(Context context) {
        g_2.f(context, "context");
        this.context = context;
    }

}
