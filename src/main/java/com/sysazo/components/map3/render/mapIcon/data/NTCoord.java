/*
 * Holds a latitude/longitude pair as ints with no setters, and implements Parcelable so CREATOR
 * can rebuild it from a Parcel.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTCoord implements Parcelable {

    private int lat;
    private int lon;

    public NTCoord(int latitude, int longitude) {
        lat = latitude;
        lon = longitude;
    }

    /**
     * Reads lat then lon, matching the write order in writeToParcel; reordering either side would
     * swap the two values on the receiving end.
     */
    protected NTCoord(Parcel in) {
        lat = in.readInt();
        lon = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lat);
        dest.writeInt(lon);
    }

    public static final Creator<NTCoord> CREATOR = new Creator<NTCoord>() {
        @Override
        public NTCoord createFromParcel(Parcel in) {
            return new NTCoord(in);
        }

        @Override
        public NTCoord[] newArray(int size) {
            return new NTCoord[size];
        }
    };

    public int getLatitude() {
        return lat;
    }

    public int getLongitude() {
        return lon;
    }
}
