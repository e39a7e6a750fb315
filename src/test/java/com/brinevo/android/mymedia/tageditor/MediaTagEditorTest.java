/*
 * Opens the song tag editor on a temporary audio file, types new tag values, saves, and reads the
 * file back with jaudiotagger to check they were written. Saving runs on MusicHelper.executor, so
 * the test waits on an empty task submitted after it and then idles the main looper for the toast.
 * A second editor on the same file shows the saved title, and clearing a field writes an empty
 * value. An unreadable file must close the editor at once with an error toast.
 */
package com.brinevo.android.mymedia.tageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.MediaAudioFiles;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import music.MusicHelper;

@RunWith(RobolectricTestRunner.class)
public class MediaTagEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SongTagEditorActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongTagEditorActivity.class)
                .putExtra("extra_path", file.getAbsolutePath());
        // setup takes the activity through create, start and resume, so the file has already been
        // read when this returns; the second test relies on that when it checks isFinishing
        // straight away.
        return Robolectric.buildActivity(SongTagEditorActivity.class, intent).setup().get();
    }

    @Test
    public void editsAndSavesTheTagsOfAnAudioFile() throws Exception {
        File song = MediaAudioFiles.wav(tmp.getRoot(), "song.wav");
        SongTagEditorActivity editor = open(song);
        ((EditText) editor.findViewById(R.id.tag_editor_title)).setText("Morning");
        ((EditText) editor.findViewById(R.id.tag_editor_artist)).setText("The Band");
        ((EditText) editor.findViewById(R.id.tag_editor_year)).setText("1999");
        editor.findViewById(R.id.tag_editor_save).performClick();
        // The test relies on this empty task ending only after the save job queued before it, so
        // get() returns once the tags are written.
        MusicHelper.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tags saved", ShadowToast.getTextOfLatestToast());

        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("Morning", tag.getFirst(FieldKey.TITLE));
        assertEquals("The Band", tag.getFirst(FieldKey.ARTIST));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));

        SongTagEditorActivity again = open(song);
        assertEquals("Morning", ((EditText) again.findViewById(R.id.tag_editor_title)).getText().toString());
        ((EditText) again.findViewById(R.id.tag_editor_artist)).setText("");
        // save() is called directly rather than through the button, and the toast is not checked
        // this time.
        again.save();
        MusicHelper.executor.submit(() -> { }).get();
        assertEquals("", AudioFileIO.read(song).getTag().getFirst(FieldKey.ARTIST));
    }

    @Test
    public void anUnreadableFileShowsAnErrorAndCloses() throws Exception {
        File broken = tmp.newFile("broken.mp3");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Plain text under an .mp3 name, which the tag reader is expected to reject.
            out.write("not audio".getBytes());
        }
        SongTagEditorActivity editor = open(broken);
        assertTrue(editor.isFinishing());
        assertEquals("This file's tags cannot be read", ShadowToast.getTextOfLatestToast());
    }
}
