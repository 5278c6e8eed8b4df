/*
 * Immutable snapshot of one location update. It is built from a required timestamp, an optional
 * Android Location and an optional satellite list. The constructor takes coordinates, provider,
 * accuracy, bearing, speed and altitude from the Location. Latitude and longitude are converted
 * with GeoCalculator.toTokyoDatum before they are stored. Without a Location, the point and
 * provider are null and the numbers are 0, and hasLocation tells the two cases apart.
 */
package com.sysazo.components.positioning2.location;

import android.location.Location;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.location.SatelliteInfo;

import java.util.Collections;
import java.util.List;

public class NTLocationData {

    private final long mTimeStamp;
    private final NTGeoLocation mGeoLocation;
    private final String mProvider;
    private final float mAccuracy;
    private final float mDirection;
    private final float mVelocity;
    private final double mAltitude;
    private final List<SatelliteInfo> mSatellites;

    private NTLocationData(Builder builder) {
        mTimeStamp = builder.timeStamp;
        if (builder.location != null) {
            // getLocation returns this converted point, not the raw Location coordinates.
            // Accuracy, bearing, speed and altitude are copied unconverted.
            mGeoLocation = GeoCalculator.toTokyoDatum(
                    new NTGeoLocation(builder.location.getLatitude(), builder.location.getLongitude()));
            mProvider = builder.location.getProvider();
            mAccuracy = builder.location.getAccuracy();
            mDirection = builder.location.getBearing();
            mVelocity = builder.location.getSpeed();
            mAltitude = builder.location.getAltitude();
        } else {
            mGeoLocation = null;
            mProvider = null;
            mAccuracy = 0;
            mDirection = 0;
            mVelocity = 0;
            mAltitude = 0;
        }
        if (builder.satellites != null) {
            // The list is kept by reference, not copied, so later changes to the caller's list
            // show through getSatellites.
            mSatellites = builder.satellites;
        } else {
            // A null list becomes the immutable shared empty list, so getSatellites never returns
            // null.
            mSatellites = Collections.emptyList();
        }
    }

    /**
     * 座標の精度を取得します。
     *
     * @return 座標の精度
     */
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * 標高を取得します。
     *
     * @return 標高情報
     */
    public float getAltitude() {
        // The double altitude is narrowed to float, so digits beyond float precision are lost.
        return (float) mAltitude;
    }

    /**
     * 方位を取得します。
     *
     * @return 方位情報
     */
    public float getDirection() {
        return mDirection;
    }

    /**
     * 位置情報を取得します。
     *
     * @return 位置情報{@link NTGeoLocation}
     */
    public NTGeoLocation getLocation() {
        return mGeoLocation;
    }

    /**
     * プロバイダを取得します。
     *
     * @return プロバイダ
     */
    public String getProvider() {
        return mProvider;
    }

    /**
     * 衛星情報を取得します。
     *
     * @return 衛星情報
     */
    public List<SatelliteInfo> getSatellites() {
        return mSatellites;
    }

    /**
     * タイムスタンプを取得します。
     *
     * @return タイムスタンプ
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 速度を取得します。
     *
     * @return 速度
     */
    public float getVelocity() {
        return mVelocity;
    }

    /**
     * 位置情報が含まれるかを確認します。
     *
     * @return 位置情報が含まれる場合 true、以外の場合 false。
     */
    public boolean hasLocation() {
        return mGeoLocation != null;
    }

    /**
     * The timestamp is required by the constructor. Location and satellites are optional, and if
     * left unset they take the fallback values of the NTLocationData constructor.
     */
    public static class Builder {
        private long timeStamp;
        private Location location;
        private List<SatelliteInfo> satellites;

        public Builder(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setSatellites(List<SatelliteInfo> satellites) {
            this.satellites = satellites;
            return this;
        }

        public NTLocationData build() {
            return new NTLocationData(this);
        }
    }

}
