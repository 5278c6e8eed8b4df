/*
 * Wraps a route result, given by pointer, in a native route and configures how it is drawn. Floor
 * data, traffic, road alert and route-following display each have paired add and clear or set
 * methods. Every add takes the selector's native handle through its getNative, so for a road alert
 * selector the first add builds its native object and painters. Null selectors and null floor data
 * are ignored. Setters forward to native code without checking the boolean results.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTFloorData;

/**
 * 経路結果をRouteに変換して保持するコンテナ
 */
public class NTNvRs6Route  extends NTNvRoute {

    /**
     * The native route is created first, and then the given route pointer is attached to it.
     */
    public NTNvRs6Route(long routePointer) {
        super(ndkCreate());
        ndkSetRoute(getNative(), routePointer);
    }

    private native boolean ndkSetRoute(long thiz, long routePointer);

    private native long ndkGetRoutePointer(long thiz);

    private native boolean ndkSetFloorData(long thiz, int areaId, int buildingId, int floorNo);

    private native boolean ndkClearFloorData(long thiz);

    // 渋滞表示関連
    private native boolean ndkSetTrafficEnabled(long thiz, boolean enabled);

    private native boolean ndkAddTrafficPaintSelector(long thiz, long selector);

    private native boolean ndkClearTrafficPaintSelector(long thiz);

    private native boolean ndkGetTrafficEnabled(long thiz);

    private native long ndkGetTheRs6Route(long thiz);

    // 道路アラートルート表示関連
    private native boolean ndkSetRoadAlertEnabled(long thiz, boolean enabled);

    private native boolean ndkSetRoadAlertTypeMask(long thiz, int typeMask);

    private native boolean ndkAddRoadAlertPaintSelector(long thiz, long selector);

    private native boolean ndkClearRoadAlertPaintSelector(long thiz);

    private native boolean ndkGetRoadAlertEnabled(long thiz);

    private native boolean ndkSetTarget(long thiz, int latitudeMillSec, int longitudeMillSec);

    private native boolean ndkAddRoutePaintSelector(long thiz, long selector);

    private native boolean ndkClearRoutePaintSelector(long thiz);

    private static native long ndkCreate();

    /**
     * 道路アラートのpaintセレクターを追加
     */
    public void addRoadAlertPaintSelector(NTNvRs6RoadAlertPaintSelector selector) {
        // A null selector leaves the registered road alert selectors unchanged.
        if (selector == null) {
            return;
        }
        // 道路アラート設定
        ndkAddRoadAlertPaintSelector(getNative(), selector.getNative());
    }

    /**
     * 道路アラートのpaintセレクターをクリア
     */
    public void clearRoadAlertPaintSelector() {
        // 道路アラート設定
        ndkClearRoadAlertPaintSelector(getNative());
    }


    /**
     * フロア情報を設定
     */
    public void setFloorData(NTFloorData floorData) {
        if (floorData == null) {
            return;
        }
        // Area ID, building ID and floor ID are passed in that order, and the floor ID fills the
        // native floor number.
        ndkSetFloorData(getNative(), floorData.getAreaID(), floorData.getBuildingID(), floorData.getFloorID());
    }

    /*
     * フロア情報をクリア
     */
    public void clearFloorData() {
        // Clears the floor data natively. No null check is needed, since only the handle is
        // passed.
        ndkClearFloorData(getNative());
    }

    /**
     * @return ルートのポインタ
     */
    public long getRoutePointer() {
        // Reads from a different native call than getRs6RoutePointer, though both take this
        // route's handle.
        return ndkGetRoutePointer(getNative());
    }

    /**
     * 渋滞表示の有効設定
     * @param enabled 有効ならtrue、無効ならfalse
     */
    public void setTrafficEnabled(boolean enabled) {
        ndkSetTrafficEnabled(getNative(), enabled);
    }

    @Override
    public long getRs6RoutePointer() {
        // Overrides the base -1 with whatever native code reports for this route.
        return ndkGetTheRs6Route(getNative());
    }

    /**
     * 渋滞のpaintセレクターを追加
     */
    public void addTrafficPaintSelector(NTNvRs6TrafficPaintSelector selector) {
        // A null selector leaves the registered traffic selectors unchanged.
        if (selector == null) {
            return;
        }
        // 渋滞設定
        ndkAddTrafficPaintSelector(getNative(), selector.getNative());
    }

    /**
     * 渋滞のpaintセレクターをクリア
     */
    public void clearTrafficPaintSelector() {
        // 渋滞設定
        ndkClearTrafficPaintSelector(getNative());
    }

    public boolean isTrafficEnabled() {
        // Reads the flag back from native code rather than from a Java field.
        return ndkGetTrafficEnabled(getNative());
    }

    /**
     * 道路アラートルート表示の有効設定
     */
    public void setRoadAlertEnabled(boolean enabled) {
        ndkSetRoadAlertEnabled(getNative(), enabled);
    }

    /**
     *  対応する道路アラート種別のマスク
     */
    public void setRoadAlertTypeMask(int typeMask) {
        // typeMask is forwarded as is, and its bits are interpreted natively.
        ndkSetRoadAlertTypeMask(getNative(), typeMask);
    }

    public boolean isRoadAlertEnabled() {
        // Like isTrafficEnabled, the flag is read from native code.
        return ndkGetRoadAlertEnabled(getNative());
    }

    /**
     * 経路追従のpaintを設定する<br>
     * @param selector ペイント取得のためのセレクター
     */
    public void addRoutePaintSelector(NTNvRs6RoutePaintSelector selector) {
        // A null selector leaves the registered route paint selectors unchanged.
        if (selector == null) {
            return;
        }
        // 経路追従設定
        ndkAddRoutePaintSelector(getNative(), selector.getNative());
    }

    /**
     * 経路追従のpaintセレクターをクリアする<br>
     */
    public void clearRoutePaintSelector() {
        // 経路追従設定
        ndkClearRoutePaintSelector(getNative());
    }


    public void setTarget(int latitude, int longitude) {
        // Latitude comes first here, unlike addLocation and touch in this package, which pass
        // longitude first.
        ndkSetTarget(getNative(), latitude, longitude);
    }
}
