/*
 * Carries a single int status through a Parcel; getInfo returns the raw value, which is not
 * checked against the three constants.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTMileage implements Parcelable {

    public static final int INFO_NONE = 0;
    public static final int INFO_INTIME = 1;
    public static final int INFO_OFFTIME = 2;

    /**
     * Stays 0, equal to INFO_NONE, when built with the no-arg constructor, since only the Parcel
     * constructor assigns it.
     */
    private int mileage_info;

    public NTMileage() {
    }

    protected NTMileage(Parcel in) {
        mileage_info = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mileage_info);
    }

    public static final Creator<NTMileage> CREATOR = new Creator<NTMileage>() {
        @Override
        public NTMileage createFromParcel(Parcel in) {
            return new NTMileage(in);
        }

        @Override
        public NTMileage[] newArray(int size) {
            return new NTMileage[size];
        }
    };

    public int getInfo() {
        return mileage_info;
    }
}
