/*
 * Holds a GeoJSON LineString's coordinates as an array of positions and converts them to locations
 * on request.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * LINE_STRINGタイプのGeometry.
 */
public class NTLineStringGeometry extends NTAbstractGeoJsonGeometry {

    @SerializedName("coordinates")
    private List<List<Double>> mCoordinates;

    /**
     * geographic coordinateで表される緯度経度のリストを取得する.
     * scaled decimal degreesからgeographic coordinateと置き換えて扱う.
     * 要素数が0の場合でも空のリストを返す.
     *
     * @return LineString
     */
    public List<NTGeoLocation> getLocationList() {

        // Builds a new list on each call, and a missing or empty coordinates array returns it
        // empty rather than null. Each position goes through the shared createGeoLocation helper,
        // which skips positions with fewer than two numbers. For example, three positions with one
        // short entry give a two-point list.
        List<NTGeoLocation> lineString = new ArrayList<>();

        if (mCoordinates == null || mCoordinates.isEmpty()) {
            return lineString;
        }

        for (List<Double> location : mCoordinates) {
            NTGeoLocation geoLocation = NTAbstractGeoJsonRoot.createGeoLocation(location);
            if (geoLocation != null) {
                lineString.add(geoLocation);
            }
        }
        return lineString;
    }
}
