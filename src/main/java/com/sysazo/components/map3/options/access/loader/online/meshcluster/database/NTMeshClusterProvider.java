/*
 * Caches mesh cluster strings in SQLite through NTMeshClusterDatabase, using a main table of data
 * per data_id and mesh and a meta table of serial plus meta JSON per data_id. Reading main data
 * refreshes the matching rows' timestamp. Each insert first trims the table by deleting the 200
 * rows with the oldest timestamps once it holds 1000 or more, so recently read rows outlive stale
 * ones. Every public method is synchronized and swallows exceptions, so a database failure shows
 * up only as a null read or a skipped write.
 */
package com.sysazo.components.map3.options.access.loader.online.meshcluster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;

public class NTMeshClusterProvider {
    /**
     * Trimming removes a fixed 200 rows, so a table at 1000 drops to 800 before the new row is
     * added, giving 801; at 999 nothing is trimmed and the insert reaches 1000.
     */
    private static final int MAIN_TABLE_RECORD_MAX = 1000;
    private NTMeshClusterDatabase mOpenHelper;

    public NTMeshClusterProvider(Context context) {
        this.mOpenHelper = new NTMeshClusterDatabase(context);
    }

    private void checkMainTableRecordSize() {
        if (DatabaseUtils.queryNumEntries(this.mOpenHelper.getReadableDatabase(), NTMeshClusterDatabase.Tables.MAIN) >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(200);
        }
    }

    // Deletes the oldest records of the main table
    private void deleteMainData(int count) {
        // The subquery sorts by timestamp ascending, so LIMIT selects the oldest rows;
        // CURRENT_TIMESTAMP has one-second resolution, so rows with equal stamps are chosen in
        // whatever order SQLite returns them.
        this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.MAIN, "main._id IN (SELECT _id FROM main ORDER BY timestamp LIMIT ?);", new String[]{"" + count});
    }

    private void updateTimeStamp(NTMeshClusterKey key, String mesh) {
        // Stamps every row matching both data_id and mesh; when nothing matches, no row changes.
        this.mOpenHelper.getWritableDatabase().execSQL("UPDATE main SET timestamp=CURRENT_TIMESTAMP WHERE data_id=? AND mesh=?", new Object[]{key.getDataId(), mesh});
    }

    public synchronized void deleteAllMainData() {
        try {
            this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.MAIN, null, null);
        } catch (Exception unused) {
        }
    }

    public synchronized void deleteAllMetaData() {
        try {
            this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.META, null, null);
        } catch (Exception unused) {
        }
    }

    public synchronized void deleteMainDataDatabase(NTMeshClusterKey key) {
        try {
            this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.MAIN, "data_id = ?", new String[]{key.getDataId()});
        } catch (Exception unused) {
        }
    }

    public synchronized void deleteMetaDataDatabase(NTMeshClusterKey key) {
        try {
            this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.META, "data_id = ?", new String[]{key.getDataId()});
        } catch (Exception unused) {
        }
    }

    public synchronized void destroy() {
        try {
            this.mOpenHelper.getWritableDatabase().close();
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the data column of the first matching row, or null on a miss or a failed query. The
     * timestamp refresh runs even on a miss, where it touches nothing, and an exception thrown by
     * it still returns the value already read.
     */
    public synchronized String findMainData(NTMeshClusterKey key, String mesh) {
        String data = null;
        Cursor cursor = null;
        try {
            cursor = this.mOpenHelper.getReadableDatabase().rawQuery("SELECT * FROM main WHERE (data_id=? AND mesh=?)", new String[]{key.getDataId(), mesh});
            int columnIndex = cursor.getColumnIndex(NTMeshClusterDatabase.MainColumns.DATA);
            if (cursor.moveToNext()) {
                data = cursor.getString(columnIndex);
            }
            updateTimeStamp(key, mesh);
        } catch (Exception unused) {
            if (cursor != null) {
                cursor.close();
            }
            return data;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return data;
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Unlike findMainData, any exception returns null even if a value was already read, and no
     * timestamp is refreshed.
     */
    public synchronized String findMetaData(NTMeshClusterKey key) {
        String metaJson = null;
        Cursor cursor = null;
        try {
            cursor = this.mOpenHelper.getReadableDatabase().rawQuery("SELECT * FROM meta WHERE (data_id=?)", new String[]{key.getDataId()});
            int columnIndex = cursor.getColumnIndex(NTMeshClusterDatabase.MetaColumns.META_JSON);
            if (cursor.moveToNext()) {
                metaJson = cursor.getString(columnIndex);
            }
        } catch (Exception unused) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return metaJson;
    }

    /**
     * No existing row for the same data_id and mesh is removed first here, unlike insertMetaData;
     * if several rows match, findMainData reads only the first returned.
     */
    public synchronized void insertMainData(NTMeshClusterKey key, String mesh, String data) {
        try {
            checkMainTableRecordSize();
            SQLiteDatabase writableDatabase = this.mOpenHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(NTMeshClusterDatabase.MainColumns.DATA_ID, key.getDataId());
            contentValues.put(NTMeshClusterDatabase.MainColumns.MESH, mesh);
            contentValues.put(NTMeshClusterDatabase.MainColumns.DATA, data);
            writableDatabase.insert(NTMeshClusterDatabase.Tables.MAIN, null, contentValues);
        } catch (Exception unused) {
        }
    }

    public synchronized void insertMetaData(NTMeshClusterKey key, String serial, String metaJson) {
        try {
            // Deleting the key's old rows first turns the insert into a replace; the nested
            // synchronized call re-enters the lock this thread already holds. If the insert then
            // fails, the key is left with no meta row.
            deleteMetaDataDatabase(key);
            SQLiteDatabase writableDatabase = this.mOpenHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(NTMeshClusterDatabase.MetaColumns.DATA_ID, key.getDataId());
            contentValues.put(NTMeshClusterDatabase.MetaColumns.SERIAL, serial);
            contentValues.put(NTMeshClusterDatabase.MetaColumns.META_JSON, metaJson);
            writableDatabase.insert(NTMeshClusterDatabase.Tables.META, null, contentValues);
        } catch (Exception unused) {
        }
    }

    /**
     * Narrower than the one-argument overload, which removes every mesh stored under the data_id.
     */
    public synchronized void deleteMainDataDatabase(NTMeshClusterKey key, String mesh) {
        try {
            this.mOpenHelper.getWritableDatabase().delete(NTMeshClusterDatabase.Tables.MAIN, "data_id = ? AND mesh = ?", new String[]{key.getDataId(), mesh});
        } catch (Exception unused) {
        }
    }
}
