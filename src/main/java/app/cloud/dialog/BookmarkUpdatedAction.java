/*
 * An RxJava Action run when bookmark work completes: it does nothing or tells the browser
 * callbacks to show the home page, depending on the kind fixed at construction.
 */
package app.cloud.dialog;

import browser2.BrowserCallbacks;

public final class BookmarkUpdatedAction implements io.reactivex.functions.Action {
    /**
     * Any nonzero value, such as 1 or -1, takes the default branch.
     */
    public final int kind;
    public final BrowserCallbacks uiController;

    public BookmarkUpdatedAction(BrowserCallbacks browserCallbacks, int kind) {
        this.kind = kind;
        this.uiController = browserCallbacks;
    }

    @Override
    public void run() {
        // Kind 0 only ends the chain (the drawer follows the repository); any other value shows the
        // home page.
        switch (kind) {
            case 0: {
                break;
            }
            default: {
                this.uiController.showHomePage();
                break;
            }
        }
    }
}
