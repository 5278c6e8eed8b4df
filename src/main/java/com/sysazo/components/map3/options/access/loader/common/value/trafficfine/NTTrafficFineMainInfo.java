/*
 * Parses a GeoJSON string into a root object and wraps it, using a type adapter that picks the
 * feature class for each geometry type. The constructor is private, so create is the only way to
 * get an instance, and every instance holds a non-null root.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse.NTTrafficFineTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * ベクター情報クラス.
 */
public class NTTrafficFineMainInfo {

    /**
     * VICS細街路JsonRoot.
     */
    private final NTAbstractGeoJsonRoot mVicsFineJsonRoot;

    private NTTrafficFineMainInfo(final NTAbstractGeoJsonRoot vicsfineJsonRoot) {
        mVicsFineJsonRoot = vicsfineJsonRoot;
    }

    /**
     * 生成.
     */
    public static NTTrafficFineMainInfo create(final String json) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The adapter is registered for the abstract feature type so that each feature
        // deserializes into a concrete class.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficFineTypeAdapter()).create();
        NTAbstractGeoJsonRoot jsonRoot = null;
        try {
            jsonRoot = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
        } catch (Exception e) {
            // Parse error.
        }
        // Covers both a caught parse exception and Gson returning null; either way the caller gets
        // null.
        if (jsonRoot == null) {
            return null;
        }
        return new NTTrafficFineMainInfo(jsonRoot);
    }

    /**
     * VICS細街路JsonRootを取得.
     */
    public NTAbstractGeoJsonRoot getVicsFineGeoJsonRoot() {
        return mVicsFineJsonRoot;
    }

}
