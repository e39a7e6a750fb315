/*
 * Supplies the open helper, invalidation tracker, table clearing and lazily created DAOs that
 * Room's base class calls into. On first open, createOpenHelper creates both tables. On every open
 * it stores the database, starts invalidation tracking and accepts any existing schema. Each DAO
 * is built once per database, on first request, using double-checked locking over a volatile
 * field.
 */
package app.playlist;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What Room's annotation processor would generate for MusicDatabase (version 1). */
public final class MusicDatabase_Impl extends MusicDatabase {
    private volatile QueueDao queueDao;
    private volatile PlaylistInserter playlistInserter;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // track_id is the primary key, so a track can appear in the queue only once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `queue_items` (`track_id` INTEGER NOT NULL, `track_order` INTEGER NOT NULL, `is_current` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, PRIMARY KEY(`track_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `queue_items`");
                db.execSQL("DROP TABLE IF EXISTS `playlists`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Validation always succeeds, so an existing file whose tables differ from the
                // statements above is opened as it is.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "music-db-1", "music-db-1");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are notified when either named table changes.
        return new InvalidationTracker(this, "queue_items", "playlists");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is; endTransaction in finally rolls back if a delete throws.
            beginTransaction();
            db.execSQL("DELETE FROM `queue_items`");
            db.execSQL("DELETE FROM `playlists`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public QueueDao queueDao() {
        // The first check avoids locking once the DAO exists; the second, inside the lock, keeps
        // two threads from each building one.
        if (queueDao == null) {
            synchronized (this) {
                if (queueDao == null) {
                    queueDao = new RoomQueueDao(this);
                }
            }
        }
        return queueDao;
    }

    @Override
    public PlaylistInserter playlistInserter() {
        if (playlistInserter == null) {
            synchronized (this) {
                if (playlistInserter == null) {
                    playlistInserter = new RoomPlaylistInserter(this);
                }
            }
        }
        return playlistInserter;
    }
}
