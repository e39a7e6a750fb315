/*
 * A notification action built from an icon resource id, a label and a PendingIntent. It sets fixed
 * defaults: no remote inputs, a generated-replies flag, a shown user interface, semantic action 0,
 * no restriction and no authentication requirement.
 */
package app.browser.util;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public boolean mAllowGeneratedReplies;
    public IconCompat mIcon;

    @Deprecated
    public int icon;
    public CharSequence title;
    public PendingIntent actionIntent;
    public final Bundle mResultExtras;
    public final RemoteInputs[] mSemanticAndRemoteInputs;
    public boolean mShowsUserInterface;
    public final int semanticAction;
    public final boolean mRestricted;
    public boolean mAuthenticationRequired;

    public NotificationAction(int iconResId, String text, PendingIntent intent) {
        // A resource id of 0 means no icon, so mIcon is null and the legacy icon field stays 0.
        IconCompat iconCompat = iconResId == 0 ? null : IconCompat.b(null, "", iconResId);
        Bundle bundle = new Bundle();
        this.mAllowGeneratedReplies = true;
        this.mIcon = iconCompat;
        if (iconCompat != null) {
            int iconType = iconCompat.a;
            // an unknown stored type is resolved from the platform icon
            if ((iconType == -1 && Build.VERSION.SDK_INT >= 23 ? IconCompat.a_2.c(iconCompat.b) : iconType) == 2) {
                this.icon = iconCompat.c();
            }
        }
        // The label is passed through NotificationText.sanitize before it is stored as the title.
        this.title = NotificationText.sanitize(text);
        this.actionIntent = intent;
        this.mResultExtras = bundle;
        // With no remote inputs, the action has no inline reply fields.
        this.mSemanticAndRemoteInputs = null;
        this.mShowsUserInterface = true;
        this.semanticAction = 0;
        this.mAllowGeneratedReplies = true;
        this.mRestricted = false;
        this.mAuthenticationRequired = false;
    }
}
