/*
 * Holds a date to draw together with a holiday flag. The day of week is worked out once in the
 * constructor from that date through MapScaleUtils.DayOfWeek.fromDate, and all three values are
 * fixed after construction.
 */
package com.sysazo.components.map3.render.manager.calender.type;

import com.sysazo.components.map3.common.MapScaleUtils;

import java.util.Date;

public class NTMapDetailDate {

    private final MapScaleUtils.DayOfWeek mDayOfWeek;
    private final boolean mIsHoliday;
    private final Date mDrawDate;

    public NTMapDetailDate(Date drawDate, boolean isHoliday) {
        super();
        mDrawDate = drawDate;
        mDayOfWeek = MapScaleUtils.DayOfWeek.fromDate(mDrawDate);
        mIsHoliday = isHoliday;
    }

    public MapScaleUtils.DayOfWeek getDayOfWeek() {
        return mDayOfWeek;
    }

    public Date getDrawDate() {
        return mDrawDate;
    }

    public boolean isHoliday() {
        return mIsHoliday;
    }

}
