/*
 * Wraps a native car route searcher. The static block loads three native libraries when the class
 * is initialized. Each native entry point takes the long handle of the native searcher as its
 * first argument. Only release is written in Java: it destroys the native object when the handle
 * is nonzero, zeroes the handle, then releases the loader and sets it to null, so a second call
 * does nothing. The finalizer calls release after the superclass finalizer, even if that finalizer
 * throws.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.internal.access.NTNvLoader;

/**
 * ナビルート専用の探索を行うクラス.
 */
@SuppressWarnings("unused")
class NTNvCarSearcher {
    private static final String TAG = "NTNvCarSearcher";

    static {
        // If any of these libraries cannot be loaded, class initialization fails, so no native
        // method of this class can be reached without all three being present.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvSearcher");
    }

    /**
     * Handle passed to every native call; release treats 0 as having no native object and resets
     * it to 0 after destroying one.
     */
    private long nativeHandle;
    /**
     * Released and set to null by release, after the native searcher has been destroyed.
     */
    private NTNvLoader loader;

    /**
     * Takes the loader's native handle as a long and returns a long handle.
     */
    private native long ndkNvCarSearcherCreate(long loaderHandle);

    private native boolean ndkNvCarSearcherDestroy(long nativeHandle);

    private native boolean ndkNvCarSearcherClear(long nativeHandle);

    private native boolean ndkNvCarSearcherAddOrigin(long nativeHandle, long location);

    private native boolean ndkNvCarSearcherAddDestination(long nativeHandle, long location);

    private native boolean ndkNvCarSearcherAddWayPoint(long nativeHandle, long location);

    private native boolean ndkNvCarSearcherSetCarAttribute(long nativeHandle, long carAttribute);

    private native boolean ndkNvCarSearcherGetCarAttribute(long nativeHandle, long carAttribute);

    private native boolean ndkNvCarSearcherSetCarRoadAlert(long nativeHandle, long roadAlert);

    private native boolean ndkNvCarSearcherSetPriority(long nativeHandle, int prioriryValue);

    private native int ndkNvCarSearcherGetPriority(long nativeHandle);

    private native boolean ndkNvCarSearcherSetWidePriority(long nativeHandle, int widePriority);

    private native int ndkNvCarSearcherGetWidePriority(long nativeHandle);

    private native boolean ndkNvCarSearcherSetJamAvoidance(long nativeHandle, int jamAvoidance);

    private native int ndkNvCarSearcherGetJamAvoidance(long nativeHandle);

    private native boolean ndkNvCarSearcherSetForceStraight(long nativeHandle, int forceStraight);

    private native int ndkNvCarSearcherGetForceStraight(long nativeHandle);

    private native boolean ndkNvCarSearcherSetFerry(long nativeHandle, int ferry);

    private native int ndkNvCarSearcherGetFerry(long nativeHandle);

    private native boolean ndkNvCarSearcherSetSmartIC(long nativeHandle, boolean smartIC);

    private native boolean ndkNvCarSearcherGetSmartIC(long nativeHandle);

    private native boolean ndkNvCarSearcherSetUnwarrantedRoadRestriction(long nativeHandle, int unwarrantedRoadRestriction);

    private native int ndkNvCarSearcherGetUnwarrantedRoadRestriction(long nativeHandle);

    private native boolean ndkNvCarSearcherSetVehicleSpeed(long nativeHandle, int vehicleSpped);

    private native int ndkNvCarSearcherGetVehicleSpeed(long nativeHandle);

    private native boolean ndkNvCarSearcherSetSpecifyTime(long nativeHandle, int type, long date);

    /**
     * ナビ用の探索を行う.
     */
    private native long ndkNvCarSearcherSearch(long nativeHandle);

    private native boolean ndkNvCarSearcherAbort(long nativeHandle);

    private native boolean ndkNvCarSearcherIsNearRoad(long nativeHandle, long xyzLocation, int distance);

    private native boolean ndkNvCarSearcherGetAdjustEntry(long nativeHandle, long xyzLocation, long adjustEntry);

    /**
     * デストラクタ
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // release runs in finally so the native cleanup still happens when the superclass
            // finalizer throws.
            release();
        }
    }

    /**
     * リソースを解放する
     */
    void release() {
        if (nativeHandle != 0) {
            ndkNvCarSearcherDestroy(nativeHandle);
        }
        // Zeroed even when it was already 0, so a later release or finalize skips the destroy
        // call.
        nativeHandle = 0;
        // The null check plus the reset below make repeated release calls a no-op for the loader.
        if (loader != null) {
            loader.release();
        }
        loader = null;
    }
}
