/*
 * Describes a geographic rectangle by a center point and a latitude/longitude span, both in
 * milliseconds of arc. Any of its four corners is derived by adding or subtracting half the span
 * from the center.
 */
package com.sysazo.components.common.location;

public class CenterSizeRect {

    public enum Corner {
        CORNER_NORTH_WEST,
        CORNER_NORTH_EAST,
        CORNER_SOUTH_WEST,
        CORNER_SOUTH_EAST
    }

    /**
     * センター位置
     */
    public NTGeoLocation center = new NTGeoLocation();
    /**
     * サイズ
     */
    public GeoSpan size = new GeoSpan();

    public CenterSizeRect() {
    }

    public CenterSizeRect(final double centerLatitude, final double centerLongitude,
            final double sizeLatitude, final double sizeLongitude) {
        center.set(
                centerLatitude,
                centerLongitude);
        size.setDegrees(
                sizeLatitude,
                sizeLongitude);
    }

    public CenterSizeRect(final CenterSizeRect centerSizeRect) {
        // A null source leaves both fields at their default invalid values instead of throwing.
        if (centerSizeRect == null) {
            return;
        } else {
            center.set(centerSizeRect.center);
            size.copyFrom(centerSizeRect.size);
        }
    }

    /**
     * Cornerオブジェクトを扱って、角の位置情報を取得.<br><br>
     */
    public void computeCorner(final Corner corner, final NTGeoLocation pointOut) {
        int lat = 0;
        int lon = 0;
        // North corners add half the latitude span and east corners add half the longitude span.
        // Integer division drops an odd millisecond, e.g. center latitude 100 with span 31 gives
        // 100 + 15 = 115.
        switch (corner) {
            case CORNER_NORTH_WEST:
                lat = center.getLatitudeMillSec() + size.getLatitudeMillSec() / 2;
                lon = center.getLongitudeMillSec() - size.getLongitudeMillSec() / 2;
                break;
            case CORNER_NORTH_EAST:
                lat = center.getLatitudeMillSec() + size.getLatitudeMillSec() / 2;
                lon = center.getLongitudeMillSec() + size.getLongitudeMillSec() / 2;
                break;
            case CORNER_SOUTH_WEST:
                lat = center.getLatitudeMillSec() - size.getLatitudeMillSec() / 2;
                lon = center.getLongitudeMillSec() - size.getLongitudeMillSec() / 2;
                break;
            case CORNER_SOUTH_EAST:
                lat = center.getLatitudeMillSec() - size.getLatitudeMillSec() / 2;
                lon = center.getLongitudeMillSec() + size.getLongitudeMillSec() / 2;
                break;
            // All four constants are handled above, so pointOut is left unchanged only for an
            // unlisted constant; a null corner throws at the switch.
            default:
                return;
        }
        pointOut.set(lat, lon);
    }

}
