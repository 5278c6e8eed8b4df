/*
 * Reads zip archives held entirely in a byte array: it can count entries, hand each entry's bytes
 * to a callback, or extract one named entry. Each method opens its own ZipInputStream over the
 * array. Any exception becomes a failure value (-1, false or null), and the stream is closed in
 * finally.
 */
package com.sysazo.components.map3.support;

import android.text.TextUtils;

import com.sysazo.components.common.internal.util.BufferPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public interface PartListener {
        boolean onPartCompletion(String entryName, byte[] rawData);
    }

    public static long countEntries(byte[] byteArray) {
        if (byteArray == null || byteArray.length == 0) {
            return -1L;
        }
        // Starts at -1, which is also the result for an archive with no entries or when reading
        // throws.
        long count = -1;
        ZipInputStream inputStream = null;
        ZipEntry entry;
        try {
            inputStream = new ZipInputStream(new ByteArrayInputStream(byteArray));
            while ((entry = inputStream.getNextEntry()) != null) {
                count++;
                inputStream.closeEntry();
            }
        } catch (Exception e) {
            count = -1;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    /* do nothing */
                }
            }
        }
        return count;
    }

    public static boolean forEachPart(byte[] byteArray, PartListener callback) {
        if (callback == null) {
            return false;
        }
        ZipInputStream inputStream = null;
        boolean result = false;
        boolean isContinued = true;
        ZipEntry entry;
        try {
            // A null byteArray makes this constructor throw inside the try, so the method returns
            // false.
            inputStream = new ZipInputStream(new ByteArrayInputStream(byteArray));
            // A callback returning false stops the loop after that entry. The result is true only
            // when at least one entry was delivered and nothing threw; an exception after earlier
            // entries still yields false.
            while (isContinued && (entry = inputStream.getNextEntry()) != null) {
                isContinued = callback.onPartCompletion(entry.getName(), BufferPool.readAll(inputStream, (int) entry.getSize()));
                inputStream.closeEntry();
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    /* do nothing */
                }
            }
        }
        return result;
    }

    public static byte[] readEntry(byte[] byteArray, String entryName) {

        // Parses the whole archive once before the search and returns null for null or empty
        // input, an archive with no entries, or a malformed one.
        long entries = countEntries(byteArray);
        if (entries < 0) {
            return null;
        }

        byte[] body = null;
        ZipInputStream inputStream = null;
        ZipEntry target;
        try {
            inputStream = new ZipInputStream(new ByteArrayInputStream(byteArray));
            while ((target = inputStream.getNextEntry()) != null) {
                // Directories and entries with empty names are skipped. The first entry whose name
                // equals entryName is read, and a null entryName matches nothing; if no entry
                // matches, body stays null.
                if (!target.isDirectory() && target.getName().length() > 0) {
                    if (TextUtils.equals(target.getName(), entryName)) {
                        body = BufferPool.readAll(inputStream, (int) target.getSize());
                        inputStream.closeEntry();
                        break;
                    }
                }
                inputStream.closeEntry();
            }
        } catch (Exception e) {
            body = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    /* do nothing */
                }
            }
        }

        return body;
    }

}
