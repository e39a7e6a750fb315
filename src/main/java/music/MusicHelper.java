/*
 * Builds and stores the music queue and drives MusicService. importFolder runs loadTracks on a
 * single background thread. loadTracks turns each audio file into a Track through readTrack, and
 * prepareTracks stores the tracks through saveQueue before the caller's callback sees them. Two
 * stores must stay in step: the preferences hold the Track list as JSON, while the queue_items
 * rows, keyed by track id, hold the order and the current flag. loadQueue joins the two by id.
 * saveQueue rebuilds every row and drops any current track, so call saveCurrent only after the
 * queue is saved.
 */
package music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;

import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.entity.QueueItem;
import app.playlist.MusicDatabase;
import app.playlist.QueueDao;
import extensions.SettingsValues;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import media.Track;

/**
 * The music queue helper (also named QueueStore by some callers): loads a folder's audio files as
 * tracks, stores them as the queue that MusicService plays, and sends actions to MusicService.
 * The queued tracks live in the "queue" preferences (empty preferences mean no saved queue), their
 * order, the current one and its position in MusicDatabase's queue_items table.
 */
public final class MusicHelper {
    public static final String QUEUE_PREFS = "queue";
    public static final String KEY_TRACKS = "tracks";

    /** Runs folder imports off the UI thread, one at a time. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MusicHelper() {
    }

    public static SharedPreferences getQueuePreferences(Context context) {
        return context.getSharedPreferences(QUEUE_PREFS, Context.MODE_PRIVATE);
    }

    /** Starts MusicService with the given action. */
    public static void sendIntent(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        // startService hands the action to onStartCommand of a service that is already running
        // instead of starting a second one.
        context.startService(intent);
    }

    /** Reads the audio files directly in folder, sorted by name, and hands them to callback. */
    public static void loadTracks(Context context, String folder, Function1 callback) {
        ArrayList<Track> tracks = new ArrayList<>();
        // A null folder, a missing path or a plain file all give null here, and the callback then
        // gets an empty list.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            // The order ignores case, so "b.mp3" comes after "A.mp3".
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                // Subfolders are not searched. Only files whose names SettingsValues.isAudio
                // accepts become tracks.
                if (file.isFile() && SettingsValues.isAudio(file.getName())) {
                    tracks.add(readTrack(file));
                }
            }
        }
        // The callback runs on the caller's thread, which is the executor's thread when the call
        // comes through importFolder.
        callback.invoke(tracks);
    }

    /** Builds a track from the file's tags, falling back to the file name for the title. */
    public static Track readTrack(File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        // Strips the last extension: "a.b.mp3" gives "a.b", and a name without a dot stays whole.
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = null;
        String album = null;
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String tagTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (tagTitle != null && !tagTitle.isEmpty()) {
                title = tagTitle;
            }
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationMs != null) {
                // The tag is in milliseconds and integer division truncates, so "185900" gives
                // 185.
                duration = (int) (Long.parseLong(durationMs) / 1000);
            }
        } catch (Exception ignored) {
            // An unreadable file keeps its file name as title.
        } finally {
            try {
                // release runs on success and on failure alike. Its own errors are swallowed so
                // the track is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // The id comes from the path. Masking the int hash to its unsigned 32 bits turns a hash of
        // -1 into 4294967295, so ids are never negative and equal paths give equal ids.
        return new Track(path.hashCode() & 0xffffffffL, title, artist, album, path, duration);
    }

    /** Stores tracks as the queue, then runs callback. */
    public static void prepareTracks(Context context, ArrayList<Track> tracks, Function0 callback) {
        // Saving comes before the callback so that whatever the callback opens finds the queue
        // already stored.
        saveQueue(context, tracks);
        callback.invoke();
    }

    /**
     * Queues the audio of folder in the background and hands the tracks to callback (for example a
     * GeneralTracksCallback, which opens TrackActivity on the picked one).
     */
    public static void importFolder(final Activity activity, final String folder, final Function1 callback) {
        // The background task keeps the application context, which outlives the activity.
        final Context context = activity.getApplicationContext();
        executor.execute(() -> loadTracks(context, folder, loaded -> {
            // loadTracks hands back the ArrayList it built, so this cast holds.
            final ArrayList<Track> tracks = (ArrayList<Track>) loaded;
            prepareTracks(context, tracks, () -> {
                // This runs on the executor thread, not the UI thread, so a callback that touches
                // views must post to the main thread itself.
                callback.invoke(tracks);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));
    }

    /**
     * Stores tracks as the queue: the tracks themselves in the queue preferences, their order in
     * the queue_items table. No track is current yet.
     */
    public static void saveQueue(Context context, List<Track> tracks) {
        // apply updates the in-memory preferences at once and writes them to disk later.
        getQueuePreferences(context).edit()
                .putString(KEY_TRACKS, new Gson().toJson(tracks))
                .apply();
        ArrayList<QueueItem> items = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            // Builds one row per track from its list index and id, with none marked current.
            items.add(new QueueItem(i, 0, tracks.get(i).id, false));
        }
        QueueDao dao = MusicDatabase.getInstance(context).queueDao();
        // Clearing first removes the rows of the previous queue, including its current marker.
        dao.clear();
        dao.insertAll(items);
    }

    /** The saved queue in its stored order (tracks without a row keep their place at the end). */
    public static ArrayList<Track> loadQueue(Context context) {
        String json = getQueuePreferences(context).getString(KEY_TRACKS, null);
        // When no JSON is saved, or the JSON parses to null, the result is an empty queue.
        ArrayList<Track> tracks = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<Track>>() {
        }.getType());
        if (tracks == null) {
            return new ArrayList<>();
        }
        final Map<Long, Integer> order = new HashMap<>();
        for (Object item : MusicDatabase.getInstance(context).queueDao().getAll()) {
            // When tracks share an id because they share a path, the order from the last row read
            // wins.
            order.put(((QueueItem) item).trackId, ((QueueItem) item).trackOrder);
        }
        ArrayList<Track> sorted = new ArrayList<>(tracks);
        // Collections.sort is stable, so tracks without a row keep their stored order after the
        // rest. With B at order 0, A at order 1 and C without a row, [A, B, C] becomes [B, A, C].
        Collections.sort(sorted, (a, b) -> Integer.compare(
                order.containsKey(a.id) ? order.get(a.id) : Integer.MAX_VALUE,
                order.containsKey(b.id) ? order.get(b.id) : Integer.MAX_VALUE));
        return sorted;
    }

    /** The queue row of the current track, or null when none is current. */
    public static QueueItem getCurrentItem(Context context) {
        // Returns the first row flagged current, in the order the DAO returns rows.
        for (Object item : MusicDatabase.getInstance(context).queueDao().getAll()) {
            if (((QueueItem) item).isCurrent) {
                return (QueueItem) item;
            }
        }
        return null;
    }

    /** Remembers the current track and its position in milliseconds, for INIT_QUEUE. */
    public static void saveCurrent(Context context, Track track, int positionMs) {
        QueueDao dao = MusicDatabase.getInstance(context).queueDao();
        // Clearing first leaves at most one current row, and a null track leaves none.
        dao.clearCurrent();
        if (track != null) {
            dao.setCurrent(positionMs, track.id);
        }
    }

    /** Moves the queue's track at from to to (drag and drop in the queue list) and saves the order. */
    public static void moveTrack(Context context, List<Track> queue, int from, int to) {
        // remove shifts later items left before add runs. With [a, b, c, d], from 1 and to 3 gives
        // [a, c, d, b].
        queue.add(to, queue.remove(from));
        QueueDao dao = MusicDatabase.getInstance(context).queueDao();
        // Only the indices between from and to change place, so only those rows get their new
        // index; in the example, rows 1 to 3.
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            dao.updateOrder(i, queue.get(i).id);
        }
    }
}
