/*
 * Defines the SQLite schema for a local regulation cache: a meta table holding a serial and a JSON
 * string, and a main table holding category, mesh and data rows stamped with the time they were
 * written. Any version change, up or down, drops both tables and recreates them empty, so no
 * cached row survives a schema change.
 */
package com.sysazo.components.map3.options.access.loader.online.definedregulation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 規制情報用データベース
 */
public class NTDefinedRegulationDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "defined_regulation.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every cached row.
     */
    private static final int DB_VERSION = 1;

    public NTDefinedRegulationDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.META + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + MetaColumns.SERIAL + " TEXT NOT NULL,"
                + MetaColumns.META_JSON + " TEXT" + ")");

        // The timestamp defaults to insertion time and is what the provider orders by when it
        // trims the oldest rows; main rows have no uniqueness constraint on category and mesh.
        db.execSQL("CREATE TABLE " + Tables.MAIN + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY,"
                + MainColumns.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,"
                + MainColumns.CATEGORY + " TEXT NOT NULL,"
                + MainColumns.MESH + " TEXT,"
                + MainColumns.DATA + " BLOB" + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
        String CATEGORY = "category";
        String MESH = "mesh";
        String DATA = "data";
    }

    public static class Meta implements BaseColumns, MetaColumns {
    }

    public static class Main implements BaseColumns, MainColumns {
    }

}
