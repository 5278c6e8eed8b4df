/*
 * Holds road and speed-limit details with no setters, so in this code its fields are filled only
 * by the Parcel constructor, which lets CREATOR rebuild it on the receiving side.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTPoliceTrap implements Parcelable {

    private String direction;
    private String road_name;
    private String road_ruby;
    private String road_type;
    private int max_speed;

    /**
     * Leaves the strings null and max_speed 0; Parcel.writeString accepts null and readString
     * returns it, so such an instance survives a round trip unchanged.
     */
    public NTPoliceTrap() {
    }

    /**
     * Field order here must mirror writeToParcel exactly, four strings then the int, or later
     * fields are read from the wrong slots.
     */
    protected NTPoliceTrap(Parcel in) {
        direction = in.readString();
        road_name = in.readString();
        road_ruby = in.readString();
        road_type = in.readString();
        max_speed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(direction);
        dest.writeString(road_name);
        dest.writeString(road_ruby);
        dest.writeString(road_type);
        dest.writeInt(max_speed);
    }

    public static final Creator<NTPoliceTrap> CREATOR = new Creator<NTPoliceTrap>() {
        @Override
        public NTPoliceTrap createFromParcel(Parcel in) {
            return new NTPoliceTrap(in);
        }

        @Override
        public NTPoliceTrap[] newArray(int size) {
            return new NTPoliceTrap[size];
        }
    };

    public String getDirection() {
        return direction;
    }

    public String getRoadName() {
        return road_name;
    }

    public String getRoadRuby() {
        return road_ruby;
    }

    public String getRoadType() {
        return road_type;
    }

    public int getMaxSpeed() {
        return max_speed;
    }
}
