/*
 * Map geometry helpers covering pixel scale at a zoom level, tile size in pixels, a bounding box
 * around a set of points, and range checks for coordinates.
 */
package com.sysazo.components.map3.support;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

public class GeoUtils {

    /**
     * 1ピクセルあたりのメートルサイズを取得する.
     *
     * @param location 中心経緯度
     * @param zoom ズームレベル
     * @return 1ピクセルあたりのメートルサイズ
     */
    public static float getMetersPerPixel(NTGeoLocation location, float zoom, float tileSize) {
        // メートル単位のタイルのサイズ(赤道付近) 水平線の全長＝ （≒ 40075016 メートル）
        double levelOfMercator = 40075016F / tileSize / (Math.pow(2.0, (int) zoom) * (zoom % 1.0 + 1.0));
        // 1ピクセルあたりのメートルサイズ
        return (float) Math.abs(levelOfMercator * Math.cos(Math.toRadians(location.getLatitude())));
    }

    public static int getTileSizePx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales 256 density-independent pixels by the screen density and truncates: density 2.0
        // gives 512, and 1.33 gives 340.
        return (int)(256 * dm.density);
    }

    public static CenterSizeRect getBoundingBox(List<NTGeoLocation> targetLocations) {

        if (targetLocations == null || targetLocations.size() == 0) {
            return null;
        }

        // The first location seeds all four bounds; each later one can only widen them.
        boolean isFirst = true;
        double left = 0.0;
        double right = 0.0;
        double top = 0.0;
        double bottom = 0.0;
        for(NTGeoLocation location : targetLocations) {
            if(isFirst) {
                top = location.getLatitude();
                bottom = location.getLatitude();
                left = location.getLongitude();
                right = location.getLongitude();
                isFirst = false;
            } else {
                if(location.getLatitude() < bottom) {
                    bottom = location.getLatitude();
                }
                if(location.getLatitude() > top) {
                    top = location.getLatitude();
                }
                if(location.getLongitude() < left) {
                    left = location.getLongitude();
                }
                if(location.getLongitude() > right) {
                    right = location.getLongitude();
                }
            }
        }

        // Points at (35, 139) and (37, 140) give the center (36, 139.5); the third argument is the
        // latitude span 2 and the fourth is the longitude span 1.
        double lat = (top + bottom) / 2;
        double lon = (left + right) / 2;
        double width = top - bottom;
        double height = right - left;
        return new CenterSizeRect(lat, lon, width, height);
    }

    public static boolean isValidLocation(NTGeoLocation location) {
        if(location == null) return false;
        // Bounds are inclusive, so latitude ±90 and longitude ±180 pass.
        if(location.getLatitude() < -90) return false;
        if(90 < location.getLatitude()) return false;
        if(location.getLongitude() < -180) return false;
        if(180 < location.getLongitude()) return false;
        return true;
    }

    /**
     * getMetersPerPixel scales a fractional zoom linearly: zoom 10.5 with tileSize 256 gives
     * 40075016 / 256 / (1024 * 1.5) ≈ 101.9 m per pixel at the equator, and about 51 at latitude
     * 60. Dividing by 111319.488..., which is 40075016 / 360, the meters in one degree along the
     * equator, turns that into degrees per pixel.
     */
    public static double getDegreesPerPixel(NTGeoLocation location, float zoom, float tileSize) {
        // 赤道上の1度あたりのメートル数で割る
        return getMetersPerPixel(location, zoom, tileSize) / 111319.48888888888;
    }
}
