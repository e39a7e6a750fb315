/*
 * Gives subclasses an empty a(int) so they need not implement it themselves.
 */
package app.bitmap;

public abstract class ScrollListenerBase implements com.github.ksoichiro.android.observablescrollview.a_2 {
    @Override
    public void a(final int scrollY) {}
}
