/*
 * Parses typhoon main data from a JSON string with Gson into a serial and a list of typhoon
 * entries. Instances come only from create, because the constructor is private and Gson builds the
 * object reflectively. Both getters return exactly what Gson read, so null means the key was
 * missing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.typhoon.type.NTTyphoonData;

import java.util.List;

/**
 * 台風情報のメインデータ.
 */
public class NTTyphoonMainInfo {

    /** 台風情報のシリアル. */
    @SerializedName("serial")
    private String mSerial = null;

    /** 台風情報のリスト. */
    @SerializedName("typhoon_list")
    private List<NTTyphoonData> mTyphoonList = null;

    /**
     * コンストラクタ.
     */
    private NTTyphoonMainInfo() {
    }

    /**
     * Returns null for null or empty input and for any text Gson cannot parse. The exception is
     * discarded, so callers can't tell bad JSON from empty input.
     */
    public static NTTyphoonMainInfo create(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        NTTyphoonMainInfo mainInfo = null;
        try {
            mainInfo = gson.fromJson(data, NTTyphoonMainInfo.class);
        } catch (Exception e) {
        }
        return mainInfo;
    }

    /**
     * 台風情報のシリアルを取得します.
     *
     * @return 台風情報のシリアル
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * 台風データのリストを取得します.
     *
     * @return 台風データのリスト
     */
    public List<NTTyphoonData> getTyphoonList() {
        return mTyphoonList;
    }
}
