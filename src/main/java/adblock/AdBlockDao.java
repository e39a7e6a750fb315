package adblock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import prefs.SettingsModel;

/**
 * The stored filter lists (table filter_lists in adblock.db). A new database starts with one list,
 * EasyList, at the URL the settings name.
 */
public class AdBlockDao extends SQLiteOpenHelper {

    private static final String TABLE = "filter_lists";

    private final SettingsModel settings;

    public AdBlockDao(Context context, SettingsModel settings) {
        super(context, "adblock.db", null, 1);
        this.settings = settings;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                + " title TEXT, enabled INTEGER NOT NULL, last_updated INTEGER NOT NULL,"
                + " update_interval_hours INTEGER NOT NULL, auto_update INTEGER NOT NULL)");
        AdBlockEntity easyList = new AdBlockEntity(settings.getDefaultFilterListUrl());
        easyList.title = "EasyList";
        db.insert(TABLE, null, values(easyList));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts a list with id 0, else replaces the stored one; returns its id. */
    public synchronized int upsert(AdBlockEntity entity) {
        SQLiteDatabase db = getWritableDatabase();
        if (entity.id != 0) {
            db.update(TABLE, values(entity), "id = ?", new String[]{String.valueOf(entity.id)});
            return entity.id;
        }
        return (int) db.insert(TABLE, null, values(entity));
    }

    public synchronized List<AdBlockEntity> getAll() {
        ArrayList<AdBlockEntity> all = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                all.add(new AdBlockEntity(c.getInt(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("title")),
                        c.getInt(c.getColumnIndexOrThrow("enabled")) != 0,
                        c.getLong(c.getColumnIndexOrThrow("last_updated")),
                        c.getInt(c.getColumnIndexOrThrow("update_interval_hours")),
                        c.getInt(c.getColumnIndexOrThrow("auto_update")) != 0));
            }
        }
        return all;
    }

    private static ContentValues values(AdBlockEntity entity) {
        ContentValues v = new ContentValues();
        v.put("url", entity.url);
        v.put("title", entity.title);
        v.put("enabled", entity.enabled ? 1 : 0);
        v.put("last_updated", entity.lastUpdated);
        v.put("update_interval_hours", entity.updateIntervalHours);
        v.put("auto_update", entity.autoUpdate ? 1 : 0);
        return v;
    }
}
