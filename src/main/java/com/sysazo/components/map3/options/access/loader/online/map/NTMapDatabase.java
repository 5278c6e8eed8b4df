/*
 * Keeps one map spec string in a single-table SQLite database and offers static helpers to read,
 * replace and clear it. Each helper builds its own NTMapDatabase, does one operation and closes
 * the connection in a finally block. All three are synchronized on NTMapDatabaseUtils, so they run
 * one at a time.
 */
package com.sysazo.components.map3.options.access.loader.online.map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 地図データのDB
 */
public class NTMapDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "map3_map.db";
    /**
     * Changing this value makes SQLite call onUpgrade or onDowngrade, and both of them drop the
     * stored spec.
     */
    private static final int DB_VERSION = 1;

    public NTMapDatabase(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** テーブル */
    private static interface Tables {
        String SPEC = "spec";
    }

    /** テーブルカラム */
    private static interface SpecColumns {
        String SPEC_DATA = "spec_data";
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
        db.execSQL("CREATE TABLE " + Tables.SPEC
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SpecColumns.SPEC_DATA + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Any version change discards the saved spec: the table is dropped and rebuilt empty, so
        // getSpecData returns the empty default until the next save.
        db.execSQL("DROP TABLE " + Tables.SPEC);
        onCreate(db);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE " + Tables.SPEC);
        onCreate(db);
    }

    /** 地図DB操作 */
    public static class NTMapDatabaseUtils {

        /**
         * Fixed _id that saveSpecData writes and updates, so the spec lives in one known row.
         */
        private static final int DEFAULT_SPEC_INDEX = 0;
        private static final String DEFAULT_SPEC = "";

        public static synchronized String getSpecData(final Context context) {

            final String[] columns = { BaseColumns._ID, SpecColumns.SPEC_DATA };
            final SQLiteDatabase database = new NTMapDatabase(context).getReadableDatabase();
            final Cursor cursor = database.query(Tables.SPEC, columns, null, null, null, null, null, null);
            try {
                // An empty table, as before the first save or after deleteAllData, yields
                // DEFAULT_SPEC without reading the cursor.
                if (cursor.getCount() == 0)
                    return DEFAULT_SPEC;
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(SpecColumns.SPEC_DATA));
            } finally {
                cursor.close();
                database.close();
            }
        }

        public static synchronized void saveSpecData(final Context context, final String specData) {
            final ContentValues values = new ContentValues();
            values.put(BaseColumns._ID, DEFAULT_SPEC_INDEX);
            values.put(SpecColumns.SPEC_DATA, specData);

            final SQLiteDatabase database = new NTMapDatabase(context).getWritableDatabase();
            try {
                // update reports how many rows matched _id 0. On the first save that is 0, so the
                // row is inserted with that explicit _id, and later saves overwrite it.
                final int columns = database.update(Tables.SPEC, values, BaseColumns._ID + " = " + DEFAULT_SPEC_INDEX, null);
                if (columns <= 0) {
                    database.insert(Tables.SPEC, null, values);
                }
            } finally {
                database.close();
            }
        }

        public static synchronized void deleteAllData(final Context context) {
            final SQLiteDatabase database = new NTMapDatabase(context).getWritableDatabase();
            try {
                database.execSQL("DELETE FROM " + Tables.SPEC);
            } finally {
                database.close();
            }
        }
    }
}
