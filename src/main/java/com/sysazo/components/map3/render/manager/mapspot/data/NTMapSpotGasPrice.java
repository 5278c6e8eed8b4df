/*
 * Carries up to three fuel prices, regular, premium and diesel, as nullable Integers, where null
 * means the price was not set. The nested Builder collects values through chained setters, and
 * build passes it to the private constructor, which copies the three values. Because Integer is
 * immutable, later builder calls do not change a price object already built, and one builder can
 * produce several independent objects.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * ガソリン価格情報
 */
public class NTMapSpotGasPrice {

    private Integer mRegular;
    private Integer mPremium;
    private Integer mDiesel;

    private NTMapSpotGasPrice(Builder builder) {
        mRegular = builder.mRegular;
        mPremium = builder.mPremium;
        mDiesel = builder.mDiesel;
    }

    /**
     * ビルダーを生成.<br>
     * @return ビルダー
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * ディーゼル価格の取得
     * @return 設定されていない場合はnull
     */
    public Integer getDiesel() {
        return mDiesel;
    }

    /**
     * ハイオク価格の取得
     * @return 設定されていない場合はnull
     */
    public Integer getPremium() {
        return mPremium;
    }

    /**
     * レギュラー価格の取得
     * @return 設定されていない場合はnull
     */
    public Integer getRegular() {
        return mRegular;
    }

    /**
     * マップスポットのガソリン価格情報の構築用クラス。
     */
    public static final class Builder {

        private Integer mRegular;
        private Integer mPremium;
        private Integer mDiesel;

        /**
         * ガソリン情報を生成.<br>
         * @return ガソリン情報
         */
        public NTMapSpotGasPrice build() {
            // Each call creates a new object from the builder's current values.
            return new NTMapSpotGasPrice(this);
        }

        /**
         * ディーゼル価格を設定
         * @return ビルダー
         */
        public Builder deisel(Integer deisel) {
            mDiesel = deisel;
            return this;
        }

        /**
         * ハイオク価格を設定
         * @return ビルダー
         */
        public Builder premiun(Integer premium) {
            mPremium = premium;
            return this;
        }

        /**
         * レギュラー価格を設定
         * @return ビルダー
         */
        public Builder regular(Integer regular) {
            mRegular = regular;
            return this;
        }
    }
}
