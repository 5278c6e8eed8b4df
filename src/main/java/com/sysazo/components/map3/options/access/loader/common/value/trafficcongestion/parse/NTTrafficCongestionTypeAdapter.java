/*
 * Tells the shared GeoJSON type adapter which class to decode each traffic congestion feature
 * into. Only MULTI_LINE_STRING maps to the congestion feature; every other listed geometry type
 * maps to NTGeoJsonNoneFeature.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonNoneFeature;

public class NTTrafficCongestionTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType type) {
        Class<?> featureClass = null;
        // A null type throws NullPointerException at this switch.
        switch (type) {
            case MULTI_LINE_STRING:
                featureClass = NTTrafficCongestionMultiLineStringFeature.class;
                break;
            case MULTI_POINT:
            case POSITIONS:
            case POINT:
            case LINE_STRING:
            case POLYGON:
            case MULTI_POLYGON:
            case GEOMETRY_COLLECTION:
                featureClass = NTGeoJsonNoneFeature.class;
                break;
            // Any geometry type not listed above leaves featureClass null, and null is returned.
            default:
                break;
        }
        return featureClass;
    }

}
