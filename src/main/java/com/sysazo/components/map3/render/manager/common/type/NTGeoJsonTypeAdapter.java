/*
 * Supplies the base adapter with the Feature class to build for each NTGeometoryType, so that
 * parsed features get a geometry field of the right shape.
 */
package com.sysazo.components.map3.render.manager.common.type;

/**
 * featureから対応したgeometryをparseするためのJsonDeserializer.
 */
public class NTGeoJsonTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    /**
     * GeometryのタイプからParse後のクラスを返す.
     * <br>NTGeoJsonNoneFeatureで良ければタイプ分のうち最低限必要なタイプはサポートできる
     *
     * @param type {@link NTGeometoryType}で定義されたタイプ
     * @return Featureクラス
     */
    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType type) {
        // Only multi-point, line string and multi-line string get typed feature classes. The other
        // listed types share NTGeoJsonNoneFeature, and any constant not listed returns null.
        switch (type) {
            case MULTI_POINT:
                return NTGeoJsonMultiPointFeature.class;
            case LINE_STRING:
                return NTGeoJsonLineFeature.class;
            case MULTI_LINE_STRING:
                return NTGeoJsonMultiLineFeature.class;
            case POSITIONS:
            case POINT:
            case POLYGON:
            case MULTI_POLYGON:
            case GEOMETRY_COLLECTION:
                return NTGeoJsonNoneFeature.class;
        }
        return null;
    }
}
