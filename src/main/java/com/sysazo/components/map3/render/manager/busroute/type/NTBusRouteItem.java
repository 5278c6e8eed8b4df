/*
 * Holds a bus route's list of overlays and tears them down together. destroy calls destroy on each
 * overlay and then drops the list, so the getter returns null afterwards until a new list is set.
 * The setter keeps the given list object itself.
 */
package com.sysazo.components.map3.render.manager.busroute.type;

import com.sysazo.components.map3.render.overlay.busroute.BusRouteOverlay;

import java.util.List;

/**
 * バスルートデータ用コンテナクラス.
 */
public class NTBusRouteItem {

    private List<BusRouteOverlay> mBusRouteMultiSegmentList;

    public synchronized void destroy() {
        if (mBusRouteMultiSegmentList != null) {
            for (BusRouteOverlay multiContainer : mBusRouteMultiSegmentList) {
                multiContainer.destroy();
            }
            mBusRouteMultiSegmentList = null;
        }
    }

    /**
     * バスルートリストを取得する.
     *
     * @return バスルートリスト
     */
    public List<BusRouteOverlay> getBusRouteMultiSegmentList() {
        return mBusRouteMultiSegmentList;
    }

    /**
     * バスルートリストを設定する.
     *
     * @param busRouteInfoList バスルートリスト
     */
    public void setBusRouteMultiSegmentList(List<BusRouteOverlay> busRouteInfoList) {
        mBusRouteMultiSegmentList = busRouteInfoList;
    }
}
