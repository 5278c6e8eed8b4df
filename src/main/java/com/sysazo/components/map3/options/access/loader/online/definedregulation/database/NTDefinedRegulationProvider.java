/*
 * Caches regulation data in SQLite: main rows keyed by category and mesh name, plus one meta JSON
 * record with its serial. Public methods are synchronized on the provider, so the private helpers
 * they call run under that lock too. Inserting a main row first trims the table to keep it under a
 * size cap. Each lookup refreshes the timestamps of matching rows, so trimming removes the rows
 * least recently inserted or read. Every public method swallows exceptions, so a failure shows up
 * only as a null result or as no change.
 */
package com.sysazo.components.map3.options.access.loader.online.definedregulation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.database.NTDefinedRegulationDatabase.Main;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.database.NTDefinedRegulationDatabase.MainColumns;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.database.NTDefinedRegulationDatabase.MetaColumns;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.database.NTDefinedRegulationDatabase.Tables;

/**
 * 規制情報用プロバイダ
 * <p>
 *     各種規制情報をローカルにキャッシュします。
 * </p>
 */
public class NTDefinedRegulationProvider {

    private NTDefinedRegulationDatabase mOpenHelper;

    /**
     * Cap checked before each insert: once the main table holds 3000 or more rows, the 600 with
     * the oldest timestamps are deleted, e.g. 3000 rows become 2400 before the new row is added.
     */
    private static final int MAIN_TABLE_RECORD_MAX = 3000;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public NTDefinedRegulationProvider(Context context) {
        mOpenHelper = new NTDefinedRegulationDatabase(context);
    }

    /**
     * メインテーブルのレコード数をチェックします。
     */
    private void checkMainTableRecordSize() {
        // Called only from insertMainData, inside its lock and its try block.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, Tables.MAIN);
        if (count >= MAIN_TABLE_RECORD_MAX) {
            deleteMainData(600);
        }
    }

    private void deleteMainData(int deleteTableLimit) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Builds a subquery that selects the ids of the first N rows by ascending timestamp, so
        // the delete removes the N oldest rows; among rows sharing a timestamp, SQLite decides
        // which are cut.
        String selection = new StringBuilder(Tables.MAIN)
                .append(".").append(Main._ID)
                .append(" IN (")
                .append("SELECT ").append(Main._ID)
                .append(" FROM ")
                .append(Tables.MAIN)
                .append(" ORDER BY ").append(MainColumns.TIMESTAMP)
                .append(" LIMIT ?")
                .append(");").toString();
        db.delete(Tables.MAIN, selection, new String[]{deleteTableLimit + ""});
    }

    private void updateTimeStamp(NTDefinedRegulationKey key, String meshName) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Sets every row matching both category and mesh to the current time; when no row matches,
        // nothing changes.
        String mainSql = "UPDATE " + Tables.MAIN
                + " SET " + Main.TIMESTAMP
                + "=CURRENT_TIMESTAMP"
                + " WHERE " + MainColumns.CATEGORY + "=?"
                + " AND " + MainColumns.MESH + "=?";
        db.execSQL(mainSql, new Object[]{
                key.getRegulationCategory(), meshName
        });
    }

    /**
     * 全てのメインデータを削除します。
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.MAIN, null, null);
        } catch (Exception e) {
            // 例外時は無視
        }
    }


    /**
     * 全てのメタデータを削除します。
     */
    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.META, null, null);
        } catch (Exception e) {
            // 例外時は無視
        }
    }

    /**
     * カテゴリのメインデータを削除します。
     *
     * @param key カテゴリ
     */
    public synchronized void deleteMainDataDatabase(NTDefinedRegulationKey key) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.MAIN, MainColumns.CATEGORY + " = ?", new String[]{
                    key.getRegulationCategory()
            });
        } catch (Exception e) {
            // 例外時は無視
        }
    }

    /**
     * カテゴリのメインデータを削除します。
     *
     * @param key    カテゴリキー
     * @param region メッシュ名
     */
    public synchronized void deleteMainDataDatabase(NTDefinedRegulationKey key, String region) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.MAIN, MainColumns.CATEGORY + " = ? AND " + MainColumns.MESH + " = ?", new String[]{
                    key.getRegulationCategory(), region
            });
        } catch (Exception e) {
            // 例外時は無視
        }
    }

    /**
     * メタデータの削除を行います。
     */
    public synchronized void deleteMetaDataDatabase() {
        // Delegates to deleteAllMetaData; the nested synchronized call re-enters the same lock.
        deleteAllMetaData();
    }

    /**
     * 使用された各種リソースの破棄を行います。
     */
    public synchronized void destroy() {
        try {
            // Gets the helper's database and closes it, releasing the connection.
            SQLiteDatabase database = mOpenHelper.getWritableDatabase();
            database.close();
        } catch (Exception e) {
            // 例外時は無視
        }
    }

    /**
     * メッシュ単位でのメインデータ取得を行います。
     *
     * @param key    カテゴリキー
     * @param region メッシュ名
     * @return JSON文字列
     */
    public synchronized String findMainData(NTDefinedRegulationKey key, String region) {
        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            StringBuilder sbQuery = new StringBuilder("SELECT * FROM ");
            sbQuery.append(Tables.MAIN).append(" WHERE ");
            sbQuery.append("(").append(MainColumns.CATEGORY).append("=?");
            sbQuery.append(" AND ").append(MainColumns.MESH).append("=?)");
            cursor = db.rawQuery(sbQuery.toString(), new String[]{
                    key.getRegulationCategory(), region
            });
            // Only the data column of the first row the cursor yields is read; main rows are not
            // unique per category and mesh, so any extra matching rows are ignored.
            int keyIndex = cursor.getColumnIndex(MainColumns.DATA);
            if (cursor.moveToNext()) {
                result = cursor.getString(keyIndex);
            }
            // Refreshes the timestamp of the looked-up rows so recently read meshes survive
            // trimming longer; this runs even when the query returned no row.
            updateTimeStamp(key, region);
        } catch (Exception e) {
            // 例外時は無視
        } catch (Throwable e) {
            // 例外時は無視
        } finally {
            // The cursor is closed whether or not the query or the timestamp update threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * メタデータのJSON文字列を取得します。
     *
     * @return JSON文字列
     */
    public synchronized String findMetaData() {
        String metaJson = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String sql = "SELECT * FROM " + Tables.META;
            cursor = db.rawQuery(sql, null);
            // Only the first meta row is read; insertMetaData keeps at most one by clearing the
            // table before each insert.
            int keyIndex = cursor.getColumnIndex(MetaColumns.META_JSON);
            if (cursor.moveToNext()) {
                metaJson = cursor.getString(keyIndex);
            }
        } catch (Exception e) {
            // 例外時は無視
        } catch (Throwable e) {
            // 例外時は無視
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metaJson;
    }

    /**
     * メインデータの追加を行います。
     *
     * @param key      カテゴリキー
     * @param meshName メッシュ名
     * @param json     JSON文字列
     */
    public synchronized void insertMainData(NTDefinedRegulationKey key, String meshName, String json) {
        try {
            // レコード数を制限
            checkMainTableRecordSize();

            // 登録
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // The timestamp is left to the column default, so a new row starts as the newest.
            ContentValues cv = new ContentValues();
            cv.put(MainColumns.CATEGORY, key.getRegulationCategory());
            cv.put(MainColumns.MESH, meshName);
            cv.put(MainColumns.DATA, json);
            // The insert does not replace an existing row for the same category and mesh; removing
            // old rows first is up to the caller through deleteMainDataDatabase.
            db.insert(Tables.MAIN, null, cv);
        } catch (Exception e) {
            // 例外時は無視
        }
    }

    /**
     * メタデータの追加を行います。
     *
     * @param key      シリアル
     * @param metaJson JSON文字列
     */
    public synchronized void insertMetaData(String key, String metaJson) {
        // Clearing the meta table first keeps it to one record; if clearing fails, that failure is
        // swallowed inside deleteAllMetaData and the insert still runs.
        try {
            // 登録されているデータを削除
            deleteMetaDataDatabase();

            // 登録
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(MetaColumns.SERIAL, key);
            cv.put(MetaColumns.META_JSON, metaJson);
            db.insert(Tables.META, null, cv);
        } catch (Exception e) {
            // 例外時は無視
        }
    }

}
