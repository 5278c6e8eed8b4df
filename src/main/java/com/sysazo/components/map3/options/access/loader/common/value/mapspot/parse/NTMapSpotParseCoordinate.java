/*
 * Holds a lat/lon pair read from JSON and converts it to an NTGeoLocation according to a
 * coordinate unit assigned after parsing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.io.Serializable;

public class NTMapSpotParseCoordinate implements Serializable {

    @SerializedName("lat")
    private double mLat;

    @SerializedName("lon")
    private double mLon;

    /**
     * Not read from the JSON, so it stays null until setCoordUnit runs; a switch on a null enum
     * throws NullPointerException.
     */
    private MapScaleUtils.UnitType mCoordUnit;

    void setCoordUnit(MapScaleUtils.UnitType coordUnit) {
        mCoordUnit = coordUnit;
    }

    public NTGeoLocation toGeoLocation() {
        switch (mCoordUnit) {
            case MILLI_SEC:
                // Millisecond values are cut to int before building the location, and any other
                // unit yields null.
                return new NTGeoLocation((int) mLat, (int) mLon);
            case DEGREE:
                return new NTGeoLocation(mLat, mLon);
            default:
                return null;
        }
    }

}
