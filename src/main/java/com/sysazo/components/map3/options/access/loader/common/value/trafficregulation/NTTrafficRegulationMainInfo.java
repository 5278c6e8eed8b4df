/*
 * Parses a GeoJSON string into a root object and wraps it, using a type adapter that picks the
 * feature class for each geometry type. The constructor is private, so create is the only way to
 * get an instance. Null or empty input, a parse exception and a null parse result each make create
 * return null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * ベクター情報クラス.
 */
public class NTTrafficRegulationMainInfo {

    /**
     * JsonRoot.
     */
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTTrafficRegulationMainInfo(final NTAbstractGeoJsonRoot geoJsonRoot) {
        mGeoJsonRoot = geoJsonRoot;
    }

    /**
     * 生成.
     */
    public static NTTrafficRegulationMainInfo create(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // The adapter is registered for the abstract feature type so that each feature
        // deserializes into the class the adapter chooses.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficRegulationTypeAdapter()).create();
        NTTrafficRegulationMainInfo info = null;
        try {
            NTAbstractGeoJsonRoot jsonRoot = gson.fromJson(json, NTAbstractGeoJsonRoot.class);

            // Gson can return null instead of throwing, so the wrapper is built only for a
            // non-null root; otherwise info stays null.
            if (jsonRoot != null) {
                info = new NTTrafficRegulationMainInfo(jsonRoot);
            }
        } catch (Exception e) {
            // Parse error.
        }
        return info;
    }

    /**
     * JsonRootを取得.
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
