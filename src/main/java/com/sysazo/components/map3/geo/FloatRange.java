/*
 * Immutable closed float interval whose bounds are fixed at construction. It is parcelable so it
 * can travel in an Android Parcel: writeToParcel and the Parcel constructor handle min and then
 * max, in that same order.
 */
package com.sysazo.components.map3.geo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Floatの範囲を表すクラス.
 */
public class FloatRange implements Parcelable{

    /**
     * Reads min before max to match the order writeToParcel writes them; reversing either side
     * would swap the bounds.
     */
    protected FloatRange(Parcel in) {
        this.min = in.readFloat();
        this.max = in.readFloat();
    }

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public FloatRange(FloatRange range) {
        this.min = range.getMin();
        this.max = range.getMax();
    }

    /**
     * 最小値を取得する.
     *
     * @return 最小値
     */
    public float getMin() {
        return min;
    }

    /**
     * 指定された値がこの範囲に含まれているか.
     *
     * @param value 検証する値
     * @return 含まれていればtrue
     */
    public boolean contains(float value) {
        // Both ends are inclusive: for the range 1 to 3, contains(1) and contains(3) are true and
        // contains(3.5) is false.
        return !(value < min) && !(max < value);
    }

    /**
     * 最大値を取得する.
     * @return 最大値
     */
    public float getMax() {
        return max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FloatRange)) {
            return false;
        }
        FloatRange range = (FloatRange) obj;
        return (min == range.min && max == range.max);
    }

    @Override
    public int hashCode() {
        // Truncates each bound to int before the XOR, so equal ranges always hash alike, while
        // 1.2..3.7 and 1.9..3.1 share the hash 1 ^ 3.
        return (int) min ^ (int) max;
    }

    private final float min;

    private final float max;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.min);
        dest.writeFloat(this.max);
    }

    public static final Parcelable.Creator<FloatRange> CREATOR = new Parcelable.Creator<FloatRange>() {
        @Override
        public FloatRange createFromParcel(Parcel source) {
            return new FloatRange(source);
        }

        @Override
        public FloatRange[] newArray(int size) {
            return new FloatRange[size];
        }
    };
}
