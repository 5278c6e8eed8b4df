/*
 * Reads mesh data by key through a native loader built on a file accessor's native handle. The
 * native loader does not exist until init runs, either from the accessor constructor or from a
 * later call. load copies each result out of a shared fixed-size buffer, and destroy releases the
 * native instance.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

public class NTNvAmsMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    private native long ndkCreate(long nativeAccessor);

    private native boolean ndkDestroy(long instance);

    private native int ndkLoad(long instance, String meshCode, byte[] buffer, int size);

    private native String ndkGetVersion(long instance, String name);

    /**
     * Caps a single load at 300 * 1024 = 307200 bytes; this size is passed to native code together
     * with the buffer.
     */
    private static final int MAX_BUFFER_SIZE = 300 * 1024;

    /**
     * Reused by every load. Because load is synchronized, concurrent loads never fill the buffer
     * at the same time.
     */
    private final byte[] mBuffer = new byte[MAX_BUFFER_SIZE];

    private long mInstance = 0;

    /**
     * デフォルトコンストラクタ.<br>
     * 初期化関数が呼び出されるまで機能しないので注意！
     */
    public NTNvAmsMeshLoader() {
        super();
    }

    public NTNvAmsMeshLoader(NTFileAccessor accessor) {
        this();
        init(accessor);
    }

    public void init(NTFileAccessor accessor) {
        mInstance = ndkCreate(accessor.getNative());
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

    public boolean isValid() {
        return (mInstance != 0);
    }

    @Override
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public synchronized byte[] load(String key) {
        int size = ndkLoad(mInstance, key, mBuffer, MAX_BUFFER_SIZE);
        // A size of zero yields null. Otherwise only the first size bytes are copied into a new
        // array, so callers never see later writes to the shared buffer.
        if (size == 0) {
            return null;
        }
        byte[] result = new byte[size];
        System.arraycopy(mBuffer, 0, result, 0, size);
        return result;
    }

    public String getVformatVersion(String key) {
        return ndkGetVersion(mInstance, key);
    }
}
