/*
 * Builds a Java view of one native sub-route eagerly. The constructor reads its energy, then wraps
 * each link handle in an NTNvRouteLink and sets that link's mesh index. It then creates one
 * passed-road object and one highway-entrance object for each native index, all read from the same
 * sub-route handle. Afterwards the getters only read these lists, except getCenterLocation, which
 * asks the native side on each call.
 */
package com.sysazo.components.routesearch.route;

import android.util.Log;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * サブルートの情報を格納するクラス
 */
public class NTNvSubRoute {
    private static final String TAG = NTNvSubRoute.class.getSimpleName();

    /**
     * Nativeオブジェクト
     */
    private final long nativeHandle;

    /**
     * リンクリスト
     */
    private final List<NTNvRouteLink> links = new ArrayList<NTNvRouteLink>();

    /**
     * 経由道路リスト
     */
    private final List<NTNvRoutePassedRoad> passedRoads = new ArrayList<NTNvRoutePassedRoad>();

    /**
     * 高速道路IC情報リスト
     */
    private final List<NTNvHighwayEntrance> highwayEntrances = new ArrayList<NTNvHighwayEntrance>();

    private final double energy;

    NTNvSubRoute(long nativeHandle) {
        this.nativeHandle = nativeHandle;

        energy = ndkNvSubRouteGetEnergy(this.nativeHandle);

        // Links are appended in native index order starting at 0, so list position i is native
        // link i, and getLink depends on that; a count of zero or less leaves the list empty.
        int numLink = ndkNvSubRouteGetLinkNum(this.nativeHandle);
        for (int index = 0; index < numLink; index++) {
            long nativeLink = ndkNvSubRouteGetLink(this.nativeHandle, index);
            NTNvRouteLink link = new NTNvRouteLink(nativeLink);
            link.setBinaryMeshIndex(ndkNvSubRouteGetBinaryMeshIndex(this.nativeHandle, index));
            links.add(link);
        }
        int passedRoadNum = ndkNvSubRouteGetPassedRoadNum(nativeHandle);
        for (int i = 0; i < passedRoadNum; i++) {
            // Each road object reads its own values from the sub-route handle in its constructor,
            // so later reads need no native lookup.
            NTNvRoutePassedRoad road = new NTNvRoutePassedRoad(nativeHandle, i);
            passedRoads.add(road);
        }
        int highwayEntranceNum = ndkNvSubRouteGetHighwayEntranceNum(this.nativeHandle);
        for (int i = 0; i < highwayEntranceNum; i++) {
            NTNvHighwayEntrance highwayEntrance = new NTNvHighwayEntrance(this.nativeHandle, i);
            highwayEntrances.add(highwayEntrance);
        }
    }

    /**
     * サブルート中に含まれている{@link NTNvRouteLink}数を取得する.
     *
     * @return リンク数
     */
    public int getLinkCount() {
        return links.size();
    }

    /**
     * サブルートの代表点(中心点)を計算する.
     *
     * @param startOffset 開始オフセット
     * @param endOffset   終了オフセット
     * @return サブルートの代表点(中心点)
     */
    public NTGeoLocation getCenterLocation(int startOffset, int endOffset) {
        // Computed natively from the two offsets on every call, with nothing cached.
        return ndkNvSubRouteCalculateCenterLocation(nativeHandle, startOffset, endOffset);
    }

    /**
     * 経由道路リストを取得する.
     *
     * @return 経由道路リスト
     */
    public List<NTNvRoutePassedRoad> getPassedRoads() {
        // Returns the held list itself rather than a copy, so changes made by the caller show up
        // in this sub-route.
        return this.passedRoads;
    }

    /**
     * リンク情報を取得する.
     * インデックスが範囲外の場合は, nullを返却する.
     *
     * @param index サブルート中に含まれているリンク情報の配列インデックス
     * @return 該当のリンク(失敗時: null)
     */
    public NTNvRouteLink getLink(int index) {
        // Any out-of-range index, negative ones included, logs a warning and returns null instead
        // of throwing; e.g. index 5 with 5 links gives null.
        try {
            return links.get(index);
        } catch (final IndexOutOfBoundsException e) {
            Log.w(TAG, "getLink() IndexOutOfBoundsException");
            return null;
        }
    }

    double getEnergy() {
        return energy;
    }

    private native double ndkNvSubRouteGetEnergy(long nativeHandle);

    private native long ndkNvSubRouteGetBinaryMeshIndex(long nativeHandle, int index);

    private native NTGeoLocation ndkNvSubRouteCalculateCenterLocation(long nativeHandle, int startOffset, int endOffset);

    private native long ndkNvSubRouteGetLink(long nativeHandle, int index);

    private native int ndkNvSubRouteGetLinkNum(long nativeHandle);

    private native int ndkNvSubRouteGetPassedRoadNum(long nativeHandle);

    private native int ndkNvSubRouteGetHighwayEntranceNum(long nativeHandle);
}
