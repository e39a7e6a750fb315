/*
 * Holds the one BrowserTab that an initialization produced.
 */
package initializer;

import views.BrowserTab;

/** The tab that an initializer opened. */
public final class InitializationResult {
    public final BrowserTab tab;

    public InitializationResult(BrowserTab tab) {
        this.tab = tab;
    }
}
