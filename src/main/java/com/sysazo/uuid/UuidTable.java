/*
 * Wraps the single SQLite table that stores the identifier behind UuidProvider. Requests ignore
 * the URI and selection arguments: query returns every row, delete clears every row, and insert
 * appends one row holding the uuid value.
 */
package com.sysazo.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

final class UuidTable {

    protected static String tableName = "uuid_table";

    /**
     * _id comes first and uuid second, which is the column order UuidRowReader relies on when it
     * reads indexes 0 and 1.
     */
    static final String createSql = "create table " + tableName + "(_id integer primary key autoincrement not null, uuid text not null)";
    private static final String dropSql = "drop table " + tableName;
    private static final String insertSql = "insert into " + tableName + "(uuid) values ( ? )";
    private static final String updateSql = "update " + tableName + " set uuid = ? where _id = ?";
    private static final String deleteSql = "delete from " + tableName;
    private static final String selectSql = "select * from " + tableName;

    private final Context context;
    private final UuidDatabaseHelper helper;

    UuidTable(Context context, UuidIntegrationMode integration) {
        this.context = context;
        this.helper = new UuidDatabaseHelper(this.context, integration);
    }

    public int update(Uri uri, ContentValues contentValues, String where, String[] args) {
        return 0;
    }

    public int delete(Uri uri, String where, String[] args) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null where clause removes all rows, so the caller's where and args have no effect.
        database.delete(tableName, null, null);
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectSql, null);
        // Registers the cursor for change notifications on the request URI through the content
        // resolver.
        cursor.setNotificationUri(this.context.getContentResolver(), uri);
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The value is bound as a SQL parameter; a missing uuid key would bind null and break the
        // not-null constraint.
        database.execSQL(insertSql, new String[]{
                contentValues.getAsString("uuid")
        });
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

}
