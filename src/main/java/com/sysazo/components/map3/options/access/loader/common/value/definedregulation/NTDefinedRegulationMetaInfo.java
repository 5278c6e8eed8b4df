/*
 * Parses regulation metadata JSON that holds a serial and a list of providing category labels, and
 * keeps the raw JSON text. createFromJson deserializes with Gson, then attaches the input string;
 * it returns null on empty input or on failure. getProvidingRegulation converts the stored labels
 * into category values on each call. isValid and equals depend on the serial only.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 規制リンクの自動配信されるデータの詳細です.
 */

public class NTDefinedRegulationMetaInfo {

    @SerializedName("serial")
    private String mSerial = null;
    @SerializedName("providing")
    private List<String> mProvidingRegulation = new ArrayList<>();
    private String mMetaJson = null;

    private NTDefinedRegulationMetaInfo() {
    }

    /**
     * Each label goes through fromLabel. Labels for which it returns null are dropped, and
     * duplicate values collapse in the set, so two identical labels give one element.
     */
    private Set<MapScaleUtils.WinterRestriction> convertCategory(List<String> list) {
        Set<MapScaleUtils.WinterRestriction> category = new HashSet<>();
        if (list.isEmpty()) return category;
        for (String label : list) {
            MapScaleUtils.WinterRestriction element = MapScaleUtils.WinterRestriction.fromLabel(label);
            if (element != null) category.add(element);
        }
        return category;
    }

    public static NTDefinedRegulationMetaInfo createFromJson(String metaJson) {
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            NTDefinedRegulationMetaInfo info = gson.fromJson(metaJson, NTDefinedRegulationMetaInfo.class);
            // If fromJson returns null, this dereference throws and the catch makes the method
            // return null.
            info.mMetaJson = metaJson;
            return info;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTDefinedRegulationMetaInfo)) {
            return false;
        }
        NTDefinedRegulationMetaInfo info = (NTDefinedRegulationMetaInfo) o;
        // TextUtils.equals treats two null serials as equal, so two instances without a serial
        // compare equal.
        return TextUtils.equals(mSerial, info.getSerial());
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public Set<MapScaleUtils.WinterRestriction> getProvidingRegulation() {
        // A new set is built on every call, so changes a caller makes to it do not reach the
        // stored labels.
        return convertCategory(mProvidingRegulation);
    }

    public String getSerial() {
        return mSerial;
    }

    /**
     * 有効なデータかを判定します.
     *
     * @return {@code true} 有効なデータである, {@code false} 無効なデータである.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}
