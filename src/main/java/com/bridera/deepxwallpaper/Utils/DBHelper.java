/*
 * Keeps favourite wallpaper uuids in a local SQLite table behind one process-wide helper.
 * toggleFavorite checks isFavorite first and then inserts or deletes a row. getFavorites reads the
 * uuids back, newest first by id.
 */
package com.bridera.deepxwallpaper.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Favourite wallpapers, stored by uuid. getFavorites lists the most recently added first.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper INSTANCE = null;

    private DBHelper(Context context) {
        // Holding only the application context keeps the singleton from pinning whichever Activity
        // first called getInstance.
        super(context.getApplicationContext(), "deepxwallpaper.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DBHelper(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on uuid makes a second insert of the same uuid fail rather than add a duplicate.
        // The autoincrement id records insertion order, which getFavorites sorts on.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL UNIQUE)");
    }

    /**
     * Not called while the constructor passes version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(String uuid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM favorites WHERE uuid = ?", new String[]{uuid})) {
            return c.moveToFirst();
        }
    }

    /** Adds the uuid when it is not a favourite, removes it when it is. */
    public void toggleFavorite(String uuid) {
        SQLiteDatabase db = getWritableDatabase();
        if (isFavorite(uuid)) {
            db.execSQL("DELETE FROM favorites WHERE uuid = ?", new Object[]{uuid});
        } else {
            db.execSQL("INSERT INTO favorites (uuid) VALUES (?)", new Object[]{uuid});
        }
    }

    public ArrayList<String> getFavorites() {
        ArrayList<String> list = new ArrayList<>();
        // ORDER BY id DESC: a uuid added last, say with id 7, comes before one with id 3.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uuid FROM favorites ORDER BY id DESC", null)) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }
}
