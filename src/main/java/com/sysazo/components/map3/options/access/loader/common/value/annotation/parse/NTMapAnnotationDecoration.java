/*
 * Gson target for one decoration entry, carrying priority, type, position, angle and ID from the
 * JSON. It has no appearance, height, node ID or display flags, so those interface getters return
 * null, zero or false.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * アノテーション情報:装飾.
 */
public class NTMapAnnotationDecoration implements INTMapAnnotationData {

    // 表示優先度.
    @SerializedName(value = "priority")
    private int mPriority;

    // 大まかな分類を表す.
    @SerializedName(value = "type")
    private String mType;

    // 設置.
    @SerializedName(value = "lat")
    private int mLat;

    // 設置.
    @SerializedName(value = "lon")
    private int mLon;

    // 角度.
    @SerializedName(value = "angle")
    private int mAngle;

    // ユニークID.
    @SerializedName(value = "ntjCode")
    private long mNtjCode;

    /**
     * Numeric fields whose keys are absent from the JSON stay 0, because Gson leaves unset fields
     * at their Java default.
     */
    @Override
    public int getAngle() {
        return mAngle;
    }

    /**
     * The fixed results below let code written against INTMapAnnotationData read a decoration like
     * a note whose optional parts are unset.
     */
    @Override
    public String getAppearance() {
        return null;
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
