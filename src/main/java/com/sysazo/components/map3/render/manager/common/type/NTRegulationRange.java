/*
 * Gson-mapped start and end of a regulation period, kept as the raw strings from the JSON; no
 * parsing or ordering check is done here.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * 規制の開始時刻と終了時刻.
 */
public class NTRegulationRange {

    @SerializedName("end")
    private String mEnd;

    @SerializedName("start")
    private String mStart;

    public String getEnd() {
        return mEnd;
    }

    public String getStart() {
        return mStart;
    }
}
