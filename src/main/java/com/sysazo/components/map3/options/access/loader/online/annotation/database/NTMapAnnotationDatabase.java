/*
 * Defines the SQLite schema for a local annotation cache: one table holds binary data per language
 * and mesh with a timestamp, the other holds JSON metadata and a serial per language. The nested
 * column interfaces supply the names that both the create statements here and the provider's
 * queries use, so a rename has to match in both places. onCreate builds the meta table, then the
 * main table. Upgrade and downgrade both drop the two tables and rebuild them, so every cached row
 * is lost rather than migrated.
 */
package com.sysazo.components.map3.options.access.loader.online.annotation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTMapAnnotationDatabase extends SQLiteOpenHelper {

    /**
     * Gathers _ID and the main-table column names under one public type, since MainColumns itself
     * is package-private.
     */
    public static class Main implements BaseColumns, MainColumns {

    }

    public static class Meta implements BaseColumns, MetaColumns {
    }


    interface MainColumns {
        /** データ更新時刻 **/
        String TIMESTAMP = "timestamp";

        /** 言語 **/
        String LANGUAGE = "language";

        /** メッシュ **/
        String MESH = "mesh";

        /** データ **/
        String DATA = "data";
    }

    interface MetaColumns {
        /** 言語 **/
        String LANGUAGE = "language";

        /** シリアル **/
        String SERIAL = "serial";

        /** メタデータ **/
        String META_JSON = "meta_json";
    }

    /**
     * テーブル情報
     */
    interface Tables {
        String MAIN = "annotation";
        String META = "meta";
    }

    /**
     * Changing this value makes the helper run onUpgrade or onDowngrade on an existing file, which
     * empties both tables.
     */
    private static final int DB_VERSION = 1;

    private static final String DATABASE_NAME = "annotation_v2.db";

    /**
     * The null cursor factory selects the default cursors; the file is opened only when a readable
     * or writable database is first requested.
     */
    public NTMapAnnotationDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createMetaTable(sqLiteDatabase);
        createMainTable(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropMetaTable(db);
        dropMainTable(db);
        onCreate(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropMetaTable(sqLiteDatabase);
        dropMainTable(sqLiteDatabase);
        onCreate(sqLiteDatabase);
    }

    /**
     * 本データテーブルを作成する
     *
     * @param db
     */
    private void createMainTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE " + Tables.MAIN + " (");
        builder.append(BaseColumns._ID + " INTEGER PRIMARY KEY,");
        // The timestamp defaults to the insert time, and the provider evicts by ascending
        // timestamp, so inserts need not set it.
        builder.append(MainColumns.TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL" + ",");
        builder.append(MainColumns.LANGUAGE + " TEXT" + ",");
        builder.append(MainColumns.MESH + " TEXT" + ",");
        builder.append(MainColumns.DATA + " BLOB");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * 本データテーブルを破棄
     */
    private void dropMainTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIN);
    }


    /**
     * メタデータテーブルを作成する
     *
     * @param db
     */
    private void createMetaTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE " + Tables.META + " (");
        builder.append(BaseColumns._ID + " INTEGER PRIMARY KEY" + ",");
        // Language and serial are NOT NULL, so a meta insert with null in either column is
        // rejected by SQLite.
        builder.append(MetaColumns.LANGUAGE + " TEXT" + " NOT NULL" + ",");
        builder.append(MetaColumns.SERIAL + " TEXT" + " NOT NULL" + ",");
        builder.append(MetaColumns.META_JSON + " TEXT");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * メタデータテーブルを破棄
     */
    private void dropMetaTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + Tables.META);
    }

}
