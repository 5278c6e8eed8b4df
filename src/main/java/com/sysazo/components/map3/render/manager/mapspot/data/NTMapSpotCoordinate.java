/*
 * Holds a spot's lat and lon as read from JSON and converts them to an NTGeoLocation according to
 * a unit that setCoordUnit must supply first.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.io.Serializable;

/**
 * マップスポットの座標情報クラス。
 */
public class NTMapSpotCoordinate implements Serializable {

    private MapScaleUtils.UnitType mCoordUnit;

    @SerializedName(value = "lat")
    private double mLat;
    @SerializedName(value = "lon")
    private double mLon;

    /**
     * 座標情報の単位を設定.<br>
     * @param coordUnit 座標情報の単位
     */
    void setCoordUnit(MapScaleUtils.UnitType coordUnit) {
        this.mCoordUnit = coordUnit;
    }

    /**
     * {@link NTGeoLocation}に変換
     * @return 変換したNTGeoLocation
     */
    public NTGeoLocation toGeoLocation() {
        NTGeoLocation geoLocation = null;

        // A null unit makes this switch throw NullPointerException.
        switch (mCoordUnit) {
            case DEGREE:
                geoLocation = new NTGeoLocation(mLat, mLon);
                break;
            case MILLI_SEC:
                // Truncates toward zero to use the int constructor, e.g. 128000000.7 becomes
                // 128000000.
                geoLocation = new NTGeoLocation((int) mLat, (int) mLon);
                break;
            // Any other unit leaves geoLocation null, so the method returns null.
            default:
                break;
        }

        return geoLocation;
    }
}
