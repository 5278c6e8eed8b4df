/*
 * Reads the _id and uuid of the first row of a cursor and closes it; with no rows, uuid stays
 * empty and rowId stays 0.
 */
package com.sysazo.uuid;

import android.database.Cursor;

class UuidRowReader {

    public int rowId;
    public String uuid;

    UuidRowReader(Cursor cursor) {

        uuid = "";

        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }
        readRow(cursor);
        cursor.moveToNext();
        cursor.close();
    }

    private void readRow(Cursor cursor) {
        // Because the query selects every column, index 0 is _id and index 1 is uuid, following
        // the table's create statement.
        rowId = cursor.getInt(0);
        uuid = cursor.getString(1);
    }

}
