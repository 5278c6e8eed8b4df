/*
 * Holds a GeoJSON MultiLineString as an array of lines, each an array of positions, and converts
 * them to nested location lists on request.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * MULTI_LINE_STRINGタイプのGeometry.
 */
public class NTMultiLineStringGeometry extends NTAbstractGeoJsonGeometry {

    @SerializedName("coordinates")
    private List<List<List<Double>>> mCoordinatesList;

    /**
     * geographic coordinateで表される緯度経度のリストの2次元配列のリストを取得する.
     * scaled decimal degreesはgeographic coordinateと置き換えて扱う.
     * 要素数が0の場合でも空のリストを返す.
     *
     * @return MultiLineString
     */
    public List<List<NTGeoLocation>> getLocationsList() {

        // Returns a new outer list, which is empty when the coordinates are missing or empty.
        List<List<NTGeoLocation>> multiLineString = new ArrayList<>();
        if (mCoordinatesList == null || mCoordinatesList.isEmpty()) {
            return multiLineString;
        }

        for (List<List<Double>> coordinates : mCoordinatesList) {

            List<NTGeoLocation> lineString = new ArrayList<>();
            // Short positions are skipped here, as in the single-line case.
            for (List<Double> location : coordinates) {
                NTGeoLocation geoLocation = NTAbstractGeoJsonRoot.createGeoLocation(location);
                if (geoLocation != null) {
                    lineString.add(geoLocation);
                }
            }

            // Lines left with no valid position are dropped, so output indexes can differ from
            // input ones. For example, lines [A, empty, B] come back as [A, B].
            if (!lineString.isEmpty()) {
                multiLineString.add(lineString);
            }
        }

        return multiLineString;
    }
}
