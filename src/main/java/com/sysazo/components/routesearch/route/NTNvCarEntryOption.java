/*
 * Java owner of a native car entry-option object: the constructor creates it and keeps its address
 * in nativeHandle, and release destroys it and sets the handle to 0. Every native accessor takes
 * that handle as its first argument, so none may be called after release; finalize calls release
 * as a fallback when the object is collected.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

public class NTNvCarEntryOption {
    private final static String TAG = NTNvCarEntryOption.class.getSimpleName();
    private long nativeHandle;

    public NTNvCarEntryOption() {
        nativeHandle = ndkNvCarEntryOptionCreate();
    }

    /**
     * ネイティブのオブジェクトを破棄します.
     */
    public void release() {
        ndkNvCarEntryOptionDestroy(nativeHandle);
        // Zeroing the field means later calls pass 0 instead of the freed address.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // release runs in finally so the native object is destroyed even if the superclass
            // finalizer throws.
            release();
        }
    }

    private native long ndkNvCarEntryOptionCreate();

    /**
     * Setters take the handle plus values and return a boolean result from the native side.
     */
    private native boolean ndkNvCarEntryOptionSetLocation(long handle, int longitude, int latitude);

    private native boolean ndkNvCarEntryOptionSetDirection(long handle, int trafficType, boolean bindDirection);

    private native boolean ndkNvCarEntryOptionSetLimitDistance(long handle, int limitDistance);

    private native boolean ndkNvCarEntryOptionSetRoadCategory(long handle, int roadCategory);

    private native boolean ndkNvCarEntryOptionSetStayTime(long handle, int stayTime);

    private native boolean ndkNvCarEntryOptionSetAlongSideOption(long handle, int alongSideOption);

    private native boolean ndkNvCarEntryOptionSetSpecifyLink(long handle, int meshId, int linkId, boolean toReverse);

    private native boolean ndkNvCarEntryOptionClear(long handle);

    private native boolean ndkNvCarEntryOptionGetLocation(long handle, Point location);

    private native int ndkNvCarEntryOptionGetLimitDistance(long handle);

    private native int ndkNvCarEntryOptionGetLinkID(long handle);

    private native int ndkNvCarEntryOptionGetMeshID(long handle);

    private native boolean ndkNvCarEntryOptionGetPairLink(long handle);

    private native int ndkNvCarEntryOptionGetRoadCategory(long handle);

    private native int ndkNvCarEntryOptionGetDirection(long handle);

    private native int ndkNvCarEntryOptionGetStayTime(long handle);

    private native int ndkNvCarEntryOptionGetAlongSideOption(long handle);

    private native boolean ndkNvCarEntryOptionGetBothDirection(long handle);

    private native boolean ndkNvCarEntryOptionDestroy(long handle);

}
