/*
 * Stores a position as integer milliseconds of arc in an Android Point, with longitude in x and
 * latitude in y, and -1 in either field marking the value invalid. Degree getters and setters
 * convert at 3,600,000 per degree; ±180 degrees is ±648,000,000, inside int range.
 */
package com.sysazo.components.common.location;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置情報の基本となる単位でミリ秒単位で構成されるデータを扱うクラスです.<br><br>
 */
public class NTGeoLocation extends Point {

    /**
     * 無効な値を表す定数.<br>
     */
    public static final int INVALID = -1;

    /**
     * コンストラクタ.
     */
    public NTGeoLocation() {
        super(INVALID, INVALID);
    }

    /**
     * 緯度経度（度）からのコンストラクタ
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     */
    public NTGeoLocation(double latitude, double longitude) {
        set(latitude, longitude);
    }

    /**
     * 緯度経度（ミリ秒）からのコンストラクタ
     *
     * @param latitude  緯度（ミリ秒）
     * @param longitude 経度（ミリ秒）
     */
    public NTGeoLocation(int latitude, final int longitude) {
        set(latitude, longitude);
    }

    /**
     * コンストラクタ.
     *
     * @param geoLocation インスタンスの値をコピー
     */
    public NTGeoLocation(final NTGeoLocation geoLocation) {
        set(geoLocation);
    }

    /**
     * 緯度を取得.<br>
     *
     * @return 緯度（ミリ秒）<br>
     *     無効値（-1）の場合は-1を返します.<br>
     */
    public int getLatitudeMillSec() {
        if (INVALID != y) {
            return y;
        } else {
            return INVALID;
        }
    }

    /**
     * 緯度を取得.<br>
     *
     * @return 緯度（度）<br>
     * 無効値（-1）の場合は-1を返します.<br>
     */
    public double getLatitude() {
        // Divides by 3,600,000, e.g. 127,800,000 becomes 35.5 degrees; an invalid field returns -1
        // as a double.
        if (INVALID != y) {
            return ((double) y) / 3600000.0;
        } else {
            return INVALID;
        }
    }

    /**
     * 経度を取得.<br>
     *
     * @return 経度（ミリ秒）<br>
     *     無効値（-1）の場合は-1を返します.<br>
     */
    public int getLongitudeMillSec() {
        if (INVALID != x) {
            return x;
        } else {
            return INVALID;
        }
    }

    /**
     * 経度を取得.<br>
     *
     * @return 経度（度）<br>
     * 無効値（-1）の場合は-1を返します.<br>
     */
    public double getLongitude() {
        if (INVALID != x) {
            return ((double) x) / 3600000.0;
        } else {
            return INVALID;
        }
    }

    /**
     * 2つの位置情報が同じ場所か判定.<br>
     *
     * @param geoLocation 比較対象の位置<br>
     * @return 指定の位置と同じ場所の場合true<br>
     */
    public boolean equals(final NTGeoLocation geoLocation) {
        // Overloads rather than overrides equals(Object), so equals(Object) calls do not reach
        // this method; two invalid locations never compare equal here.
        if (geoLocation == null) {
            return false;
        }

        return (INVALID != x && INVALID != y)
                && x == geoLocation.x && y == geoLocation.y;
    }

    /**
     * クリア.<br>
     * 内部データを無効値へ変更.<br><br>
     */
    public void clear() {
        x = INVALID;
        y = INVALID;
    }

    /**
     * 経度と緯度を指定.<br><br>
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     */
    public void set(double latitude, double longitude) {
        // No -1 check here: degrees are scaled by 3,600,000 and truncated toward zero, e.g.
        // latitude 35.5 gives y = 127,800,000.
        x = Double.valueOf((longitude * 3600000.0)).intValue();
        y = Double.valueOf((latitude * 3600000.0)).intValue();
    }

    /**
     * 経度と緯度を指定.<br><br>
     *
     * @param latitude  緯度（ミリ秒）
     * @param longitude 経度（ミリ秒）
     */
    @Override
    public void set(final int latitude, final int longitude) {
        // Overrides Point.set(x, y) with latitude first, so the first argument is stored in y. A
        // -1 in either clears both, so a location is never half invalid.
        if (INVALID == latitude || INVALID == longitude) {
            clear();
            return;
        }

        x = longitude;
        y = latitude;
    }

    /**
     * 値を設定.<br><br>
     *
     * @param geoLocation 値のコピー元インスタンス
     */
    public void set(final NTGeoLocation geoLocation) {
        // A null source clears this location instead of throwing.
        if (geoLocation == null) {
            clear();
            return;
        }

        this.x = geoLocation.x;
        this.y = geoLocation.y;
    }

    /**
     * 値が有効かを判定.<br><br>
     *
     * @return 値が有効の場合true<br>
     */
    public boolean existValue() {
        return (INVALID != x && INVALID != y);
    }

    /**
     * Parcel unpacking starts from an invalid instance and lets readFromParcel fill it, so values
     * are read in the order the parcel was written.
     */
    public static final Parcelable.Creator<NTGeoLocation> CREATOR
            = new Parcelable.Creator<NTGeoLocation>() {

        @Override
        public NTGeoLocation createFromParcel(Parcel parcel) {
            NTGeoLocation geoLocation = new NTGeoLocation();
            geoLocation.readFromParcel(parcel);
            return geoLocation;
        }

        @Override
        public NTGeoLocation[] newArray(int i) {
            return new NTGeoLocation[i];
        }

    };

}
