/*
 * Declares the Room database with its two DAOs, and hands out one shared instance per application
 * context from a synchronized factory.
 */
package app.playlist;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The music database (queue_items, playlists). No Room annotation processor runs in this build:
 * MusicDatabase_Impl is the hand-written implementation Room looks up by name.
 */
public abstract class MusicDatabase extends RoomDatabase {
    private static MusicDatabase instance;
    private static Context instanceContext;

    public abstract QueueDao queueDao();

    public abstract PlaylistInserter playlistInserter();

    public static synchronized MusicDatabase getInstance(Context context) {
        // One database per application (a test host starts a new application per test).
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            // The queue is small and MusicService reads it on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), MusicDatabase.class, "music.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
