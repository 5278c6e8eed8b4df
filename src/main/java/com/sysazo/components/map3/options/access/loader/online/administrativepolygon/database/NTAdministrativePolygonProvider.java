/*
 * Wraps the helper with synchronized methods that store, look up and delete polygon byte arrays
 * keyed by code, plus one meta record. Before each main insert, the row count is checked; at 100
 * or more rows, the 20 rows with the oldest timestamps are deleted. findMainData refreshes a
 * code's timestamp on each lookup, so eviction favours rows that were recently read or written.
 * insertMetaData clears the meta table first, so findMetaData reads the latest record. Public
 * methods swallow exceptions, so failures show up only as missing rows or a null result.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTAdministrativePolygonProvider {

    /**
     * Example: with 100 rows stored, the next insert deletes 20, leaving 80, and then adds one
     * row, giving 81.
     */
    private static final int MAIN_TABLE_RECORD_MAX = 100;

    private NTAdministrativePolygonDatabase mOpenHelper;

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public NTAdministrativePolygonProvider(Context context) {
        mOpenHelper = new NTAdministrativePolygonDatabase(context);
    }

    /**
     * メインデータの破棄
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            //null指定でall削除
            db.delete(NTAdministrativePolygonDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
            //do nothing.
        }
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            //null指定でall削除
            db.delete(NTAdministrativePolygonDatabase.Tables.META, null, null);
        } catch (Exception e) {
            //do nothing.
        }
    }

    public synchronized void insertMetaData(String serial, String metaJson) {
        try {
            // Clearing first keeps the meta table to one row, which findMetaData depends on
            // because it reads only the first row; the nested synchronized call does not deadlock
            // because Java monitors are reentrant, and a failed delete is swallowed there, so the
            // insert still runs.
            deleteMetaDataDatabase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTAdministrativePolygonDatabase.Meta.SERIAL, serial);
            values.put(NTAdministrativePolygonDatabase.Meta.META_JSON, metaJson);
            db.insert(NTAdministrativePolygonDatabase.Tables.META, null, values);
        } catch (Exception e) {
            //do nothing.
        }
    }

    /**
     * This method is not synchronized and is only reached from insertMainData under its lock; an
     * exception here propagates to insertMainData's catch, and then the new row is not inserted.
     */
    private void checkMainTableRecordSize() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, NTAdministrativePolygonDatabase.Tables.MAIN);

        if (count >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(20);
        }
    }

    /**
     * The subquery picks the first count ids in ascending timestamp order; CURRENT_TIMESTAMP has
     * one-second resolution, so rows stamped in the same second are chosen among in no defined
     * order.
     */
    private void deleteMainData(int count) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        //最終更新日(更新を含む)時が古いものから削除
        db.delete(NTAdministrativePolygonDatabase.Tables.MAIN, NTAdministrativePolygonDatabase.Tables.MAIN + "."
                + NTAdministrativePolygonDatabase.Main._ID + " IN (SELECT " + NTAdministrativePolygonDatabase.Main._ID
                + " FROM " + NTAdministrativePolygonDatabase.Tables.MAIN + " ORDER BY "
                + NTAdministrativePolygonDatabase.Main.TIMESTAMP + " LIMIT ?);", new String[]{count + ""});
    }

    /**
     * Every row whose CODE equals the argument gets the current time, including duplicates of the
     * same code.
     */
    private void updateTimeStamp(String mesh) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.execSQL("UPDATE " + NTAdministrativePolygonDatabase.Tables.MAIN + " SET "
                + NTAdministrativePolygonDatabase.Main.TIMESTAMP + "=CURRENT_TIMESTAMP WHERE "
                + NTAdministrativePolygonDatabase.Main.CODE + "=?", new Object[]{mesh});
    }

    /**
     * Existing rows with the same code are not checked for, so repeated inserts leave several rows
     * per code; findMainData returns only the first, and deleteMainDataDatabase(key) removes them
     * all.
     */
    public synchronized void insertMainData(String code, byte[] data) {
        try {
            checkMainTableRecordSize();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTAdministrativePolygonDatabase.Main.CODE, code);
            values.put(NTAdministrativePolygonDatabase.Main.DATA, data);
            db.insert(NTAdministrativePolygonDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
            //do nothing.
        }
    }

    /**
     * メッシュコードに一致するデータを返す
     *
     * @param code DBKEY
     * @return 一致するデータがある場合はデータ<br>一致するデータがない場合はnull
     */
    public synchronized byte[] findMainData(String code) {
        byte[] ret = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM " + NTAdministrativePolygonDatabase.Tables.MAIN + " WHERE ("
                    + NTAdministrativePolygonDatabase.Main.CODE + "=?)";
            String[] selectionArgs = new String[]{code};
            cursor = db.rawQuery(selectQuery, selectionArgs);
            int dataColumn = cursor.getColumnIndex(NTAdministrativePolygonDatabase.Main.DATA);
            // A fresh cursor sits before the first row, so this reads at most one matching row.
            if (cursor.moveToNext()) {
                ret = cursor.getBlob(dataColumn);
            }
            // Runs whether or not a row matched; with no match the update changes nothing. A
            // failure here is swallowed, and the blob already read is still returned.
            updateTimeStamp(code);
        } catch (Exception e) {
            //do nothing.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public synchronized String findMetaData() {
        String ret = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM " + NTAdministrativePolygonDatabase.Tables.META;
            cursor = db.rawQuery(selectQuery, null);
            int metaJsonColumn = cursor.getColumnIndex(NTAdministrativePolygonDatabase.Meta.META_JSON);
            if (cursor.moveToNext()) {
                ret = cursor.getString(metaJsonColumn);
            }
        } catch (Exception e) {
            //do nothing.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public synchronized void deleteMainDataDatabase() {
        deleteAllMainData();
    }

    /**
     * Deletes every row for the key, so duplicate entries for one code are all removed together.
     */
    public synchronized void deleteMainDataDatabase(String key) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTAdministrativePolygonDatabase.Tables.MAIN, NTAdministrativePolygonDatabase.Main.CODE + " = ?",
                    new String[]{key});
        } catch (Exception e) {
            //do nothing.
        }
    }

    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    /**
     * Closes the database obtained from the helper; getWritableDatabase opens it first if it is
     * not already open.
     */
    public synchronized void destroy() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.close();
        } catch (Exception e) {
            //do nothing
        }
    }

}
