/*
 * Parses a GeoJSON document for regulation links into a root object, using Gson with a custom
 * adapter for features. create returns null for empty input, a null parse result or any exception.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * 規制リンクのメインデータ詳細です.
 */

public class NTDefinedRegulationMainInfo {

    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTDefinedRegulationMainInfo(NTAbstractGeoJsonRoot root) {
        mGeoJsonRoot = root;
    }

    public static NTDefinedRegulationMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // A new Gson instance is built per call. The registered adapter handles every value
        // declared as NTAbstractGeoJsonFeature during this parse.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTDefinedRegulationTypeAdapter()).create();
        try {
            NTAbstractGeoJsonRoot root = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
            // fromJson returns null for the literal JSON null, so only a non-null root is wrapped.
            if (root != null) {
                return new NTDefinedRegulationMainInfo(root);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * GeoJsonのラッパーを取得します.
     *
     * @return GeoJsonのラッパー
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
