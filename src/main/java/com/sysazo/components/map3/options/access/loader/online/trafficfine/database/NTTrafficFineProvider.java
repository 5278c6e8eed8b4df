/*
 * Caches per-mesh data strings and one metadata JSON in the local SQLite database, with every
 * public operation synchronized on the provider instance. Each insert into the main table first
 * checks the row count and evicts the oldest rows by timestamp once a cap is reached. Each lookup
 * touches the timestamp of the mesh it reads, so meshes read recently outlive ones that are never
 * read again. The metadata table is emptied before each insert so that it holds at most one row.
 * Every public method swallows exceptions, so a failure shows up only as a null result or as a
 * write that did nothing.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * DB操作を提供するクラス。
 */
public class NTTrafficFineProvider {

    /**
     * Cap on the total amount of data, counted in the same units as BASE_MESH_DATA_SIZE.
     */
    private static final int MAIN_TABLE_MAX_DATA_SIZE = 10000;
    private static final int BASE_MESH_DATA_SIZE = 20;

    private NTTrafficFineDatabase mOpenHelper;

    private final int mMaxMainTableRecordSize;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public NTTrafficFineProvider(Context context) {
        mOpenHelper = new NTTrafficFineDatabase(context);
        // The row cap is derived as 10000 / 20 = 500 rows in the main table.
        mMaxMainTableRecordSize = (MAIN_TABLE_MAX_DATA_SIZE / BASE_MESH_DATA_SIZE);
    }

    /**
     * メインテーブルのレコード数を確認する。
     * レコード数が最大値以上であれば一部レコードを削除する。
     */
    private void checkMainTableRecordSize() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, NTTrafficFineDatabase.Tables.MAIN);
        // The count is taken before the insert, so eviction starts as soon as 500 rows already
        // exist.
        if (count >= mMaxMainTableRecordSize) {
            // The number to evict is a fifth of the cap: (int)(500 * 0.2) = 100 rows. Starting
            // from 500 rows, the insert that triggers this leaves 401.
            int recordCapacity = (int) (mMaxMainTableRecordSize * 0.2);
            deleteMainData(recordCapacity);
        }
    }

    /**
     * メインテーブルからタイムスタンプの古い順にrecordCapacity件のデータを削除する。
     *
     * @param recordCapacity 削除するレコード数
     */
    private void deleteMainData(int recordCapacity) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        // The subquery picks the _id values of the rows with the smallest timestamps, oldest
        // first, so at most recordCapacity rows go.
        sb.append("main._id IN (SELECT _id FROM ");
        sb.append(NTTrafficFineDatabase.Tables.MAIN);
        sb.append(" ORDER BY timestamp");
        sb.append(" LIMIT ?);");

        // The LIMIT value is passed as a bound string argument, not built into the SQL text.
        db.delete(NTTrafficFineDatabase.Tables.MAIN, sb.toString(), new String[]{recordCapacity + ""});
    }

    /**
     * メインテーブル内のメッシュのタイムスタンプを更新する。
     *
     * @param mesh 更新したいメッシュ
     */
    private void updateTimeStamp(String mesh) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(NTTrafficFineDatabase.Tables.MAIN);
        sb.append(" SET ");
        sb.append(NTTrafficFineDatabase.Main.TIMESTAMP);
        sb.append("=");
        sb.append("CURRENT_TIMESTAMP ");
        sb.append("WHERE ");
        sb.append(NTTrafficFineDatabase.Main.MESH);
        sb.append("=?");
        // Rewrites the timestamp of every row with this mesh to the current time, which moves them
        // to the back of the eviction order. A mesh with no rows updates nothing.
        db.execSQL(sb.toString(), new Object[]{mesh});
    }

    /**
     * 渋滞情報の標準メッシュ基準のデータを削除する。
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // A null where clause deletes every row in the main table.
            db.delete(NTTrafficFineDatabase.Tables.MAIN, null, null);
        } catch(Exception e) {}
    }

    /**
     * 渋滞情報のメタデータを削除する。
     */
    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(NTTrafficFineDatabase.Tables.META, null, null);
        } catch(Exception e) {}
    }

    /**
     * すべての渋滞情報の標準メッシュ基準のデータを削除する。
     */
    public synchronized void deleteMainDataDatabase() {
        // Same as deleteAllMainData; it takes the same lock again, which Java monitors allow.
        deleteAllMainData();
    }

    /**
     * 引数のメッシュの標準メッシュ基準の渋滞情報データを削除する。
     * 
     * @param standardMesh 判定に使う標準メッシュ
     */
    public synchronized void deleteMainDataDatabase(String standardMesh) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Removes every row stored under the mesh, including duplicates left by repeated
            // inserts.
            db.delete(NTTrafficFineDatabase.Tables.MAIN,
                    NTTrafficFineDatabase.Main.MESH + " = ?",
                    new String[]{standardMesh});
        } catch (Exception e) {}
    }

    /**
     * 渋滞情報のメタデータを削除する。
     */
    public synchronized void deleteMetaDataDatabase() {
        deleteAllMetaData();
    }

    /**
     * データベースを閉じる。
     */
    public synchronized void destroy(){
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Closes the database obtained from the helper; later calls reopen it through
            // getReadableDatabase or getWritableDatabase.
            db.close();
        } catch(Exception e) {}
    }

    /**
     * 引数の標準メッシュ基準の渋滞情報データを取得する。
     *
     * @param standardMesh 判定に使う標準メッシュ
     */
    public synchronized String findMainData(String standardMesh) {
        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append(NTTrafficFineDatabase.Tables.MAIN);
            sb.append(" WHERE (");
            sb.append(NTTrafficFineDatabase.Main.MESH);
            sb.append("=?)");

            cursor = db.rawQuery(sb.toString(), new String[]{standardMesh});
            final int columnIndex = cursor.getColumnIndex(NTTrafficFineDatabase.Main.DATA);

            // Only the first matching row is read. Because inserts never replace a row, the same
            // mesh can have several rows, and which one comes first is left to SQLite.
            if (cursor.moveToNext()) {
                result = cursor.getString(columnIndex);
            }
            // The timestamp is refreshed even when no row matched, and it runs inside the same
            // try, so if the update fails the result read above is still returned.
            updateTimeStamp(standardMesh);
        } catch (Exception e) {} finally {
            if (cursor != null) cursor.close();
        }
        // Null means no row was found or an exception was swallowed; the caller cannot tell the
        // two apart.
        return  result;
    }

    /**
     * 渋滞情報のメタデータを取得する。
     */
    public synchronized String findMetaData() {
        String metaData = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ");
            sb.append(NTTrafficFineDatabase.Tables.META);

            cursor = db.rawQuery(sb.toString(), null);
            final int columnIndex = cursor.getColumnIndex(NTTrafficFineDatabase.Meta.META_JSON);

            // Only the first row is read, which matches insertMetaData keeping a single row.
            if (cursor.moveToNext()) {
                metaData = cursor.getString(columnIndex);
            }
        } catch (Exception e) {} finally {
            if (cursor != null) cursor.close();
        }
        return  metaData;
    }

    /**
     *
     * 渋滞情報の標準メッシュ基準のデータを保存する。
     *
     * @param standardMesh 保存先となる標準メッシュ
     * @param mainData メインデータを文字列にしたもの
     */
    public synchronized void insertMainData(String standardMesh, String mainData) {
        try {
            // Eviction runs before the insert, so the table grows to the cap at most and then
            // drops back by 100 rows.
            checkMainTableRecordSize();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(NTTrafficFineDatabase.Main.MESH, standardMesh);
            cv.put(NTTrafficFineDatabase.Main.DATA, mainData);
            // A plain insert with no uniqueness check on mesh, so saving the same mesh twice adds
            // a second row instead of replacing the first.
            db.insert(NTTrafficFineDatabase.Tables.MAIN, null, cv);
        } catch (Exception e) {}
    }

    /**
     * 渋滞情報のメタデータを保存する。
     *
     * @param serial 保存時の渋滞情報シリアル値
     * @param metaData 渋滞情報のメタデータ
     */
    public synchronized void insertMetaData(String serial, String metaData) {
        try {
            // Empties the meta table first so the new serial and JSON become its only row.
            deleteMetaDataDatabase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(NTTrafficFineDatabase.Meta.SERIAL, serial);
            cv.put(NTTrafficFineDatabase.Meta.META_JSON, metaData);
            db.insert(NTTrafficFineDatabase.Tables.META, null, cv);
        } catch (Exception e) {}
    }
}
