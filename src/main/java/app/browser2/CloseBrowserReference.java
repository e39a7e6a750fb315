package app.browser2;

import app.browser.BrowserView;
import functions.BoundFunctionReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseBrowserReference extends BoundFunctionReference implements Function0 {
    @Override
    public Unit invoke() {
        ((IncognitoFragment)this.receiver).closeBrowser();
        return Unit.INSTANCE;
    }

    public CloseBrowserReference(BrowserView view) {
        super(view, "closeBrowser", 0, "closeBrowser()V", IncognitoFragment.class);
    }
}
