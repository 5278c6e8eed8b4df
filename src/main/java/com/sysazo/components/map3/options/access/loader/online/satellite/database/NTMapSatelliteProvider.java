/*
 * Wraps the satellite cache database with synchronized read, write and delete operations keyed by
 * tile. Tiles are stored under a key built from x, y and zoom. Reading a tile refreshes its
 * timestamp. Each insert first trims the main table once it holds 1000 rows, removing the 200 with
 * the oldest timestamps, so recently read or written tiles are kept longest. Meta data is kept as
 * the row inserted last, because each meta insert clears the table first. The public methods catch
 * and ignore failures, so callers see null or no change instead of an exception.
 */
package com.sysazo.components.map3.options.access.loader.online.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.geo.TileIndex;

public class NTMapSatelliteProvider {

    // Main data database record size.
    private static final int MAIN_TABLE_RECORD_MAX = 1000;

    /**
     * One helper instance serves every read and write; destroy closes its writable database.
     */
    private NTMapSatelliteDatabase mOpenHelper;

    public NTMapSatelliteProvider(final Context context) {
        mOpenHelper = new NTMapSatelliteDatabase(context);
    }

    /**
     * DBのMainDataの状態を見て、レコード削除を行うかを決定する。
     */
    private void checkMainTableRecordSize() {
        long size = DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), NTMapSatelliteDatabase.Tables.MAIN);
        // At the 1000-row limit, 200 rows are deleted: 1000 rows become 800, and the insert that
        // follows makes 801.
        if (size >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(MAIN_TABLE_RECORD_MAX / 5);
        }
    }

    /**
     * 古いMainDataのレコードから指定の数だけ削除する。
     */
    private void deleteMainData(int size) {
        // The subquery picks the size rows with the smallest timestamps, oldest first, and the
        // limit is bound as the string form of size. CURRENT_TIMESTAMP has one-second resolution,
        // so rows written in the same second have no defined order among themselves.
        String deleteQuery = "main._id IN (SELECT _id FROM main ORDER BY timestamp LIMIT ?);";
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.delete(NTMapSatelliteDatabase.Tables.MAIN, deleteQuery, new String[]{"" + size});
    }

    private String getTileName(TileIndex index) {
        // Builds the tile key as x_y_zoom; for example x 3, y 5 and zoom 10 give 3_5_10. The same
        // key is used for insert, lookup, timestamp refresh and per-tile delete.
        StringBuilder builder = new StringBuilder();
        builder.append(index.getX())
                .append("_").append(index.getY())
                .append("_").append(index.getZoom());
        return builder.toString();
    }

    private void updateTimeStamp(TileIndex index) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        // Touches every row stored under this key so that it sorts as newest for eviction; if no
        // row matches, nothing changes.
        String query = "UPDATE main SET timestamp=CURRENT_TIMESTAMP WHERE tile=?";
        database.execSQL(query, new Object[]{getTileName(index)});
    }

    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTMapSatelliteDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
           // Do nothing.
        }
    }

    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete(NTMapSatelliteDatabase.Tables.META, null, null);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized void deleteMainDataDatabase() {
        deleteAllMainData();
    }

    public synchronized void deleteMainDataDatabase(TileIndex index) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            // Removes every row stored under this tile's key.
            database.delete(NTMapSatelliteDatabase.Tables.MAIN, "tile = ?", new String[]{getTileName(index)});
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    public synchronized void destroy() {
        try {
            // Exceptions thrown while opening or closing the database are ignored.
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized byte[] findMainData(TileIndex index) {
        Cursor cursor = null;
        byte[] result = null;

        try {
            String sql = "SELECT * FROM main"
                    + " WHERE (tile=?"
                    + " )";
            cursor = mOpenHelper.getReadableDatabase().rawQuery(sql, new String[]{getTileName(index)});

            // The tile column is not unique, so several rows may share a key; only the first row
            // the query returns is read.
            final int dataIdx = cursor.getColumnIndex(NTMapSatelliteDatabase.Main.DATA);

            if (cursor.moveToNext()) {
                result = cursor.getBlob(dataIdx);
            }

            // This runs whether or not a row was found, and it moves a just-read tile to the back
            // of the eviction order.
            updateTimeStamp(index);
        } catch (Throwable e) {
            // Do nothing.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public synchronized String findMetaData() {
        Cursor cursor = null;

        try {
            String sql = "SELECT * FROM meta";
            cursor = mOpenHelper.getReadableDatabase().rawQuery(sql, null);

            String result = null;
            final int metaIdx = cursor.getColumnIndex(NTMapSatelliteDatabase.Meta.META_JSON);

            // Only the first row's meta_json is returned, and an empty table yields null.
            if (cursor.moveToNext()) {
                result = cursor.getString(metaIdx);
            }

            return result;
        } catch (Throwable e) {
            // Do nothing.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public synchronized void insertMainData(TileIndex index, byte[] data) {
        try {
            // Trimming before each insert keeps the row count from growing much past 1000.
            checkMainTableRecordSize();

            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapSatelliteDatabase.Main.TILE, getTileName(index));
            values.put(NTMapSatelliteDatabase.Main.DATA, data);
            database.insert(NTMapSatelliteDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized void insertMetaData(String serial, String json) {
        try {
            // Clearing the table first leaves the new serial and JSON as the only meta row; the
            // nested synchronized call re-enters the lock this thread already holds.
            deleteMetaDataDatabase();

            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapSatelliteDatabase.Meta.SERIAL, serial);
            values.put(NTMapSatelliteDatabase.Meta.META_JSON, json);
            database.insert(NTMapSatelliteDatabase.Tables.META, null, values);
        } catch (Exception e) {
            // Do nothing.
        }
    }

}
