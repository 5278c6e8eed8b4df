/*
 * Wraps a native route summary handle and exposes only the departure time, which is read through
 * JNI on each call.
 */
package com.sysazo.components.routesearch.route;

import java.util.Date;

/**
 * ルート探索のサマリ情報を格納するクラス.
 * {@link NTNvRouteSummary#getDepartureDate()}で出発時刻を取得することができる.
 */
public class NTNvRouteSummary {
    private static final String TAG = NTNvRouteSummary.class.getSimpleName();

    /**
     * Nativeオブジェクト
     */
    private final long nativeHandle;

    NTNvRouteSummary(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * 出発時刻を取得する.
     *
     * @return 出発時刻(未設定の場合: null)
     */
    public Date getDepartureDate() {
        long timeStamp = ndkNvRouteSummaryGetDepartureTime(nativeHandle);

        // A native value of -1 means no departure time was set, so the result is null; any other
        // value is taken as seconds since the epoch.
        if (timeStamp == -1) {
            return null;
        }

        // Converts seconds to the milliseconds Date expects, e.g. 1,500,000,000 becomes
        // 1,500,000,000,000; the multiplication is done in long, so it does not overflow int.
        return new Date(timeStamp * 1000);
    }

    private native boolean ndkNvRouteSummaryIsPassesRestrictions(long nativeHandle);

    private native long ndkNvRouteSummaryGetDepartureTime(long nativeHandle);

    private native long ndkNvRouteSummaryGetArrivalTime(long nativeHandle);

    private native int ndkNvRouteSummaryGetTransitTime(long nativeHandle);

    private native int ndkNvRouteSummaryGetDistance(long nativeHandle);

    private native int ndkNvRouteSummaryGetRoadCategoryDistance(long nativeHandle, int roadCategory);

    private native int ndkNvRouteSummaryGetTollRoadDistance(long nativeHandle);
}
