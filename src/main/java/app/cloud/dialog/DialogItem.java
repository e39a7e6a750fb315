/*
 * One entry of BrowserDialog.show's list: icon, badge, title resource, whether it is shown at all,
 * and the action a tap runs. The five-argument constructor reads a defaults mask, so callers can
 * leave icon and enabled at their default values. Instances are immutable once built.
 */
package app.cloud.dialog;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class DialogItem {
    public final Drawable icon;
    public final Integer badge;
    public final int titleRes;
    public final boolean enabled;
    /**
     * Run by DialogItemClickAction before the dialog is dismissed.
     */
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;

    public DialogItem(Drawable drawable, int titleRes, boolean enabled, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, int defaultsMask) {
        // A null onClick is rejected here at construction, not later when the item is tapped.
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Set bits in defaultsMask mean the argument takes its default value
        Drawable icon = (defaultsMask & 1) != 0 ? null : drawable;
        // Bit 1 defaults icon to null and bit 8 defaults enabled to true. For example, mask 9
        // gives no icon and enabled.
        boolean isEnabled = (defaultsMask & 8) != 0 ? true : enabled;
        this.icon = icon;
        // badge is always null.
        this.badge = null;
        this.titleRes = titleRes;
        this.enabled = isEnabled;
        this.onClick = onClick;
    }

    /**
     * Always throws, so items come only from the five-argument constructor.
     */
    public DialogItem() {
        throw null;
    }
}
