package com.sysazo.components.map3.render.manager.typhoon.type;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a titled text block with a time, all kept as raw strings; each field is null when
 * its key is absent.
 */
public class NTTyphoonNormallyData {

    @SerializedName("text")
    private String mText;

    @SerializedName("time")
    private String mTime;

    @SerializedName("title")
    private String mTitle;

    public String getText() {
        return mText;
    }

    public String getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }
}
