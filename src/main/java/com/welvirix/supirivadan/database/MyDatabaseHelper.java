package com.welvirix.supirivadan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads the quotes table of vadan.db, the file copied from the bundled asset. Every query returns
 * the columns in Posts order: num, id, status, category, img, title, date, uname, uid, like.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "vadan.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SELECT_QUOTES = "SELECT * FROM quotes";

    /** Set when this helper made an empty file, which the asset copy then replaces. */
    private boolean created;

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table comes with the bundled file.
        created = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor query(String where, String... args) {
        if (created) {
            // The connection that made the empty file would not see the copied one.
            created = false;
            close();
        }
        return getReadableDatabase().rawQuery(SELECT_QUOTES + where, args);
    }

    public Cursor readAllData() {
        return query("");
    }

    public Cursor readLoveQuotes() {
        return query(" WHERE category = ?", "AdaraWadan");
    }

    public Cursor readHeartBreakQuotes() {
        return query(" WHERE category = ?", "Owadan");
    }

    public Cursor readQuote(String num) {
        return query(" WHERE num = ?", num);
    }

    public Cursor searchTitles(String text) {
        return query(" WHERE title LIKE ?", "%" + text + "%");
    }

    public void closeDatabase() {
        close();
    }
}
