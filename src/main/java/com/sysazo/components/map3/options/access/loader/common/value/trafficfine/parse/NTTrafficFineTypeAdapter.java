/*
 * Chooses the class used to deserialize each GeoJSON feature, based on its geometry type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonNoneFeature;

/**
 * 細街路用Feature判別クラス.
 */
public class NTTrafficFineTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(final NTGeometoryType geoType) {
        Class<?> resultClass = null;
        // Only MULTI_LINE_STRING gets the street feature class. The seven other listed types map
        // to the none-feature class, and any constant that is not listed reaches default and
        // returns null.
        switch (geoType) {
        case MULTI_LINE_STRING:
            resultClass = NTTrafficFineMultiLineStringFeature.class;
            break;
        case MULTI_POINT:
        case POSITIONS:
        case POINT:
        case LINE_STRING:
        case POLYGON:
        case MULTI_POLYGON:
        case GEOMETRY_COLLECTION:
            resultClass = NTGeoJsonNoneFeature.class;
            break;
        default:
            break;
        }
        return resultClass;
    }

}
