/*
 * Runs ExternalStorageManagerActivity over a temporary folder set as the home_folder preference.
 * It checks the listing, survival of a recreate while inside a subfolder, and Back walking up to
 * home and then finishing. A second test shows a home_folder that does not exist being replaced by
 * the external storage root. FilesTestSupport.await polls because the listing arrives after the
 * activity is set up.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;
import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device storage browser over the home folder preference: folders open, Back walks up. */
@RunWith(RobolectricTestRunner.class)
public class FilesDeviceStorageTest {

    @Test
    public void browsesTheHomeFolderKeepsItsPlaceAndBackWalksUp() throws Exception {
        // A new temporary folder each run keeps files from earlier runs out of the listing.
        File home = Files.createTempDirectory("home").toFile();
        new File(home, "Music").mkdir();
        new File(home, "Music/song.mp3").createNewFile();
        new File(home, "notes.txt").createNewFile();
        // The dot file must stay hidden, which leaves only two names to show.
        new File(home, ".hidden").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("home_folder", home.getAbsolutePath()).apply();

        ActivityController<ExternalStorageManagerActivity> controller =
                Robolectric.buildActivity(ExternalStorageManagerActivity.class).setup();
        ExternalStorageManagerActivity activity = controller.get();
        MyRecyclerView list = activity.findViewById(R.id.items_list);
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).size() == 2);
        assertEquals(Arrays.asList("Music", "notes.txt"), FilesTestSupport.shownNames(list));
        Toolbar bar = activity.findViewById(R.id.file_manager_toolbar);
        assertEquals(activity.getString(R.string.storage), bar.getTitle().toString());
        // performIdentifierAction returns true only when the equalizer item was handled.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.equalizer, 0));
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FilesTestSupport.row(list, "Music").performClick();
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("song.mp3"));
        assertEquals(Arrays.asList("song.mp3"), FilesTestSupport.shownNames(list));

        // Recreation destroys and rebuilds the activity, and it must come back inside Music rather
        // than at the home folder.
        ExternalStorageManagerActivity recreated = controller.recreate().get();
        MyRecyclerView restored = recreated.findViewById(R.id.items_list);
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(restored).contains("song.mp3"));
        assertEquals(Arrays.asList("song.mp3"), FilesTestSupport.shownNames(restored));

        // The first Back walks up to home and keeps the activity open; the second, already at
        // home, finishes it.
        recreated.onBackPressed();
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(restored).contains("notes.txt"));
        assertFalse(recreated.isFinishing());
        recreated.onBackPressed();
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void aMissingHomeFolderFallsBackToInternalStorage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("home_folder", "/no/such/folder").apply();
        ExternalStorageManagerActivity activity = Robolectric.buildActivity(ExternalStorageManagerActivity.class).setup().get();
        String internal = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // On setup the activity rewrites a home_folder that does not exist to the external storage
        // root.
        assertEquals(internal, PreferenceManager.getDefaultSharedPreferences(activity).getString("home_folder", ""));
    }
}
