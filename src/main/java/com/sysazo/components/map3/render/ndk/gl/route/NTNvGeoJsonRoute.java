/*
 * Wraps a native route built from GeoJSON bytes. The constructor creates the native object, then
 * loads the slice of buf starting at offset and running for length bytes into it. getProperties
 * reads the loaded metadata back as a string.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

/**
 * RouteデータがGeoJsonで定義されているOverlay用コンテナ。
 */
public class NTNvGeoJsonRoute extends NTNvRoute {

    public NTNvGeoJsonRoute(byte[] buf, int offset, int length) {
        super(ndkCreate());
        // The handle from ndkCreate is already stored by super, so getNative returns it here.
        ndkLoad(getNative(), buf, offset, length);
    }

    private static native boolean ndkLoad(long thiz, byte[] buf, int offset, int length);

    private static native long ndkCreate();

    private native String ndkGetProperties(long thiz);

    /**
     * オブジェクトに関連付けられたメタデータを取得する
     */
    public String getProperties() {
        return ndkGetProperties(getNative());
    }
}
