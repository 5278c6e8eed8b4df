/*
 * Wraps a native guidance engine: a static initializer loads six native libraries, and each
 * instance keeps a native handle plus two NTNvLoader references. release() destroys the handle
 * only when it is non-zero, then zeroes it and releases and nulls both loaders. Because of this,
 * repeated calls, including the one from finalize, do nothing further.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.internal.access.NTNvLoader;

public class NTNvGuidanceEngine {

    private final static String TAG = "NTNvGuidanceEngine";

    static {
        // Loading runs once, when the class is initialised; a missing library throws
        // UnsatisfiedLinkError, and the class cannot be used.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("sqlite3");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
    }

    /**
     * Zero means no native engine is held, which release() checks before destroying.
     */
    private long nativeEngineHandle = 0;

    private NTNvLoader primaryLoader;
    private NTNvLoader secondaryLoader;

    private native long ndkNvGuidanceEngineCreate(String indexPath, long primaryLoaderHandle, long secondaryLoaderHandle);

    private native boolean ndkNvGuidanceEngineDestroy(long handle);

    private native long ndkNvGuidanceEngineExecute(long handle, long dataManagerHandle, boolean bundle);

    private native boolean ndkNvGuidanceEngineIsUseExpressWayLaneInfo(long handle);

    private native void ndkNvGuidanceEngineSetUseExpressWayLaneInfo(long handle, boolean mode);

    public void release() {
        if (nativeEngineHandle != 0) {
            ndkNvGuidanceEngineDestroy(nativeEngineHandle);
        }
        nativeEngineHandle = 0;

        if (primaryLoader != null) {
            primaryLoader.release();
        }
        primaryLoader = null;
        if (secondaryLoader != null) {
            secondaryLoader.release();
        }
        secondaryLoader = null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // release() sits in finally, so native resources are freed even if super.finalize
            // throws.
            super.finalize();
        } finally {
            release();
        }
    }
}
