/*
 * Wraps a native pollen renderer whose handle is created in the constructor, and forwards loader,
 * density, 3D-mode and render calls to it. clearDataCache swaps in a private one-slot empty loader
 * and clears the drawn data. destroy frees both the native handle and that empty loader, so it
 * must be the last call made.
 */
package com.sysazo.components.map3.render.ndk.gl.pollen;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class NTNvPollenRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private long mInstance;
    private NTNvHeapMeshLoader mLoader;
    /**
     * Loader with capacity 1, owned here; clearDataCache installs it in place of the caller's
     * loader, and destroy frees it along with the renderer.
     */
    private NTNvHeapMeshLoader mEmptyLoader;

    private boolean mHashData;

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkSwitch3D(long instance, boolean switch3d);

    private native boolean ndkIs3D(long instance);

    private native boolean ndkClear(long instance);

    private native boolean ndkSetDensity(long instance, float density);

    private native boolean ndkSetLoader(long instance, long loader);

    private native boolean ndkRender(long instance, long camera);

    public NTNvPollenRenderer() {
        mInstance = ndkCreate();
        mEmptyLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
        mHashData = false;
    }

    public void setMeshLoader(final NTNvHeapMeshLoader loader) {
        // A null loader is ignored, leaving the current loader in place.
        if (loader == null) {
            return;
        }
        ndkSetLoader(mInstance, loader.getNative());
    }

    public void clearDataCache() {
        mHashData = false;
        ndkSetLoader(mInstance, mEmptyLoader.getNative());
        clearDrawCache();
    }

    public void clearDrawCache() {
        ndkClear(mInstance);
    }

    public void switch3D(final boolean switch3d) {
        // Only a real mode change clears the drawn data before switching; asking for the current
        // mode does nothing.
        if (switch3d != is3D()) {
            clearDrawCache();
            ndkSwitch3D(mInstance, switch3d);
        }
    }

    public boolean is3D() {
        return ndkIs3D(mInstance);
    }

    public void setDensity(final float density) {
        ndkSetDensity(mInstance, density);
    }

    public boolean draw(final GL11 gl, final NTNvCamera camera) {
        // While mHashData is true, no native render happens and false is returned.
        if (mHashData) {
            return false;
        }
        return ndkRender(mInstance, camera.getNative());
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        // Zeroing the handle means any later call passes 0 to native code rather than the freed
        // handle.
        mInstance = 0;

        mEmptyLoader.destroy();
    }
}
