/*
 * Holds the "properties" values of a regulation feature as Gson reads them. createDateSpan
 * combines the time pattern, date range, time range and day-of-week labels into a
 * TimePeriodFilter. The getters expose the regulation name, id, category and road type as read.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.TimePeriodFilter;
import com.sysazo.components.map3.render.manager.common.type.NTRegulationRange;

import java.util.ArrayList;
import java.util.List;

/**
 * デフォルトregulation定義のプロパティ情報.
 */
public class NTDefinedRegulationProperty {
    /**
     * Codes for "time_pattern". Code 1 bounds the filter by date plus time, code 0 gives a filter
     * without bounds, and code 2 or any other value gives no filter.
     */
    private static final int TIME_PATTERN_NONE = 0;
    private static final int TIME_PATTERN_CONTINUITY = 1;
    private static final int TIME_PATTERN_INTERMITTENT = 2;

    /**
     * Day labels expected in "day_of_week". The string switch matches exactly and is
     * case-sensitive, so "sun" or "Sunday" is skipped.
     */
    private static final String CONVERT_LABEL_SUNDAY = "Sun";
    private static final String CONVERT_LABEL_MONDAY = "Mon";
    private static final String CONVERT_LABEL_TUESDAY = "Tue";
    private static final String CONVERT_LABEL_WEDNESDAY = "Wed";
    private static final String CONVERT_LABEL_THURSDAY = "Thu";
    private static final String CONVERT_LABEL_FRIDAY = "Fri";
    private static final String CONVERT_LABEL_SATURDAY = "Sat";

    @SerializedName("time")
    private NTRegulationRange mTimeRange;
    @SerializedName("date")
    private NTRegulationRange mDateRange;
    @SerializedName("day_of_week")
    private List<String> mDayOfWeek;
    @SerializedName("holiday")
    private boolean mIsHoliday;
    @SerializedName("regulation_name")
    private String mRegulationTypeName;
    @SerializedName("regulation_id")
    private int mRegulationTypeId;
    @SerializedName("category_name")
    private String mRegulationCategoryName;
    @SerializedName("category_type")
    private String mRegulationCategoryType;
    @SerializedName("road_type")
    private int mRoadType;
    @SerializedName("time_pattern")
    private int mTimePattern;

    /**
     * Gson can use this no-arg constructor when it builds an instance. Both ranges therefore start
     * as new NTRegulationRange objects, and they stay non-null when "time" or "date" is absent
     * from the JSON.
     */
    NTDefinedRegulationProperty() {
        mTimeRange = new NTRegulationRange();
        mDateRange = new NTRegulationRange();
    }

    /**
     * Maps each label to MapScaleUtils.DayOfWeek, keeping input order and duplicates. Null or
     * empty input gives an empty list, never null. Example: ["Mon","Xyz","Fri"] yields [MONDAY,
     * FRIDAY].
     */
    private List<MapScaleUtils.DayOfWeek> convertDayOfWeek(List<String> strDayOfWeek) {
        List<MapScaleUtils.DayOfWeek> result = new ArrayList<>();
        if (strDayOfWeek == null || strDayOfWeek.isEmpty()) {
            return result;
        }

        for (String str : strDayOfWeek) {
            MapScaleUtils.DayOfWeek day;
            switch (str) {
                case CONVERT_LABEL_SUNDAY:
                    day = MapScaleUtils.DayOfWeek.SUNDAY;
                    break;
                case CONVERT_LABEL_MONDAY:
                    day = MapScaleUtils.DayOfWeek.MONDAY;
                    break;
                case CONVERT_LABEL_TUESDAY:
                    day = MapScaleUtils.DayOfWeek.TUESDAY;
                    break;
                case CONVERT_LABEL_WEDNESDAY:
                    day = MapScaleUtils.DayOfWeek.WEDNESDAY;
                    break;
                case CONVERT_LABEL_THURSDAY:
                    day = MapScaleUtils.DayOfWeek.THURSDAY;
                    break;
                case CONVERT_LABEL_FRIDAY:
                    day = MapScaleUtils.DayOfWeek.FRIDAY;
                    break;
                case CONVERT_LABEL_SATURDAY:
                    day = MapScaleUtils.DayOfWeek.SATURDAY;
                    break;
                // continue skips result.add, so no unassigned or null day ever enters the list.
                default:
                    // 不明なラベルは無視する
                    continue;
            }
            result.add(day);
        }
        return result;
    }

    /**
     * Pattern 1 takes the start from the date range start plus the time range start, and the end
     * in the same way. Pattern 0 returns a filter with no bounds set. Pattern 2 or any other code
     * returns null, so callers must check for null before use.
     */
    public TimePeriodFilter createDateSpan() {
        TimePeriodFilter dateSpan = null;
        switch (mTimePattern) {
            case TIME_PATTERN_CONTINUITY:
                dateSpan = new TimePeriodFilter();
                dateSpan.setStart(mDateRange.getStart(), mTimeRange.getStart());
                dateSpan.setEnd(mDateRange.getEnd(), mTimeRange.getEnd());
                break;
            case TIME_PATTERN_NONE:
                dateSpan = new TimePeriodFilter();
                break;
            case TIME_PATTERN_INTERMITTENT:
            default:
                break;
        }
        // Only a created filter gets the day list. When "day_of_week" is missing it still gets an
        // empty list.
        if (dateSpan != null) {
            dateSpan.setItems(convertDayOfWeek(mDayOfWeek));
        }
        return dateSpan;
    }

    public String getRegulationCategoryName() {
        return mRegulationCategoryName;
    }

    public String getRegulationCategoryType() {
        return mRegulationCategoryType;
    }

    public int getRegulationTypeId() {
        return mRegulationTypeId;
    }

    public String getRegulationTypeName() {
        return mRegulationTypeName;
    }

    public int getRoadType() {
        return mRoadType;
    }
}
