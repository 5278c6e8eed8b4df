/*
 * Static wrappers around the native fog state. Enable and Update take the camera's native handle,
 * Disable turns fog off, and the colour is set as three floats or read back as a float array.
 * Results from the native calls are discarded.
 */
package com.sysazo.components.map3.render.ndk.gl;

/**
 * 描画でフォグをかけるクラス.
 */
public class NTNvGLFog {

    private static native boolean ndkDisable();

    private static native boolean ndkEnable(long camera);

    private static native float[] ndkGetColor();

    private static native boolean ndkSetColor(float r, float g, float b);

    private static native boolean ndkUpdate(long camera);

    public static void Disable() {
        ndkDisable();
    }

    public static void Enable(NTNvGLCamera camera) {
        ndkEnable(camera.getNative());
    }

    public static float[] GetColor() {
        return ndkGetColor();
    }

    public static void SetColor(float r, float g, float b) {
        ndkSetColor(r, g, b);
    }

    public static void Update(NTNvGLCamera camera) {
        ndkUpdate(camera.getNative());
    }
}
