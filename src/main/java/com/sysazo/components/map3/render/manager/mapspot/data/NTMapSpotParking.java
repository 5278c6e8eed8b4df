/*
 * Holds a map spot's parking details, set only through the nested Builder: callers chain
 * hasParking, info and brand on builder(), then call build(). The private constructor copies the
 * three builder fields once, so later setter calls on the same builder do not change objects
 * already built.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * 駐車場に関する情報
 */
public class NTMapSpotParking {

    private boolean mHasParking;
    private String mInfo;
    private String mBrand;

    /**
     * Private, so build() is the only way to get an instance.
     */
    private NTMapSpotParking(Builder builder) {
        mHasParking = builder.mHasParking;
        mInfo = builder.mInfo;
        mBrand = builder.mBrand;
    }

    /**
     * ビルダーを生成.<br>
     * @return ビルダー
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 駐車場ブランドの取得
     * @return 駐車場ブランド
     */
    public String getBrand() {
        return mBrand;
    }

    /**
     * 駐車場の情報を取得
     * @return 駐車場情報
     */
    public String getInfo() {
        return mInfo;
    }

    /**
     * 駐車場があるかどうかを取得
     * @return 駐車場がある：true / 駐車場がない：false
     */
    public boolean hasParking() {
        return mHasParking;
    }

    /**
     * マップスポットの駐車場情報の構築用クラス。
     */
    public static final class Builder {

        /**
         * Unset fields keep Java defaults, false here and null for mInfo and mBrand, and build()
         * passes them through unchecked.
         */
        private boolean mHasParking;
        private String mInfo;
        private String mBrand;

        /**
         * 駐車場ブランドを設定
         * @return ビルダー
         */
        public Builder brand(String brand) {
            mBrand = brand;
            return this;
        }

        /**
         * マップスポットの駐車場情報を生成.<br>
         * @return 駐車場情報
         */
        public NTMapSpotParking build() {
            // Each call returns a new object, so one builder can produce several instances.
            return new NTMapSpotParking(this);
        }

        /**
         * 駐車場があるかどうかを設定
         * @param hasParking 駐車場があるかどうか
         * @return ビルダー
         */
        public Builder hasParking(boolean hasParking) {
            mHasParking = hasParking;
            return this;
        }

        /**
         * 駐車場の情報を設定
         * @param info 駐車場情報
         * @return ビルダー
         */
        public Builder info(String info) {
            mInfo = info;
            return this;
        }
    }
}
