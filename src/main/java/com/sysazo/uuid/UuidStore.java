package com.sysazo.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class UuidStore {

    public static void setUuid(Context context, String uuid) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);

        String authority = "content://" + context.getPackageName() + "." + UuidManager.integration.getKey() + "/";
        // Deleting before inserting keeps at most one row in the table, so the first-row read in
        // getUuid sees the latest value.
        context.getContentResolver().delete(Uri.parse(authority), null, null);
        context.getContentResolver().insert(Uri.parse(authority), values);
    }

    public static String getUuid(Context context) {
        String authority = "content://" + context.getPackageName() + "." + UuidManager.integration.getKey() + "/";
        Cursor cursor = context.getContentResolver().query(Uri.parse(authority),
                null, null, null, null);
        if (cursor != null) {
            UuidRowReader row = new UuidRowReader(cursor);
            // An empty value is reported as null, the same as a missing row or a null cursor.
            if (!TextUtils.isEmpty(row.uuid)) {
                return row.uuid;
            }
        }
        return null;
    }
}
