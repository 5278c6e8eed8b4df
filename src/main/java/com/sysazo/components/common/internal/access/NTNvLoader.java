/*
 * Holds the native handle and read buffer that the loader subclasses share, and loads the two
 * native libraries once when the class initializes. Subclasses set the handle after calling this
 * constructor. The query methods return false while the handle is zero, and release destroys the
 * native object and zeroes the handle so later queries return early.
 */
package com.sysazo.components.common.internal.access;

/**
 * NVDATA読み込みの基底クラス
 */
public abstract class NTNvLoader {

    static {
        System.loadLibrary("FileAccessor");
        System.loadLibrary("Access");
    }

    protected final int bufferSize;
    protected byte[] buffer = null;
    protected long nativeHandle = 0L;

    /**
     * コンストラクタ
     * 
     * @param aBufSize 読み込みバッファのサイズ
     */
    public NTNvLoader(int aBufSize) {
        bufferSize = aBufSize;
        // A negative size throws NegativeArraySizeException here, and zero gives an empty buffer.
        buffer = new byte[bufferSize];
    }

    public long getHandle() {
        return nativeHandle;
    }
    
    /**
     * 指定したFURIからデータがあるかチェックする
     * 
     * @param nvuri 読み込むデータのFURI
     * @return true:データあり / false:データ無し
     */
    public boolean exists2(String nvuri) {
        if (0L == nativeHandle) {
            return false;
        }
        return ndkNvLoaderExists(nativeHandle, nvuri);
    }

    /**
     * データのバージョンを取得する
     * @param version バージョン情報を受け取るbyte配列
     * @return true:バージョン取得 / false:取得失敗
     */
    public boolean readVersion(byte[] version) {
        if (0L == nativeHandle) {
            return false;
        }
        return ndkNvLoaderGetVersion(nativeHandle, version);
    }

    public void release() {
        buffer = null;
        // Reached even when the handle is already zero, for example on a second release or from
        // finalize after an explicit release.
        ndkNvLoaderDestroy(nativeHandle);
        nativeHandle = 0L;
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Calls release when the object is collected, so the native object is destroyed even
        // without an explicit release call.
        super.finalize();
        release();
    }

    private native int ndkNvLoaderLoad(long nativeHandle, String nvuri, byte[] dst, int size, int amount);
    private native boolean ndkNvLoaderDestroy(long nativeHandle);
    private native boolean ndkNvLoaderExists(long nativeHandle, String nvuri);
    private native boolean ndkNvLoaderGetVersion(long nativeHandle, byte[] buf);
}
