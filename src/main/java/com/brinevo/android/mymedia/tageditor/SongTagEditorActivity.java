/*
 * Loads the audio file at the path in the intent extra, fills seven text fields from its tag, and
 * shows its first embedded artwork through TrackCover. Save snapshots the field texts on the UI
 * thread, writes them to the tag on MusicHelper's executor, and commits the file. It then returns
 * to the UI thread to re-enable the button, rescan the file when the write succeeded, and toast
 * the outcome. The audioFile read in onCreate is the same object later written by save.
 */
package com.brinevo.android.mymedia.tageditor;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.activities.TrackCover;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import music.MusicHelper;

/**
 * Edits the common text tags of the audio file named by the "extra_path" extra (jaudiotagger).
 * A file that cannot be read shows an error and closes the screen.
 */
public class SongTagEditorActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "extra_path";

    public String path;
    public AudioFile audioFile;
    /** The text fields by the tag each one edits. */
    public final Map<FieldKey, EditText> fields = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_tag_editor);
        setTitle(R.string.tag_editor_title);
        // If the extra is absent, path is null and new File(null) throws a NullPointerException,
        // which the catch below turns into the unreadable message.
        path = getIntent().getStringExtra(EXTRA_PATH);
        // The put order fixes the order in which the fields are filled and later written.
        fields.put(FieldKey.TITLE, findViewById(R.id.tag_editor_title));
        fields.put(FieldKey.ARTIST, findViewById(R.id.tag_editor_artist));
        fields.put(FieldKey.ALBUM, findViewById(R.id.tag_editor_album));
        fields.put(FieldKey.ALBUM_ARTIST, findViewById(R.id.tag_editor_album_artist));
        fields.put(FieldKey.GENRE, findViewById(R.id.tag_editor_genre));
        fields.put(FieldKey.YEAR, findViewById(R.id.tag_editor_year));
        fields.put(FieldKey.TRACK, findViewById(R.id.tag_editor_track_number));
        // Any failure to read the file shows the unreadable message and closes the screen before
        // any field is filled.
        try {
            audioFile = AudioFileIO.read(new File(path));
        } catch (Exception e) {
            Toast.makeText(this, R.string.tag_editor_unreadable, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Tag tag = audioFile.getTag();
        if (tag != null) {
            for (Map.Entry<FieldKey, EditText> field : fields.entrySet()) {
                field.getValue().setText(tag.getFirst(field.getKey()));
            }
        }
        // A file without a tag, or a tag without artwork, passes null to showCover.
        Artwork artwork = tag == null ? null : tag.getFirstArtwork();
        TrackCover.showCover(this, artwork == null ? null : artwork.getBinaryData(),
                (ImageView) findViewById(R.id.tag_editor_cover), findViewById(R.id.tag_editor_header));
        findViewById(R.id.tag_editor_save).setOnClickListener(v -> save());
    }

    /** Writes the fields to the file off the UI thread; an empty field removes its tag. */
    public void save() {
        // The texts are copied here on the UI thread, because the worker thread must not read the
        // EditText views.
        final Map<FieldKey, String> values = new LinkedHashMap<>();
        for (Map.Entry<FieldKey, EditText> field : fields.entrySet()) {
            values.put(field.getKey(), field.getValue().getText().toString().trim());
        }
        // The button stays disabled while the write runs, so a second tap cannot start an
        // overlapping save.
        findViewById(R.id.tag_editor_save).setEnabled(false);
        MusicHelper.executor.execute(() -> {
            boolean saved;
            try {
                // A file with no tag gets a default one, so saving into an untagged file can still
                // succeed.
                Tag tag = audioFile.getTagOrCreateAndSetDefault();
                for (Map.Entry<FieldKey, String> value : values.entrySet()) {
                    if (value.getValue().isEmpty()) {
                        tag.deleteField(value.getKey());
                    } else {
                        tag.setField(value.getKey(), value.getValue());
                    }
                }
                audioFile.commit();
                saved = true;
            } catch (Exception e) {
                // Any exception, from setting a field or from commit, is reported only as a failed
                // save.
                saved = false;
            }
            final boolean ok = saved;
            runOnUiThread(() -> {
                findViewById(R.id.tag_editor_save).setEnabled(true);
                if (ok) {
                    // The media scanner is asked to reread the file only after a successful
                    // commit, so media indexes see the new tags.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
                }
                Toast.makeText(this, ok ? R.string.tag_editor_saved : R.string.tag_editor_save_failed,
                        Toast.LENGTH_SHORT).show();
            });
        });
    }
}
