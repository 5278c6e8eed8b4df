/*
 * Exposes one route link held on the native side: each query passes the stored native handle to a
 * JNI method and returns its result. The two exceptions are coordinates, which come from a held
 * list when one is present, and the indoor exit code, which is mapped to an enum. The handle is
 * fixed at construction and NTNvSubRoute creates one wrapper per link. Nothing else is cached, so
 * every call relies on the handle still being valid and crosses JNI again.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * ルートリンクの情報を格納するクラス.
 * {@link NTNvRouteLink#getCoordinate(int)}と{@link NTNvRouteLink#getAltitude(int)}を利用してリンクの形状を取得することができる.
 * また, {@link NTNvRouteLink#getIndoorExitType()}を利用して屋内からの脱出の種類を取得することができる.
 */
public class NTNvRouteLink {
    private static final String TAG = NTNvRouteLink.class.getSimpleName();

    /**
     * ルートリンクの屋内種別定義.
     */
    enum IndoorExitType {
        /**
         * Each constant carries the integer code the native side reports, and fromCode matches on
         * this code rather than on ordinal(), so a code can only be changed together with its
         * constant.
         */
        UNKNOWN(0 /* Unknown. */),
        STORE(1 /* 店舗. */),
        OUTDOOR(2 /* 店外. */),
        FACILITIES(3 /* 共有施設. */),
        PASSAGE(4 /* 連絡通路. */);

        private final int code;

        IndoorExitType(int code) {
            this.code = code;
        }

        /**
         * Scans all five constants in order and returns UNKNOWN instead of null when nothing
         * matches. For example, 3 gives FACILITIES, while 7 or -1 gives UNKNOWN.
         */
        static IndoorExitType fromCode(int code) {
            for (IndoorExitType type : IndoorExitType.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Nativeオブジェクト
     */
    private final long nativeHandle;

    /**
     * 座標列
     */
    private List<NTGeoLocation> coordinates = null;

    /**
     * メッシュIndex
     */
    private long binaryMeshIndex;

    /**
     * Package-private, so only this package wraps native links; the handle is stored as given and
     * no native call happens here.
     */
    NTNvRouteLink(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * リンクの座標数を取得する.座標列を保持している場合は座標列数を返却する
     *
     * @return リンクの座標数
     */
    public int getCoordinateCount() {
        // Without a held list the count comes from native; once a list is present its size is
        // used, which keeps this in step with getCoordinate.
        if (coordinates == null) {
            return ndkNvRouteLinkGetCoordNum(nativeHandle);
        }
        return coordinates.size();
    }

    /**
     * リンクの座標を取得する.
     * 保持している座標列に該当する座標があればそれを返却し, 無ければJNI経由で取得する.
     *
     * @param index 座標列のインデックス
     * @return リンクの座標
     */
    public NTGeoLocation getCoordinate(int index) {
        // The held list is used only when index is below its size, so an index at or past its end
        // falls through to a native read instead of throwing. A negative index with a list present
        // reaches List.get and throws IndexOutOfBoundsException.
        if (coordinates != null && coordinates.size() > index) {
            return coordinates.get(index);
        }
        return readCoordinate(index);
    }

    /**
     * メッシュIndexを設定する.
     *
     * @param binaryMeshIndex メッシュIndex
     */
    void setBinaryMeshIndex(long binaryMeshIndex) {
        this.binaryMeshIndex = binaryMeshIndex;
    }

    /**
     * リンクの長さを取得する.
     *
     * @return リンクの長さ
     */
    public int getLength() {
        return ndkNvRouteLinkGetLength(nativeHandle);
    }

    /**
     * リンクの標高を取得する.
     * 高さ情報が無い場合, Integer.MAX_VALUEを返却する.
     *
     * @param index 座標列のインデックス
     * @return 標高
     */
    public int getAltitude(int index) {
        // The native layer marks a missing height with Integer.MAX_VALUE and the value is passed
        // on unchanged, so callers must compare against it before treating the result as a height.
        int altitude = ndkNvRouteLinkGetAltitude(nativeHandle, index);
        if (altitude == Integer.MAX_VALUE) {
            // Interface defined empty altitude value.
            return Integer.MAX_VALUE;
        }
        return altitude;
    }

    /**
     * リンクの座標をJNI経由で取得する.
     *
     * @param index 座標列のインデックス
     * @return リンクの座標
     */
    public NTGeoLocation readCoordinate(int index) {
        // A new NTGeoLocation is allocated on each call and filled by the native method through
        // its Point parameter, so callers can keep or change the result without touching the link.
        NTGeoLocation location = new NTGeoLocation();
        ndkNvRouteLinkGetCoord(nativeHandle, index, location);
        return location;
    }

    /**
     * リンクの屋内からの脱出種別を取得する(店舗、店外、共有設備e.t.c).
     *
     * 該当する種別が無い場合、{IndoorExitType#UNKNOWN}を返却する.
     *
     * @return リンクの屋内からの脱出種別
     */
    IndoorExitType getIndoorExitType() {
        // The native code read here belongs to the link's start node, and fromCode turns any
        // unlisted code into UNKNOWN.
        final int code = ndkNvRouteLinkGetStartNodeIndoorExitType(nativeHandle);

        return IndoorExitType.fromCode(code);
    }

    /**
     * リンクが屋内リンクかを返却する.
     *
     * @return true:屋内リンク, false:屋外リンク
     */
    public boolean isIndoor() {
        return ndkNvRouteLinkIsIndoor(nativeHandle);
    }

    /**
     * リンクが階段かを返却する.
     *
     * @return true:階段, false:非階段
     */
    public boolean isStair() {
        return ndkNvRouteLinkIsStair(nativeHandle);
    }

    /**
     * リンクがエスカレーターかを返却する.
     *
     * @return true:エスカレーター, false:非エスカレーター
     */
    public boolean isEscalator() {
        return ndkNvRouteLinkIsEscalator(nativeHandle);
    }

    /**
     * リンクがエレベーターかを返却する.
     *
     * @return true:エレベーター, false:非エレベーター
     */
    public boolean isElevator() {
        return ndkNvRouteLinkIsElevator(nativeHandle);
    }

    /**
     * リンクがスロープかを返却する.
     *
     * @return true:スロープ, false:非スロープ
     */
    public boolean isSlope() {
        return ndkNvRouteLinkIsSlope(nativeHandle);
    }

    /**
     * リンクがプラットフォームかを返却する.
     *
     * @return true:プラットフォーム, false:非プラットフォーム
     */
    public boolean isPlatform() {
        return ndkNvRouteLinkIsPlatform(nativeHandle);
    }

    /**
     * フロアデータを取得する.
     *
     * @return フロアデータ
     */
    public NTFloorData getFloorData() {
        return ndkNvRouteLinkGetFloorData(nativeHandle);
    }

    /**
     * リンクインデックスを取得する.
     *
     * @return リンクインデックス
     */
    public long getLinkIndex() {
        return ndkNvRouteLinkGetLinkIndex(nativeHandle);
    }

    private native int ndkNvRouteLinkGetLength(long nativeHandle);

    private native int ndkNvRouteLinkGetAltitude(long nativeHandle, int index);

    private native NTFloorData ndkNvRouteLinkGetFloorData(long nativeHandle);

    private native boolean ndkNvRouteLinkGetCoord(long nativeHandle, int index, Point point);

    private native int ndkNvRouteLinkGetCoordNum(long nativeHandle);

    private native boolean ndkNvRouteLinkIsRestricted(long nativeHandle);

    private native boolean ndkNvRouteLinkIsToll(long nativeHandle);

    @Deprecated
    private native int ndkNvRouteLinkGetHeightAlertLevel(long nativeHandle);

    @Deprecated
    private native int ndkNvRouteLinkGetWidthAlertLevel(long nativeHandle);

    @Deprecated
    private native int ndkNvRouteLinkGetTurnAngleAlertLevel(long nativeHandle);

    private native int ndkNvRouteLinkGetRoadCategory(long nativeHandle);

    private native int ndkNvRouteLinkGetStartNodeIndoorExitType(long nativeHandle);

    private native int ndkNvRouteLinkGetStartNodeDataLevel(long nativeHandle);

    private native long ndkNvRouteLinkGetLinkIndex(long nativeHandle);

    private native int ndkNvRouteLinkGetStartNodeIndex(long nativeHandle);

    private native boolean ndkNvRouteLinkIsIndoor(long nativeHandle);

    private native boolean ndkNvRouteLinkIsStair(long nativeHandle);

    private native boolean ndkNvRouteLinkIsEscalator(long nativeHandle);

    private native boolean ndkNvRouteLinkIsElevator(long nativeHandle);

    private native boolean ndkNvRouteLinkIsSlope(long nativeHandle);

    private native boolean ndkNvRouteLinkIsPlatform(long nativeHandle);

}
