/*
 * Wraps a native polygon that is held through the long handle mInstance. The fill colour, outline
 * colour, line width and bounding rectangle are read and written through static native calls, and
 * render draws the polygon using a camera's native handle. Each public method except getNative is
 * synchronized, so no other call can run while destroy releases the handle. After destroy the
 * handle is 0.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

public class NTNvGLPolygon {

    static {
        // Both libraries load once, when the class is initialized, so the native methods below are
        // bound before any instance is used.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static native boolean ndkSetColor(long instance, int fillColor);

    private static native int ndkGetColor(long instance);

    private static native boolean ndkSetLineColor(long instance, int lineColor);

    private static native int ndkGetLineColor(long instance);

    private static native boolean ndkSetLineWidth(long instance, float lineWidth);

    private static native float ndkGetLineWidth(long instance);

    private static native boolean ndkDestroy(long instance);

    private static native boolean ndkGetBoundingRect(long instance, Point min, Point max);

    private static native boolean ndkRender(final long instance, final long camera);

    /**
     * Native handle supplied by the caller, for example by NTNvGLPolygonBuilder.build; destroy
     * sets it to 0.
     */
    private long mInstance;

    public NTNvGLPolygon(final long instance) {
        mInstance = instance;
    }

    public synchronized void setColor(final int fillColor) {
        // The native boolean result is discarded, so the caller is never told that a set failed;
        // the other setters do the same.
        ndkSetColor(mInstance, fillColor);
    }

    public synchronized int getColor() {
        return ndkGetColor(mInstance);
    }

    public synchronized void setLineColor(final int lineColor) {
        ndkSetLineColor(mInstance, lineColor);
    }

    public synchronized int getLineColor() {
        return ndkGetLineColor(mInstance);
    }

    public synchronized void setLineWidth(final float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
    }

    public synchronized float getLineWidth() {
        return ndkGetLineWidth(mInstance);
    }

    public synchronized NTGeoRect getGeoRect() {
        NTGeoRect geoRect = new NTGeoRect();
        // Native code fills the min and max points of the new rect in place, and the rect is
        // returned whatever the native call reports.
        ndkGetBoundingRect(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);
        return geoRect;
    }

    public long getNative() {
        return mInstance;
    }

    public synchronized void render(final NTNvGLCamera camera) {
        // A null camera makes render do nothing instead of passing on a handle.
        if(camera == null) {
            return;
        }
        ndkRender(mInstance, camera.getNative());
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        // Zeroing the handle marks the native polygon as released, and getNative returns 0 from
        // then on.
        mInstance = 0;
    }
}
