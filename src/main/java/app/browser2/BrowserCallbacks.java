/*
 * Declares the hooks a browser host forwards: intents, key events, back handling, window focus and
 * restoring saved state. dispatchKeyEvent and onKeyUp return a boxed Boolean, so callers must
 * allow null.
 */
package app.browser2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface BrowserCallbacks {
    void handleIntent(Intent intent);

    Boolean dispatchKeyEvent(KeyEvent event);

    boolean isBackHandled();

    void onKeyDown(int keyCode, KeyEvent event);

    Boolean onKeyUp(int keyCode, KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);

    void restoreState(Bundle state);
}
