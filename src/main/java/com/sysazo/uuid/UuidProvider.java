/*
 * Exposes a uuid table through the Android content-provider interface by forwarding every query,
 * insert, delete, update and type request unchanged to one UuidTable. The table is created in
 * onCreate, which the framework calls before the other methods. It is always bound to the
 * NotIntegration database, whatever mode is set in UuidManager.
 */
package com.sysazo.uuid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class UuidProvider extends ContentProvider {

    private UuidTable table;

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return table.delete(uri, s, strings);
    }

    @Override
    public String getType(Uri uri) {
        return table.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return table.insert(uri, contentValues);
    }

    @Override
    public boolean onCreate() {
        table = new UuidTable(getContext(), UuidIntegrationMode.NotIntegration);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1,
                        String s1) {
        return table.query(uri, strings, s, strings1, s1);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return table.update(uri, contentValues, s, strings);
    }

}
