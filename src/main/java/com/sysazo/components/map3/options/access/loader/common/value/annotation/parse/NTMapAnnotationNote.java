/*
 * Gson target for one label entry, the only annotation kind that fills every getter of
 * INTMapAnnotationData from the JSON, including height, node ID and the town and horizon flags.
 * Notes arrive inside NTMapAnnotationNoteGroup lists rather than directly under the root.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * アノテーション情報:標記.
 */
public class NTMapAnnotationNote implements INTMapAnnotationData {

    // 表示優先度.
    @SerializedName(value = "priority")
    private int mPriority;

    // 大まかな分類を表す.
    @SerializedName(value = "type")
    private String mType;

    // 詳細な外部形(種類や番号など)を表す.
    @SerializedName(value = "appearance")
    private String mAppearance;

    // 設置地点.
    @SerializedName(value = "lat")
    private int mLat;

    // 設置地点.
    @SerializedName(value = "lon")
    private int mLon;

    // テキスト向き.
    @SerializedName(value = "angle")
    private int mAngle;

    // 高さ.
    @SerializedName(value = "height")
    private int mHeight;

    // 施設表記か.
    @SerializedName(value = "isTown")
    private int mIsTown;

    // 常に水平表記.
    @SerializedName(value = "isHorizon")
    private int mIsHorizon;

    // ノードID.
    @SerializedName(value = "node_id")
    private String mNodeId;

    // ユニークID.
    @SerializedName(value = "ntjCode")
    private long mNtjCode;

    @Override
    public int getAngle() {
        return mAngle;
    }

    @Override
    public String getAppearance() {
        return mAppearance;
    }

    @Override
    public int getHeight() {
        return mHeight;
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
        return mNodeId;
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
        // A missing type becomes an empty string, so a caller running
        // getType().equals(NOTE_TYPE_ICON) or a check against NOTE_TYPE_TEXT gets false instead of
        // a null pointer error.
        return (mType != null) ? mType : "";
    }

    @Override
    public boolean isTown() {
        // The JSON sends these flags as integers and only 1 counts as true, so 0, 2 or a missing
        // key (which Gson leaves at 0) all read as false.
        return mIsTown == 1;
    }

    @Override
    public boolean isHorizon() {
        return mIsHorizon == 1;
    }
}
