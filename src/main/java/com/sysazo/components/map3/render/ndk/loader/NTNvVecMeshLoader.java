/*
 * Reads mesh data by key from a path through a native loader created in the constructor. load
 * copies each result out of a fixed buffer, and destroy releases the native instance.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

public class NTNvVecMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    private native long ndkCreate(String nativePath);

    private native boolean ndkDestroy(long instance);

    private native int ndkLoad(long instance, String meshCode, byte[] buffer, int size);

    /**
     * Caps a single loaded entry at 300 * 1024 = 307200 bytes.
     */
    private static final int MAX_BUFFER_SIZE = 300 * 1024;

    private long mInstance;
    private final byte[] mBuffer = new byte[MAX_BUFFER_SIZE];

    public NTNvVecMeshLoader(String meshPath) {
        mInstance = ndkCreate(meshPath);
    }

    /**
     * 破棄処理.
     */
    @Override
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * Zero size yields null. Otherwise the first size bytes are copied into a new array, because
     * mBuffer is overwritten by the next call.
     */
    public byte[] load(String key) {
        int size = ndkLoad(mInstance, key, mBuffer, MAX_BUFFER_SIZE);
        if (size == 0) {
            return null;
        }
        byte[] result = new byte[size];
        System.arraycopy(mBuffer, 0, result, 0, size);
        return result;
    }

    @Override
    public long getNative() {
        return mInstance;
    }
}
