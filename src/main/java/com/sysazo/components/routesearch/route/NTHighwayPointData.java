package com.sysazo.components.routesearch.route;

import java.io.Serializable;

/**
 * IC、JCT情報を保持するクラスです。
 */
public class NTHighwayPointData implements Serializable {

    /**
     * IC,JCTのタイプです。
     */
    public static enum HighwayPointType {

        /**
         * {@link #getValue()} - IC進入
         */
        IC_IN(1),

        /**
         * {@link #getValue()} - IC退出
         */
        IC_OUT(3),

        /**
         * {@link #getValue()} - JCT
         */
        JCT(2);

        private final int mValue;

        HighwayPointType(int value) {
            mValue = value;
        }

        /**
         * 数値を元に定義されているタイプを返します。
         *
         * @param code タイプの数値
         * @return 一致するタイプ、一致するコードがない場合は null
         */
        public static HighwayPointType valueOf(int code) {
            for (HighwayPointType e : HighwayPointType.values()) {
                if (e.getValue() == code)
                    return e;
            }
            return null;
        }

        /**
         * @return {@link NTHighwayPointData.HighwayPointType}の数値
         */
        public int getValue() {
            return mValue;
        }

    }

    private final int mId;
    private final HighwayPointType mType;

    /**
     * コンストラクタ.
     *
     * @param linkID ICのリンクID
     * @param type ICの種類
     */
    public NTHighwayPointData(int linkID, HighwayPointType type) {
        mId = linkID;
        mType = type;
    }

    /**
     * コピーコンストラクタ
     *
     * @param source コピー元
     */
    public NTHighwayPointData(NTHighwayPointData source) {
        mId = source.mId;
        mType = source.mType;
    }

    /**
     * IC-JCT情報からスポットのリンクIDを返します。
     *
     * @return スポットのリンクID
     */
    public int getLocationId() {
        return mId;
    }

    /**
     * IC-JCT情報からスポットのタイプを返します。
     *
     * @return スポットのタイプ
     */
    public HighwayPointType getType() {
        return mType;
    }
}
