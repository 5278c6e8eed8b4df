/*
 * Holds the base state of a map icon: a geographic position, an optional zoom range that limits
 * where it is shown, and a visibility flag. The same three fields can be written to and restored
 * from an Android Parcel.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.FloatRange;

/**
 * マップ上に表示するアイコンの基底クラス。
 */
public class BaseMapIcon implements Parcelable {

    protected NTGeoLocation mLocation;
    private FloatRange mZoomRange;
    /**
     * Icons are visible unless setVisible(false) is called.
     */
    private boolean mIsVisible = true;

    public BaseMapIcon() {
    }

    /**
     * The fields are read in the order writeToParcel writes them: location, zoom range, then
     * visibility. If either order changes, the values are read back into the wrong fields.
     */
    private BaseMapIcon(Parcel source) {
        mLocation = source.readParcelable(NTGeoLocation.class.getClassLoader());
        mZoomRange = source.readParcelable(FloatRange.class.getClassLoader());
        // The visibility flag is written as a boxed value, so it is read back as an Object, cast
        // to Boolean and unboxed.
        mIsVisible = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    /**
     * 位置の取得
     *
     * @return location 経緯度位置座標
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 表示するズーム範囲を取得
     *
     * @return 表示範囲。設定されていない場合はnull
     */
    public FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * 表示状態を取得する。
     *
     * @return True/表示（デフォルト） False/非表示
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 位置の設定
     *
     * @param location 経緯度位置座標
     */
    public void setLocation(NTGeoLocation location) {
        this.mLocation = location;
    }

    /**
     * 表示状態を設定する。
     *
     * @param isVisible 表示状態
     */
    public void setVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    /**
     * 表示範囲を設定する。nullにするとすべてのズーム範囲で表示される
     *
     * @param range 表示範囲
     */
    public void setZoomRange(FloatRange range) {
        this.mZoomRange = range;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel has no file descriptors or other special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocation, flags);
        dest.writeParcelable(mZoomRange, flags);
        // writeValue writes a type tag before the value, which readValue uses to rebuild the
        // Boolean.
        dest.writeValue(mIsVisible);
    }

    // Parcelableなクラスに必要
    public static final Creator<BaseMapIcon> CREATOR = new Creator<BaseMapIcon>() {
        // createFromParcel and newArray forward to these helpers, which build an icon from the
        // parcel or an empty array.
        public BaseMapIcon newBaseMapIcon(Parcel source) {
            return new BaseMapIcon(source);
        }

        public BaseMapIcon[] newBaseMapIconArray(int size) {
            return new BaseMapIcon[size];
        }

        @Override
        public BaseMapIcon createFromParcel(Parcel source) {
            return newBaseMapIcon(source);
        }

        @Override
        public BaseMapIcon[] newArray(int size) {
            return newBaseMapIconArray(size);
        }
    };
}
