/*
 * Inflates a whole gzip byte array in memory and returns null instead of throwing on any failure.
 */
package com.sysazo.components.common.internal.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

/**
 * Gzip圧縮されたバイト列を解凍するクラス
 */
public class GzipUtil {

    public static byte[] decompress(byte[] compressedBytes) {
        try {
            ByteArrayInputStream byteInStream = new ByteArrayInputStream(compressedBytes);
            // The constructor reads the gzip header at once, so a malformed header lands in the
            // outer catch.
            GZIPInputStream gzipInStream = new GZIPInputStream(byteInStream);
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();

            byte[] bytes = new byte[2048];
            try {
                int length = 0;
                // Copies in 2048-byte chunks until the end of the stream.
                while ((length = gzipInStream.read(bytes, 0, bytes.length)) != -1) {
                    byteOutStream.write(bytes, 0, length);
                }
                return byteOutStream.toByteArray();
            } catch (ZipException ze) {
                ze.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a ZipException from corrupt data or any other exception, including the one
        // from a null input.
        return null;
    }
}
