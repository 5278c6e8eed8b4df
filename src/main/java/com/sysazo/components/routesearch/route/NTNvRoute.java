/*
 * Wraps a native route handle: the constructor asks the native side for the sub-route count and
 * eagerly wraps each sub-route handle in an NTNvSubRoute, caching them in order. Sub-route lookups
 * then use the cached list, while getRouteSummary queries the native side again on every call.
 */
package com.sysazo.components.routesearch.route;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NTNvRoute {
    private static final String TAG = NTNvRoute.class.getSimpleName();
    private final long nativeHandle;
    private final List<NTNvSubRoute> subRoutes;

    NTNvRoute(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        int subRouteNum = ndkNvRouteGetSubRouteNum(this.nativeHandle);
        subRoutes = new ArrayList<>(subRouteNum);
        for (int i=0; i < subRouteNum; i++) {
            long subRouteNativeHandle = ndkNvRouteGetSubRoute(this.nativeHandle, i);
            // The cache index matches the native sub-route number, so getSubRoute(i) returns the
            // wrapper for native sub-route i.
            subRoutes.add(new NTNvSubRoute(subRouteNativeHandle));
        }
    }

    /**
     * Routeに含まれるSubRouteの数を返します.
     *
     * @return サブルートの数
     */
    public int getSubRouteNum() {
        return subRoutes.size();
    }

    /**
     * subRouteNoに対応するサブルートのネイティブハンドルを返します
     * subRouteNoは0から始まる整数値です
     *
     * @param subRouteNo サブルートのインデックス
     * @return インデックスに対応したサブルートのネイティブハンドル
     * @see NTNvSubRoute
     */
    private native long ndkNvRouteGetSubRoute(long nativeHandle, int subRouteNo);

    /**
     * インデックスから対応するNTNvSubRouteのインスタンスを取得します
     *
     * @param index サブルートのインデックス
     * @return indexに対応したNTNvSubRoute、範囲外の場合は null
     */
    public NTNvSubRoute getSubRoute(int index) {
        try {
            // Out-of-range indices such as -1, or 3 when there are three sub-routes, are logged
            // and give null instead of throwing.
            return subRoutes.get(index);
        } catch(IndexOutOfBoundsException e) {
            Log.w(TAG, "getSubRoute() IndexOutOfBoundsException");
            return null;
        }
    }

    /**
     * ルート全体のsummary情報を返します.
     *
     * @return ルート全体のsummary情報、取得できない場合は null
     * @see NTNvRouteSummary
     */
    public NTNvRouteSummary getRouteSummary() {
        // The local nativeHandle shadows the field, hence this.nativeHandle; a 0 result means no
        // summary, and each call builds a new wrapper.
        long nativeHandle = ndkNvRouteGetRouteSummary(this.nativeHandle);
        return nativeHandle != 0 ? new NTNvRouteSummary(nativeHandle) : null;
    }

    private native int ndkNvRouteGetSubRouteNum(long nativeHandle);

    private native long ndkNvRouteGetRouteSummary(long nativeHandle);

    public long getNativeHandle() {
        return nativeHandle;
    }
}
