/*
 * Reads and updates the pronunciation data in an SQLite file that is opened read-write when the
 * object is built. The three pronunciation queries share one column list and one cursor loop, and
 * each adds only its own WHERE or ORDER BY tail, so every pronunciation object is built from the
 * same seven columns in the same order. Detail rows come from a second table keyed by
 * pronunciation_id. The favorite flag is the only column this code writes.
 */
package com.app.viet.Data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The pronunciation database: table pronunciation and its rows in pronunciation_detail.
 */
public class DatabaseAccess {
    /**
     * The column order here fixes the cursor indexes 0 to 6 read in readPronunciations, so adding
     * or moving a column means changing both places.
     */
    private static final String SELECT_PRONUNCIATIONS =
            "SELECT pronunciation_id, category, pronunciation, des, image, url, favorite FROM pronunciation";
    private final SQLiteDatabase database;

    public DatabaseAccess(String path) {
        // Opens an existing file without creating it, so a missing path makes the constructor
        // throw rather than yield an empty database.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The item with this id, or null when there is none. */
    public pronunciation getPronunciation(int id) {
        // The id is bound as a query argument; if several rows matched, only the first in cursor
        // order would be returned.
        ArrayList<pronunciation> list = readPronunciations(" WHERE pronunciation_id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<pronunciation> getPronunciation_all() {
        return readPronunciations(" ORDER BY pronunciation_id");
    }

    public ArrayList<pronunciation> getPronunciation_Favorite() {
        // Any non-zero favorite value counts as a favorite, not only 1.
        return readPronunciations(" WHERE favorite <> 0 ORDER BY pronunciation_id");
    }

    private ArrayList<pronunciation> readPronunciations(String where, String... args) {
        ArrayList<pronunciation> list = new ArrayList<pronunciation>();
        // The try-with-resources block closes the cursor even when building a row throws.
        try (Cursor c = database.rawQuery(SELECT_PRONUNCIATIONS + where, args)) {
            while (c.moveToNext()) {
                list.add(new pronunciation(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getInt(6)));
            }
        }
        return list;
    }

    /** The rows of one item in row order. */
    public ArrayList<pronunciation_detail> getPronunciationDetail(int pronunciation_id) {
        ArrayList<pronunciation_detail> list = new ArrayList<pronunciation_detail>();
        try (Cursor c = database.rawQuery("SELECT pronunciation_detailID, pronunciation_id, seq, content, url"
                + " FROM pronunciation_detail WHERE pronunciation_id = ? ORDER BY pronunciation_detailID",
                new String[]{String.valueOf(pronunciation_id)})) {
            while (c.moveToNext()) {
                list.add(new pronunciation_detail(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    public void updatePronunciation_Favorite(int id, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // An id with no row changes nothing and raises nothing; the count of changed rows that
        // update returns is ignored.
        database.update("pronunciation", values, "pronunciation_id = ?", new String[]{String.valueOf(id)});
    }
}
