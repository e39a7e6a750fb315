/*
 * Function0 that casts its BrowserView receiver to IncognitoFragment and calls closeBrowser. A
 * receiver of any other type throws ClassCastException on invoke.
 */
package app.browser2;

import app.browser.BrowserView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseBrowserReference implements Function0<Unit> {
    public final BrowserView receiver;

    @Override
    public Unit invoke() {
        ((IncognitoFragment)this.receiver).closeBrowser();
        return Unit.INSTANCE;
    }

    public CloseBrowserReference(BrowserView view) {
        this.receiver = view;
    }
}
