/*
 * Keeps indoor map data in a SQLite database opened through NTMapIndoorDatabase: a main table of
 * binary data keyed by mesh, and a meta table holding a serial and a JSON string. Each insert into
 * the main table first checks the row count and, once it reaches 1000, removes the 200 rows with
 * the oldest timestamps. Each read of a mesh refreshes that mesh's timestamp, so rows that are
 * read often survive the trimming. Public methods are synchronized on the provider and discard
 * database exceptions. Lookups return null when nothing matches or the query fails.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 屋内地図データをDBに保存します<br/>
 */
public class NTMapIndoorProvider {

    private static final int BASE_MESH_DATA_SIZE = 10;
    private static final int MAIN_TABLE_MAX_DATA_SIZE = 10000;
    private NTMapIndoorDatabase mOpenHelper;
    private final int mMaxMainTableRecordSize;

    /**
     * コンストラクタ.<br/>
     */
    public NTMapIndoorProvider(Context context) {
        mOpenHelper = new NTMapIndoorDatabase(context);
        // Row cap checked by checkMainTableRecordSize; reaching it removes 20% of this value,
        // which is 200 rows.
        mMaxMainTableRecordSize = 1000;
    }

    /**
     * MainTableのレコード数をチェックして上限を超えているようであれば{@link #deleteMainData}にて呼び出しを行う<br/>
     */
    private void checkMainTableRecordSize() {
        // queryNumEntries counts every row in the main table, whatever its mesh.
        long size = DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), NTMapIndoorDatabase.Tables.MAIN);

        // Because the test is >=, trimming happens before the insert that would add row 1001. For
        // example, at 1000 rows the 200 oldest go, and the new row makes 801.
        if (size >= mMaxMainTableRecordSize) {
            deleteMainData((int) (mMaxMainTableRecordSize * 0.2d));
        }
    }

    /**
     * MainTableの指定件数分を削除する<br/>
     */
    private void deleteMainData(int count) {
        // The subquery sorts by timestamp ascending, so the rows least recently inserted or read
        // are removed first. The count is bound as a string for LIMIT.
        mOpenHelper.getWritableDatabase()
                .delete("main", "main._id IN (SELECT _id FROM main ORDER BY timestamp LIMIT ?);", new String[]{count + ""});
    }

    /**
     * タイムスタンプの更新を行う<br/>
     *
     * @param mesh(String) : キー
     */
    private void updateTimeStamp(String mesh) {
        // Sets the current time on every row with this mesh, so deleteMainData treats those rows
        // as newest. If no row matches, nothing changes.
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        // タイムスタンプ更新
        database.execSQL("UPDATE main SET timestamp=CURRENT_TIMESTAMP WHERE mesh=?", new Object[]{mesh});
    }

    /**
     * MainTableデータを全て削除する<br/>
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            // A null where clause removes all rows but keeps the table.
            database.delete("main", null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * MetaTableデータを全て削除する<br/>
     */
    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.delete("meta", null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * MainDataTableの削除を行う<br/>
     */
    public synchronized void deleteMainDataDatabase() {
        // Same effect as deleteAllMainData; both take the provider lock, and Java locks are
        // reentrant, so the nested call does not block.
        deleteAllMainData();
    }

    /**
     * 指定したMeshキーのMainDataTableのレコードを削除する<br>
     *
     * @param mesh : 削除するキー
     */
    public synchronized void deleteMainDataDatabase(String mesh) {
        try {
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            // Only rows whose mesh equals the key are removed. Errors are swallowed, so a failed
            // delete is silent.
            database.delete("main", "mesh = ?", new String[]{mesh});
        } catch (Exception ignored) {
        }
    }

    /**
     * MetaDataTableの削除を行う<br/>
     */
    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    /**
     * DBの破棄を行う
     */
    public synchronized void destroy() {
        try {
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 指定したmeshの屋内地図データを返す<br/>
     *
     * @param mesh(String) : メッシュ
     * @return (byte[])屋内地図データ
     */
    public synchronized byte[] findMainData(String mesh) {
        byte[] vformatData = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mOpenHelper.getReadableDatabase();

            // The mesh is bound as a parameter rather than concatenated into the SQL.
            cursor = database.rawQuery("SELECT * FROM main WHERE (" + NTMapIndoorDatabase.MainColumns.MESH + "=?)", new String[]{mesh});
            int mvectorId = cursor.getColumnIndex(NTMapIndoorDatabase.MainColumns.VFORMAT);
            // The loop breaks after the first row, so only the first match's blob is returned. If
            // no row matches, the result stays null.
            while (cursor.moveToNext()) {
                byte[] getData = cursor.getBlob(mvectorId);
                vformatData = getData;
                break;
            }
            // The timestamp refresh runs even when no row matched. If it throws, the blob already
            // read is still returned, because the catch only skips this step.
            updateTimeStamp(mesh);
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vformatData;
    }

    /**
     * MetaTableからmeta_jsonデータを取得して戻す<br/>
     *
     * @return (String)meta_jsonデータ
     */
    public synchronized String findMetaData() {
        String meta_json = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mOpenHelper.getReadableDatabase();

            // The meta table is read without a filter. insertMetaData clears it before each
            // insert, so it normally holds a single entry.
            cursor = database.rawQuery("SELECT * FROM meta", null);
            int metaPosition = cursor.getColumnIndex(NTMapIndoorDatabase.MetaColumns.META_JSON);
            // Only the first row's JSON is taken. An empty table yields null.
            while (cursor.moveToNext()) {
                String getData = cursor.getString(metaPosition);
                meta_json = getData;
                break;
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return meta_json;
    }

    /**
     * 屋内地図データをMainTableに対して挿入します<br/>
     *
     * @param mesh(String) : メッシュ
     * @param mvectorData(byte[]) : ベクターデータ
     */
    public synchronized void insertMainData(String mesh, byte[] mvectorData) {
        try {
            // Trimming runs before the insert, so the count never includes the row being added.
            checkMainTableRecordSize();
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapIndoorDatabase.MainColumns.MESH, mesh);
            values.put(NTMapIndoorDatabase.MainColumns.VFORMAT, mvectorData);

            database.insert(NTMapIndoorDatabase.Tables.MAIN, null, values);
        } catch (Exception ignored) {
        }
    }

    /**
     * MetaDataをMetaTableに対して挿入します<br/>
     *
     * @param serial(String) : インデックスシリアル
     * @param metafile_json(String) : インデックスデータ
     */
    public synchronized void insertMetaData(String serial, String metafile_json) {
        try {
            // Clearing first leaves only this serial/JSON pair in the meta table after a
            // successful insert.
            deleteMetaDataDatabase();
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NTMapIndoorDatabase.MetaColumns.SERIAL, serial);
            values.put(NTMapIndoorDatabase.MetaColumns.META_JSON, metafile_json);

            database.insert(NTMapIndoorDatabase.Tables.META, null, values);
        } catch (Exception ignored) {
        }
    }
}
