/*
 * Holds a latitude/longitude span as integer milliseconds of arc in a Point, with longitude in x
 * and latitude in y, and -1 in both meaning unset.
 */
package com.sysazo.components.common.location;

import android.graphics.Point;

public class GeoSpan extends Point {

    public GeoSpan() {
        super(-1, -1);
    }

    public void setDegrees(final double latitudeSpan, final double longitudeSpan) {
        // Degrees times 3,600,000 gives milliseconds, truncated toward zero, e.g. 0.5 degrees
        // becomes 1,800,000; -1 degrees in either axis clears the span.
        if ((-1 == latitudeSpan) || (-1 == longitudeSpan)) {
            clear();
            return;
        }
        x = Double.valueOf((longitudeSpan * 3600000.0)).intValue();
        y = Double.valueOf((latitudeSpan * 3600000.0)).intValue();
    }

    public void copyFrom(final GeoSpan geoSpan) {
        if (geoSpan == null) {
            clear();
            return;
        }

        x = geoSpan.x;
        y = geoSpan.y;
    }

    /**
     * 経度（度単位）を取得.
     *
     * @return 経度（度単位）
     */
    public double getLongitude() {
        // An unset span reports -1 rather than -1/3,600,000 degrees.
        if (-1 == x) {
            return -1;
        }
        double result = x / 3600000.0;
        return result;
    }

    /**
     * 緯度（度単位）を取得.
     *
     * @return 緯度（度単位）
     */
    public double getLatitude() {
        if (-1 == y) {
            return -1;
        }
        double result = y / 3600000.0;
        return result;
    }

    /**
     * 経度（ミリ秒単位）を取得.
     *
     * @return 経度（ミリ秒単位）
     */
    public int getLongitudeMillSec() {
        return x;
    }

    /**
     * 緯度（ミリ秒単位）を取得.
     *
     * @return 緯度（ミリ秒単位）
     */
    public int getLatitudeMillSec() {
        return y;
    }

    /**
     * Overrides Point.set(x, y) with latitude first, so the first argument lands in y; a -1 in
     * either argument clears both.
     */
    @Override
    public void set(final int latitude, final int longitude) {
        if ((-1 == latitude) || (-1 == longitude)) {
            clear();
            return;
        }

        x = longitude;
        y = latitude;
    }

    /**
     * 無効値で初期化.<br>
     * 緯度、経度の位置に無効値（-1）を設定.<br><br>
     */
    public void clear() {
        x = -1;
        y = -1;
    }

}
