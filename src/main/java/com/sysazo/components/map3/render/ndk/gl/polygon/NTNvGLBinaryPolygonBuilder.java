/*
 * Builds a polygon from a raw byte buffer: the constructor hands a new native builder handle to
 * the base class, and setBinary passes the buffer to that handle and returns this for chaining.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

public class NTNvGLBinaryPolygonBuilder extends NTNvGLPolygonBuilder {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static native long ndkCreate();

    private static native boolean ndkSetBinary(long instance, final byte[] buffer);

    public NTNvGLBinaryPolygonBuilder() {
        super(ndkCreate());
    }

    public synchronized NTNvGLBinaryPolygonBuilder setBinary(final byte[] buffer) {
        ndkSetBinary(getNative(), buffer);
        return this;
    }
}
