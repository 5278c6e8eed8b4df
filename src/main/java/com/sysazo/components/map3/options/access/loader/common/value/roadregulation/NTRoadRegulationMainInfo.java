/*
 * Parses road regulation GeoJSON text into a root object and wraps it. Gson is given
 * NTRoadRegulationTypeAdapter for NTAbstractGeoJsonFeature, so each feature is built as the
 * subclass that adapter picks from its geometry type. createFromJson returns null for null or
 * empty text, for a null parse result and for any exception thrown while parsing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse.NTRoadRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTRoadRegulationMainInfo {

    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTRoadRegulationMainInfo(final NTAbstractGeoJsonRoot geoJsonRoot) {
        mGeoJsonRoot = geoJsonRoot;
    }

    public static NTRoadRegulationMainInfo createFromJson(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NTAbstractGeoJsonRoot root = null;
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTRoadRegulationTypeAdapter())
            .create();

        // Any parse error is swallowed, so callers see only null and cannot tell bad JSON from
        // empty input.
        try {
            root = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
            return root != null ? new NTRoadRegulationMainInfo(root) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
