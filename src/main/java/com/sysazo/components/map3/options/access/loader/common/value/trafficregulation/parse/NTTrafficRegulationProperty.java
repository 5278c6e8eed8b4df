/*
 * Plain holder that Gson fills from a traffic regulation feature's "properties" object, one field
 * per snake_case JSON key. There is no logic and no setter, so values can come only from
 * deserialization. Keys missing from the JSON leave string fields null and int fields 0.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * 通行規制情報のプロパティ
 */
public class NTTrafficRegulationProperty {

    @SerializedName("cause")
    private String mCause;

    @SerializedName("from_name")
    private String mFromName;

    @SerializedName("icon_name")
    private String mIconName;

    /**
     * Kept as text rather than a number, so callers get the distance exactly as the feed wrote it
     * and must parse it themselves if they need a value.
     */
    @SerializedName("length")
    private String mLength;

    /**
     * A primitive int, so a feature without "priority" reads as 0 rather than null.
     */
    @SerializedName("priority")
    private int mPriority;

    @SerializedName("regulation")
    private String mRegulation;

    @SerializedName("road_name")
    private String mRoadName;

    /**
     * A primitive int like mPriority, so a missing "road_type" also reads as 0.
     */
    @SerializedName("road_type")
    private int mRoadType;

    @SerializedName("to_name")
    private String mToName;

    /**
     * 規制原因を取得します.
     *
     * @return 規制原因
     */
    public String getCause() {
        return mCause;
    }


    /**
     * 対象区間開始の交差点または道路等の名称を取得します.
     *
     * @return 対象区間開始の交差点または道路等の名称
     */
    public String getFromName() {
        return mFromName;
    }


    /**
     * アイコン表示用文字列を取得します.
     *
     * @return アイコン表示用文字列
     */
    public String getIconName() {
        return mIconName;
    }


    /**
     * 規制区間の距離を表す文字列を取得します.
     *
     * @return 規制区間の距離を表す文字列
     */
    public String getLength() {
        return mLength;
    }


    /**
     * 規制の優先順位を取得します.
     *
     * @return 規制の優先順位
     */
    public int getPriority() {
        return mPriority;
    }


    /**
     * 規制名称を取得します.
     *
     * @return 規制名称
     */
    public String getRegulation() {
        return mRegulation;
    }


    /**
     * 対象区間の道路名称を取得します.
     *
     * @return 対象区間の道路名称
     */
    public String getRoadName() {
        return mRoadName;
    }

    /**
     * 対象区間の道路種別を取得します.
     *
     * @return 対象区間の道路種別
     */
    public int getRoadType() {
        return mRoadType;
    }


    /**
     * 対象区間終了の交差点または道路等の名称を取得します.
     *
     * @return 対象区間終了の交差点または道路等の名称
     */
    public String getToName() {
        return mToName;
    }
}
