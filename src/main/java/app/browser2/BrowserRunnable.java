/*
 * Runnable acting on a BrowserFragment by kind: 0 shows the tab at the tabs model's currentIndex,
 * and any other kind closes the fragment's drawers.
 */
package app.browser2;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserRunnable implements Runnable {
    public final int kind;
    public final BrowserFragment fragment;

    public BrowserRunnable(int kind, BrowserFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                BrowserFragment browserFragment = this.fragment;
                Intrinsics.checkNotNullParameter(browserFragment, "this$0");
                // currentIndex is read at the moment run executes, not when the runnable was
                // built.
                browserFragment.showTab(browserFragment.getTabsModel().getTab(browserFragment.getTabsModel().currentIndex));
                break;
            default:
                BrowserFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Passes null to closeDrawers, where IncognitoFragment.exitBrowser passes a
                // CloseBrowserReference.
                owner.closeDrawers(null);
        }

    }
}
