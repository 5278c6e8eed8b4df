/*
 * Wraps a native in-memory cache of byte arrays keyed by string, created with a capacity in the
 * constructor. Entries are added with push, checked with hasCache and dropped with clear, and the
 * capacity can be changed later through jumpUpCapacity. getNative exposes the handle, and destroy
 * frees the native instance.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

/**
 * ヒープ上にキャッシュ情報を持つローダifのC++実装.
 */
public class NTNvHeapMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    private native long ndkCreate(long inCapacity);

    private native boolean ndkDestroy(long inInstance);

    private native int ndkGetCapacity(long inInstance);

    private native int ndkGetSize(long inInstance, String inKey);

    private native boolean ndkPush(long inInstance, String inKey, byte[] inValue);

    private native boolean ndkClear(long inInstance);

    private native boolean ndkJumpUpCapacity(long inInstance, int inCapacity);

    /**
     * Zero after destroy. The field is public, so it can be read or replaced directly as well as
     * through getNative.
     */
    public long mInstance = 0;

    /**
     * コンストラクタ.
     *
     * @param capacity キャパシティ
     */
    public NTNvHeapMeshLoader(int capacity) {
        super();
        mInstance = ndkCreate(capacity);
    }

    /**
     * キャパシティを返す.
     *
     * @return キャパシティ
     */
    public int getCapacity() {
        return ndkGetCapacity(mInstance);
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
     * キャッシュにデータがあるかを確認.
     *
     * @return データあり = true データなし = false
     */
    public boolean hasCache(String key) {
        // Presence is judged by the stored size alone: an entry whose native size is zero counts
        // as absent.
        return ndkGetSize(mInstance, key) != 0;
    }

    /**
     * データの全破棄.<br>
     * すべてのデータを破棄する
     */
    public void clear() {
        ndkClear(mInstance);
    }

    /**
     * キャパシティを引き上げる.
     *
     * @return 成功した場合true
     */
    public boolean jumpUpCapacity(int capacity) {
        // Success depends only on the native result; the Java side does not check capacity before
        // the call.
        return ndkJumpUpCapacity(mInstance, capacity);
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

    /**
     * 破棄処理.
     */
    @Override
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }
}
