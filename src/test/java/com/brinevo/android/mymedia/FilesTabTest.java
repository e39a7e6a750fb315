/*
 * Tests GeneralFilesFragment, the files tab of MainActivity, over the app's external Documents
 * folder. It covers listing and navigation, a refresh on a download event, what a tap does for
 * each file type, the long-press menu actions, grid zoom and OTG deletion through a document tree.
 * Tests write files first, then call openFilesTab. That helper starts from the launcher,
 * optionally visiting other tabs first, and waits until the fragment exists inside a navigation
 * host and its list has an adapter. Rows are found by name through FilesTestSupport. Gallery
 * answers the "media" authority and records what a save to the gallery sends it.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.download.FilePath;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;
import com.brinevo.android.mymedia.filemanager.activities.PDFViewerActivity;
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;
import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.brinevo.android.mymedia.tageditor.SongTagEditorActivity;
import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The files tab of MainActivity over the app's documents folder. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {
    private File docs;
    private MainActivity activity;
    private GeneralFilesFragment fragment;
    private MyRecyclerView list;

    @Before
    public void setUp() throws Exception {
        FilesTestSupport.resetFileProvider();
        // The folder the tab lists, where each test writes its files before opening the tab.
        docs = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    }

    private void write(String name, String text) throws Exception {
        File file = new File(docs, name);
        // Parent folders are made, so a name such as "Albums/cover.jpg" creates a subfolder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The program's start (MainActivity from the launcher), then the files tab. */
    private void openFilesTab(int... tabsBefore) throws Exception {
        activity = StartLauncher.launch().get();
        // Each listed tab is shown and the looper idled, so the files tab is also tested after a
        // switch from another tab.
        for (int tab : tabsBefore) {
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(tab);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.other_nav_graph);
        // Navigation creates the fragment later, so wait until find() returns it with a view.
        FilesTestSupport.await(() -> find() != null && find().getView() != null);
        fragment = find();
        list = fragment.requireView().findViewById(R.id.items_list);
        FilesTestSupport.await(() -> list.getAdapter() != null);
    }

    private GeneralFilesFragment find() {
        // The files fragment is a child of a host fragment, so each host's children are searched;
        // the result is null until it exists.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof GeneralFilesFragment) return (GeneralFilesFragment) child;
            }
        }
        return null;
    }

    /** The second line of an item's row: a folder's count or a file's size. */
    private String details(String name) {
        // The detail line is the second child of the row's second child; a change to the row
        // layout breaks this path.
        return ((TextView) ((ViewGroup) ((ViewGroup) FilesTestSupport.row(list, name)).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    private void tap(String name) {
        FilesTestSupport.row(list, name).performClick();
    }

    /**
     * Long-presses the row and clicks the popup item whose title equals name, failing the test if
     * there is none.
     */
    private void menu(String item, String name) {
        FilesTestSupport.row(list, item).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem menuItem = popup.getMenu().getItem(i);
            if (name.contentEquals(menuItem.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
                return;
            }
        }
        throw new AssertionError(name + " is not in the menu");
    }

    @Test
    public void listsTheDocumentsFolderAndOpensFolders() throws Exception {
        write("Albums/cover.jpg", "jpg");
        write("notes.txt", "text");
        write(".secret", "hidden");
        openFilesTab();

        assertEquals(docs.getAbsolutePath(), fragment.currentPath);
        // ".secret" is left out as a hidden file.
        assertEquals(Arrays.asList("Albums", "notes.txt"), FilesTestSupport.shownNames(list));
        // A folder with one child reads "1 item"; only the list view counts children (see the grid
        // test).
        assertEquals("1 item", details("Albums"));
        tap("Albums");
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("cover.jpg"));
        assertEquals(new File(docs, "Albums").getAbsolutePath(), fragment.currentPath);
    }

    @Test
    public void aFinishedDownloadRefreshesTheList() throws Exception {
        openFilesTab();
        write("song-new.mp3", "mp3");
        // The file exists before the FilePath event is posted on the default EventBus, so the
        // reload it triggers finds it.
        EventBus.getDefault().post(new FilePath(new File(docs, "song-new.mp3").getAbsolutePath()));
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("song-new.mp3"));
        assertTrue(FilesTestSupport.shownNames(list).contains("song-new.mp3"));
    }

    @Test
    public void aZipIsExtractedInPlace() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(docs, "pack.zip")))) {
            out.putNextEntry(new ZipEntry("inside.txt"));
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
        }
        openFilesTab();
        // Tapping the zip extracts it beside itself, into a folder named without ".zip".
        tap("pack.zip");
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("pack"));
        assertEquals("zipped", new String(Files.readAllBytes(new File(docs, "pack/inside.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aPdfOpensTheViewer() throws Exception {
        write("manual.pdf", "%PDF-1.4");
        openFilesTab();
        tap("manual.pdf");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The PDF viewer is started for result, with the path in extra real_file_path_2.
        assertEquals(PDFViewerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(new File(docs, "manual.pdf").getAbsolutePath(), started.intent.getStringExtra("real_file_path_2"));
    }

    @Test
    public void aVideoStartsThePlayerAndItsReturnGoesOnWithoutAnAd() throws Exception {
        write("clip.mp4", "mp4");
        openFilesTab();
        tap("clip.mp4");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoSource source = started.intent.getParcelableExtra("videoSource");
        // The player gets a VideoSource whose first video's url is the file's path.
        assertEquals(new File(docs, "clip.mp4").getAbsolutePath(), source.videos.get(0).url);

        // The player's return, under request code 1007, carries on without finishing the activity.
        fragment.onActivityResult(1007, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void audioQueuesTheFolderAndOpensTheMusicPlayer() throws Exception {
        write("a.mp3", "mp3");
        write("b.mp3", "mp3");
        openFilesTab();
        tap("b.mp3");
        // The music player opens after the folder is queued, so wait for it.
        FilesTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrackActivity.class.getName(), started.intent.getComponent().getClassName());
        // musicAdPending is set when the track screen opens; the track-bar test shows its result
        // clearing it.
        assertTrue(fragment.musicAdPending);
    }

    @Test
    public void anyOtherFileGoesToOpenWith() throws Exception {
        write("notes.txt", "text");
        openFilesTab();
        tap("notes.txt");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a view intent whose type follows the extension: .txt gives text/plain.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void renameFromTheItemMenu() throws Exception {
        write("old.txt", "text");
        write("taken.txt", "text");
        openFilesTab();

        menu("old.txt", "Rename");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_item_name)).setText("taken.txt");
        // taken.txt already exists, so the rename fails with a toast and old.txt stays.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FilesTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not rename: the name is taken or the file is missing", ShadowToast.getTextOfLatestToast());

        menu("old.txt", "Rename");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_item_name)).setText("new.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("new.txt"));
        // The second rename succeeds, and the list shows the new name in place of the old one.
        assertEquals(Arrays.asList("new.txt", "taken.txt"), FilesTestSupport.shownNames(list));
        assertFalse(new File(docs, "old.txt").exists());
    }

    @Test
    public void deleteFromTheItemMenu() throws Exception {
        write("Trip/day1.jpg", "jpg");
        write("keep.txt", "text");
        openFilesTab();

        menu("Trip", "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FilesTestSupport.await(() -> !FilesTestSupport.shownNames(list).contains("Trip"));
        assertEquals(Arrays.asList("keep.txt"), FilesTestSupport.shownNames(list));
        assertFalse(new File(docs, "Trip").exists());
    }

    @Test
    public void theBarsEqualizerItemAndTheTrackBarOpenTheMusicScreens() throws Exception {
        // The cloud tab is shown first, so the title and equalizer item must survive a tab switch.
        openFilesTab(R.id.cloud_nav_graph);
        Toolbar bar = fragment.requireView().findViewById(R.id.file_manager_toolbar);
        assertEquals("Files", bar.getTitle().toString());
        assertTrue(bar.getMenu().findItem(R.id.equalizer).isVisible());
        assertTrue(bar.getMenu().performIdentifierAction(R.id.equalizer, 0));
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The current track bar opens TrackActivity for result and sets musicAdPending; the result
        // under code 1006 clears it.
        fragment.requireView().findViewById(R.id.current_track_bar).performClick();
        assertEquals(TrackActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(fragment.musicAdPending);
        fragment.onActivityResult(1006, Activity.RESULT_OK, null);
        assertFalse(fragment.musicAdPending);
    }

    @Test
    public void theSecondaryActionOfAudioIsTheTagEditor() throws Exception {
        write("song.mp3", "mp3");
        openFilesTab();
        // For audio, the item menu offers "Tag editor", which passes the path in extra_path.
        menu("song.mp3", "Tag editor");
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongTagEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(new File(docs, "song.mp3").getAbsolutePath(), editor.getStringExtra("extra_path"));
    }

    /** The gallery (MediaStore's "media" authority): keeps the inserted row's values and writes its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Copies of the last inserted and updated values.
         */
        ContentValues inserted, updated;
        /**
         * Set by the test; openFile opens it, so the saved bytes can be read back from it.
         */
        File file;
        @Override public boolean onCreate() { return true; }
        /**
         * Keeps a copy of the values and answers with row 1 under the given uri.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = new ContentValues(values); return Uri.withAppendedPath(uri, "1"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { updated = new ContentValues(values); return 1; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void theSecondaryActionOfVideoSavesItPendingToTheGallery() throws Exception {
        // Registered for "media", the MediaStore authority, so the save reaches this provider.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        gallery.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.mp4");
        write("clip.mp4", "video bytes");
        openFilesTab();
        menu("clip.mp4", "Save to gallery");
        // The save ends by updating the row, so wait for the update before checking.
        FilesTestSupport.await(() -> gallery.updated != null);

        assertEquals("video bytes", new String(Files.readAllBytes(gallery.file.toPath()), StandardCharsets.UTF_8));
        // The row is inserted under Movies/MyMedia with is_pending 1, and the final update sets
        // is_pending to 0.
        assertEquals("Movies/MyMedia", gallery.inserted.getAsString("relative_path"));
        assertEquals(Integer.valueOf(1), gallery.inserted.getAsInteger("is_pending"));
        assertEquals(Integer.valueOf(0), gallery.updated.getAsInteger("is_pending"));
        assertEquals("The video was saved to the gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridZoomChangesTheColumnsWithinItsLimits() throws Exception {
        // view_type 1 selects the grid layout.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("view_type", 1).apply();
        write("Albums/a.txt", "a");
        openFilesTab();
        MyGridLayoutManager grid = (MyGridLayoutManager) list.getLayoutManager();
        FilesTestSupport.await(() -> grid.getSpanCount() == 3);
        // Children are counted for the list view only: a grid folder shows no count.
        assertEquals("", details("Albums"));

        // zoomOut adds a column (3 to 4). Five zoomIns go 4, 3, 2, 1 and then stay at 1, the lower
        // limit.
        list.getZoomListener().zoomOut();
        assertEquals(4, grid.getSpanCount());
        for (int i = 0; i < 5; i++) list.getZoomListener().zoomIn();
        assertEquals(1, grid.getSpanCount());
    }

    @Test
    public void anOtgFolderAsksForItsTreeBeforeDeleting() throws Exception {
        write("usb/stick.txt", "x");
        File usb = new File(docs, "usb");
        // Saving the usb folder as otg_real_path_2 makes files inside it count as being on an OTG
        // device.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("otg_real_path_2", usb.getAbsolutePath()).apply();
        openFilesTab();
        tap("usb");
        FilesTestSupport.await(() -> FilesTestSupport.shownNames(list).contains("stick.txt"));

        menu("stick.txt", "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Instead of deleting, the fragment asks for a document tree and remembers the path in
        // checkedDocumentPath, so the file is still there.
        FilesTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(new File(usb, "stick.txt").getAbsolutePath(), fragment.checkedDocumentPath);
        assertTrue(new File(usb, "stick.txt").exists());

        String tree = "content://com.android.externalstorage.documents/tree/1234-5678%3A";
        // The tree returned under code 1001 carries out the delete, and its uri is stored as
        // otg_tree_uri_2.
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree)));
        FilesTestSupport.await(() -> !new File(usb, "stick.txt").exists());
        assertFalse(new File(usb, "stick.txt").exists());
        assertEquals(tree, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("otg_tree_uri_2", ""));
    }
}
