/*
 * Wraps the annotation database in a cache keyed by the language from an NTMapAnnotationKey plus a
 * mesh string. Every public method is synchronized on the provider, so the private helpers they
 * call run under the same lock. Main-table inserts first evict the oldest rows once a row cap is
 * reached, and each lookup refreshes the matching rows' timestamp so recently read data is evicted
 * later. Every public method except the constructor catches exceptions, so callers see a failure
 * only as a null result or a missing row.
 */
package com.sysazo.components.map3.options.access.loader.online.annotation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.online.annotation.database.NTMapAnnotationDatabase.MainColumns;
import com.sysazo.components.map3.options.access.loader.online.annotation.database.NTMapAnnotationDatabase.MetaColumns;
import com.sysazo.components.map3.options.access.loader.online.annotation.database.NTMapAnnotationDatabase.Tables;

public class NTMapAnnotationProvider {

    /**
     * メインテーブルのレコード上限数
     */
    private static final int MAIN_TABLE_RECORD_MAX = 3000;

    /** DBOpenHelper **/
    private NTMapAnnotationDatabase mOpenHelper = null;

    public NTMapAnnotationProvider(Context context) {
        mOpenHelper = new NTMapAnnotationDatabase(context);
    }

    /**
     * メインデータのレコード数を確認し、最大レコード数を超えていたらレコードを削除する
     */
    private void checkMainTableRecordSize() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, Tables.MAIN);
        // The cap is 3000 rows across all languages, because queryNumEntries counts the whole
        // table; this runs only from insertMainData, under the lock.
        if (count >= MAIN_TABLE_RECORD_MAX) {
            // 3000 * 2 / 10 = 600, so a table at 3000 rows drops to 2400 before the new row is
            // added, leaving 2401.
            deleteMainData(MAIN_TABLE_RECORD_MAX * 2 / 10);
        }
    }

    /**
     * メインデータを指定数削除する
     * 「指定数」の件数、もっとも更新日時の古いレコードを削除する。
     *
     * @param deleteCount
     */
    private void deleteMainData(int deleteCount) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The subquery picks the ids with the earliest timestamps, since ORDER BY is ascending by
        // default; the limit is bound as a string argument.
        String selectSql = "annotation._id IN (SELECT _id FROM " + Tables.MAIN + " ORDER BY " + MainColumns.TIMESTAMP +
                " LIMIT ?);";
        db.delete(Tables.MAIN, selectSql, new String[]{deleteCount + ""});
    }

    /**
     * レコードのUpdateTimeStampを現在時刻に更新する。
     * @param key
     * @param mesh
     */
    private void updateTimeStamp(NTMapAnnotationKey key, String mesh) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Touches every row for this language and mesh, and changes nothing if none exist.
        // CURRENT_TIMESTAMP has one-second resolution, so rows touched in the same second tie in
        // eviction order.
        String updateQuery = "UPDATE " + Tables.MAIN + " SET " + MainColumns.TIMESTAMP + "=CURRENT_TIMESTAMP WHERE " +
                MainColumns.LANGUAGE + "=?" + " AND " +
                MainColumns.MESH + "=?";
        db.execSQL(updateQuery, new Object[]{key.getLang(), mesh});
    }

    /**
     * 本データテーブルの全てを削除する
     */
    public synchronized void deleteAllMainData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.MAIN, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Metaテーブルの全てを削除する
     */
    public synchronized void deleteAllMetaData() {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.META, null, null);

        } catch (Exception e) {
        }
    }

    /**
     * 本データテーブル内の言語に一致するレコードを削除します
     *
     * @param key
     */
    public synchronized void deleteMainDataDatabase(NTMapAnnotationKey key) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Removes main rows for this language across all meshes; the meta row for the language
            // stays.
            db.delete(Tables.MAIN, MainColumns.LANGUAGE + " = ?", new String[]{key.getLang()});
        } catch (Exception e) {
        }
    }


    /**
     * 本データテーブル内の言語、メッシュに一致するレコードを削除します
     *
     * @param key
     * @param mesh
     */
    public synchronized void deleteMainDataDatabase(NTMapAnnotationKey key, String mesh) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.MAIN, MainColumns.LANGUAGE + " = ? AND " + MainColumns.MESH + " = ?",
                    new String[]{key.getLang(), mesh});
        } catch (Exception e) {
        }
    }

    /**
     * メタデータテーブル内の言語に一致するレコードを削除します
     *
     * @param key
     */
    public synchronized void deleteMetaDataDatabase(NTMapAnnotationKey key) {
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.delete(Tables.META, MetaColumns.LANGUAGE + " = ?", new String[]{key.getLang()});
        } catch (Exception e) {
        }
    }

    /**
     * WritableDatabaseを閉じます。
     */
    public synchronized void destroy() {
        try {
            // Closes the helper's shared handle; a later get call on the helper opens the database
            // again.
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * 指定した言語、メッシュに一致する本データを取得する
     *
     * @param key
     * @param mesh
     * @return
     */
    public synchronized byte[] findMainData(NTMapAnnotationKey key, String mesh) {
        Cursor cursor = null;
        byte[] data = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String query = "SELECT * " +
                    "FROM " + Tables.MAIN + " " +
                    "WHERE (" +
                    "language=?" +
                    " AND " +
                    "mesh=?" +
                    ")";

            // The table has no unique constraint and insertMainData never deletes first, so one
            // language and mesh pair can match several rows; only the first row's blob is read.
            cursor = db.rawQuery(query, new String[]{key.getLang(), mesh});
            int dataColumIndex = cursor.getColumnIndex(MainColumns.DATA);
            if (cursor.moveToNext()) {
                data = cursor.getBlob(dataColumIndex);
            }

            //最近アクセスされたレコードが古い順の削除対象になりにくいようにUpdateTimeStampを更新する。
            updateTimeStamp(key, mesh);

        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            // Closing in finally frees the cursor even when the query or the timestamp update
            // throws; the method then returns whatever blob was read, or null.
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 指定言語に一致するメタデータを取得する
     *
     * @param key
     * @return
     */
    public synchronized String findMetaData(NTMapAnnotationKey key) {

        Cursor cursor = null;
        String metaData = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            String query = "SELECT * " +
                    "FROM " + Tables.META
                    + " WHERE (language=?)";
            cursor = db.rawQuery(query, new String[]{key.getLang()});

            // Reads the JSON text column; the serial column is stored by insertMetaData, but no
            // method here reads it back.
            int serialColum = cursor.getColumnIndex(MetaColumns.META_JSON);
            if (cursor.moveToNext()) {
                metaData = cursor.getString(serialColum);
            }
        } catch (Exception e) {
            // Any failure yields null, the same result as having no meta row for the language.
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return metaData;
    }

    /**
     * 引数を元にDBにデータを挿入します。
     *
     * @param key
     * @param mesh メッシュ
     * @param data バイナリデータ
     */
    public synchronized void insertMainData(NTMapAnnotationKey key, String mesh, byte[] data) {
        try {
            // Eviction runs before the insert, so a table filled only through this method never
            // holds more than 3000 rows; if eviction throws, the insert is skipped as well.
            checkMainTableRecordSize();

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MainColumns.LANGUAGE, key.getLang());
            values.put(MainColumns.MESH, mesh);
            // The timestamp column is left unset so SQLite fills in the current time, which puts a
            // new row among the last to be evicted.
            values.put(MainColumns.DATA, data);
            db.insert(Tables.MAIN, null, values);
        } catch (Exception e) {
        }
    }

    /**
     * 渡されたデータを元にMetaテーブルにデータを挿入する
     *
     * @param key
     * @param serial
     * @param metaData
     */
    public synchronized void insertMetaData(NTMapAnnotationKey key, String serial, String metaData) {
        try {
            // Synchronized methods are re-entrant, so this call runs under the lock the thread
            // already holds. A successful delete leaves one meta row per language after the
            // insert; a failed delete is swallowed inside that call, and the insert still runs.
            deleteMetaDataDatabase(key); // 事前に言語一致するレコードを全件削除
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MetaColumns.LANGUAGE, key.getLang());
            values.put(MetaColumns.SERIAL, serial);
            values.put(MetaColumns.META_JSON, metaData);
            db.insert(Tables.META, null, values);
        } catch (Exception e) {
        }
    }
}
