/*
 * Holds a speed camera's type and angle, the same direction, road and speed-limit details as the
 * police-trap record, and a kilopost string. The no-setter record is filled only by the Parcel
 * constructor, which CREATOR uses to rebuild it.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTSpeedCamera implements Parcelable {

    private String type;
    private int angle;
    private String direction;
    private String road_name;
    private String road_ruby;
    private String road_type;
    private int max_speed;
    private String kilopost;

    /**
     * The no-arg instance has null strings and zero angle and max_speed; the null strings survive
     * a Parcel round trip.
     */
    public NTSpeedCamera() {
    }

    /**
     * Strings and ints are read in the exact interleaved sequence writeToParcel writes them; any
     * mismatch shifts every later field and can read an int where a string was written.
     */
    protected NTSpeedCamera(Parcel in) {
        type = in.readString();
        angle = in.readInt();
        direction = in.readString();
        road_name = in.readString();
        road_ruby = in.readString();
        road_type = in.readString();
        max_speed = in.readInt();
        kilopost = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(angle);
        dest.writeString(direction);
        dest.writeString(road_name);
        dest.writeString(road_ruby);
        dest.writeString(road_type);
        dest.writeInt(max_speed);
        dest.writeString(kilopost);
    }

    public static final Creator<NTSpeedCamera> CREATOR = new Creator<NTSpeedCamera>() {
        @Override
        public NTSpeedCamera createFromParcel(Parcel in) {
            return new NTSpeedCamera(in);
        }

        @Override
        public NTSpeedCamera[] newArray(int size) {
            return new NTSpeedCamera[size];
        }
    };

    public String getType() {
        return type;
    }

    public int getAngle() {
        return angle;
    }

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

    public String getKilopost() {
        return kilopost;
    }
}
