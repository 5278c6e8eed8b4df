/*
 * Caches bus route data in SQLite: a main table of binary blobs keyed by the key's course type
 * value and a mesh string, and a meta table holding a JSON string with its serial. Reading a main
 * row refreshes its timestamp. Before each insert, once the table holds 3000 or more rows, the 600
 * rows with the lowest timestamps are deleted first. Public methods are synchronized on the
 * provider, and database errors are caught, so callers get null or nothing happens.
 */
package com.sysazo.components.map3.options.access.loader.online.busroute.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;

public class NTBusRouteProvider {

    /**
     * Row count that triggers eviction in checkMainTableRecordSize; because the check is >=,
     * eviction starts when the table reaches this size.
     */
    private static final int MAIN_TABLE_RECORD_MAX = 3000;
    private NTBusRouteDatabase mOpenHelper;

    public NTBusRouteProvider(Context context) {
        mOpenHelper = new NTBusRouteDatabase(context);
    }

    public synchronized void destroy() {
        try {
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the blob of the first row matching the course type and mesh, or null when nothing
     * matches or the query throws.
     */
    public synchronized byte[] findMainData(NTBusRouteKey key, String mesh) {
        byte[] b = null;

        Cursor c = null;
        try {
            c = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTBusRouteDatabase.Tables.MAIN
                            + " WHERE (" + NTBusRouteDatabase.MainColumns.LINE_TYPE + "=? AND "
                            + NTBusRouteDatabase.MainColumns.MESH + "=?)",
                    new String[]{key.getCourseTypeValue(), mesh});

            int idx = c.getColumnIndex(NTBusRouteDatabase.MainColumns.DATA);
            if (c.moveToNext()) {
                b = c.getBlob(idx);
            }

            // Marks the row as recently used so deleteMainData, which removes the lowest
            // timestamps first, keeps it longer; on a miss the update matches no rows.
            updateTimeStamp(key, mesh);
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return b;
    }

    public synchronized void insertMainData(NTBusRouteKey key, String mesh, byte[] data) {
        try {
            // Evicts before inserting so the new row can never be one of those removed; with 3000
            // rows, 600 go and the insert leaves 2401.
            checkMainTableRecordSize();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTBusRouteDatabase.MainColumns.LINE_TYPE, key.getCourseTypeValue());
            values.put(NTBusRouteDatabase.MainColumns.MESH, mesh);
            values.put(NTBusRouteDatabase.MainColumns.DATA, data);
            db.insert(NTBusRouteDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every main row for this course type and mesh; errors are ignored.
     */
    public synchronized void deleteMainDataDatabase(NTBusRouteKey key, String mesh) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTBusRouteDatabase.Tables.MAIN, "line_type = ? AND mesh = ?", new String[] {key.getCourseTypeValue(), mesh});
        } catch (Exception e) {
        }
    }

    /**
     * Not synchronized itself; it runs inside findMainData's lock, and any exception it throws is
     * caught there.
     */
    private void updateTimeStamp(NTBusRouteKey key, String mesh) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        String sql = "UPDATE " + NTBusRouteDatabase.Tables.MAIN
                + " SET " + NTBusRouteDatabase.MainColumns.TIMESTAMP + "=CURRENT_TIMESTAMP"
                + " WHERE " + NTBusRouteDatabase.MainColumns.LINE_TYPE + "=? AND " + NTBusRouteDatabase.MainColumns.MESH + "=?";
        db.execSQL(sql, new Object[]{key.getCourseTypeValue(), mesh});
    }

    /**
     * Empties only the main table; meta data is kept.
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase map5Db = mOpenHelper.getWritableDatabase();
            map5Db.delete(NTBusRouteDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the first row; insertMetaData clears the table before each insert, so that row is
     * the latest entry written through this provider.
     */
    public synchronized String findMetaData() {
        String data = null;

        Cursor c = null;
        try {
            c = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTBusRouteDatabase.Tables.META, null);

            int idx = c.getColumnIndex(NTBusRouteDatabase.MetaColumns.META_JSON);
            if (c.moveToNext()) {
                data = c.getString(idx);
            }
        } catch (Exception e) {
            data = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }

    public synchronized void insertMetaData(String serial, String data) {
        try {
            // Clearing first keeps a single meta row, so the new entry replaces the old one.
            deleteMetaDataDatabase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTBusRouteDatabase.MetaColumns.SERIAL, serial);
            values.put(NTBusRouteDatabase.MetaColumns.META_JSON, data);
            db.insert(NTBusRouteDatabase.Tables.META, null, values);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTBusRouteDatabase.Tables.META, null, null);
        } catch (Exception e) {
        }
    }

    private void checkMainTableRecordSize() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // Counts rows in the main table.
        long size = DatabaseUtils.queryNumEntries(db, NTBusRouteDatabase.Tables.MAIN);
        if (size >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(600);
        }
    }

    /**
     * Subquery picks the _id of the count rows ordered by ascending timestamp, and the delete
     * removes those rows; count is bound as a string to the LIMIT placeholder.
     */
    private void deleteMainData(int count) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String sql = "SELECT _id FROM " + NTBusRouteDatabase.Tables.MAIN + " ORDER BY "
                + NTBusRouteDatabase.MainColumns.TIMESTAMP + " LIMIT ?";
        String placeHolder = NTBusRouteDatabase.Tables.MAIN + "." + NTBusRouteDatabase.Main._ID + " IN (" + sql + ");";
        db.delete(NTBusRouteDatabase.Tables.MAIN, placeHolder, new String[]{String.valueOf(count)});
    }
}
