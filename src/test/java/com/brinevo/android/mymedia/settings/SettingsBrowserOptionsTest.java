/*
 * Opens the general and advanced settings screens through the SettingsScreens helpers, makes
 * choices in their dialogs, and checks each choice twice: in the SettingsModel and in the summary
 * of the preference row. Values are read back through the app component's provider, so every check
 * sees what was stored.
 */
package com.brinevo.android.mymedia.settings;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brinevo.android.mymedia.SettingsScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.browser.UrlDisplay;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import options.DataUsageOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.SettingsModel;

import search.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class SettingsBrowserOptionsTest {

    /**
     * Fetched from the provider on each call, not kept in a field.
     */
    private static SettingsModel settings() {
        return MyMediaApplication.instance.getAppComponent().settingsModelProvider.get();
    }

    /**
     * Types into the first EditText in the latest dialog and confirms it with the positive button.
     */
    private static void enter(String text) {
        AlertDialog dialog = dialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        press(dialog, BUTTON_POSITIVE);
    }

    @Test
    public void generalScreenStoresHomePageSearchEngineAndUserAgent() {
        Fragment general = open(start(), "pref_general");
        click(general, "pref_homepage");
        enter("https://example.org/");
        assertEquals("https://example.org/", settings().getHomepage());
        assertEquals("https://example.org/", row(general, "pref_homepage").getSummary());
        // An empty home page is refused: the last one stays.
        click(general, "pref_homepage");
        // A blank entry is refused, so the stored home page stays unchanged.
        enter(" ");
        assertEquals("https://example.org/", settings().getHomepage());

        click(general, "pref_search_engine");
        // Choices are picked by position, so these tests rely on the dialog listing SearchEngine
        // in enum order.
        choose(SearchEngine.BING.ordinal());
        assertEquals(SearchEngine.BING.queryUrl, settings().getSearchUrl());
        assertEquals("Bing", row(general, "pref_search_engine").getSummary());

        click(general, "pref_user_agent");
        // Index 3 is Custom, which opens a text dialog for the user agent. Index 1 then selects
        // the built-in desktop agent.
        choose(3);
        enter("TestAgent/1.0");
        assertEquals("TestAgent/1.0", settings().getUserAgent());
        assertEquals("Custom", row(general, "pref_user_agent").getSummary());
        click(general, "pref_user_agent");
        choose(1);
        assertEquals(GeneralPreferencesFragment.DESKTOP_USER_AGENT, settings().getUserAgent());
        assertEquals("Desktop", row(general, "pref_user_agent").getSummary());
    }

    @Test
    public void advancedScreenStoresDataUsageAndAddressBarChoice() {
        Fragment advanced = open(start(), "pref_advanced");
        // Before any change, data usage defaults to always loading images.
        assertEquals("Load images always", row(advanced, "pref_data_usage").getSummary());
        click(advanced, "pref_data_usage");
        choose(DataUsageOption.NEVER.ordinal());
        assertEquals(DataUsageOption.NEVER, settings().getDataUsage());
        assertEquals("Never load images", row(advanced, "pref_data_usage").getSummary());

        click(advanced, "pref_url_display");
        // The address bar choice is also picked by enum ordinal and stored as the UrlDisplay
        // value.
        choose(UrlDisplay.TITLE.ordinal());
        assertEquals(UrlDisplay.TITLE, settings().getUrlDisplay());
        assertEquals("The page title", row(advanced, "pref_url_display").getSummary());
    }
}
