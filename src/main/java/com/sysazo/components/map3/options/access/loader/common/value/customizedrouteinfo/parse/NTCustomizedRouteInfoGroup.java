/*
 * Parses JSON whose items array holds route entries, then lets callers select the entries that
 * list a given mesh name. create is the entry point and returns null for empty input or a parse
 * failure, so callers check for null before reading the lists.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路詳細データの情報リストです.
 */

public class NTCustomizedRouteInfoGroup {

    @SerializedName("items")
    private List<NTCustomizedRouteInfo> mRouteInfoList;

    public static NTCustomizedRouteInfoGroup create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            // Any exception from Gson, such as malformed JSON, is swallowed and the method falls
            // through to return null.
            return gson.fromJson(json, NTCustomizedRouteInfoGroup.class);
        } catch (Exception e) {
        }
        return null;
    }

    public List<NTCustomizedRouteInfo> getRouteInfoList() {
        return mRouteInfoList;
    }

    /**
     * Builds a new list on each call. For example, with entries listing meshes [m1, m2] and [m2],
     * asking for m2 returns both entries and asking for m1 returns only the first.
     */
    public List<NTCustomizedRouteInfo> getRouteInfoList(String meshName) {
        List<NTCustomizedRouteInfo> routeInfoList = new ArrayList<>();
        if (mRouteInfoList == null) {
            return routeInfoList;
        }
        for (NTCustomizedRouteInfo routeInfo : mRouteInfoList) {
            if (routeInfo.getMeshNameList().contains(meshName)) {
                routeInfoList.add(routeInfo);
            }
        }
        return routeInfoList;
    }
}
