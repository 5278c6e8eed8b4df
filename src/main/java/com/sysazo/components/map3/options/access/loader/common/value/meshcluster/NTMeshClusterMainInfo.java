/*
 * Parses a GeoJSON text into a root object and wraps it as mesh-cluster main info. createFromJson
 * returns null for null or empty input, for a parse that yields no root, and when parsing throws,
 * since the exception is swallowed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.meshcluster;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonTypeAdapter;

public class NTMeshClusterMainInfo {
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTMeshClusterMainInfo(NTAbstractGeoJsonRoot root) {
        mGeoJsonRoot = root;
    }

    public static NTMeshClusterMainInfo createFromJson(String json) {
        NTMeshClusterMainInfo meshClusterMainInfo = null;

        if (TextUtils.isEmpty(json)) {
            return meshClusterMainInfo;
        }

        // A new Gson is built on each call with NTGeoJsonTypeAdapter registered for
        // NTAbstractGeoJsonFeature, so Gson hands feature values to that adapter rather than
        // trying to build the abstract type itself.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTGeoJsonTypeAdapter())
                .create();
        try {
            NTAbstractGeoJsonRoot root = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
            if (root != null) {
                meshClusterMainInfo = new NTMeshClusterMainInfo(root);
            }
        } catch (Exception e) {
        }

        return meshClusterMainInfo;
    }

    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
