/*
 * Converts tile indices to geographic positions and computes mesh zoom values through static
 * native functions, with no per-instance state. Each location getter has a fresh NTGeoLocation
 * filled natively from the tile's x, y and zoom, then passes it through GeoCalculator.toTokyoDatum
 * before returning it.
 */
package com.sysazo.components.map3.render.ndk.tile;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.common.location.GeoCalculator;

/**
 * タイルの情報を取得・解釈するコンテナクラス.
 */
public class NTNvTile {

    private static final String TAG = "NTNvTile";

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static native float ndkCalcMeshZoom(int level, float scale, int width);

    private static native boolean ndkGetCenterLocation(int x, int y, int z, Point outPos);

    private static native boolean ndkGetLocation(int x, int y, int z, float offsetX, float offsetY, Point outPos);

    /**
     * タイルの中心位置を取得する.
     */
    public static NTGeoLocation getCenterLocation(TileIndex tileIndex) {
        NTGeoLocation location = new NTGeoLocation();
        // The native function takes a Point as its output, so NTGeoLocation must be assignable to
        // Point for this call to compile.
        ndkGetCenterLocation(tileIndex.getX(), tileIndex.getY(), tileIndex.getZoom(), location);
        return GeoCalculator.toTokyoDatum(location);
    }

    /**
     * タイル内のオフセット位置を取得する.
     */
    public static NTGeoLocation getLocation(TileIndex tileIndex, float offsetX, float offsetY) {
        NTGeoLocation location = new NTGeoLocation();
        ndkGetLocation(tileIndex.getX(), tileIndex.getY(), tileIndex.getZoom(), offsetX, offsetY, location);
        return GeoCalculator.toTokyoDatum(location);
    }

    /**
     * The tileZoom argument is forwarded as the native function's width parameter.
     */
    public static float calcZoom(int level, float scale, int tileZoom) {
        return ndkCalcMeshZoom(level, scale, tileZoom);
    }

}
