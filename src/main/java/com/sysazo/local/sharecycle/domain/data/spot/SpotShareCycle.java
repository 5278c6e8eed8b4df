/*
 * Snapshot of a spot's bike-sharing state: whether a bike can be borrowed or returned, the unit
 * count for each, and the update time. Values are fixed at construction, and the full constructor
 * rejects a null update_time. A second constructor takes a bit mask that swaps chosen arguments
 * for defaults, and the no-argument constructor uses it with every bit set.
 */
package com.sysazo.local.sharecycle.domain.data.spot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * スポットのシェアサイクル情報のサマリーデータ
 */
public final class SpotShareCycle implements Serializable {

    /** 自転車を借りられるかどうかと、その台数 */
    private final boolean available;
    private final int available_unit;

    /** 自転車を返すことができるかどうかと、その台数 */
    private final boolean returnable;
    private final int returnable_unit;

    /** 情報アップデート時間 */
    private final String update_time;

    public SpotShareCycle(boolean available, int available_unit, boolean returnable,
                          int returnable_unit, String update_time) {
        Intrinsics.checkParameterIsNotNull(update_time, "update_time");
        this.available = available;
        this.available_unit = available_unit;
        this.returnable = returnable;
        this.returnable_unit = returnable_unit;
        this.update_time = update_time;
    }

    public boolean getAvailable() {
        return available;
    }

    public int getAvailable_unit() {
        return available_unit;
    }

    public boolean getReturnable() {
        return returnable;
    }

    public int getReturnable_unit() {
        return returnable_unit;
    }

    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotShareCycle)) return false;

        SpotShareCycle that = (SpotShareCycle) other;
        if (!(this.available == that.available)) return false;
        if (!(this.available_unit == that.available_unit)) return false;
        if (!(this.returnable == that.returnable)) return false;
        if (!(this.returnable_unit == that.returnable_unit)) return false;
        if (!Intrinsics.areEqual(this.update_time, that.update_time)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Booleans count as 1 or 0; for the no-argument instance (false, -1, false, -1, "") the
        // steps give 0, -1, -31, -962 and finally -29822.
        int result = available ? 1 : 0;
        result = 31 * result + available_unit;
        result = 31 * result + (returnable ? 1 : 0);
        result = 31 * result + returnable_unit;
        result = 31 * result + (update_time != null ? update_time.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SpotShareCycle(available=" + available + ", available_unit=" + available_unit + ", returnable=" + returnable + ", returnable_unit=" + returnable_unit + ", update_time=" + update_time + ')';
    }

    /** 既定値付きコンストラクタ: mask の立っているビットの引数は既定値に置き換える */
    public SpotShareCycle(boolean available, int available_unit, boolean returnable, int returnable_unit, String update_time, int mask, DefaultConstructorMarker marker) {
        // Bit 1 replaces available with false, 2 available_unit with -1, 4 returnable with false,
        // 8 returnable_unit with -1 and 16 update_time with an empty string; the marker argument
        // is never read. With mask 6 only available_unit and returnable are replaced.
        this((mask & 1) != 0 ? false : available, (mask & 2) != 0 ? -1 : available_unit, (mask & 4) != 0 ? false : returnable, (mask & 8) != 0 ? -1 : returnable_unit, (mask & 16) != 0 ? "" : update_time);
    }

    public SpotShareCycle() {
        // Mask 31 sets all five bits, so the 0 and null passed here are discarded and the result
        // is false, -1, false, -1 and an empty update time; the null therefore never reaches the
        // non-null check.
        this(false, 0, false, 0, null, 31, null);
    }

}
