/*
 * Holds traffic congestion GeoJSON from two sources, VICS and probe, each decoded by Gson into an
 * NTAbstractGeoJsonRoot. Three factories build an instance with both sources, probe only or VICS
 * only. Each one creates a Gson that decodes NTAbstractGeoJsonFeature through
 * NTTrafficCongestionTypeAdapter. Every factory returns null instead of throwing when input is
 * empty, parsing fails or Gson yields null. The getter for a source the factory did not receive
 * returns null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * 渋滞情報メインデータ構造
 */
public class NTTrafficCongestionMainInfo {

    private final NTAbstractGeoJsonRoot mVicsGeoJsonRoot;
    private final NTAbstractGeoJsonRoot mProbeGeoJsonRoot;

    private NTTrafficCongestionMainInfo(NTAbstractGeoJsonRoot vicsGeoJsonRoot, NTAbstractGeoJsonRoot probeGeoJsonRoot) {
        mVicsGeoJsonRoot = vicsGeoJsonRoot;
        mProbeGeoJsonRoot = probeGeoJsonRoot;
    }

    /**
     * 情報インスタンス作成
     *
     * @param vicsJson  VICS情報JSON。
     * @param probeJson PROBE情報JSON。
     * @return 渋滞情報インスタンス
     */
    public static NTTrafficCongestionMainInfo createAll(String vicsJson, String probeJson) {
        // Both sources are required: if either string is null or empty, the whole result is null,
        // even when the other would parse.
        if (TextUtils.isEmpty(vicsJson) || TextUtils.isEmpty(probeJson)) {
            return null;
        }
        // Routing features through NTTrafficCongestionTypeAdapter makes each feature decode into
        // the class chosen for its geometry type.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter())
                .create();
        try {
            final NTAbstractGeoJsonRoot vicsGeoJsonRoot = gson.fromJson(vicsJson, NTAbstractGeoJsonRoot.class);
            final NTAbstractGeoJsonRoot probeGeoJsonRoot = gson.fromJson(probeJson, NTAbstractGeoJsonRoot.class);
            // A null from either parse rejects both, and an exception from either is swallowed by
            // the catch below. No partial instance is ever returned.
            if (vicsGeoJsonRoot != null && probeGeoJsonRoot != null) {
                return new NTTrafficCongestionMainInfo(vicsGeoJsonRoot, probeGeoJsonRoot);
            }
        } catch (Exception e) {
            // Nop
        }
        return null;
    }

    /**
     * 情報インスタンス作成
     *
     * @param probeJson PROBE情報JSON。
     * @return 渋滞情報インスタンス
     */
    public static NTTrafficCongestionMainInfo createProbe(String probeJson) {
        if (TextUtils.isEmpty(probeJson)) {
            return null;
        }
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter())
                .create();
        try {
            final NTAbstractGeoJsonRoot geoJsonRoot = gson.fromJson(probeJson, NTAbstractGeoJsonRoot.class);
            if (geoJsonRoot != null) {
                // The VICS root is left null, so getVicsGeoJsonRoot returns null for probe-only
                // instances.
                return new NTTrafficCongestionMainInfo(null, geoJsonRoot);
            }
        } catch (Exception e) {
            // Nop
        }
        return null;
    }

    /**
     * 情報インスタンス作成
     *
     * @param vicsJson VICS情報JSON。
     * @return 渋滞情報インスタンス
     */
    public static NTTrafficCongestionMainInfo createVics(String vicsJson) {
        if (TextUtils.isEmpty(vicsJson)) {
            return null;
        }
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter())
                .create();
        try {
            final NTAbstractGeoJsonRoot geoJsonRoot = gson.fromJson(vicsJson, NTAbstractGeoJsonRoot.class);
            if (geoJsonRoot != null) {
                // The probe root is left null, so getProbeGeoJsonRoot returns null for VICS-only
                // instances.
                return new NTTrafficCongestionMainInfo(geoJsonRoot, null);
            }
        } catch (Exception e) {
            // Nop
        }
        return null;
    }

    public NTAbstractGeoJsonRoot getVicsGeoJsonRoot() {
        return mVicsGeoJsonRoot;
    }

    public NTAbstractGeoJsonRoot getProbeGeoJsonRoot() {
        return mProbeGeoJsonRoot;
    }

}
