/*
 * Describes a rectangle in integer millisecond latitude and longitude, taken from two corner
 * locations, and tests or clamps points against it. The first argument must be the lower corner
 * and the second the upper one, since the values are used as given. Each corner request rebuilds a
 * new location.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * Bounds.
 */
public class GeoBounds {

    private final int minLatitude;
    private final int maxLatitude;
    private final int minLongitude;
    private final int maxLongitude;

    /**
     * 指定した二点を頂点に持つ領域を生成する.
     * @param minCorner 緯度・経度が最小側の頂点.
     * @param maxCorner 緯度・経度が最大側の頂点.
     */
    public GeoBounds(NTGeoLocation minCorner, NTGeoLocation maxCorner) {
        minLatitude = minCorner.getLatitudeMillSec();
        maxLatitude = maxCorner.getLatitudeMillSec();
        minLongitude = minCorner.getLongitudeMillSec();
        maxLongitude = maxCorner.getLongitudeMillSec();
    }

    public NTGeoLocation getMinCorner() {
        return new NTGeoLocation(minLatitude, minLongitude);
    }

    public boolean contains(NTGeoLocation location) {
        int lat = location.getLatitudeMillSec();
        int lon = location.getLongitudeMillSec();
        // Both edges are inclusive, so a point exactly on the border counts as inside.
        return minLatitude <= lat && lat <= maxLatitude  && minLongitude <= lon && lon <= maxLongitude;
    }

    public NTGeoLocation getMaxCorner() {
        return new NTGeoLocation(maxLatitude, maxLongitude);
    }

    /**
     * 指定した位置を領域内に収める。
     * @param location 変換対象
     * @return 強制変換した結果
     */
    public NTGeoLocation clamp(NTGeoLocation location) {
        int latMillSec = location.getLatitudeMillSec();
        int lonMillSec = location.getLongitudeMillSec();
        // Each axis is clamped on its own. For example, a point at lat 100, lon 500 with bounds
        // lat 0 to 50 and lon 0 to 300 becomes lat 50, lon 300.
        latMillSec = latMillSec < minLatitude ? minLatitude : latMillSec;
        latMillSec = latMillSec > maxLatitude ? maxLatitude : latMillSec;
        lonMillSec = lonMillSec < minLongitude ? minLongitude : lonMillSec;
        lonMillSec = lonMillSec > maxLongitude ? maxLongitude : lonMillSec;
        return new NTGeoLocation(latMillSec, lonMillSec);
    }
}
