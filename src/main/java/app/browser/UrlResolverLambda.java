package app.browser;

import android.app.Activity;
import android.webkit.URLUtil;

import ai.e_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import mh.i_2;

import oj.d0_2;

import utils.Option;

/**
 * Chooses how the incoming Option becomes a tab initializer. The fromIntent flag is fixed when the
 * lambda is built.
 */
public final class UrlResolverLambda extends Lambda implements Function1 {
    public final Activity activity;
    public final boolean fromIntent;
    public final NotificationStyle owner;

    public UrlResolverLambda(boolean z, NotificationStyle notificationStyle, Activity activity) {
        super(1);
        this.fromIntent = z;
        this.owner = notificationStyle;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Option it = (Option) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        i_2 result;
        // Intent launches defer the work to LazyTask kind 0. That task itself falls back to the
        // default initializer when the URL is null.
        if (this.fromIntent) {
            NotificationStyle notificationStyle = this.owner;
            String url = (String) d0_2.a1(it);
            int ownerId = NotificationStyle.ID;
            LazyTask task = new LazyTask(0, (Object) url, (Object) notificationStyle);
            int schedulerValue = th.b_2.a;
            result = new e_2(task);
        } else if (URLUtil.isNetworkUrl((String) d0_2.a1(it)) || URLUtil.isFileUrl((String) d0_2.a1(it))) {
            result = NotificationStyle.createInitializer(this.activity, this.owner, (String) d0_2.a1(it));
        } else {
            // Any other value is passed on as null, so the initializer handles it as having no
            // URL.
            result = NotificationStyle.createInitializer(this.activity, this.owner, null);
        }
        return result;
    }
}
