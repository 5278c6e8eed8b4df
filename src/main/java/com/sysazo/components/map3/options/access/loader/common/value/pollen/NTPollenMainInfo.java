/*
 * Holds pollen data as a map from string keys to byte arrays. create returns null for a null or
 * empty map, so every instance holds at least one entry; the map is stored as passed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen;

import java.util.Map;

/**
 * 花粉取得時の結果格納クラス.
 */
public class NTPollenMainInfo {

    private final Map<String, byte[]> mPollenData;

    private NTPollenMainInfo(Map<String, byte[]> data) {
        mPollenData = data;
    }

    public static NTPollenMainInfo create(Map<String, byte[]> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        return new NTPollenMainInfo(data);
    }

    public Map<String, byte[]> getPollenData() {
        return mPollenData;
    }

}
