/*
 * A two-layer TransitionDrawable that shows the first colour until startTransition fades it to the
 * second, and reverseTransition fades it back.
 */
package com.brinevo.android.mymedia.browser.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/** A tab row's background: it fades from plain (inactive) to highlighted (active). */
public final class BackgroundDrawable extends TransitionDrawable {
    public BackgroundDrawable(Context context) {
        super(new Drawable[]{new ColorDrawable(0x00000000), new ColorDrawable(0x331565C0)});
    }
}
