/*
 * Opens a SQLite database whose file name is the chosen integration mode's key, so each mode keeps
 * a separate store, and creates the single uuid table on first open.
 */
package com.sysazo.uuid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UuidDatabaseHelper extends SQLiteOpenHelper {

    private static final int databaseVersion = 1;

    UuidDatabaseHelper(Context context, UuidIntegrationMode integration) {
        super(context, integration.getKey(), null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The create statement runs in a transaction that is ended in finally, so a failing
        // statement is rolled back rather than committed.
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL(UuidTable.createSql);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
