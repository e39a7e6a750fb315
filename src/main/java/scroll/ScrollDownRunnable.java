/*
 * Runnable that scrolls the held tools object's scroll view to its bottom when run.
 */
package scroll;

import com.stericson.RootTools.SanityCheckRootTools;

public final class ScrollDownRunnable implements Runnable {

    public final SanityCheckRootTools tools;

    public ScrollDownRunnable(SanityCheckRootTools sanityCheckRootTools) {
        this.tools = sanityCheckRootTools;
    }

    @Override
    public final void run() {
        // 130 is View.FOCUS_DOWN, so fullScroll jumps to the end of the content.
        this.tools.scrollView.fullScroll(130);
    }
}
