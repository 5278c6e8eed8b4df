/*
 * Gson target for the "properties" block of a multi-point regulation feature, mapping snake_case
 * JSON keys onto fields. Size and load limits stay as raw strings with no parsing or unit handling
 * here, while date and time come as NTRegulationRange values. Any key absent from the JSON leaves
 * its field null, so every getter can return null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTRegulationRange;

import java.util.List;

public class NTRoadRegulationProperty {

    @SerializedName(value = "car_type")
    private String mCarType;

    @SerializedName(value = "date")
    private NTRegulationRange mDateRange;

    /**
     * Holds day names exactly as given in the JSON list; they are not checked against any fixed
     * set.
     */
    @SerializedName(value = "day_of_week")
    private List<String> mDayOfWeekList;

    @SerializedName(value = "height")
    private String mHeight;

    @SerializedName(value = "length")
    private String mLength;

    @SerializedName(value = "max_load")
    private String mMaxLoad;

    @SerializedName(value = "regulation_id")
    private String mRegulationId;

    @SerializedName(value = "regulation_name")
    private String mRegulationName;

    @SerializedName(value = "time")
    private NTRegulationRange mTimeRange;

    @SerializedName(value = "weight")
    private String mWeight;

    @SerializedName(value = "width")
    private String mWidth;

    public String getCarType() {
        return mCarType;
    }

    public NTRegulationRange getDateRange() {
        return mDateRange;
    }

    public List<String> getDayOfWeekList() {
        return mDayOfWeekList;
    }

    /**
     * Returns the value read from the "height" key.
     */
    public String getHeignt() {
        return mHeight;
    }

    public String getLength() {
        return mLength;
    }

    public String getMaxLoad() {
        return mMaxLoad;
    }

    public String getRegulationId() {
        return mRegulationId;
    }

    public String getRegulationName() {
        return mRegulationName;
    }

    public NTRegulationRange getTimeRange() {
        return mTimeRange;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getWidth() {
        return mWidth;
    }
}
