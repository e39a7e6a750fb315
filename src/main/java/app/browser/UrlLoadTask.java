/*
 * Callable that turns an optional URL into a tab initializer when called. Null gives null, a file:
 * URL gets a FileUrlInitializer that falls back to the owner's default initializer, and any other
 * string gets a plain UrlInitializer.
 */
package app.browser;

import android.app.Activity;
import android.webkit.URLUtil;

import initializer.FileUrlInitializer;
import initializer.UrlInitializer;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class UrlLoadTask implements Callable {
    public final Activity activity;
    public final TabsModel owner;
    public final String url;

    public UrlLoadTask(Activity activity, TabsModel tabsModel, String url) {
        this.url = url;
        this.activity = activity;
        this.owner = tabsModel;
    }

    @Override
    public final Object call() {
        String url = this.url;
        Activity activity = this.activity;
        TabsModel tabsModel = this.owner;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(tabsModel, "this$0");
        // The activity and the owner are null-checked before the url test, so both are required
        // even when url is null.
        return url != null ? URLUtil.isFileUrl(url) ? new FileUrlInitializer(url, activity, tabsModel.defaultInitializer) : new UrlInitializer(url) : null;
    }
}
