/*
 * Mutable snapshot of a position made of a location, an accuracy and a bearing. Instances come
 * from the public constructor or from Builder, whose setters chain and whose build passes the
 * collected values to that constructor. Both paths store a new NTGeoLocation built from the given
 * one, not the caller's object. Both start accuracy and bearing at Float.MIN_VALUE, the smallest
 * positive float, when those values are not set.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.support.GeoUtils;

/**
 * 現在位置を表すクラス.
 */
public class GeoPosition {

    /**
     * Shared default location for Builder; build sends it through the constructor, which wraps it
     * in a new NTGeoLocation, so no position holds this instance itself.
     */
    public static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();

    /**
     * These initializers are always overwritten, since the only constructor assigns all three
     * fields.
     */
    private NTGeoLocation location = EMPTY_LOCATION;

    private float accuracy = Float.MIN_VALUE;

    private float bearing = Float.MIN_VALUE;

    public GeoPosition(NTGeoLocation location, float accuracy, float bearing) {
        this.location = new NTGeoLocation(location);
        this.accuracy = accuracy;
        this.bearing = bearing;
    }

    /**
     * ビルダーを作成する.
     * 
     * @return {@link GeoPosition.Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 緯度経度を取得する.
     * 
     * @return {@link NTGeoLocation}
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    /**
     * 精度を設定する.
     * 
     * @param accuracy 精度
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * 緯度経度を設定する.
     * 
     * @param location {@link NTGeoLocation}
     */
    public void setLocation(NTGeoLocation location) {
        this.location = new NTGeoLocation(location);
    }

    /**
     * 精度を取得する.
     * 
     * @return 精度
     */
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * 角度を設定する.
     *
     * @param bearing 角度
     */
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * 角度を取得する.
     *
     * @return angle
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * {@link GeoPosition}を生成するビルダクラス.
     */
    public static final class Builder {

        private NTGeoLocation location = EMPTY_LOCATION;

        private float accuracy = Float.MIN_VALUE;

        private float bearing = Float.MIN_VALUE;

        public Builder() {
        }

        /**
         * 位置情報を設定する.
         * 
         * @param location {@link NTGeoLocation}
         * @return {@link Builder}
         */
        public Builder setLocation(NTGeoLocation location) {
            // A null location, or one outside -90..90 latitude or -180..180 longitude, is ignored
            // and the previous value stays, which is EMPTY_LOCATION if none was set.
            if (GeoUtils.isValidLocation(location)) {
                this.location = new NTGeoLocation(location);
            }
            return this;
        }

        /**
         * 精度を設定する.
         * 
         * @param accuracy 精度
         * @return {@link Builder}
         */
        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /**
         * 角度を設定する.
         *
         * @param bearing 角度
         * @return {@link Builder}
         */
        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public GeoPosition build() {
            return new GeoPosition(location, accuracy, bearing);
        }
    }

}
