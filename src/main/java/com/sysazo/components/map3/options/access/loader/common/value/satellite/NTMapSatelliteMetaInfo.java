package com.sysazo.components.map3.options.access.loader.common.value.satellite;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTMapSatelliteMetaInfo {

    @SerializedName(value = "serial")
    private String mSerial;

    @SerializedName(value = "copyright")
    private Map<String, List<String>> mCopyright;

    @SerializedName(value = "tilesize")
    public List<String> mTileSize;

    private String mMetaJson;

    private NTMapSatelliteMetaInfo() {
        mSerial = null;
        mCopyright = new HashMap<>();
        mTileSize = new ArrayList<>();
        mMetaJson = null;
    }

    public static NTMapSatelliteMetaInfo create(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NTMapSatelliteMetaInfo metaInfo = null;
        final Gson gson = new Gson();
        try {
            // A JSON null literal yields null here, so the next line throws and the catch returns
            // null; malformed JSON ends the same way.
            metaInfo = gson.fromJson(json, NTMapSatelliteMetaInfo.class);
            metaInfo.mMetaJson = json;
        } catch (Exception e) {
            return null;
        }
        return metaInfo;
    }

    /**
     * The default has a null serial, so isValid is false and it equals any other instance whose
     * serial is null.
     */
    public static NTMapSatelliteMetaInfo createDefault() {
        return new NTMapSatelliteMetaInfo();
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NTMapSatelliteMetaInfo)) {
            return false;
        }

        final NTMapSatelliteMetaInfo target = (NTMapSatelliteMetaInfo) o;
        return TextUtils.equals(mSerial, target.getSerial());
    }

    public Map<String, List<String>> getCopyright() {
        return mCopyright;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public String getSerial() {
        return mSerial;
    }

    public List<String> getTileSize() {
        return mTileSize;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}
