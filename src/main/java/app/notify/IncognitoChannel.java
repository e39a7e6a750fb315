/*
 * Stores a context and notification manager and, on Android O and later, registers a channel with
 * id channel_incognito during construction. The channel takes its name from a localized string
 * resource, uses low importance and has vibration off. On older versions only the fields are set.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.axmobileapps.boltbrowser.R;

public final class IncognitoChannel {

    public final Context context;

    public final NotificationManager notificationManager;

    /**
     * Holds IMPORTANCE_MIN, while the channel created below uses IMPORTANCE_LOW.
     */
    public final int minImportance = NotificationManager.IMPORTANCE_MIN;

    public final String channelId = "channel_incognito";

    public IncognitoChannel(final Context context, final NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
        // NotificationChannel exists only from API 26, so this check guards both creating and
        // registering it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.notification_incognito_running_description), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            // Registering the same id again updates the existing channel rather than adding
            // another.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
