/*
 * Defines the SQLite schema for a local store of route shape data. A meta table holds a serial and
 * a JSON text, and a main table holds route data by route id with a timestamp. Table and column
 * names live in nested interfaces, so queries elsewhere reuse the same strings. Upgrade and
 * downgrade both drop the two tables and recreate them, so any change of version discards every
 * stored row.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTCustomizedRouteShapeDatabase extends SQLiteOpenHelper {

    /** DBのバージョン */
    private static final int DB_VERSION = 1;
    /** DBのファイル名 */
    private static final String DATABASE_NAME = "customized_route_shape.db";

    public NTCustomizedRouteShapeDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an INTEGER PRIMARY KEY, which SQLite fills in automatically when an insert leaves
        // it out.
        db.execSQL("CREATE TABLE " + Tables.META + " ("
                + Meta._ID + " INTEGER PRIMARY KEY,"
                + MetaColumns.SERIAL + " TEXT NOT NULL,"
                + MetaColumns.META_JSON + " TEXT"
                + ")");
        // The timestamp defaults to the insert time. NTCustomizedRouteShapeProvider refreshes it
        // on lookups and prunes the oldest timestamps first. route_id has no unique constraint, so
        // one id can occupy several rows.
        db.execSQL("CREATE TABLE " + Tables.MAIN + " ("
                + Main._ID + " INTEGER PRIMARY KEY,"
                + MainColumns.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + MainColumns.ROUTE_ID + " TEXT,"
                + MainColumns.DATA + " TEXT"
                + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables before onCreate avoids a "table already exists" error when they are
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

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
        String ROUTE_ID = "route_id";
        String DATA = "data";
    }

    /**
     * Combining BaseColumns with a column interface lets callers write Meta._ID and Meta.SERIAL
     * through one type.
     */
    public static class Meta implements BaseColumns, MetaColumns {}

    public static class Main implements BaseColumns, MainColumns {}
}
