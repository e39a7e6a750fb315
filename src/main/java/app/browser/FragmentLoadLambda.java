/*
 * Kotlin one-argument function that captures a TabsModel, an Activity, a Fragment and a reload
 * flag. When invoked with a TabInitializer, it passes all four with it to TabsModel.initializeTabs
 * and returns that call's result unchanged.
 */
package app.browser;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import initializer.TabInitializer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentLoadLambda extends Lambda implements Function1 {
    public final Activity activity;
    public final Fragment fragment;
    public final TabsModel owner;
    public final boolean reload;

    public FragmentLoadLambda(TabsModel tabsModel, Activity activity, Fragment fragment, boolean reload) {
        super(1);
        this.owner = tabsModel;
        this.activity = activity;
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    public final Object invoke(Object initializer) {
        // An argument that is not a TabInitializer fails this cast with ClassCastException; a null
        // passes the cast and is rejected by the check below.
        TabInitializer tabInitializer = (TabInitializer) initializer;
        Intrinsics.checkNotNullParameter(tabInitializer, "it");
        return this.owner.initializeTabs(this.activity, this.fragment, tabInitializer, this.reload);
    }
}
