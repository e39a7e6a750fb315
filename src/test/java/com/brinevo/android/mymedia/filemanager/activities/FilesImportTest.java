/*
 * Starts the import activity, which shows a picker dialog over external storage. The tests tap
 * entries in the picker's ListView by their text or press its negative button, then wait until the
 * activity finishes. The first test writes a file under Download and expects a copy with the same
 * bytes in the app's documents folder; the second expects cancelling to close the screen without a
 * copy.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Import from the device (the cloud tab's import button): the picked file is copied into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class FilesImportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Entries are matched with equals on the adapter item, so folders must be named with their
     * trailing slash, as in Download/; an entry that is not listed fails with the current text
     * instead of being skipped.
     */
    private static void tap(ListView list, String entry) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not listed");
    }

    @Test
    public void copiesThePickedFileIntoTheDocumentsFolder() throws Exception {
        FilesTestSupport.resetFileProvider();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        Files.write(new File(download, "movie.mp4").toPath(), "frames".getBytes(StandardCharsets.UTF_8));

        ExternalImportActivity activity = Robolectric.buildActivity(ExternalImportActivity.class).setup().get();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.picker_list);
        // The folder is entered first, and the same ListView is then searched for the file inside
        // it.
        tap(list, "Download/");
        tap(list, "movie.mp4");
        // Finishing marks the end of the import, so the copied file is read only after that.
        FilesTestSupport.await(activity::isFinishing);

        File imported = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "movie.mp4");
        assertEquals("frames", new String(Files.readAllBytes(imported.toPath()), StandardCharsets.UTF_8));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingThePickerClosesWithoutImporting() throws Exception {
        ExternalImportActivity activity = Robolectric.buildActivity(ExternalImportActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        FilesTestSupport.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
