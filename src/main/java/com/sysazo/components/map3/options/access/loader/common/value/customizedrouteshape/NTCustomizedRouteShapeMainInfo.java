/*
 * Wraps a GeoJSON string for a route shape. The factory is the only way to build one, and it
 * refuses empty input.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape;

import android.text.TextUtils;

/**
 * 経路詳細データのメインデータ詳細です.
 */

public class NTCustomizedRouteShapeMainInfo {

    private final String mGeoJson;

    private NTCustomizedRouteShapeMainInfo(String geoJson) {
        mGeoJson = geoJson;
    }

    public static NTCustomizedRouteShapeMainInfo create(String geoJson) {
        // Null or empty text gives null instead of an instance, so every instance holds a
        // non-empty string.
        if (TextUtils.isEmpty(geoJson)) {
            return null;
        }

        return new NTCustomizedRouteShapeMainInfo(geoJson);
    }

    /**
     * GeoJsonを取得します.
     *
     * @return GeoJson
     */
    public String getGeoJson() {
        return mGeoJson;
    }
}
