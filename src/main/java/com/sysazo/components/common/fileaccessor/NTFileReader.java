/*
 * Reads bytes from an InputStream that a file accessor hands over, either everything left at once
 * or in chunks of up to a caller-given size. The reader owns the stream. close releases it and
 * clears the field, and after that readAll returns null and read returns -1. An IOException is
 * logged and turned into the same null or -1 result, so a caller of read cannot tell the end of
 * the stream from a failure.
 */
package com.sysazo.components.common.fileaccessor;

import com.sysazo.components.common.internal.util.NTLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイルリーダクラス<br>
 * {@link NTFileAccessor}が開いたファイル(またはzipエントリ)の内容を読み込む.
 */
public class NTFileReader {

    private static final String TAG = NTFileReader.class.getSimpleName();

    /** 読み込みバッファのサイズ */
    private static final int BUFFER_SIZE = 8192;

    /** 読み込み元のストリーム */
    private InputStream mStream;

    /**
     * コンストラクタ
     *
     * @param stream 読み込み元のストリーム
     */
    NTFileReader(InputStream stream) {
        mStream = stream;
    }

    /**
     * 残りの内容をすべて読み込む
     *
     * @return 読み込んだデータ(読み込み失敗時はnull)
     */
    public byte[] readAll() {
        // A null stream means the reader was built without a stream or has already been closed, so
        // there is nothing to read.
        if (mStream == null) {
            return null;
        }
        try {
            // The output starts with one buffer's capacity and grows as needed. A stream with no
            // bytes left gives an empty array, not null.
            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            int readBytes;
            // read may fill only part of the buffer, so each pass copies just readBytes bytes. For
            // example, 10000 remaining bytes could arrive as 8192 and then 1808.
            while ((readBytes = mStream.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            return out.toByteArray();
        } catch (IOException e) {
            NTLogger.errorException(TAG, e);
            return null;
        }
    }

    /**
     * 指定サイズまで読み込む
     *
     * @param buffer 読み込んだデータを格納するバッファ
     * @param size 読み込む最大サイズ
     * @return 読み込んだサイズ(終端に達した場合, または読み込み失敗時は-1)
     */
    public int read(byte[] buffer, int size) {
        if (mStream == null) {
            return -1;
        }
        try {
            // The count is capped at the buffer's length, so a size of 10000 with an 8192-byte
            // buffer reads at most 8192 bytes. The stream may still return fewer.
            return mStream.read(buffer, 0, Math.min(size, buffer.length));
        } catch (IOException e) {
            NTLogger.errorException(TAG, e);
            return -1;
        }
    }

    /**
     * リーダを閉じる
     */
    public void close() {
        if (mStream == null) {
            return;
        }
        try {
            mStream.close();
        } catch (IOException e) {
            // 何もしない
        }
        // Clearing the field makes a second close do nothing and makes later reads report failure.
        mStream = null;
    }
}
