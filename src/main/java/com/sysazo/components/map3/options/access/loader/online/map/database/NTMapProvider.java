/*
 * Wraps NTMapDatabase as a size-bounded cache of map blobs per mesh plus a single meta record.
 * Every public method is synchronized on the instance, so reads, inserts and evictions do not
 * interleave. Before each insert, the main table's row count is compared with a limit: the byte
 * budget divided by an assumed 10 KB per mesh. At or above that limit, the oldest fifth by
 * timestamp is deleted. Reads refresh a row's timestamp, so eviction falls first on rows not read
 * recently. Database errors are swallowed: lookups return null and writes do nothing.
 */
package com.sysazo.components.map3.options.access.loader.online.map.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class NTMapProvider {

    private static final int MAIN_TABLE_MAX_DATA_SIZE = 1024 * 1024 * 10; //10MB
    private static final int MIN_RECORD_SIZE = 1000;
    private static final int BASE_MESH_DATA_SIZE = 1024 * 10; //10KB

    private NTMapDatabase mOpenHelper;

    private int mMaxCacheSize;
    private int mMaxMainTableRecordSize;

    public NTMapProvider(Context context) {
        mOpenHelper = new NTMapDatabase(context);
        mMaxCacheSize = MAIN_TABLE_MAX_DATA_SIZE;
        // The default limit is 10485760 / 10240 = 1024 rows. This path does not apply the 1000-row
        // floor that setMaxCacheSize enforces.
        mMaxMainTableRecordSize = (MAIN_TABLE_MAX_DATA_SIZE / BASE_MESH_DATA_SIZE);
    }

    public synchronized void destroy() {
        try {
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception e) {
            //do nothing
        }
    }

    public synchronized byte[] findMainData(final String meshid) {
        Cursor cursor = null;
        byte[] vformat = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTMapDatabase.Tables.MAIN + " WHERE (" + NTMapDatabase.Main.MESH + "=?)",
                    new String[]{
                            meshid
                    }
            );

            final int blobColIndex = cursor.getColumnIndex(NTMapDatabase.Main.VFORMAT);

            // Only the first matching row is read, so any further rows with the same mesh are
            // ignored here.
            if (cursor.moveToNext()) {
                vformat = cursor.getBlob(blobColIndex);
            }

            // Refreshes the access time of every row with this mesh, moving it to the back of the
            // eviction order. When no row matched, the update changes nothing.
            updateTimeStamp(meshid);
        } catch (Throwable e) {
            if(cursor != null) {
                cursor.close();
            }
            return vformat;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vformat;
    }

    public synchronized void insertMainData(final String meshid, byte[] data) {
        try {
            // Eviction runs before the insert, so the count it checks does not include the new
            // row.
            checkMainTableRecordSize();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapDatabase.Main.MESH, meshid);
            values.put(NTMapDatabase.Main.VFORMAT, data);
            db.insert(NTMapDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
            //do nothing
        }
    }

    public synchronized void deleteMainDataDatabase(final String meshid) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTMapDatabase.Tables.MAIN, NTMapDatabase.Main.MESH + " = ?", new String[]{meshid});
        } catch (Exception e) {
            //do nothing
        }
    }

    public synchronized void deleteMainDataDatabase() {
        deleteAllMainData();
    }

    public synchronized void deleteAllMainData() {
        try {
            mOpenHelper.getWritableDatabase().delete(NTMapDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    public synchronized String findMetaData() {
        Cursor cursor = null;
        String metaJSON = null;
        try {
            cursor = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTMapDatabase.Tables.META,
                    null
            );

            // Reads the JSON of the first row only. A null result means there is no meta row or
            // the read failed.
            final int json = cursor.getColumnIndex(NTMapDatabase.Meta.META_JSON);
            if (cursor.moveToNext()) {
                metaJSON = cursor.getString(json);
            }
        } catch (Throwable e) {
            if(cursor != null) {
                cursor.close();
            }
            return null;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return metaJSON;
    }

    public synchronized void insertMetaData(String serial, String metaJSON) {
        try {
            // Clearing first makes this a replace, so the table keeps only the latest serial and
            // JSON.
            deleteMetaDataDatabase();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapDatabase.Meta.SERIAL, serial);
            values.put(NTMapDatabase.Meta.META_JSON, metaJSON);
            db.insert(NTMapDatabase.Tables.META, null, values);
        } catch (Exception e) {
            //do nothing
        }
    }

    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    public synchronized void deleteAllMetaData() {
        try {
            mOpenHelper.getWritableDatabase().delete(NTMapDatabase.Tables.META, null, null);
        } catch (Exception e) {
            //do nothing
        }
    }

    public synchronized void setMaxCacheSize(int limitSize) {
        mMaxCacheSize = limitSize;
        // Converts the byte budget to a row count with a floor of 1000 rows, then evicts at once
        // if the table has already reached that count. For example, 5242880 bytes gives 512 rows,
        // which is raised to 1000. The stored byte value is only read back by getMaxCacheSize.
        mMaxMainTableRecordSize = limitSize / BASE_MESH_DATA_SIZE;

        if (mMaxMainTableRecordSize < MIN_RECORD_SIZE) {
            mMaxMainTableRecordSize = MIN_RECORD_SIZE;
        }
        checkMainTableRecordSize();
    }

    public synchronized int getMaxCacheSize() {
        return mMaxCacheSize;
    }

    private void checkMainTableRecordSize() {
        long count = DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), NTMapDatabase.Tables.MAIN);
        if (count >= mMaxMainTableRecordSize) {
            // Deletes 20% of the limit, truncated. For example, with a limit of 1024 rows, 1024 *
            // 0.2 = 204.8, so 204 rows are removed.
            deleteMainData((int) (mMaxMainTableRecordSize * 0.2));
        }
    }

    private void deleteMainData(int deleteCount) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The subquery picks the deleteCount rows with the oldest timestamp text. Because
        // CURRENT_TIMESTAMP has one-second resolution, SQLite decides the order among rows stamped
        // in the same second.
        final String whereClause = NTMapDatabase.Tables.MAIN + "." + NTMapDatabase.Main._ID
                + " IN (SELECT " + NTMapDatabase.Main._ID
                + " FROM " + NTMapDatabase.Tables.MAIN
                + " ORDER BY " + NTMapDatabase.Main.TIMESTAMP + " LIMIT ?);";
        db.delete(NTMapDatabase.Tables.MAIN, whereClause, new String[]{deleteCount + ""});
    }

    private void updateTimeStamp(String meshid) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.execSQL("UPDATE " + NTMapDatabase.Tables.MAIN + " SET " + NTMapDatabase.Main.TIMESTAMP + "=CURRENT_TIMESTAMP WHERE " + NTMapDatabase.Main.MESH + "=?", new Object[]{meshid});
    }

}
