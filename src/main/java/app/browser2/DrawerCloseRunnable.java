/*
 * Runnable that closes every drawer of the given DrawerLayout. Both branches of the kind switch
 * pick the same drawer, so kind has no effect on what happens.
 */
package app.browser2;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseRunnable implements Runnable {
    public final int kind;
    public final DrawerLayout drawer;

    @Override
    public final void run() {
        DrawerLayout target;
        switch (this.kind) {
            case 0:
                target = this.drawer;
                break;
            default:
                target = this.drawer;
                break;
        }
        target.closeDrawers();
    }

    /**
     * The argument order is drawer first, then kind.
     */
    public DrawerCloseRunnable(DrawerLayout drawer, int kind) {
        this.kind = kind;
        this.drawer = drawer;
    }
}
