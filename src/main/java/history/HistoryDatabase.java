/*
 * Stores browser history in SQLite through SQLiteOpenHelper, which creates the table the first
 * time the database is opened. recordVisit writes one row per URL and replaces its title and time
 * on a repeat visit. toHistoryEntry maps query rows to LinkItem, and clearing runs as a deferred
 * Completable.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.browser2.BrowserInitTask;
import com.brinevo.android.mymedia.browser.database.LinkItem;

import io.reactivex.Completable;

/**
 * The browser's history store: one row per visited URL (url, title, time of the last visit).
 * LazyTask kind 2 queries it for the address bar's suggestions; BrowserInitTask kind 1 clears it.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        // Uses the application context, so a long-lived helper keeps no screen alive.
        super(context.getApplicationContext(), "historyManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, url TEXT UNIQUE, title TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all history and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS history");
        onCreate(db);
    }

    public SQLiteDatabase getDatabase() {
        // Opens or creates the database on the first call; SQLiteOpenHelper returns the same open
        // database afterwards.
        return getWritableDatabase();
    }

    public static LinkItem toHistoryEntry(Cursor cursor) {
        // The cursor must include url, title and time columns, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        return new LinkItem(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getLong(cursor.getColumnIndexOrThrow("time")));
    }

    /** Records a visit (or a search term) with the URL as its title. */
    public void recordVisit(String url) {
        recordVisit(url, url);
    }

    /** Records a visit: a known URL gets the new title and time, a new one is added. */
    public void recordVisit(String url, String title) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title == null || title.isEmpty() ? url : title);
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase database = getDatabase();
        // Updating first and inserting only when no row matched keeps one row per address, as the
        // UNIQUE url column requires.
        if (database.update("history", values, "url = ?", new String[]{url}) == 0) {
            database.insert("history", null, values);
        }
    }

    /** Deletes every visit (the privacy screen's "clear history"). */
    public Completable deleteHistory() {
        // Deferred: nothing is deleted until the Completable is subscribed.
        return Completable.fromAction(new BrowserInitTask(this, 1));
    }
}
