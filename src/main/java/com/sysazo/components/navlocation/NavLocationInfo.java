/*
 * Extends the geolocation record with a label, level, speed, bearing, altitude, accuracy and a
 * valid flag. The Parcel layout puts the parent's fields first, followed by label, level, speed,
 * bearing, altitude and accuracy in a fixed order. The Parcel constructor and writeToParcel must
 * mirror each other. The static isValid check delegates to GeoCalculator on the stored location.
 */
package com.sysazo.components.navlocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.geolocation.GeoLocationInfo;

public class NavLocationInfo extends GeoLocationInfo {

    /** タグ */
    private String label = null;
    /** 現在地のレベル */
    private int level = 0;
    /** 移動速度 */
    private float speed = -1;
    /** 移動方向 */
    private float bearing = -1;
    /** 海抜 */
    private float altitude = -1;
    /** 精度 */
    private float accuracy = -1;
    /** 有効フラグ */
    private boolean valid = true;

    public NavLocationInfo() {
        super();
    }

    /**
     * super(in) must run first because the parent reads its fields from the front of the parcel,
     * which leaves the read position at the label.
     */
    public NavLocationInfo(Parcel in) {
        super(in);
        label = in.readString();
        level = in.readInt();
        speed = in.readFloat();
        bearing = in.readFloat();
        altitude = in.readFloat();
        accuracy = in.readFloat();
    }

    /**
     * 指定された現在地情報が有効か判定する.
     *
     * @param locationInfo 調査対象とする現在地情報
     * @return 有効なら true
     */
    public static boolean isValid(NavLocationInfo locationInfo) {
        // A null argument yields false rather than an exception. Otherwise the answer comes solely
        // from GeoCalculator's check of the stored location.
        if (locationInfo == null) {
            return false;
        }
        return GeoCalculator.isValidLocation(locationInfo.getLocation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first to match the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeString(label);
        dest.writeInt(level);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeFloat(altitude);
        dest.writeFloat(accuracy);
    }

    /**
     * Declared on this class so unparcelling builds a NavLocationInfo and reads the extra fields.
     * The inherited CREATOR would build only a GeoLocationInfo.
     */
    public static final Parcelable.Creator<NavLocationInfo> CREATOR = new Parcelable.Creator<NavLocationInfo>() {
        @Override
        public NavLocationInfo createFromParcel(Parcel in) {
            return new NavLocationInfo(in);
        }

        @Override
        public NavLocationInfo[] newArray(int size) {
            return new NavLocationInfo[size];
        }
    };
}
