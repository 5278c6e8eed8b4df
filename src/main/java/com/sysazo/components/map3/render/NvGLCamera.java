/*
 * Wraps the native GL camera, adding named methods for destroying it and setting it from an
 * NvCamera.
 */
package com.sysazo.components.map3.render;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

public class NvGLCamera extends NTNvGLCamera {

    public void destroyGLCamera() {
        super.destroy();
    }

    /**
     * Forwards the camera to the base set method.
     */
    public void setCamera(final NvCamera camera) {
        super.set(camera);
    }
}
