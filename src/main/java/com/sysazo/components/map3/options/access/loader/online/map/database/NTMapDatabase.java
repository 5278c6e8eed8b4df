/*
 * Defines the SQLite cache file for the online map loader: a meta table holding a serial and a
 * JSON text, and a main table of binary blobs keyed by a mesh string with a timestamp.
 * SQLiteOpenHelper creates both tables the first time the database is opened. Any change of
 * DB_VERSION, up or down, drops and rebuilds both tables, so cached rows never survive a schema
 * change.
 */
package com.sysazo.components.map3.options.access.loader.online.map.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTMapDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "map_vformat.db";

    private static final int DB_VERSION = 1;

    interface Tables {
        String META = "meta";
        String MAIN = "main";
    }

    interface MetaColumns {
        String SERIAL = "serial";
        String META_JSON = "meta_json";
    }

    interface MainColumns {
        String TIMESTAMP = "timestamp";
        String MESH = "mesh";
        String VFORMAT = "vformat";
    }

    /**
     * Each class combines the inherited _ID column with its table's column names, so callers can
     * write NTMapDatabase.Meta.SERIAL or NTMapDatabase.Main._ID.
     */
    public static class Meta implements BaseColumns, MetaColumns {
    }

    public static class Main implements BaseColumns, MainColumns {
    }

    public NTMapDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        final String metaSQL = "CREATE TABLE " + Tables.META + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + MetaColumns.SERIAL + " TEXT NOT NULL,"
                + MetaColumns.META_JSON + " TEXT"
                + ")";
        db.execSQL(metaSQL);

        // The timestamp column defaults to SQLite's CURRENT_TIMESTAMP, which is UTC text with
        // one-second resolution, and NTMapProvider evicts rows by it. The mesh column has no
        // UNIQUE constraint, so the same mesh can be stored more than once.
        final String mainSQL = "CREATE TABLE " + Tables.MAIN + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + MainColumns.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + MainColumns.MESH + " TEXT,"
                + MainColumns.VFORMAT + " BLOB"
                + ")";
        db.execSQL(mainSQL);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }
}
