package com.sysazo.components.map3.render.manager.typhoon.type;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a typhoon's naming data, filled by key and exposed through read-only getters.
 */
public class NTTyphoonNameData {

    @SerializedName("alphabet")
    private String mAlphabet;

    @SerializedName("id")
    private String mId;

    @SerializedName("kana")
    private String mKana;

    /**
     * Boxed so a missing numbering reads as null rather than 0.
     */
    @SerializedName("numbering")
    private Integer mNumbering;

    public String getAlphabet() {
        return mAlphabet;
    }

    public String getId() {
        return mId;
    }

    public String getKana() {
        return mKana;
    }

    public Integer getNumbering() {
        return mNumbering;
    }
}
