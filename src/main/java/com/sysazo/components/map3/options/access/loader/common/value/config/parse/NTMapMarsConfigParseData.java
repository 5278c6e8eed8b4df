/*
 * Gson target for the config JSON, where each annotation maps a JSON key to a field.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config.parse;

import com.google.gson.annotations.SerializedName;

public class NTMapMarsConfigParseData {

    /**
     * Fields start as empty strings, and Gson builds the object through its no-argument
     * constructor, so a key missing from the JSON leaves its field empty rather than null.
     */
    @SerializedName(value = "edition")
    private String mEdition = "";

    @SerializedName(value = "vformat")
    private String mVformatVersion = "";

    @SerializedName(value = "indoor-vformat")
    private String mIndoorVformatVersion = "";

    @SerializedName(value = "provider")
    private String mProvider = "";

    @SerializedName(value = "identifier")
    private String mIdentifier = "";

    public String getEdition() {
        return mEdition;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getIndoorVformatVersion() {
        return mIndoorVformatVersion;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getVformatVersion() {
        return mVformatVersion;
    }
}
