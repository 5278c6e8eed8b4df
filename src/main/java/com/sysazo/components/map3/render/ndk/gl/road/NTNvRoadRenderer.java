/*
 * Wraps a native road renderer that is bound to a mesh loader at construction. Each draw first
 * pushes the given palette and then renders with the camera's native handle. Native code calls
 * back into ndkCallbackCreateRoadStorokePainter to get stroke painters, and destroy releases the
 * handle.
 */
package com.sysazo.components.map3.render.ndk.gl.road;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class NTNvRoadRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkSetPalette(long instance, long palette);

    private native boolean ndkSetLoader(long instance, long loader);

    private native boolean ndkClear(long instance);

    private native boolean ndkClearPainter(long instance);

    private native boolean ndkRender(long instance, long camera);

    public NTNvRoadRenderer(final INTNvMeshLoader loader) {
        mInstance = ndkCreate();
        ndkSetLoader(mInstance, loader.getNative());
    }

    public void clear() {
        ndkClear(mInstance);
    }

    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    public void draw(final GL11 gl, final NTNvGLCamera camera, final NTNvPalette palette) {
        // The palette is set on every draw, so passing a different palette on a frame takes effect
        // at once.
        ndkSetPalette(mInstance, palette.getNative());
        ndkRender(mInstance, camera.getNative());
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    // Called from native code to create a stroke painter; type 0 is solid, anything else dashed
    public long ndkCallbackCreateRoadStorokePainter(final int width, final int unit, final int type) {
        // Example: width 4, unit 2 and type 1 give a dashed painter built with 4, 2, 6, 2; the
        // third argument is always three times unit.
        if (type == 0) {
            return new NTNvGLStrokeSolidPainter(width, unit, false).getNative();
        } else {
            return new NTNvGLStrokeDashPainter(width, unit, unit * 3, unit, false).getNative();
        }
    }
}
