/*
 * Gson target for one mark entry, holding priority, type, appearance, position and ID. Marks carry
 * no angle, height or node ID, so those getters return 0 or null, and the town and horizon flags
 * are always false.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * アノテーション情報:マーク.
 */
public class NTMapAnnotationMark implements INTMapAnnotationData {

    // 表示優先度.
    @SerializedName(value = "priority")
    private int mPriority;

    // 大まかな分類を表す.
    @SerializedName(value = "type")
    private String mType;

    // 詳細な外部形(種類や番号など)を表す.
    @SerializedName(value = "appearance")
    private String mAppearance;

    // 設置.
    @SerializedName(value = "lat")
    private int mLat;

    // 設置.
    @SerializedName(value = "lon")
    private int mLon;

    // ユニークID.
    @SerializedName(value = "ntjCode")
    private long mNtjCode;

    /**
     * The angle is fixed at 0 because mark has no angle field in its JSON mapping, unlike note and
     * decoration.
     */
    @Override
    public int getAngle() {
        return 0;
    }

    /**
     * Appearance comes straight from the JSON and is null when the key is absent.
     */
    @Override
    public String getAppearance() {
        return mAppearance;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getLat() {
        return mLat;
    }

    @Override
    public int getLon() {
        return mLon;
    }

    @Override
    public String getNodeId() {
        return null;
    }

    @Override
    public long getNtjCode() {
        return mNtjCode;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public boolean isTown() {
        return false;
    }

    @Override
    public boolean isHorizon() {
        return false;
    }
}
