/*
 * Caches route shape data and one meta record in the SQLite database defined by
 * NTCustomizedRouteShapeDatabase. Every public method is synchronized on the provider, so lookups,
 * the pruning before an insert and timestamp updates do not interleave between threads that share
 * one instance. The main table works as a bounded least-recently-used cache. Each lookup refreshes
 * the timestamp of the matching rows. An insert into a table that already holds 3000 or more rows
 * first deletes the 600 rows with the oldest timestamps. Database errors are swallowed: lookups
 * return null and writes are skipped.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTCustomizedRouteShapeProvider {

    /**
     * The row count at which an insert prunes first. A table at 3000 rows drops to 2400 and then
     * gains the new row, leaving 2401.
     */
    private static final int MAIN_TABLE_RECORD_MAX = 3000;
    private NTCustomizedRouteShapeDatabase mOpenHelper;

    public NTCustomizedRouteShapeProvider(Context context) {
        mOpenHelper = new NTCustomizedRouteShapeDatabase(context);
    }

    public synchronized void destroy() {
        try {
            // Any failure while opening or closing the database is ignored.
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception e) {
        }
    }

    public synchronized String findMainData(String routeId) {
        String data = null;

        Cursor c = null;
        try {
            // The route id is bound as a parameter, so any string is matched literally.
            c = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTCustomizedRouteShapeDatabase.Tables.MAIN
                            + " WHERE " + NTCustomizedRouteShapeDatabase.MainColumns.ROUTE_ID + "=?",
                    new String[]{routeId});

            int idx = c.getColumnIndex(NTCustomizedRouteShapeDatabase.MainColumns.DATA);
            // Only the first matching row is read. Repeated inserts of one id leave several rows,
            // and any of them may come back.
            if (c.moveToNext()) {
                data = c.getString(idx);
            }

            // The timestamp is refreshed even when no row matched, in which case nothing is
            // updated. If this step throws, the exception is swallowed and the data already read
            // is still returned.
            updateTimeStamp(routeId);
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }

    public synchronized void insertMainData(String routeId, String data) {
        try {
            // Pruning runs before the insert, so the new row is never among the deleted rows. If
            // counting or pruning throws, the insert is skipped as well.
            checkMainTableRecordSize();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTCustomizedRouteShapeDatabase.MainColumns.ROUTE_ID, routeId);
            values.put(NTCustomizedRouteShapeDatabase.MainColumns.DATA, data);
            db.insert(NTCustomizedRouteShapeDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteMainDataDatabase() {
        deleteAllMainData();
    }

    /**
     * Called only from synchronized methods, so it relies on the caller's lock. It throws on
     * database errors and leaves the handling to the caller.
     */
    private void updateTimeStamp(String routeId) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        String sql = "UPDATE " + NTCustomizedRouteShapeDatabase.Tables.MAIN
                + " SET " + NTCustomizedRouteShapeDatabase.MainColumns.TIMESTAMP + "=CURRENT_TIMESTAMP"
                + " WHERE " + NTCustomizedRouteShapeDatabase.MainColumns.ROUTE_ID + "=?";
        // Every row with this route id gets the current time, which moves it to the back of the
        // pruning order.
        db.execSQL(sql, new Object[]{routeId});
    }

    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // A null where clause deletes every row of main. The meta table is left untouched.
            db.delete(NTCustomizedRouteShapeDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    public synchronized String findMetaData() {
        String data = null;

        Cursor c = null;
        try {
            // The meta table is read without a filter, and only its first row is used.
            // insertMetaData clears the table before each insert.
            c = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTCustomizedRouteShapeDatabase.Tables.META, null);

            int idx = c.getColumnIndex(NTCustomizedRouteShapeDatabase.MetaColumns.META_JSON);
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
            // Clearing first replaces the previous serial and JSON. A failure inside
            // deleteAllMetaData is swallowed there, so the insert still runs.
            deleteAllMetaData();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTCustomizedRouteShapeDatabase.MetaColumns.SERIAL, serial);
            values.put(NTCustomizedRouteShapeDatabase.MetaColumns.META_JSON, data);
            db.insert(NTCustomizedRouteShapeDatabase.Tables.META, null, values);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTCustomizedRouteShapeDatabase.Tables.META, null, null);
        } catch (Exception e) {
        }
    }

    private void checkMainTableRecordSize() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // queryNumEntries counts every row of the main table.
        long size = DatabaseUtils.queryNumEntries(db, NTCustomizedRouteShapeDatabase.Tables.MAIN);
        if (size >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(600);
        }
    }

    private void deleteMainData(int count) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Selects the ids of the count rows with the oldest timestamps, in ascending order. Rows
        // with equal timestamps come in whatever order SQLite returns them.
        String sql = "SELECT _id FROM " + NTCustomizedRouteShapeDatabase.Tables.MAIN + " ORDER BY "
                + NTCustomizedRouteShapeDatabase.MainColumns.TIMESTAMP + " LIMIT ?";
        String placeHolder = NTCustomizedRouteShapeDatabase.Tables.MAIN + "." + NTCustomizedRouteShapeDatabase.Main._ID + " IN (" + sql + ");";
        // The count is bound as a string for the LIMIT placeholder, for example "600", and the IN
        // clause then deletes exactly the selected rows.
        db.delete(NTCustomizedRouteShapeDatabase.Tables.MAIN, placeHolder, new String[]{String.valueOf(count)});
    }
}
