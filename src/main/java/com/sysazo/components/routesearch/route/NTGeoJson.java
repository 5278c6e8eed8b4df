/*
 * Holds a transit route's geometry as a GeoJSON-shaped tree of features, each with one geometry
 * and one property, and converts its stored coordinates to the Tokyo datum in place.
 * changeDatumToTokyo visits the top-level bbox, then each feature, passing one scratch
 * NTGeoLocation down the tree; nothing records that it ran, so a second call converts again.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.search.TransitRouteSection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共交通ルートのジオメトリ情報を構成するJsonオブジェクトです。
 */
class NTGeoJson implements Type {

    private List<NTGjFeature> features = null;
    private double[] bbox = null;

    /**
     * ジオメトリ情報を元にGeoJsonを作成します.
     *
     * @param locations 緯度経度リスト
     * @param type 公共交通タイプ
     * @return 作成したGeoJsonクラス
     */
    static NTGeoJson createGeoJsonFromLocations(ArrayList<NTGeoLocation> locations, TransitRouteSection.TransitType type) {

        // The tree built here has exactly one feature and no bounding boxes at any level, so
        // getBounds returns null for it.
        NTGeoJson geoJson = new NTGeoJson();
        geoJson.features = new ArrayList<NTGjFeature>();
        NTGjFeature feature = new NTGjFeature();
        NTGjGeometry geometry = new NTGjGeometry(locations);
        feature.setGeometry(geometry);
        NTGjProperty property = new NTGjProperty(type.getCode());
        feature.setProperty(property);
        geoJson.features.add(feature);

        return geoJson;

    }

    /**
     * 測地系を東京に変換します.
     */
    void changeDatumToTokyo() {
        NTGeoLocation geoLocation = new NTGeoLocation();
        if (bbox != null) {
            // Each corner is stored longitude first, so the pair goes to set swapped and comes
            // back as index 0 longitude, index 1 latitude.
            geoLocation.set(bbox[1], bbox[0]);
            GeoCalculator.toTokyoDatumInPlace(geoLocation);
            bbox[0] = geoLocation.getLongitude();
            bbox[1] = geoLocation.getLatitude();
            geoLocation.set(bbox[3], bbox[2]);
            GeoCalculator.toTokyoDatumInPlace(geoLocation);
            bbox[2] = geoLocation.getLongitude();
            bbox[3] = geoLocation.getLatitude();
        }

        for (NTGjFeature feature : features) {
            feature.changeDatumToTokyo(geoLocation);
        }
    }

    /**
     * boundingBox情報を取得します.
     *
     * @return boundingBox情報
     */
    double[] getBounds() {
        return bbox;
    }

    /**
     * フィーチャ情報を取得します.
     * 
     * @return {@link NTGjFeature}のリスト
     */
    List<NTGjFeature> getFeatures() {
        return features;
    }

}
