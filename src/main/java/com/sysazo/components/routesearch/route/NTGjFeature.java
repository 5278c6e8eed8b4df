/*
 * Feature node of the GeoJSON tree: converts its own bbox corners to the Tokyo datum, then
 * delegates to the geometry, leaving properties untouched because they hold only a type code.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;

import java.lang.reflect.Type;

/**
 * GeoJsonの子オブジェクトで、
 * ジオメトリと属性を持っています。
 */
class NTGjFeature implements Type {

    private double[] bbox = null;
    private NTGjGeometry geometry = null;
    private NTGjProperty properties = null;

    /**
     * 測地系を東京に変換します.
     *
     * @param location 変換に使う作業用オブジェクト
     */
    void changeDatumToTokyo(NTGeoLocation location) {
        // location is the caller's scratch object; on return it holds the last converted point, so
        // callers should not rely on its contents.
        if (bbox != null) {
            location.set(bbox[1], bbox[0]);
            GeoCalculator.toTokyoDatumInPlace(location);
            bbox[0] = location.getLongitude();
            bbox[1] = location.getLatitude();
            // Indices 2 and 3 hold the second corner and are converted exactly like 0 and 1.
            location.set(bbox[3], bbox[2]);
            GeoCalculator.toTokyoDatumInPlace(location);
            bbox[2] = location.getLongitude();
            bbox[3] = location.getLatitude();
        }

        // A feature without geometry has only its bbox converted.
        if (geometry != null) {
            geometry.changeDatumToTokyo(location);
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
     * geometry情報を取得します.
     *
     * @return {@link NTGjGeometry}クラスのインスタンス
     */
    NTGjGeometry getGeometry() {
        return geometry;
    }

    /**
     * property情報を取得します.
     *
     * @return {@link NTGjProperty}クラスのインスタンス
     */
    NTGjProperty getProperty() {
        return properties;
    }

    void setGeometry(NTGjGeometry geometry) {
        this.geometry = geometry;
    }

    void setProperty(NTGjProperty properties) {
        this.properties = properties;
    }

}
