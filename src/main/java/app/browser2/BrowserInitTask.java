/*
 * RxJava Action whose run picks one of three jobs by kind. Kind 1 deletes every row of the history
 * table and closes the database. Kind 0 sets cookie acceptance for an incognito fragment, and any
 * other kind calls goForward. The constructor takes target before kind. The target's type must
 * match the kind, or the cast in run throws ClassCastException.
 */
package app.browser2;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.CookieManager;

import browser2.BrowserCallbacks;
import history.HistoryDatabase;
import features.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;
import prefs.SettingsModel;

public final class BrowserInitTask implements Action {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs an IncognitoFragment as target. If FULL_INCOGNITO is enabled, the
                // incognito cookie setting applies; otherwise the general one does.
                BrowserFragment incognito = (IncognitoFragment) this.target;
                CookieManager cookieManager = CookieManager.getInstance();
                boolean fullIncognito = FeatureFlags.isEnabled(FeatureFlags.FULL_INCOGNITO);
                SettingsModel settings = incognito.getSettings();
                cookieManager.setAcceptCookie(fullIncognito
                        ? settings.getIncognitoCookiesEnabled()
                        : settings.getCookiesEnabled());
                break;
            case 1:
                HistoryDatabase history = (HistoryDatabase) this.target;
                // Casting null succeeds, so a null target is caught here rather than at
                // getDatabase.
                Intrinsics.checkNotNullParameter(history, "this$0");
                SQLiteDatabase database = history.getDatabase();
                // A null where clause removes all rows of the table.
                database.delete("history", null, null);
                // The handle is closed right after the delete in the same run.
                database.close();
                break;
            // Any other kind treats target as BrowserCallbacks and goes forward.
            default:
                ((BrowserCallbacks) this.target).goForward();
        }

    }

    public BrowserInitTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
