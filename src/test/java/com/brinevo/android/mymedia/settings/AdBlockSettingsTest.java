/*
 * Drives the ad-block settings screen against a local FilterListServer. A filter list added
 * through the two dialogs is downloaded and parsed into the application's AdBlocker, the
 * content-control switch turns blocking off and back on, and disabling the list in its edit dialog
 * removes its rules. Downloads and parsing run in the background, so checks on their results go
 * through await, which keeps idling the main looper until a condition holds.
 */
package com.brinevo.android.mymedia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.SettingsScreens;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import adblock.AdBlocker;
import prefs.SettingsModel;
import requests.Request;
import standin.adblock.FilterListServer;

/** The ad-block settings screen: a list added there is fetched and blocks; the switch turns it off. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockSettingsTest {

    /**
     * A fresh local server for each test, stopped in tearDown.
     */
    private final FilterListServer server = new FilterListServer();
    private static final String PAGE = "https://news.org/";

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 600 rounds of idle-check-sleep 25 ms, about 15 seconds. It returns false rather
     * than throwing, so a timeout shows up as a failed assertTrue.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Idles first so that a dialog whose showing is posted to the main looper is already the
     * latest one.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aListAddedInSettingsIsFetchedParsedAndBlocksUntilTheSwitchIsOff() throws Exception {
        String base = server.start();
        // The list holds a header, a comment, a domain rule, a rule with an unknown option, and a
        // path wildcard. Only the domain rule and the wildcard end up blocking anything.
        server.put("/my-list.txt", "[Adblock Plus 2.0]\n! a malformed line follows\n||ads.example.com^\n"
                + "ads$no-such-option\n/track/*\n");
        // Points the default list at the local server as well, so that any fetch of it stays
        // local.
        new SettingsModel(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
                .setDefaultFilterListUrl(base + "/easylist.txt");
        AppCompatActivity activity = SettingsScreens.start();
        AdBlockPreferencesFragment fragment = (AdBlockPreferencesFragment) SettingsScreens.open(activity, "pref_adblock");
        // Before anything is added, the screen has one row, for the default list.
        assertEquals(1, fragment.preferenceMap.size());

        fragment.findPreference(AdBlockPreferencesFragment.PREF_ADD_FILTER_LIST).performClick();
        // Adding takes two dialogs: the first one's positive button opens the edit dialog with the
        // title and URL fields.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.filter_list_title)).setText("My list");
        ((EditText) edit.findViewById(R.id.filter_list_url)).setText(base + "/my-list.txt");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.preferenceMap.size());

        AdBlocker blocker = MyMediaApplication.instance.appComponent.adBlocker;
        // The first check waits for the download and parse, and the checks after it run against
        // the loaded rules.
        assertTrue(await(() -> blocker.isAd(PAGE, "https://ads.example.com/a.js", Request.SCRIPT)));
        assertTrue(blocker.isAd(PAGE, "https://news.org/track/pixel.gif", Request.IMAGE));
        // The line with $no-such-option blocks nothing, even for a URL it would otherwise match.
        assertFalse(blocker.isAd(PAGE, "https://news.org/ads", Request.OTHER));
        assertFalse(blocker.isAd(PAGE, "https://news.org/story.png", Request.IMAGE));
        Preference row = null;
        // Finds the new row by its title, and the last matching row wins.
        for (Preference p : fragment.preferenceMap.values()) {
            if ("My list".contentEquals(p.getTitle())) {
                row = p;
            }
        }
        // An effectively final copy of the row, which the lambdas below require.
        Preference myList = row;
        // The summary mentions "Updated" once the list has been fetched.
        assertTrue(await(() -> myList.getSummary().toString().contains("Updated")));

        // the switch off lets everything through
        fragment.findPreference(activity.getString(R.string.pref_key_content_control)).performClick();
        assertFalse(blocker.isAd(PAGE, "https://ads.example.com/a.js", Request.SCRIPT));
        // A second click turns blocking back on, and the loaded rules apply again with no refetch.
        fragment.findPreference(activity.getString(R.string.pref_key_content_control)).performClick();
        assertTrue(blocker.isAd(PAGE, "https://ads.example.com/a.js", Request.SCRIPT));

        // editing the list: renamed and turned off, its rules go
        myList.performClick();
        AlertDialog again = latestDialog();
        ((EditText) again.findViewById(R.id.filter_list_title)).setText("Renamed");
        ((SwitchCompat) again.findViewById(R.id.filter_list_enabled)).setChecked(false);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Renamed", myList.getTitle().toString());
        // Removing the rules happens in the background, so this check waits as well.
        assertTrue(await(() -> !blocker.isAd(PAGE, "https://ads.example.com/a.js", Request.SCRIPT)));
    }
}
