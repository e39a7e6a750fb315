/*
 * Kotlin one-argument function that maps an Option holding a possible URL to an Observable of tab
 * setup. When fromIntent is set, the work is deferred through LazyTask kind 0. Otherwise
 * TabsModel.createInitializer receives the URL when it is a network or file URL, and null for
 * anything else.
 */
package app.browser;

import android.app.Activity;
import android.webkit.URLUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;

import utils.Option;

public final class UrlResolverLambda extends Lambda implements Function1 {
    public final Activity activity;
    public final boolean fromIntent;
    public final TabsModel owner;

    public UrlResolverLambda(boolean fromIntent, TabsModel tabsModel, Activity activity) {
        super(1);
        this.fromIntent = fromIntent;
        this.owner = tabsModel;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Option option = (Option) value;
        Intrinsics.checkNotNullParameter(option, "it");
        Observable result;
        // The intent path skips the scheme checks, so any non-null string becomes a
        // UrlInitializer.
        if (this.fromIntent) {
            String url = (String) option.value();
            LazyTask task = new LazyTask(0, (Object) url, this.owner);
            result = Observable.fromCallable(task);
        } else if (URLUtil.isNetworkUrl((String) option.value()) || URLUtil.isFileUrl((String) option.value())) {
            result = TabsModel.createInitializer(this.activity, this.owner, (String) option.value());
        } else {
            result = TabsModel.createInitializer(this.activity, this.owner, null);
        }
        return result;
    }
}
