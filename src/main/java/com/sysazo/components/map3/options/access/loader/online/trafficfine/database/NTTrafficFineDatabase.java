/*
 * Sets up the SQLite database behind a local cache that has two tables. The meta table holds a
 * serial and a JSON text. The main table holds one text blob per mesh, with a timestamp that
 * defaults to the time the row is inserted. Any change of version, up or down, drops both tables
 * and recreates them, so no cached row survives a schema change.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTTrafficFineDatabase extends SQLiteOpenHelper{

    /**
     * On-disk file name that the helper opens; every instance of this helper shares the same file.
     */
    private static final String DATABASE_NAME = "traffic_fine.db";

    /**
     * Column constants merged with BaseColumns, so Meta._ID names the integer primary key of the
     * meta table.
     */
    public static class Meta implements MetaColumns, BaseColumns{}

    interface MetaColumns {
        String SERIAL = "serial";
        String META_JSON = "meta_json";
    }

    /**
     * Same pattern for the main table; Main._ID is its integer primary key.
     */
    public static class Main implements MainColumns, BaseColumns{}

    interface MainColumns {
        String MESH = "mesh";
        String DATA = "data";
        String TIMESTAMP = "timestamp";
    }

    interface Tables {
        String META = "meta";
        String MAIN = "main";
    }

    private static final int DB_VERSION = 1;

    public NTTrafficFineDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String queryCreateMeta = "CREATE TABLE " + Tables.META + " ("
                + Meta._ID + " INTEGER PRIMARY KEY,"
                + Meta.SERIAL + " TEXT NOT NULL,"
                + Meta.META_JSON + " TEXT)";
        db.execSQL(queryCreateMeta);

        // The timestamp column fills itself from CURRENT_TIMESTAMP when a row is inserted without
        // it, and the provider sorts on it to evict the oldest rows first.
        String queryCreateMain = "CREATE TABLE " + Tables.MAIN + " ("
                + Main._ID + " INTEGER PRIMARY KEY,"
                + Main.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + Main.MESH + " TEXT,"
                + Main.DATA + " TEXT)";
        db.execSQL(queryCreateMain);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done; the cached contents are simply discarded and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled the same way as an upgrade, so an older schema version never
        // throws at open time.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }
}
