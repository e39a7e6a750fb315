/*
 * Checks the suggested sites fetched at launch: only this app's site is kept and labelled, the
 * list and its fetch time are stored in their own preferences, and a stored list is fetched again
 * only when its fetch time is more than three days old.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import bookmarks.SuggestionEntry;
import standin.start.SuggestionsServer;

@RunWith(RobolectricTestRunner.class)
public class StartSuggestionsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The package name the server's sites are filed under.
     */
    private static final String APP = "com.axmobileapps.boltbrowser";

    private SuggestionsServer server;
    private SharedPreferences stored;

    @Before
    public void startServer() throws Exception {
        // Of these three sites only "Wikipedia" is expected in the app's list; the others differ
        // by app or by the number given.
        server = new SuggestionsServer()
                .addSite(APP, "Wikipedia", "https://www.wikipedia.org/", 1)
                .addSite(APP, "Future site", "https://future.example/", 99)
                .addSite("other.app", "Elsewhere", "https://elsewhere.example/", 1)
                .start();
        // Points the fetch at the local server before any launch.
        StartLauncher.settings().edit().putString("suggestions_base_url", server.baseUrl()).commit();
        // The preferences file where the list and its fetch time are stored; mode 0 is private.
        stored = StartLauncher.app().getSharedPreferences("FETCH_SUGGESTIONS_SHARED_PREFS", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchFetchesAndStoresTheSitesForThisApp() throws Exception {
        MainActivity activity = StartLauncher.launch().get();
        // LAST_FETCH_DATE appears only once a fetch finished, so it is the signal to wait for.
        assertTrue(StartLauncher.await(() -> stored.contains("LAST_FETCH_DATE")));
        List<SuggestionEntry> sites = activity.fetchSuggestionsRepository.getCachedSuggestions();
        assertEquals(1, sites.size());
        assertEquals("Wikipedia", sites.get(0).name);
        // The label is "Recommended" followed by the site's host in quotes.
        assertEquals("Recommended \"www.wikipedia.org\"", sites.get(0).label);
    }

    @Test
    public void storedSitesAreRefetchedOnlyAfterThreeDays() throws Exception {
        String list = "[{\"Name\":\"Old\",\"URL\":\"https://old.example/\"}]";
        long now = System.currentTimeMillis();
        // A list fetched two days ago is still fresh.
        stored.edit().putString("FETCH_SUGGESTIONS_SITE_LIST", list).putLong("LAST_FETCH_DATE", now - 2 * DAY).commit();
        StartLauncher.launch();
        // The sleep gives a fetch time to start before zero requests are asserted.
        Thread.sleep(300);
        assertEquals(0, server.requestCount());

        // Three days and one minute ago is past the limit, so this launch fetches again.
        stored.edit().putLong("LAST_FETCH_DATE", now - 3 * DAY - 60_000).commit();
        StartLauncher.launch();
        // A new fetch sets the date to its own time, which is no earlier than now.
        assertTrue(StartLauncher.await(() -> stored.getLong("LAST_FETCH_DATE", 0) >= now));
        assertEquals(1, server.requestCount());
        assertTrue(stored.getString("FETCH_SUGGESTIONS_SITE_LIST", "").contains("Wikipedia"));
    }
}
