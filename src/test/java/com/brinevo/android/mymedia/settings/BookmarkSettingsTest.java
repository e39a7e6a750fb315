/*
 * Runs the bookmark settings screen against the application's BookmarkRepository. It imports a
 * Netscape bookmarks file through a faked document-picker result, then exports to an output stream
 * registered with the shadow content resolver, then confirms delete all. The import and export
 * work finishes asynchronously, so each result is checked with await, which idles the main looper
 * between attempts.
 */
package com.brinevo.android.mymedia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinevo.android.mymedia.SettingsScreens;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import bookmarks.Bookmark;
import bookmarks.BookmarkRepository;
import extensions.ActivityUtils;

/** The bookmark settings screen: import a bookmarks file, export, delete all. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkSettingsTest {

    /**
     * Up to 600 rounds of idle, check and a 25 ms sleep (about 15 seconds), returning false on
     * timeout.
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

    @Test
    public void importExportAndDeleteAll() throws Exception {
        BookmarkRepository store = MyMediaApplication.instance.appComponent.bookmarkRepository;
        // A bookmark saved in advance in the root folder, the same URL as the file's first entry.
        store.add(new Bookmark.BookmarkEntry("https://kept.org/", "Kept", 0, ActivityUtils.folderFromName(null))).blockingGet();
        File file = File.createTempFile("bookmarks", ".html");
        // The file holds Kept again, a News folder holding News site, and New at the root.
        Files.write(file.toPath(), ("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<DL><p>\n<DT><A HREF=\"https://kept.org/\">Kept</A>\n"
                + "<DT><H3>News</H3>\n<DL><p>\n<DT><A HREF=\"https://news.org/\">News site</A>\n</DL><p>\n"
                + "<DT><A HREF=\"https://new.org/\">New</A>\n</DL><p>\n").getBytes(StandardCharsets.UTF_8));

        AppCompatActivity activity = SettingsScreens.start();
        BookmarkPreferencesFragment fragment = (BookmarkPreferencesFragment) SettingsScreens.open(activity, "pref_bookmark_settings");

        fragment.findPreference(BookmarkPreferencesFragment.PREF_IMPORT).performClick();
        // Import launches ACTION_OPEN_DOCUMENT for a result, and the file's URI is then handed
        // back as that result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Three bookmarks in total, with only 2 reported as imported, because the repeated Kept is
        // neither added again nor counted.
        assertTrue(await(() -> store.getAllBookmarks().blockingGet().size() == 3));
        assertTrue(await(() -> "2 bookmarks imported".equals(ShadowToast.getTextOfLatestToast())));
        // The entry nested under the H3 heading is stored in a folder named News.
        assertEquals("News site", store.getBookmarksFromFolder("News").blockingGet().get(0).getTitle());

        Uri document = Uri.parse("content://documents/exported.html");
        ByteArrayOutputStream exported = new ByteArrayOutputStream();
        // Whatever the export writes to this document URI goes into the byte buffer instead.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, exported);
        fragment.findPreference(BookmarkPreferencesFragment.PREF_EXPORT).performClick();
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        assertTrue(await(() -> "3 bookmarks exported".equals(ShadowToast.getTextOfLatestToast())));
        String html = new String(exported.toByteArray(), StandardCharsets.UTF_8);
        // The export writes the folder as an H3 heading and each bookmark as a DT/A line. The HTML
        // is included in the message when the assertion fails.
        assertTrue(html, html.contains("<DT><H3>News</H3>") && html.contains("<DT><A HREF=\"https://news.org/\">News site</A>"));

        fragment.findPreference(BookmarkPreferencesFragment.PREF_DELETE_ALL).performClick();
        // Idles so the confirmation dialog is showing before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> store.getAllBookmarks().blockingGet().isEmpty()));
    }
}
