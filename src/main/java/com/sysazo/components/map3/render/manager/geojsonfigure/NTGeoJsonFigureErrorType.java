/*
 * Names the error kinds for GeoJSON figure data, from empty input to unknown.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

/**
 * エラータイプのenum.
 */
public enum NTGeoJsonFigureErrorType {
    EMPTY_DATA,
    MISSING_FEATURES_KEY,
    NO_FEATURES,
    INVALID_SYNTAX,
    UNKNOWN
}
