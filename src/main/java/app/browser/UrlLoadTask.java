package app.browser;

import android.app.Activity;
import android.webkit.URLUtil;

import initializer.FileUrlInitializer;
import initializer.UrlInitializer;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the initializer for one URL. A null URL yields null rather than a default initializer.
 */
public final class UrlLoadTask implements Callable {
    public final Activity activity;
    public final NotificationStyle owner;
    public final String url;

    public UrlLoadTask(Activity activity, NotificationStyle notificationStyle, String str) {
        this.url = str;
        this.activity = activity;
        this.owner = notificationStyle;
    }

    @Override
    public final Object call() {
        String str = this.url;
        Activity activity = this.activity;
        NotificationStyle notificationStyle = this.owner;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(notificationStyle, "this$0");
        // A file URL gets a FileUrlInitializer with the owner's default initializer as a fallback.
        // Any other non-null URL gets a plain UrlInitializer.
        return str != null ? URLUtil.isFileUrl(str) ? new FileUrlInitializer(str, activity, notificationStyle.defaultInitializer) : new UrlInitializer(str) : null;
    }
}
