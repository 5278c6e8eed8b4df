/*
 * One holiday entry filled by Gson: the date is parsed with the reader's date pattern and the
 * holiday name comes from the national_holiday key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday.parse;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NTHolidayParseData {

    @SerializedName(value = "date")
    private Date mDate;
    @SerializedName(value = "national_holiday")
    private String mHolidayName;

    public Date getDate() {
        return mDate;
    }

    public String getHolidayName() {
        return mHolidayName;
    }
}
