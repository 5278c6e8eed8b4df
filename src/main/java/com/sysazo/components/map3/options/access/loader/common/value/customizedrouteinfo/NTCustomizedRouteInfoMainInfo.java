/*
 * Wraps a list of route info entries and builds the list of their ids. Instances come only from
 * create, which keeps the given list as it is.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo;

import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse.NTCustomizedRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路詳細データのメインデータ詳細です.
 */

public class NTCustomizedRouteInfoMainInfo {

    private final List<NTCustomizedRouteInfo> mRouteInfoList;

    private NTCustomizedRouteInfoMainInfo(List<NTCustomizedRouteInfo> routeInfoList) {
        mRouteInfoList = routeInfoList;
    }

    public static NTCustomizedRouteInfoMainInfo create(List<NTCustomizedRouteInfo> routeInfoList) {
        // A null list produces no object, so every instance holds a non-null list and callers must
        // check what create returns.
        if (routeInfoList == null) {
            return null;
        }

        return new NTCustomizedRouteInfoMainInfo(routeInfoList);
    }

    /**
     * 経路詳細データの情報リストを取得します.
     *
     * @return 経路詳細データの情報リスト
     */
    public List<NTCustomizedRouteInfo> getRouteInfoList() {
        return mRouteInfoList;
    }

    /**
     * 経路IDのリストを取得します.
     *
     * @return 経路IDのリスト
     */
    public List<String> getRouteIdList() {
        List<String> routeIdList = new ArrayList<>();
        // Ids are collected in list order into a new list on each call. An empty list gives an
        // empty result, and a null element throws here.
        for (NTCustomizedRouteInfo routeInfo : mRouteInfoList) {
            routeIdList.add(routeInfo.getId());
        }
        return routeIdList;
    }
}
