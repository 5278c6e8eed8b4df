/*
 * Holds a map camera's location, heading, tilt, distance and scale, built either directly or
 * through the nested builder, whose chained setters collect values that build() passes to the
 * constructor. Only heading can change after construction. The location is stored as a new
 * NTGeoLocation built from the given one, not the given reference.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.common.location.NTGeoLocation;

public class CameraState {

    private NTGeoLocation location;
    private float heading;
    private float tilt;
    private float distance;
    private float scale;

    public CameraState(NTGeoLocation location, float heading, float tilt, float distance, float scale) {
        // A null location is accepted and leaves the field null, so getLocation() can return null.
        if (location != null) {
            this.location = new NTGeoLocation(location);
        }
        this.heading = heading;
        this.tilt = tilt;
        this.distance = distance;
        this.scale = scale;
    }

    public static CameraStateBuilder builder() {
        return new CameraStateBuilder();
    }

    /**
     * カメラの位置を取得する.
     * @return 位置情報.
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    /**
     * カメラの向きを更新。
     * @param heading カメラ向き.
     */
    public void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * カメラの向きを取得する。
     * @return カメラ向き
     */
    public float getHeading() {
        return heading;
    }

    public float getTilt() {
        return tilt;
    }

    public float getDistance() {
        return distance;
    }

    public float getScale() {
        return scale;
    }

    public static final class CameraStateBuilder {
        private NTGeoLocation location = null;
        /**
         * Any float the caller never sets reaches the constructor as Float.MIN_VALUE, the smallest
         * positive float, not zero.
         */
        private float heading = Float.MIN_VALUE;
        private float tilt = Float.MIN_VALUE;
        private float distance = Float.MIN_VALUE;
        private float scale = Float.MIN_VALUE;

        public CameraStateBuilder setLocation(NTGeoLocation location) {
            this.location = new NTGeoLocation(location);
            return this;
        }

        public CameraStateBuilder setHeading(float heading) {
            this.heading = heading;
            return this;
        }

        public CameraStateBuilder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraStateBuilder setDistance(float distance) {
            this.distance = distance;
            return this;
        }

        public CameraStateBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         * Each call creates a new CameraState from the builder's current values, so one builder
         * can produce several states.
         */
        public CameraState build() {
            return new CameraState(location, heading, tilt, distance, scale);
        }
    }
}
