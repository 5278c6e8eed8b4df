package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * オービスカメラ。
 */
public class NTMapSpotSpeedCamera {

    // オービスポイントのタイプ。
    private String mType;

    // オービスポイントの見る角度。
    private int mAngle;

    // オービスポイントの方向。
    private String mDirection;

    // 道路名。
    private String mRoadName;

    // 道路名読み。
    private String mRoadRuby;

    // 道路タイプ。
    private String mRoadType;

    // 速度制限値。
    private int mMaxSpeed;

    // キロポスト
    private String mKiloPost;

    private NTMapSpotSpeedCamera(Builder builder) {
        mType = builder.mType;
        mAngle = builder.mAngle;
        mDirection = builder.mDirection;
        mRoadName = builder.mRoadName;
        mRoadRuby = builder.mRoadRuby;
        mRoadType = builder.mRoadType;
        mMaxSpeed = builder.mMaxSpeed;
        mKiloPost = builder.mKilopost;
    }

    /**
     * ビルダーを生成.<br>
     * @return ビルダー
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * オービスポイントの見る角度。
     * @return オービスポイントの見る角度
     */
    public int getAngle() {
        return mAngle;
    }

    /**
     * オービスポイントの方向。
     * @return オービスポイントの方向
     */
    public String getDirection() {
        return mDirection;
    }

    /**
     * キロポストを取得
     * @return 無い場合はnull
     */
    public String getKiloPost() {
        return mKiloPost;
    }

    /**
     * スピード制限値。
     * @return スピード制限値
     */
    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    /**
     * オービスポイントの道路名。
     * @return オービスポイントの道路名
     */
    public String getRoadName() {
        return mRoadName;
    }

    /**
     * 道路名読み。
     * @return 道路名読み
     */
    public String getRoadRuby() {
        return mRoadRuby;
    }

    /**
     * 道路タイプ。
     * @return 道路タイプ
     */
    public String getRoadType() {
        return mRoadType;
    }

    /**
     * オービスポイントのタイプ。
     * @return オービスポイントのタイプ
     */
    public String getType() {
        return mType;
    }

    /**
     * マップスポットのオービスビルダーの構築用クラス。
     */
    public static final class Builder {

        // オービスポイントのタイプ。
        private String mType;

        // オービスポイントの見る角度。
        private int mAngle;

        // オービスポイントの方向。
        private String mDirection;

        // 道路名。
        private String mRoadName;

        // 道路名読み。
        private String mRoadRuby;

        // 道路タイプ。
        private String mRoadType;

        // 速度制限値。
        private int mMaxSpeed;

        // キロポスト
        private String mKilopost;

        /**
         * オービスポイントの見る角度を設定.<br>
         * @param angle オービスポイントの見る角度
         * @return ビルダー
         */
        public Builder angle(int angle) {
            mAngle = angle;
            return this;
        }

        /**
         * オービスカメラを生成.<br>
         * @return オービスカメラ
         */
        public NTMapSpotSpeedCamera build() {
            return new NTMapSpotSpeedCamera(this);
        }

        /**
         * オービスポイントの方向を設定.<br>
         * @param direction 速度計測カメラの方向。
         * @return ビルダー
         */
        public Builder direction(String direction) {
            mDirection = direction;
            return this;
        }

        /**
         * キロポストを設定
         * @param kiloPost キロポスト
         * @return ビルダー
         */
        public Builder kiloPost(String kiloPost) {
            mKilopost = kiloPost;
            return this;
        }

        /**
         * 最大速度を設定.<br>
         * @param maxSpeed 最大速度
         * @return ビルダー
         */
        public Builder maxSpeed(int maxSpeed) {
            mMaxSpeed = maxSpeed;
            return this;
        }

        /**
         * 道路名を設定.<br>
         * @param roadName 道路名
         * @return ビルダー
         */
        public Builder roadName(String roadName) {
            mRoadName = roadName;
            return this;
        }

        /**
         * 道路名読みを設定.<br>
         * @param roadRuby 道路名読み
         * @return ビルダー
         */
        public Builder roadRuby(String roadRuby) {
            mRoadRuby = roadRuby;
            return this;
        }

        /**
         * 道路タイプを設定.<br>
         * @param roadType 道路タイプ
         * @return ビルダー
         */
        public Builder roadType(String roadType) {
            mRoadType = roadType;
            return this;
        }

        /**
         * スピードポイントタイプを設定.<br>
         * @param type スピードポイントタイプ。
         * @return ビルダー
         */
        public Builder type(String type) {
            mType = type;
            return this;
        }

    }
}
