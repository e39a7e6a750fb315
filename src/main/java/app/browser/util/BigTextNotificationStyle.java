/*
 * A big-text notification style that holds the long text shown when the notification is expanded,
 * rebuilds itself from saved extras, and reports the androidx class name for its style.
 */
package app.browser.util;

import android.app.Notification;
import android.os.Bundle;

public final class BigTextNotificationStyle extends NotificationStyle {
    public CharSequence mBigText;

    @Override
    public final void apply(NotificationBuilder notificationBuilder) {
        // The null big content title lets the expanded view keep the builder's normal title.
        new Notification.BigTextStyle(notificationBuilder.builder).setBigContentTitle(null).bigText(this.mBigText);
    }

    @Override
    public final void restoreFromCompatExtras(Bundle bundle) {
        // The superclass restores shared fields first; a missing big-text extra leaves mBigText
        // null.
        super.restoreFromCompatExtras(bundle);
        this.mBigText = bundle.getCharSequence(Notification.EXTRA_BIG_TEXT);
    }

    @Override
    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
