/*
 * Java front for a native cache object. The static block loads the sqlite3 library and then the
 * cache library. The constructor passes 0 to the NTNvLoader parent and then stores the handle
 * returned by create() in the inherited nativeHandle field. Every native method except create
 * takes that handle as its first argument.
 */
package com.sysazo.components.positioning.mformat;

import com.sysazo.components.common.internal.access.NTNvLoader;

public class NTNvSQLite3MFormatCache extends NTNvLoader {

    static {
        // Both libraries load once, when the class is first initialised. If either is missing,
        // UnsatisfiedLinkError is thrown and the class fails to initialise.
        System.loadLibrary("sqlite3");
        System.loadLibrary("SQLite3MFormatCache");
    }

    private native long create();

    private native boolean save(long handle, String tableName, byte[] src, int count);

    private native boolean writeMeshTable(long handle, byte[] src);

    private native boolean exists(long handle, String path);

    private native boolean existsMeshTable(long handle);

    private native boolean canWrite(long handle);

    private native boolean init(long handle, String alias, int limit);

    private native int changeStorageSize(long handle, int limit);

    private native void setAroundMesh(long handle, long[] array);

    private native void setAroundMesh(long handle, String[] array);

    private native String getVersion(long handle);

    private native void setVersion(long handle, String version);

    private native void clearErrorCode(long handle);

    private native int getErrorCode(long handle);

    private boolean loaded = false;

    public NTNvSQLite3MFormatCache() {
        super(0);
        // The handle can only be assigned after super(0) returns, so nativeHandle holds whatever
        // the parent sets until create() runs.
        this.nativeHandle = create();
    }

    @Override
    public boolean exists2(String path) {
        return exists(this.nativeHandle, path);
    }
}
