/*
 * Holds one route entry deserialized by Gson, mapping the JSON keys id, name, type and meshes onto
 * private fields.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路詳細データの情報です.
 */

public class NTCustomizedRouteInfo {

    @SerializedName("id") private String mId;
    @SerializedName("name") private String mName;
    @SerializedName("type") private String mType;
    @SerializedName("meshes") private List<String> mMeshNameList;

    public String getId() {
        return mId;
    }

    public List<String> getMeshNameList() {
        // A missing or null meshes key yields a new empty list, so callers can call contains
        // without a null check.
        return mMeshNameList == null ? new ArrayList<String>() : mMeshNameList;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
