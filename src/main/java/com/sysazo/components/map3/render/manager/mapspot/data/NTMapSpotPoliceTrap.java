package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * 交通取り締りに関する情報。
 */
public class NTMapSpotPoliceTrap {

    // 取り締りポイントの方向。
    private String mDirection;

    // 取り締りポイントの道路名。
    private String mRoadName;

    // 取り締りポイントの道路名読み。
    private String mRoadRuby;

    // 取り締りポイントの道路タイプ。
    private String mRoadType;

    // 取り締りポイントの速度制限値。
    private int mMaxSpeed;

    private NTMapSpotPoliceTrap(Builder builder) {
        mDirection = builder.mDirection;
        mRoadName = builder.mRoadName;
        mRoadRuby = builder.mRoadRuby;
        mRoadType = builder.mRoadType;
        mMaxSpeed = builder.mMaxSpeed;
    }

    /**
     * 交通取り締りビルダーを生成.<br>
     * @return 交通取り締りビルダー
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 取り締りポイントの方向を取得。
     * @return 取り締りポイントの方向を表すコード
     */
    public String getDirection() {
        return mDirection;
    }

    /**
     * 取り締りポイントの速度制限値。
     * @return 速度制限値
     */
    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    /**
     * 取り締りポイントの道路名。
     * @return 取り締りポイントの道路名
     */
    public String getRoadName() {
        return mRoadName;
    }

    /**
     * 取り締りポイントの道路名読み。
     * @return 取り締りポイントの道路名読み
     */
    public String getRoadRuby() {
        return mRoadRuby;
    }

    /**
     * 取り締りポイントの道路タイプコード。<br>
     * @return 取り締りポイントの道路タイプコード
     */
    public String getRoadType() {
        return mRoadType;
    }

    /**
     * マップスポットの交通取り締り情報の構築用クラス。
     */
    public static final class Builder {

        // 取り締りポイントの方向。
        private String mDirection;

        // 取り締りポイントの道路名。
        private String mRoadName;

        // 取り締りポイントの道路名読み。
        private String mRoadRuby;

        // 取り締りポイントの道路タイプ。
        private String mRoadType;

        // 取り締りポイントの速度制限値。
        private int mMaxSpeed;

        /**
         * 取り締りポイントの方向を設定.<br>
         * @param direction 取り締りポイントの方向。
         * @return ビルダー
         */
        public Builder direction(String direction) {
            mDirection = direction;
            return this;
        }

        /**
         * 交通取り締りを生成.<br>
         * @return 交通取り締り
         */
        public NTMapSpotPoliceTrap build() {
            return new NTMapSpotPoliceTrap(this);
        }

        /**
         * 取り締りポイントの速度制限値を設定.<br>
         * @param maxSpeed 速度制限値
         * @return ビルダー
         */
        public Builder maxSpeed(int maxSpeed) {
            mMaxSpeed = maxSpeed;
            return this;
        }

        /**
         * 道路名を設定.<br>
         * @param name 道路名
         * @return ビルダー
         */
        public Builder roadName(String name) {
            mRoadName = name;
            return this;
        }

        /**
         * 道路名読みを設定.<br>
         * @param ruby 道路名読み
         * @return ビルダー
         */
        public Builder roadRuby(String ruby) {
            mRoadRuby = ruby;
            return this;
        }

        /**
         * 道路タイプを設定.<br>
         * @param type 道路タイプ
         * @return ビルダー
         */
        public Builder roadType(String type) {
            mRoadType = type;
            return this;
        }

    }
}
