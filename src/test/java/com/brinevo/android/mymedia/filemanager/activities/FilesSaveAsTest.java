/*
 * Runs the share-to-save flow the way Android starts it: an ACTION_SEND intent carrying a file
 * stream launches SaveAsActivity, which shows a folder picker dialog and, once confirmed, copies
 * the stream into that folder before finishing with a toast. One test checks that a name already
 * taken is avoided, and the other that an intent without a stream ends at once with the generic
 * error.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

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
import org.robolectric.shadows.ShadowToast;

/** "Save as" as Android starts it: a shared stream is copied into the folder the user picks. */
@RunWith(RobolectricTestRunner.class)
public class FilesSaveAsTest {
    /**
     * Robolectric's application context, which supplies both the external documents folder and the
     * cache folder the shared file is written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesTheSharedStreamUnderAFreeNameInThePickedFolder() throws Exception {
        File docs = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // A photo.jpg already in the target folder forces the save onto the next free name,
        // photo1.jpg.
        Files.write(new File(docs, "photo.jpg").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File shared = new File(context.getCacheDir(), "photo.jpg");
        Files.write(shared.toPath(), "shared picture".getBytes(StandardCharsets.UTF_8));
        // The shared file is sent as a file URI under EXTRA_STREAM, the extra SaveAsActivity reads
        // the data from.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        SaveAsActivity activity = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The picker opens on the documents folder, and it shows that folder's absolute path as
        // its title.
        assertEquals(docs.getAbsolutePath(), org.robolectric.Shadows.shadowOf(picker).getTitle().toString());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File saved = new File(docs, "photo1.jpg");
        // The copy has finished once the activity is finishing, so the file and the toast are only
        // checked after that point.
        FilesTestSupport.await(activity::isFinishing);

        assertEquals("shared picture", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSendWithoutAStreamShowsTheErrorAndCloses() {
        // Only EXTRA_TEXT is given; with no EXTRA_STREAM the activity has nothing to save.
        SaveAsActivity activity = Robolectric.buildActivity(SaveAsActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")).setup().get();
        // setup() already ran the whole lifecycle, so the activity must be finishing with no
        // further waiting.
        assertTrue(activity.isFinishing());
        assertEquals("An unknown error occurred", ShadowToast.getTextOfLatestToast());
    }
}
