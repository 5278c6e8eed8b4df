/*
 * Geometry node holding a line of [longitude, latitude] pairs built from a location list;
 * changeDatumToTokyo rewrites those pairs and any bbox in place through the caller's scratch
 * location.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ジオメトリ要素のJsonオブジェクトです。
 */
class NTGjGeometry implements Type {

    /**
     * Never assigned in this class, so getType returns null for geometries built by the
     * constructor.
     */
    private String type = null;
    private double[] bbox = null;
    private List<double[]> coordinates = null;

    NTGjGeometry(ArrayList<NTGeoLocation> locations) {
        // Each location becomes a fresh two-element array, longitude first; the input list is only
        // read, and an empty list gives an empty coordinate list.
        coordinates = new ArrayList<double[]>();
        for (NTGeoLocation point : locations) {
            double[] coordinate = new double[]{point.getLongitude(), point.getLatitude()};
            coordinates.add(coordinate);
        }
    }

    /**
     * 測地系を東京に変換します.
     */
    void changeDatumToTokyo(NTGeoLocation location) {
        if (bbox != null) {
            location.set(bbox[1], bbox[0]);
            GeoCalculator.toTokyoDatumInPlace(location);
            bbox[0] = location.getLongitude();
            bbox[1] = location.getLatitude();
            location.set(bbox[3], bbox[2]);
            GeoCalculator.toTokyoDatumInPlace(location);
            bbox[2] = location.getLongitude();
            bbox[3] = location.getLatitude();
        }

        if (coordinates != null) {
            for (double[] coordinate : coordinates) {
                // The arrays in coordinates are overwritten element by element, so anyone already
                // holding getCoordinates or one of its arrays sees the converted values.
                location.set(coordinate[1], coordinate[0]);
                GeoCalculator.toTokyoDatumInPlace(location);
                coordinate[0] = location.getLongitude();
                coordinate[1] = location.getLatitude();
            }
        }
    }

    /**
     * boundingBox情報を取得します.<br>
     * [西経,南緯, 東経,北緯]
     *
     * @return boundingBox情報
     */
    double[] getBounds() {
        return bbox;
    }

    /**
     * 座標群を取得します.<br>
     * 配列の形式は [Longitude, Latitude] となります。
     *
     * @return 座標群
     */
    List<double[]> getCoordinates() {
        return coordinates;
    }

    /**
     * タイプを取得します.
     *
     * @return タイプ
     */
    String getType() {
        return type;
    }

}
