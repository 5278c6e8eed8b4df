/*
 * Holds rainfall data for one convert time, keyed by MapScaleUtils.TimeOffset. create converts a
 * string-keyed map into an EnumMap by position. It returns null for an empty time, a null or empty
 * map, or a map whose size differs from the number of TimeOffset constants.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall;

import android.text.TextUtils;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 雨雲取得時の結果格納クラス.
 */
public class NTRainfallMainInfo {

    private final String mConvertTime;
    private final Map<MapScaleUtils.TimeOffset, byte[]> mRainfallData;

    private NTRainfallMainInfo(String convertTime, Map<MapScaleUtils.TimeOffset, byte[]> data) {
        mConvertTime = new String(convertTime);
        mRainfallData = data;
    }

    public static NTRainfallMainInfo create(String convertTime, Map<String, byte[]> data) {
        if (TextUtils.isEmpty(convertTime) || (data == null || data.size() == 0)) {
            return null;
        }
        MapScaleUtils.TimeOffset[] offsets = MapScaleUtils.TimeOffset.values();
        // Equal sizes keep index within offsets in the loop below and ensure every constant gets a
        // value.
        if (offsets.length != data.size()) {
            return null;
        }

        // 取得データを順番に列挙値へ割り当てる
        EnumMap<MapScaleUtils.TimeOffset, byte[]> convertData = new EnumMap<>(MapScaleUtils.TimeOffset.class);
        int index = 0;
        // The string keys are ignored; the n-th value in data's iteration order goes to the n-th
        // constant, so data must iterate in TimeOffset declaration order.
        for (byte[] binary : data.values()) {
            convertData.put(offsets[index], binary);
            index++;
        }

        return new NTRainfallMainInfo(convertTime, convertData);
    }

    public String getConvertTime() {
        return mConvertTime;
    }

    public Map<MapScaleUtils.TimeOffset, byte[]> getRainfallData() {
        return mRainfallData;
    }

}
