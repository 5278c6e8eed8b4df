/*
 * Holds a timestamp, an NTGeoLocation, horizontal and vertical accuracy and a distance, and moves
 * them through Android Parcels. writeToParcel writes a long, the location, two floats and a
 * double, and the Parcel constructor reads them back in that same order, so the two must always
 * change together. CREATOR rebuilds instances through that constructor. Numeric fields start at -1
 * or Integer.MAX_VALUE until something changes them.
 */
package com.sysazo.components.geolocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 位置情報を格納するクラス.
 */
public class GeoLocationInfo implements Parcelable {

    /** 位置情報を取得した時刻 */
    private long timestamp = -1;
    /** 位置情報 */
    private NTGeoLocation location = null;
    /** 水平方向の精度 */
    private float horizontalAccuracy = Integer.MAX_VALUE;
    /** 垂直方向の精度 */
    private float verticalAccuracy = Integer.MAX_VALUE;
    /** 距離 */
    private double distance = Integer.MAX_VALUE;

    /**
     * Creates an empty NTGeoLocation, so a freshly built instance has a non-null location while
     * the other fields keep their declared defaults.
     */
    public GeoLocationInfo() {
        location = new NTGeoLocation();
    }

    /**
     * Subclasses call this first and then read their own fields, which the parcel holds after
     * these five.
     */
    public GeoLocationInfo(Parcel in) {
        timestamp = in.readLong();
        location = in.readParcelable(NTGeoLocation.class.getClassLoader());
        horizontalAccuracy = in.readFloat();
        verticalAccuracy = in.readFloat();
        distance = in.readDouble();
    }

    /**
     * 位置情報を取得する.
     *
     * @return 位置情報
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        // The caller's flags are passed on, so the nested location is written with the same
        // options.
        dest.writeParcelable(location, flags);
        dest.writeFloat(horizontalAccuracy);
        dest.writeFloat(verticalAccuracy);
        dest.writeDouble(distance);
    }

    public static final Creator<GeoLocationInfo> CREATOR = new Creator<GeoLocationInfo>() {
        @Override
        public GeoLocationInfo createFromParcel(Parcel in) {
            return new GeoLocationInfo(in);
        }

        @Override
        public GeoLocationInfo[] newArray(int size) {
            return new GeoLocationInfo[size];
        }
    };
}
