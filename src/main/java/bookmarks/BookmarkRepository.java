/*
 * Persists bookmarks in a single SQLite table through SQLiteOpenHelper. Each operation is exposed
 * as a lazy RxJava Single or Completable, so the work runs only on subscription and on the
 * subscriber's scheduler. Writes go through values(), which trims the URL, uses the URL when the
 * title is blank and stores a missing folder as the root's empty name. Reads go through query(),
 * which rebuilds entries sorted case-insensitively by title. Writes push true into a
 * PublishSubject, which does not replay to late subscribers.
 */
package bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import extensions.ActivityUtils;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

/**
 * The bookmark store (table bookmarks in bookmarks.db): one row per URL, each in a folder (the
 * root folder is the empty name). Every change is announced on {@link #changes()}.
 */
public class BookmarkRepository extends SQLiteOpenHelper {

    private static final String TABLE = "bookmarks";

    /**
     * A PublishSubject keeps no last value, so observers see only the changes made after they
     * subscribe and must load once on their own. onNext is called on whatever thread ran the
     * write.
     */
    private final PublishSubject<Boolean> changes = PublishSubject.create();

    public BookmarkRepository(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on url keeps one row per URL, and insert relies on it to skip
        // duplicates. Folders exist only as the folder text of their rows, so an empty folder
        // cannot be stored.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " url TEXT NOT NULL UNIQUE, title TEXT NOT NULL, folder TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Emits after every change of the stored bookmarks. */
    public Observable<Boolean> changes() {
        return changes;
    }

    /**
     * Adds the entry unless its URL is blank or already bookmarked; emits whether it was added.
     * A blank title takes the URL.
     */
    public Single<Boolean> add(Bookmark.BookmarkEntry entry) {
        // Only a real insertion notifies observers. A duplicate or blank URL emits false and sends
        // no change event.
        return Single.fromCallable(() -> {
            boolean added = insert(entry);
            if (added) {
                changes.onNext(true);
            }
            return added;
        });
    }

    /** Adds every entry that is not bookmarked yet (an import); emits how many were added. */
    public Single<Integer> addBookmarkList(List<Bookmark.BookmarkEntry> entries) {
        return Single.fromCallable(() -> {
            int count = 0;
            SQLiteDatabase db = getWritableDatabase();
            // One transaction covers the whole list, so an exception part way through rolls back
            // every row of the import instead of leaving it half done.
            db.beginTransaction();
            try {
                for (Bookmark.BookmarkEntry entry : entries) {
                    if (insert(entry)) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Notifies once per import, even when count is 0 because every URL already existed.
            changes.onNext(true);
            return count;
        });
    }

    /** Adds url to the named folder, titled by its URL. */
    public Completable addBookmark(String folderTitle, String url) {
        // The trimmed URL serves as the title too. ignoreElement completes the same way whether or
        // not the URL was new.
        return add(new Bookmark.BookmarkEntry(url.trim(), url.trim(), 0,
                ActivityUtils.folderFromName(folderTitle))).ignoreElement();
    }

    /**
     * Replaces the stored entry with the new one (same row). A blank new URL changes nothing; a
     * blank title takes the URL. If the new URL is another bookmark's, that one is replaced.
     */
    public Completable update(Bookmark.BookmarkEntry old, Bookmark.BookmarkEntry entry) {
        return Completable.fromAction(() -> {
            String url = entry.getUrl() == null ? "" : entry.getUrl().trim();
            if (url.isEmpty()) {
                return;
            }
            SQLiteDatabase db = getWritableDatabase();
            // First removes any other row that already holds the new URL, because the UNIQUE url
            // would make the update fail. Example: editing id 3 to the URL of id 7 deletes row 7,
            // and row 3 then takes the URL.
            db.delete(TABLE, "url = ? AND id != ?", new String[]{url, String.valueOf(old.id)});
            ContentValues v = values(entry);
            int rows = db.update(TABLE, v, "id = ?", new String[]{String.valueOf(old.id)});
            // No row has old.id, as with an entry built with id 0 before it was stored, so the row
            // is found by the old URL instead.
            if (rows == 0) {
                db.update(TABLE, v, "url = ?", new String[]{old.getUrl()});
            }
            // Notifies even when neither update touched a row.
            changes.onNext(true);
        });
    }

    public Completable deleteBookmark(Bookmark.BookmarkEntry entry) {
        return Completable.fromAction(() -> {
            // Matches by URL, not id; because URLs are unique, this removes at most one row.
            getWritableDatabase().delete(TABLE, "url = ?", new String[]{entry.getUrl()});
            changes.onNext(true);
        });
    }

    /** Deletes the folder and the bookmarks in it. */
    public Completable deleteFolder(String folderTitle) {
        return Completable.fromAction(() -> {
            // Folders have no rows of their own, so deleting their bookmarks removes the folder.
            // The title is matched exactly, case included.
            getWritableDatabase().delete(TABLE, "folder = ?", new String[]{folderTitle});
            changes.onNext(true);
        });
    }

    public Completable renameFolder(String oldTitle, String newTitle) {
        return Completable.fromAction(() -> {
            ContentValues v = new ContentValues();
            // The new name is trimmed but the old one is matched as given. Renaming onto an
            // existing name merges the two folders, since a folder is only text.
            v.put("folder", newTitle.trim());
            getWritableDatabase().update(TABLE, v, "folder = ?", new String[]{oldTitle});
            changes.onNext(true);
        });
    }

    public Completable deleteAllBookmarks() {
        return Completable.fromAction(() -> {
            // A null where clause deletes every row. AUTOINCREMENT ids keep counting up afterwards
            // and are not reused.
            getWritableDatabase().delete(TABLE, null, null);
            changes.onNext(true);
        });
    }

    /** The entries of one folder (null or "" for the root), by title. */
    public Single<List<Bookmark.BookmarkEntry>> getBookmarksFromFolder(String folderTitle) {
        // Null becomes "" because the root is stored under the empty name, and an = comparison
        // never matches SQL NULL.
        return Single.fromCallable(() -> query("folder = ?", new String[]{folderTitle == null ? "" : folderTitle}));
    }

    /** Every entry of every folder, by title. */
    public Single<List<Bookmark.BookmarkEntry>> getAllBookmarks() {
        return Single.fromCallable(() -> query(null, null));
    }

    /** The names of the folders that hold bookmarks, sorted. */
    public Single<List<String>> getFolderNames() {
        return Single.fromCallable(() -> {
            ArrayList<String> names = new ArrayList<>();
            // distinct=true returns each name once, however many bookmarks it holds, and folder !=
            // '' leaves out the root. NOCASE affects only the sort, so Work and work sort together
            // but are still listed separately.
            try (Cursor c = getReadableDatabase().query(true, TABLE, new String[]{"folder"}, "folder != ''",
                    null, null, null, "folder COLLATE NOCASE", null)) {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            }
            return names;
        });
    }

    public Single<Boolean> isBookmark(String url) {
        return Single.fromCallable(() -> {
            try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id"}, "url = ?",
                    new String[]{url}, null, null, null)) {
                // moveToFirst is true exactly when at least one row matched. try-with-resources
                // closes the cursor before the value is emitted.
                return c.moveToFirst();
            }
        });
    }

    private boolean insert(Bookmark.BookmarkEntry entry) {
        // Null and blank URLs are rejected here, so values() can trim without a null check and the
        // NOT NULL column never sees them.
        String url = entry.getUrl() == null ? "" : entry.getUrl().trim();
        if (url.isEmpty()) {
            return false;
        }
        ContentValues v = values(entry);
        // CONFLICT_IGNORE makes a duplicate URL return -1 instead of throwing, and that becomes
        // false.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    private static ContentValues values(Bookmark.BookmarkEntry entry) {
        String url = entry.getUrl().trim();
        // Example: a title of spaces with the URL " a.com " is stored with url and title both
        // a.com.
        String title = entry.getTitle() == null || entry.getTitle().trim().isEmpty() ? url : entry.getTitle().trim();
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("title", title);
        v.put("folder", entry.folder == null ? "" : entry.folder.getTitle());
        return v;
    }

    private List<Bookmark.BookmarkEntry> query(String where, String[] args) {
        ArrayList<Bookmark.BookmarkEntry> list = new ArrayList<>();
        // A null where clause lists every row. NOCASE sorts Apple and apple together.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "title COLLATE NOCASE")) {
            while (c.moveToNext()) {
                // Columns are looked up by name, so the table's column order does not matter. Each
                // row's folder text is turned back into a folder object.
                list.add(new Bookmark.BookmarkEntry(c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("title")),
                        c.getInt(c.getColumnIndexOrThrow("id")),
                        ActivityUtils.folderFromName(c.getString(c.getColumnIndexOrThrow("folder")))));
            }
        }
        return list;
    }
}
