/*
 * Stores and looks up palette blobs in the SQLite table defined by NTPaletteDatabase, keyed by the
 * density, language and name of an NTPaletteKey. Every public method is synchronized on the
 * provider, so lookups, inserts and deletes from different threads run one at a time against the
 * single open helper. Density is both written and matched as String.valueOf of the key's density,
 * so the two sides use the same text form. Failures are swallowed: reads return null and writes do
 * nothing.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;

public class NTPaletteProvider {

    private NTPaletteDatabase mOpenHelper;

    public NTPaletteProvider(final Context context) {
        mOpenHelper = new NTPaletteDatabase(context);
    }


    /**
     * Closes the database held by the helper; any error while opening or closing it is ignored.
     */
    public synchronized void destroy() {
        try {
            mOpenHelper.getWritableDatabase().close();
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized byte[] findMainData(final NTPaletteKey key) {
        byte[] result = null;
        Cursor mainCursor = null;
        try {
            mainCursor = mOpenHelper.getReadableDatabase().rawQuery(
                    "SELECT * FROM " + NTPaletteDatabase.Tables.MAIN + " WHERE (" +
                            NTPaletteDatabase.MainColumns.DENSITY + "=? AND " +
                            NTPaletteDatabase.MainColumns.LANG + "=? AND " +
                            NTPaletteDatabase.MainColumns.NAME + "=?)",
                    new String[]{
                            String.valueOf(key.getDensity()),
                            key.getLang(),
                            key.getName()
                    }
            );
            // The column index is looked up by name because the query selects every column.
            int dataIndex = mainCursor.getColumnIndex(NTPaletteDatabase.MainColumns.DATA);
            // Only the first matching row is read; if no row matches, the result stays null.
            if (mainCursor.moveToNext()) {
                result = mainCursor.getBlob(dataIndex);
            }
        } catch (Exception e) {
            if (mainCursor != null) {
                mainCursor.close();
            }
            return null;
        } catch (Throwable e) {
            if (mainCursor != null) {
                mainCursor.close();
            }
            return null;
        }
        if (mainCursor != null) {
            mainCursor.close();
        }
        return result;
    }

    /**
     * Density is not part of the condition, so this removes the rows for the key's language and
     * name at every density.
     */
    public synchronized void deleteMainDataDatabase(final NTPaletteKey key) {
        try {
            mOpenHelper.getWritableDatabase().delete(
                    NTPaletteDatabase.Tables.MAIN,
                    NTPaletteDatabase.MainColumns.LANG + " =? AND " + NTPaletteDatabase.MainColumns.NAME + " = ?",
                    new String[]{
                            key.getLang(),
                            key.getName()
                    }
            );
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized void insertMainData(final NTPaletteKey key, final byte[] data) {
        try {
            // Deleting first means an insert replaces all earlier rows with the same language and
            // name, whatever their density; the delete and the insert each swallow their own
            // errors.
            deleteMainDataDatabase(key);
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(NTPaletteDatabase.MainColumns.DENSITY, String.valueOf(key.getDensity()));
            values.put(NTPaletteDatabase.MainColumns.LANG, key.getLang());
            values.put(NTPaletteDatabase.MainColumns.NAME, key.getName());
            values.put(NTPaletteDatabase.MainColumns.DATA, data);
            db.insert(NTPaletteDatabase.Tables.MAIN, null, values);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    public synchronized void deleteAllMainData() {
        try {
            mOpenHelper.getWritableDatabase().delete(NTPaletteDatabase.Tables.MAIN, null, null);
        } catch (Exception e) {
            // Do nothing.
        }
    }
}
