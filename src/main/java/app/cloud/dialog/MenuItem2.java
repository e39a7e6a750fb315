package app.cloud.dialog;

import android.graphics.drawable.Drawable;

import gj.g_2;

public final class MenuItem2 {
    public final Drawable icon;
    public final Integer badge;
    public final int position;
    public final boolean enabled;
    public final fj.a_2<ui.l_2> onClick;

    public MenuItem2(Drawable drawable, int position, boolean enabled, fj.a_2 onClick, int defaultsMask) {
        g_2.f(onClick, "onClick");
        // Set bits in defaultsMask mean the argument takes its default value
        Drawable icon = (defaultsMask & 1) != 0 ? null : drawable;
        // Bit 1 defaults icon to null and bit 8 defaults enabled to true. For example, mask 9
        // gives no icon and enabled.
        boolean isEnabled = (defaultsMask & 8) != 0 ? true : enabled;
        this.icon = icon;
        // badge is always null.
        this.badge = null;
        this.position = position;
        this.enabled = isEnabled;
        this.onClick = onClick;
    }

    /**
     * Always throws, so items come only from the five-argument constructor.
     */
    public MenuItem2() {
        throw null;
    }
}
