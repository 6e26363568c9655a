/*
 * Wraps a one-table SQLite database keyed by the typed word. open must be called before
 * insertEntry or getSinlgeEntry, because both use the db field that open sets. close releases the
 * helper's connection. The nested helper creates the table on first use, and on a version change
 * it drops and recreates the table, so cached rows do not survive an upgrade.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of Fast Thai answers: the Thai spelling of each word the transliteration server gave.
 */
public class DataBaseAdapter {

    private static final String DATABASE_NAME = "transliteration.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "WORDS";
    /**
     * WORD is the primary key, so each word has at most one Thai row.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME
            + " (WORD text primary key, THAI text not null);";

    private SQLiteDatabase db;
    private DataBaseHelper dbHelper;

    public DataBaseAdapter(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

    public DataBaseAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Caches the Thai for the word, replacing an earlier answer.
     */
    public void insertEntry(String word, String thai) {
        ContentValues values = new ContentValues();
        values.put("WORD", word);
        values.put("THAI", thai);
        // CONFLICT_REPLACE turns a second insert for the same WORD into an overwrite instead of a
        // constraint error.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cached Thai for the word, or the word itself when none is cached.
     */
    public String getSinlgeEntry(String word) {
        Cursor cursor = db.query(TABLE_NAME, new String[]{"THAI"}, "WORD=?", new String[]{word}, null, null, null);
        // The word is the starting value, so a miss returns the input unchanged. For example,
        // getSinlgeEntry("khun") before any insert returns "khun".
        String thai = word;
        if (cursor.moveToFirst()) {
            thai = cursor.getString(0);
        }
        cursor.close();
        return thai;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table discards every cached answer, and onCreate then rebuilds it
            // empty.
            db.execSQL("drop table if exists " + TABLE_NAME);
            onCreate(db);
        }
    }
}
