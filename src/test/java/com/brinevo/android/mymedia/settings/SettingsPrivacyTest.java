/*
 * Drives the privacy settings screen through its three clear actions, each started by a preference
 * click and confirmed with the dialog's positive button, then checks the toast and the data left
 * behind. History and cookie clearing report later, so the test polls for their toast. The cache
 * case asserts right after the press, so its toast must already be posted by then.
 * ShadowToast.reset between steps keeps an earlier toast from satisfying the next wait.
 */
package com.brinevo.android.mymedia.settings;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brinevo.android.mymedia.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrivacyTest {

    /** Waits for the clear work on the database scheduler and its report on the main thread. */
    private static void awaitToast() throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; the loop stops as soon as any toast is
        // seen.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void clearHistoryAndCookiesEmptyThemAfterConfirming() throws InterruptedException {
        PrivacyPreferencesFragment privacy = (PrivacyPreferencesFragment) open(start(), "pref_privacy");
        // One visit is recorded, so a count of zero afterwards shows that the clear removed rows.
        privacy.historyDatabase.recordVisit("https://a.example/", "A");
        click(privacy, "pref_clear_history");
        press(dialog(), BUTTON_POSITIVE);
        awaitToast();
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(privacy.historyDatabase.getDatabase(), "history"));

        ShadowToast.reset();
        CookieManager.getInstance().setCookie("https://a.example/", "id=1");
        click(privacy, "pref_clear_cookies");
        press(dialog(), BUTTON_POSITIVE);
        awaitToast();
        assertEquals("Cookies cleared", ShadowToast.getTextOfLatestToast());
        assertNull(CookieManager.getInstance().getCookie("https://a.example/"));

        ShadowToast.reset();
        click(privacy, "pref_clear_cache");
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
    }
}
