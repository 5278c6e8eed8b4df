/*
 * Picks the feature class that a GeoJSON geometry type is parsed into for defined regulation data:
 * multi-point and multi-line-string get their own feature classes, and the other listed types get
 * the none feature.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonNoneFeature;

/**
 * NTDefinedRegulationのパースを行う.
 */
public class NTDefinedRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {
    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType type) {
        // Stays null for any geometry type the switch does not list; a null type throws
        // NullPointerException at the switch.
        Class<?> typeClazz = null;
        switch (type) {
            case MULTI_POINT:
                typeClazz = NTDefinedRegulationMultiPointFeature.class;
                break;
            case MULTI_LINE_STRING:
                typeClazz = NTDefinedRegulationMultiLineStringFeature.class;
                break;
            // These six types fall through to one shared none-feature class.
            case POINT:
            case LINE_STRING:
            case POLYGON:
            case MULTI_POLYGON:
            case GEOMETRY_COLLECTION:
            case POSITIONS:
                typeClazz = NTGeoJsonNoneFeature.class;
                break;
        }
        return typeClazz;
    }
}
