/*
 * Pairs a GeoJSON figure condition with the raw GeoJSON string to load for it. Both values are set
 * once in the constructor and are only read back through the getters.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure.type;

import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;

public class NTGeoJsonFigureLoadTask {

    private NTGeoJsonFigureCondition mCondition;

    private String mGeoJson;

    public NTGeoJsonFigureLoadTask(NTGeoJsonFigureCondition condition, String geoJson) {
        mCondition = condition;
        mGeoJson = geoJson;
    }

    public NTGeoJsonFigureCondition getCondition() {
        return mCondition;
    }

    public String getGeoJson() {
        return mGeoJson;
    }
}
