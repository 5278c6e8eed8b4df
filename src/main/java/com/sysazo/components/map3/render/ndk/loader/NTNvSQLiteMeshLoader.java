/*
 * Stores and loads mesh data as byte arrays keyed by string in an SQLite database file, through a
 * native instance opened in the constructor with a path and an access type. Besides load and push,
 * it keeps database-wide metadata (a maximum size, a map specification string and a version
 * number) and exposes explicit transactions. load copies results out of a buffer sized at
 * construction, and destroy releases the native instance.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

/**
 * SQLiteのDBファイルからデータを読み込むローダ.
 */
public class NTNvSQLiteMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    private native long ndkCreate(String inPath, int inAccess);

    private native boolean ndkDestroy(long inInstance);

    private native int ndkGetMaxFileSize(long inInstance);

    private native boolean ndkSetMaxFileSize(long inInstance, int inSize);

    private native String ndkGetCopyright(long inInstance);

    private native boolean ndkSetCopyright(long inInstance, String inString);

    private native int ndkGetVersion(long inInstance);

    private native boolean ndkSetVersion(long inInstance, int inVersion);

    private native int ndkLoad(long inInstance, String inKey, byte[] outValue, int inSize);

    private native boolean ndkPush(long inInstance, String inKey, byte[] inValue);

    private native boolean ndkBeginTransaction(long inInstance);

    private native boolean ndkCommitTransaction(long inInstance);

    private native int ndkGetSize(long inInstance, String inKey);

    private native boolean ndkClear(long inInstance);

    /**
     * Zero after destroy. The field is public, so it can also be read or changed outside
     * getNative.
     */
    public long mInstance = 0;
    /**
     * Allocated once with the constructor's bufferSize and reused by every load, which can return
     * at most that many bytes; for example, bufferSize 65536 caps a single entry at 65536 bytes.
     */
    private final byte[] mBuffer;
    private final int mBufferSize;

    /**
     * コンストラクタ.
     *
     * @param path       DBファイルパス
     * @param access     アクセスタイプ
     * @param bufferSize バッファサイズ
     */
    public NTNvSQLiteMeshLoader(String path, int access, int bufferSize) {
        super();
        mInstance = ndkCreate(path, access);
        mBufferSize = bufferSize;
        mBuffer = new byte[mBufferSize];
    }

    @Override
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * clear, the metadata setters and load share the instance lock, so none of them runs while a
     * load is filling the buffer; push, the getters and the transaction methods do not take that
     * lock.
     */
    public synchronized void clear() {
        ndkClear(mInstance);
    }

    /**
     * 最大DBサイズの取得.
     *
     * @return 最大サイズ
     */
    public int getMaxDBSize() {
        return ndkGetMaxFileSize(mInstance);
    }

    /**
     * 最大DBサイズの設定.
     *
     * @param maxSize 最大サイズ
     * @return true = 成功
     */
    public synchronized boolean setMaxDBSize(int maxSize) {
        return ndkSetMaxFileSize(mInstance, maxSize);
    }

    /**
     * マップスペックを設定する.
     *
     * @param spec 書誌情報
     */
    public synchronized void setMapSpec(String spec) {
        ndkSetCopyright(mInstance, spec);
    }

    /**
     * データの書誌を取得する.<br>
     * マップデータの紐づく書誌情報を取得する.
     *
     * @return 書誌
     */
    public String getMapSpec() {
        return ndkGetCopyright(mInstance);
    }

    /**
     * バージョンを設定する.
     *
     * @param version 設定するバージョン
     */
    public synchronized void setVersion(int version) {
        ndkSetVersion(mInstance, version);
    }

    /**
     * バージョンの取得.
     *
     * @return バージョン
     */
    public int getVersion() {
        return ndkGetVersion(mInstance);
    }

    /**
     * データのロード.
     *
     * @param key キー
     * @return ロードしたデータ
     */
    public synchronized byte[] load(String key) {
        // Zero means nothing was loaded and gives null. Otherwise the first size bytes are copied
        // into a fresh array so that the next load can reuse the buffer.
        int size = ndkLoad(mInstance, key, mBuffer, mBufferSize);
        if (size == 0) {
            return null;
        }
        byte[] result = new byte[size];
        System.arraycopy(mBuffer, 0, result, 0, size);
        return result;
    }

    /**
     * プッシュメソッド.
     *
     * @param key  キーとなる文字列
     * @param data 値となるデータ
     */
    public boolean push(String key, byte[] data) {
        return ndkPush(mInstance, key, data);
    }

    /**
     * トランザクションの開始.
     *
     * @return 処理が成功した場合のみ true を返す
     */
    public boolean beginTransaction() {
        // Success is reported only through the return value, and the commit result is also the
        // caller's to check.
        return ndkBeginTransaction(mInstance);
    }

    /**
     * トランザクションのコミット.
     *
     * @return 処理が成功した場合のみ true を返す
     */
    public boolean commitTransaction() {
        return ndkCommitTransaction(mInstance);
    }

    /**
     * インスタンス参照.
     *
     * @return インスタンス参照
     */
    @Override
    public long getNative() {
        return mInstance;
    }
}
