/*
 * Sets up a local SQLite store with two tables, main and meta, which each carry a data_id column.
 * The nested column interfaces and the Main and Meta classes give the column names to use in
 * queries. On any version change, up or down, both tables are dropped and recreated, so stored
 * rows are discarded rather than migrated.
 */
package com.sysazo.components.map3.options.access.loader.online.meshcluster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class NTMeshClusterDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mesh_cluster.db";
    private static final int DB_VERSION = 1;

    interface Tables {
        public static final String MAIN = "main";
        public static final String META = "meta";
    }

    public NTMeshClusterDatabase(Context context) {
        // The version is passed as the literal 1, not DB_VERSION, so this argument is what
        // SQLiteOpenHelper compares when deciding to call onUpgrade or onDowngrade.
        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE meta (_id INTEGER PRIMARY KEY,data_id TEXT NOT NULL,serial TEXT NOT NULL,meta_json TEXT)");
        // The timestamp column defaults to the insert time, so inserts need not supply it.
        database.execSQL("CREATE TABLE main (_id INTEGER PRIMARY KEY,timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,data_id TEXT NOT NULL,mesh TEXT,data TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS main");
        database.execSQL("DROP TABLE IF EXISTS meta");
        // Recreating after the drops leaves both tables empty with the schema from onCreate.
        onCreate(database);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS main");
        database.execSQL("DROP TABLE IF EXISTS meta");
        onCreate(database);
    }

    interface MetaColumns {
        public static final String DATA_ID = "data_id";
        public static final String META_JSON = "meta_json";
        public static final String SERIAL = "serial";
    }

    /**
     * Column names for meta, with _id taken from BaseColumns.
     */
    public static class Meta implements BaseColumns, MetaColumns {
    }

    interface MainColumns {
        public static final String DATA = "data";
        public static final String DATA_ID = "data_id";
        public static final String MESH = "mesh";
        public static final String TIMESTAMP = "timestamp";
    }

    public static class Main implements BaseColumns, MainColumns {
    }
}
