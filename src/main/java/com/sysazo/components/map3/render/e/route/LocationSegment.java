/*
 * A route segment, identified by a string key, that passes its coordinates to the native segment
 * base and also keeps them in points for nearest-point lookups. When it is built from a multi-line
 * feature, each line goes through setLocationList in turn, so points ends up holding only the last
 * line.
 */
package com.sysazo.components.map3.render.e.route;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路用のセグメントクラスです.
 */
public class LocationSegment extends NTNvLocationSegment {

    private String key;
    private List<NTGeoLocation> points;

    public LocationSegment(String key) {
        this(key, null);
    }

    public LocationSegment(String key, NTGeoJsonMultiLineFeature feature) {
        this.key = key;
        // 経路をセット
        if (feature != null) {
            for (List<NTGeoLocation> locationList : feature.getMultiLineStringGeometry().getLocationsList()) {
                setLocationList(locationList);
            }
        }

        // 簡略化の設定
        setTolerance(1800);
        setReductZoomLevel(13f);
    }

    public NTGeoLocation nearestPoint(NTGeoLocation loc) {
        return GeoCalculator.nearestPointOnPath(loc, points);
    }

    public String getKey() {
        return key;
    }

    @Override
    public void setLocationIntegerList(List<List<Integer>> list) {
        super.setLocationIntegerList(list);
        // Builds a new list on each call. Each input entry is an [x, y] pair turned into
        // NTGeoLocation(y, x), so [139, 35] becomes latitude 35, longitude 139.
        points = new ArrayList<>();
        for (List<Integer> pos : list) {
            points.add(new NTGeoLocation(pos.get(1), pos.get(0)));
        }
    }

    @Override
    public void setLocationList(List<NTGeoLocation> locationList) {
        super.setLocationList(locationList);
        // Keeps the caller's list itself rather than a copy, so later edits to that list affect
        // nearestPoint.
        points = locationList;
    }
}
