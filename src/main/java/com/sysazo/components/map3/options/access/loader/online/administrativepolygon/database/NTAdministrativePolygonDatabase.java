/*
 * Defines the SQLite schema for a local cache of administrative polygon data. The schema has a
 * meta table with a required serial string and a JSON text, and a main table with code/data rows
 * stamped with their insert time. The nested column interfaces and the Meta and Main classes
 * supply the column names that the provider builds its SQL from. Any schema version change, up or
 * down, drops both tables and recreates them empty, so cached rows are discarded rather than
 * migrated.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTAdministrativePolygonDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "administrative_polygon.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which empties the
     * whole cache.
     */
    private static final int DB_VERSION = 3;

    interface Tables {
        String META = "meta";
        String MAIN = "main";
    }

    interface MetaColumns {
        // シリアル文字列
        String SERIAL = "serial";
        // MetaTagJSON
        String META_JSON = "meta_json";
    }

    /**
     * Combines _ID from BaseColumns with the meta column names so callers can name both through
     * one type.
     */
    public static class Meta implements BaseColumns, MetaColumns {
    }

    interface MainColumns {
        String TIMESTAMP = "timestamp";
        String CODE = "code";
        String DATA = "data";
    }

    public static class Main implements BaseColumns, MainColumns {
    }

    public NTAdministrativePolygonDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.META + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + Meta.SERIAL + " TEXT NOT NULL,"
                + Meta.META_JSON + " TEXT" + ")"
        );
        // TIMESTAMP is filled with the insertion time by default; the provider refreshes it on
        // lookups and orders by it when trimming old rows.
        db.execSQL("CREATE TABLE " + Tables.MAIN + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + Main.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + Main.CODE + " TEXT, " + Main.DATA + " TEXT"
                + ")"
        );
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
        // 旧テーブルの削除
        if (oldVersion <= 2) {
            db.execSQL("DROP TABLE IF EXISTS polygon");
            db.execSQL("DROP TABLE IF EXISTS serial");
        }
        onCreate(db);
    }

}
