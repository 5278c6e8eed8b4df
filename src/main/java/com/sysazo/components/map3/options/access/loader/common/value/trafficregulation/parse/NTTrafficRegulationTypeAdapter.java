/*
 * Tells the shared GeoJSON adapter which class to deserialize each feature into, by geometry type.
 * Traffic regulation data uses only multipoint and multi-line-string features. The other known
 * geometry types map to a placeholder feature class, and any unlisted type gets null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonNoneFeature;

/**
 * 通行規制情報の解析クラス.
 */
public class NTTrafficRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType type) {
        Class<?> typeClass;
        switch (type) {
            case MULTI_POINT:
                typeClass = NTTrafficRegulationMultiPointFeature.class;
                break;
            case MULTI_LINE_STRING:
                typeClass = NTTrafficRegulationMultiLineStringFeature.class;
                break;
            case POSITIONS:
            case POINT:
            case LINE_STRING:
            case POLYGON:
            case MULTI_POLYGON:
            case GEOMETRY_COLLECTION:
                // These six geometry types parse into the placeholder feature, so they carry no
                // traffic regulation properties.
                typeClass = NTGeoJsonNoneFeature.class;
                break;
            default:
                // Reached only for an enum constant not listed above; callers receive null in that
                // case.
                typeClass = null;
                break;
        }
        return typeClass;
    }
}
