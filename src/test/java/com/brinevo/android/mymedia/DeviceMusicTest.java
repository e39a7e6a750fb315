/*
 * Exercises DeviceMusicFragment, hosted in a bare AppCompatActivity, over two WAV files in the
 * external Music folder. It covers listing, playback through MusicService, search and sort,
 * playlists, renaming and deleting, OTG tree access and the menu. show() must run first in each
 * test; page(0) is then the track list and page(1) the playlist list. The menu and dialog helpers
 * idle the main looper after acting, so dialogs and posted work are in place for the next step.
 * tearDown destroys any service a test built and clears the static MusicService.currentTrack so it
 * does not carry into later tests.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;
import com.brinevo.android.mymedia.musicplayer.MediaAudioFiles;
import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceMusicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both WAV files go here, and several tests check its contents on disk.
     */
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
    private AppCompatActivity activity;
    private DeviceMusicFragment fragment;
    /**
     * Built only by the playback test and null elsewhere, hence the check in tearDown.
     */
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        MusicService.currentTrack = null;
    }

    /** A host showing the fragment with its back-button argument, audio files on the device. */
    private void show(boolean granted) throws Exception {
        // READ_MEDIA_AUDIO is granted only on request, so the permission-panel test starts without
        // it.
        if (granted) shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        music.mkdirs();
        // beta is written before alpha, so an alphabetical listing differs from the order of
        // writing.
        MediaAudioFiles.wav(music, "beta.wav");
        MediaAudioFiles.wav(music, "alpha.wav");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new DeviceMusicFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOULD_SHOW_BACK_BUTTON", true);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once; the idle then runs the work it posted while
        // loading tracks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ListView page(int index) {
        // The fragment's pages are list fragments, indexed as the tests use them: 0 for tracks, 1
        // for playlists.
        return fragment.getFragments().get(index).getListView();
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Items are Strings, so the labels are exactly what the rows show, such as "alpha" for
        // alpha.wav.
        for (int i = 0; i < list.getAdapter().getCount(); i++) labels.add((String) list.getAdapter().getItem(i));
        return labels;
    }

    private Menu menu() {
        return ((Toolbar) fragment.requireView().findViewById(R.id.device_music_toolbar_layout)).getMenu();
    }

    private void select(int id) {
        fragment.onOptionsItemSelected(menu().findItem(id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Types into playlist_name of the latest dialog and confirms it. The dialog is returned so a
     * caller can check whether it stayed open.
     */
    private AlertDialog typeInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playlist_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void listsDeviceAudioAndPlaysATrackThroughTheService() throws Exception {
        show(true);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.musicPermissionsContainer).getVisibility());
        // Track names drop ".wav" and come out in alphabetical order.
        assertEquals(List.of("alpha", "beta"), labels(page(0)));
        // A row reads on the window's background (black without a custom one).
        int background = ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        int text = ((TextView) page(0).getAdapter().getView(0, null, page(0))).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(text, background) >= 4.5);

        // Position 1 is "beta", and clicking it starts MusicService with ACTION_PLAY_TRACK rather
        // than playing in the fragment.
        page(0).performItemClick(null, 1, 1);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.ACTION_PLAY_TRACK, play.getAction());
        // Robolectric only records started services, so the service is built from that intent and
        // its command run by hand.
        service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(new File(music, "beta.wav").getAbsolutePath(), MusicService.currentTrack.path);
        assertTrue(MusicService.isPlaying());
    }

    @Test
    public void withoutAudioPermissionShowsThePermissionPanel() throws Exception {
        show(false);
        // The PermissionManager singleton is told READ_MEDIA_AUDIO was denied (-1,
        // PERMISSION_DENIED), so the fragment shows the panel and hides the pager.
        permissions.PermissionManager.getInstance().onResult(new String[]{"android.permission.READ_MEDIA_AUDIO"}, new int[]{-1});
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.musicPermissionsContainer).getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void searchesAndSortsTracks() throws Exception {
        show(true);
        ((SearchView) menu().findItem(R.id.search).getActionView()).setQuery("alp", false);
        assertEquals(List.of("alpha"), labels(page(0)));
        ((SearchView) menu().findItem(R.id.search).getActionView()).setQuery("", false);

        select(R.id.sort);
        AlertDialog sorting = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third option (index 2) is stored as track_sorting in the default preferences file,
        // named as the package plus "_preferences", and both tracks stay listed.
        sorting.getListView().performItemClick(null, 2, 2);
        assertEquals(2, app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getInt("track_sorting", 0));
        assertEquals(2, labels(page(0)).size());
    }

    @Test
    public void createsPlaylistsNewFromAFolderAndFromAnM3uFile() throws Exception {
        show(true);
        ((androidx.viewpager.widget.ViewPager) fragment.requireView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(fragment.getCurrentFragment() instanceof com.brinevo.android.mymedia.device_music.PlaylistsFragment);

        select(R.id.create_new_playlist);
        typeInDialog("Mix");
        select(R.id.create_playlist_from_folder);
        AlertDialog folders = (AlertDialog) ShadowDialog.getLatestDialog();
        int index = 0;
        while (!"Music".equals(folders.getListView().getAdapter().getItem(index))) index++;
        folders.getListView().performItemClick(null, index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The M3U has a header, a name relative to its folder, a missing file and an absolute
        // path. Only the two files that exist are counted, so the playlist reads "Imported (2)".
        File m3u = new File(music, "list.m3u");
        try (FileWriter writer = new FileWriter(m3u)) {
            writer.write("#EXTM3U\nalpha.wav\nmissing.wav\n" + new File(music, "beta.wav").getAbsolutePath() + "\n");
        }
        // The test hands the picked M3U back under request code 1, after which the fragment asks
        // for a name.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(m3u)));
        typeInDialog("Imported");
        // The playlists appear later, so wait for all three before checking.
        FilesTestSupport.await(() -> labels(page(1)).size() == 3);
        // Labels read as name (count): Mix is empty, and the playlist named after the Music folder
        // holds both tracks.
        assertEquals(List.of("Imported (2)", "Mix (0)", "Music (2)"), labels(page(1)));
    }

    @Test
    public void refusesAnEmptyPlaylistName() throws Exception {
        show(true);
        select(R.id.create_new_playlist);
        // A name of only spaces keeps the dialog open, shows device_music_empty_name and creates
        // no playlist.
        AlertDialog dialog = typeInDialog("  ");
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.device_music_empty_name), ShadowToast.getTextOfLatestToast());
        assertTrue(labels(page(1)).isEmpty());
    }

    @Test
    public void renamesAndDeletesATrack() throws Exception {
        show(true);
        // A long click on position 0 (alpha) opens a popup whose item 0 renames and item 1
        // deletes.
        page(0).getOnItemLongClickListener().onItemLongClick(page(0), page(0), 0, 0);
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_item_name)).setText("gamma.wav");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FilesTestSupport.await(() -> labels(page(0)).contains("gamma"));
        assertFalse(new File(music, "alpha.wav").exists());
        assertTrue(new File(music, "gamma.wav").exists());

        // After the rename, the sorted list reads beta, gamma, so position 0 is now beta and item
        // 1 deletes it.
        page(0).getOnItemLongClickListener().onItemLongClick(page(0), page(0), 0, 0);
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1));
        FilesTestSupport.await(() -> labels(page(0)).equals(List.of("gamma")));
        assertFalse(new File(music, "beta.wav").exists());
    }

    @Test
    public void aRenameOntoAFolderKeepsTheTrackAndTheFolder() throws Exception {
        show(true);
        File folder = new File(music, "gamma.wav");
        folder.mkdir();
        // It starts true, so assertFalse below also proves the callback ran.
        boolean[] renamed = {true};
        // The target is an existing directory named gamma.wav. renameItem reports false, and the
        // disk keeps alpha.wav, beta.wav and that folder: three entries.
        fragment.renameItem(new File(music, "alpha.wav").getAbsolutePath(), folder.getAbsolutePath(), true, (ok, mode) -> {
            renamed[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        assertFalse(renamed[0]);
        assertTrue(new File(music, "alpha.wav").isFile());
        assertTrue(folder.isDirectory());
        assertEquals(3, music.list().length);
    }

    @Test
    public void otgAccessRefusesTheInternalRootAndStoresTheUsbRoot() throws Exception {
        show(true);
        boolean[] granted = new boolean[1];
        // handleOtgPermission first shows a dialog; accepting it launches the document tree
        // picker.
        fragment.handleOtgPermission(ok -> {
            granted[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivity().getAction());
        String tree = "content://com.android.externalstorage.documents/tree/";
        // A tree on "primary" is the internal root. It is refused with wrong_root_selected_usb,
        // and the callback gets false.
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree + "primary%3A")));
        assertEquals(app.getString(R.string.wrong_root_selected_usb), ShadowToast.getTextOfLatestToast());
        assertFalse(granted[0]);

        // Any other volume is accepted and stored as /storage/<volume> under otg_real_path_2; here
        // 1234-5678 gives "/storage/1234-5678".
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree + "1234-5678%3A")));
        assertTrue(granted[0]);
        assertEquals("/storage/1234-5678", androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("otg_real_path_2", ""));
    }

    @Test
    public void menuSharesRatesAndOpensTheEqualizer() throws Exception {
        show(true);
        // Share starts a chooser, equalizer starts EqualizerActivity and rate shows a dialog.
        select(R.id.device_music_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        select(R.id.equalizer);
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select(R.id.rate_app_in_device_music);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
