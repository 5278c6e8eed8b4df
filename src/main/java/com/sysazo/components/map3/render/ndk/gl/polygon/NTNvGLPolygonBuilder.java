/*
 * Collects the fill colour, outline colour and line width on a native polygon builder referenced
 * by mInstance. Then build asks native code for a new polygon handle and wraps it in
 * NTNvGLPolygon. Setters return this, so calls can be chained before build. The builder and each
 * polygon it produces keep separate handles, and each is released by its own destroy call.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoRect;

public abstract class NTNvGLPolygonBuilder {

    private static native long ndkBuild(long instance);

    private static native boolean ndkSetColor(long instance, int fillColor);

    private static native int ndkGetColor(long instance);

    private static native boolean ndkSetLineColor(long instance, int lineColor);

    private static native int ndkGetLineColor(long instance);

    private static native boolean ndkSetLineWidth(long instance, float lineWidth);

    private static native float ndkGetLineWidth(long instance);

    private static native boolean ndkDestroy(long instance);

    private static native boolean ndkGetBoundingRect(long instance, Point min, Point max);

    /**
     * Native builder handle given to the constructor; destroy sets it to 0.
     */
    private long mInstance;

    public NTNvGLPolygonBuilder(final long instance) {
        mInstance = instance;
    }

    public synchronized NTNvGLPolygonBuilder setColor(final int fillColor) {
        // The native result is ignored, and returning this lets calls chain as in
        // setColor(c).setLineColor(l).setLineWidth(w).build().
        ndkSetColor(mInstance, fillColor);
        return this;
    }

    public synchronized int getColor() {
        return ndkGetColor(mInstance);
    }

    public synchronized NTNvGLPolygonBuilder setLineColor(final int lineColor) {
        ndkSetLineColor(mInstance, lineColor);
        return this;
    }

    public synchronized int getLineColor() {
        return ndkGetLineColor(mInstance);
    }

    public synchronized NTNvGLPolygonBuilder setLineWidth(final float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
        return this;
    }

    public synchronized float getLineWidth() {
        return ndkGetLineWidth(mInstance);
    }

    public synchronized NTGeoRect getGeoRect() {
        NTGeoRect geoRect = new NTGeoRect();
        // The native call writes the bounds into the rect's min and max points, and the rect is
        // returned even if that call reports failure.
        ndkGetBoundingRect(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);
        return geoRect;
    }

    public synchronized NTNvGLPolygon build() {
        // Native code makes a polygon handle from this builder's current settings, and the
        // builder's own handle stays unchanged.
        long polygonInstance = ndkBuild(mInstance);
        return new NTNvGLPolygon(polygonInstance);
    }

    public long getNative() {
        return mInstance;
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        // After this the builder's handle is 0, and any polygons already built keep their own
        // handles.
        mInstance = 0;
    }
}
