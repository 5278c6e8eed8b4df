/*
 * Defines the SQLite schema for a local palette store: one table named main holding a blob per
 * density, language and name, with an auto-increment row id. Any schema version change, upgrade or
 * downgrade, drops that table and recreates it empty, so stored rows do not survive it.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTPaletteDatabase extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "palette.db";

    interface Tables {
        String MAIN = "main";
    }

    interface MainColumns {
        String DENSITY = "density";
        String LANG = "lang";
        String NAME = "name";
        String DATA = "data";
    }

    /**
     * Combines BaseColumns, which supplies _ID, with MainColumns so every column name of the main
     * table is reachable through one type.
     */
    public static class Main implements BaseColumns, MainColumns {
    }

    public NTPaletteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + Tables.MAIN + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + MainColumns.DENSITY + " TEXT,"
                        + MainColumns.LANG + " TEXT,"
                        + MainColumns.NAME + " TEXT,"
                        + MainColumns.DATA + " BLOB"
                        + ")"
        );
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
        onCreate(db);
    }
}
