/*
 * Wraps a native route tile scanner that lists mesh identifiers for a route as seen through a
 * camera's view. The constructor builds the native object from a route handle, setRoute swaps the
 * route, getMeshList queries it and destroy frees it and zeroes the handle. The public methods
 * synchronize on the instance, so these calls never overlap.
 */
package com.sysazo.components.map3.render.ndk.tile;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvRouteTileScanner {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    public NTNvRouteTileScanner(long route) {
        mInstance = ndkCreate(route);
    }

    private native long ndkCreate(long route);

    private native boolean ndkDestroy(long instance);

    private native String[] ndkGetMeshList(long instance, long frustum, int meshLevel, int meshPattern, int mode, int additionalCount, int minMeshLevel);

    private native boolean ndkSetRoute(long instance, long route);

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public synchronized String[] getMeshList(NTNvCamera camera, int meshLevel, int meshPattern, int mode, int additionalCount, int minMeshLevel) {
        return ndkGetMeshList(mInstance, camera.getNative(), meshLevel, meshPattern, mode, additionalCount, minMeshLevel);
    }

    public synchronized void setRoute(long route) {
        ndkSetRoute(mInstance, route);
    }
}
