/*
 * Holds one holiday's date and name, with getters only. The Builder starts from a date and name
 * given to its constructor or to the static builder method, and either can be replaced with
 * chained setters. build copies the builder's current values into a new instance, so later builder
 * changes do not affect it.
 */
package com.sysazo.components.map3.render.manager.calender.type;

import java.util.Date;

public class NTHolidayData {

    private Date mDate;
    private String mHolidayName;

    public NTHolidayData(Builder builder) {
        mDate = builder.mDate;
        mHolidayName = builder.mHolidayName;
    }

    public static Builder builder(Date date, String holidayName) {
        return new Builder(date, holidayName);
    }

    public Date getDate() {
        return mDate;
    }

    public String getHolidayName() {
        return mHolidayName;
    }

    public static final class Builder {
        private Date mDate;
        private String mHolidayName;

        public Builder(Date date, String holidayName) {
            mDate = date;
            mHolidayName = holidayName;
        }

        public NTHolidayData build() {
            return new NTHolidayData(this);
        }

        public Builder date(Date date) {
            mDate = date;
            return this;
        }

        public Builder holidayName(String holidayName) {
            mHolidayName = holidayName;
            return this;
        }
    }

}
