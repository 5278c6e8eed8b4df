/*
 * Defines the SQLite schema for a local satellite cache: a meta table holding a serial and a JSON
 * text, and a main table holding tile keys with blob data and a timestamp. The nested table and
 * column name constants are shared with the provider, so its queries and this DDL use the same
 * names. On both upgrade and downgrade the tables are dropped and recreated, so any version change
 * empties the cache.
 */
package com.sysazo.components.map3.options.access.loader.online.satellite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTMapSatelliteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "satellite.db";

    private static final int DB_VERSION = 2;

    public static class Meta implements BaseColumns, MetaColumns {
    }

    interface MetaColumns {

        String SERIAL = "serial";

        String META_JSON = "meta_json";

    }

    public static class Main implements BaseColumns, MainColumns {
    }

    interface MainColumns {

        String TIMESTAMP = "timestamp";

        String TILE = "tile";

        String DATA = "data";

    }

    interface Tables {
        String META = "meta";

        String MAIN = "main";
    }

    public NTMapSatelliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.META + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + MetaColumns.SERIAL + " TEXT NOT NULL,"
                + MetaColumns.META_JSON + " TEXT"
                + ")");
        db.execSQL("CREATE TABLE " + Tables.MAIN + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MainColumns.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + MainColumns.TILE + " TEXT,"
                + MainColumns.DATA + " BLOB"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        // With DB_VERSION at 2, a stored version of 1 is the only upgrade case, and it also drops
        // tables named spec and tile_image if present.
        if (oldVersion <= 2) {
            db.execSQL("DROP TABLE IF EXISTS spec");
            db.execSQL("DROP TABLE IF EXISTS tile_image");
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        onCreate(db);
    }
}
