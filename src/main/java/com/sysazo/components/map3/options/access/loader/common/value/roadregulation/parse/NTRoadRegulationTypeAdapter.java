/*
 * Tells the shared GeoJSON adapter which feature class to build for each geometry type when road
 * regulation data is parsed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonNoneFeature;

public class NTRoadRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(final NTGeometoryType geometoryType) {
        Class<?> typeClass;
        // Multi-line strings and multi-points get the regulation feature classes; the other listed
        // types map to NTGeoJsonNoneFeature, and any constant not listed here falls to default and
        // yields null.
        switch (geometoryType) {
            case MULTI_LINE_STRING: {
                typeClass = NTRoadRegulationMultiLineFeature.class;
                break;
            }
            case MULTI_POINT: {
                typeClass = NTRoadRegulationMultiPointFeature.class;
                break;
            }

            case POINT:
            case LINE_STRING:
            case POLYGON:
            case MULTI_POLYGON:
            case POSITIONS:
            case GEOMETRY_COLLECTION: {
                typeClass = NTGeoJsonNoneFeature.class;
                break;
            }
            default: {
                typeClass = null;
                break;
            }
        }
        return typeClass;
    }
}
