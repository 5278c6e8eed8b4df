package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning2.mformat.NTMFormatVersion;

/**
 * ルートマッチング結果のクラスです.
 */
public class NTRouteMatchResult {

    /** マッチング更新時刻. */
    private long mSystemTime;
    /** 経路ID. */
    private long mRouteId;
    /** m-formatバージョン情報. */
    private NTMFormatVersion mRouteMFormatVersion;
    /** 現在のリンクのメッシュID. */
    private long mMeshId;
    /** サブ経路index. */
    private int mSubRouteIndex;
    /** リンクID. */
    private long mLinkId;
    /** linkの配列index. */
    private int mLinkArrayIndex;
    /** coordBの配列index. */
    private int mCoordBIndex;
    /** リンク始点→マッチング位置の距離. */
    private int mDiffDistance;
    /** 経路上の残距離. */
    private int mRemainDistance;
    /** coordBまでの距離. */
    private int mRemainDistanceToCoordB;
    /** マッチング結果の角度. */
    private int mDirection;
    /** オンルート状態. */
    private int mOnRouteState;
    /** 道路種別. */
    private long mRoadCategory;
    /** 緯度. */
    private int mLatitude;
    /** 経度. */
    private int mLongitude;
    /** 高速道路フラグ. */
    private boolean mIsHighway;
    /** SA/PAフラグ. */
    private boolean mIsSaPa;
    /** mm使用可否フラグ. */
    private boolean mIsMMValid;
    /** 屋内リンクフラグ. */
    private boolean mIsIndoor;

    /** オンルート状態. */
    public enum OnRouteState {
        /** オンルート. */
        ONROUTE(0),
        /** 一時オンルート. */
        TEMPONROUTE(1),
        /** ニアルート. */
        NEARROUTE(2),
        /** オフルート. */
        OFFROUTE(3),
        /** ERROR. */
        ERROR(4),
        /** NONE. */
        NONE(99);

        public final int code;

        OnRouteState(int code) {
            this.code = code;
        }

        /**
         * コードから状態を取得する.
         *
         * @param code 状態を表すコード.
         * @return 状態（該当なしの場合は ERROR）.
         */
        public static OnRouteState fromCode(int code) {
            for (OnRouteState it : values()) {
                if (code == it.code) {
                    return it;
                }
            }
            return ERROR;
        }
    }

    /**
     * マッチング更新時刻を取得する.
     *
     * @return マッチング更新時刻
     */
    public long getSystemTime() {
        return mSystemTime;
    }

    /**
     * 経路IDを取得する.
     * @return 経路ID
     */
    public long getRouteId() {
        return mRouteId;
    }

    /**
     * ルート経路ID を設定する.
     *
     * @param routeId 経路ID
     */
    void setRouteId(long routeId) {
        mRouteId = routeId;
    }

    /**
     * 現在のリンクのメッシュIDを取得する.
     */
    public long getMeshId() {
        return mMeshId;
    }

    /**
     * サブ経路indexを取得する.
     */
    public int getSubRouteIndex() {
        return mSubRouteIndex;
    }

    /**
     * リンクIDを取得する.
     */
    public long getLinkId() {
        return mLinkId;
    }

    /**
     * 配列indexを取得する.
     * @return　link配列index
     */
    public int getLinkArrayIndex() {
        return mLinkArrayIndex;
    }

    /**
     * coordBのインデックスを取得する.
     * @return coordB配列index
     */
    public int getCoordBIndex() {
        return mCoordBIndex;
    }

    /**
     * リンク始点からマッチング位置への距離を取得する.
     * @return [m]単位
     */
    public int getDiffDistance() {
        return mDiffDistance;
    }

    /**
     * 経路上の残距離を取得する.
     * @return [m]単位
     */
    public int getRemainDistance() {
        return mRemainDistance;
    }

    /**
     * coordBまでの距離を取得する.
     * @return [m]単位
     */
    public int getRemainDistanceToCoordB() {
        return mRemainDistanceToCoordB;
    }

    /**
     * マッチング結果の角度を取得する.
     * @return 角度
     */
    public int getDirection() {
        return mDirection;
    }

    /**
     * 道路種別を取得する.
     * @return 道路種別
     */
    public long getRoadCategory() {
        return mRoadCategory;
    }

    /**
     * 高速道路フラグを取得する.
     * @return [true:高速道路, false:一般道路]
     */
    public boolean isHighway() {
        return mIsHighway;
    }

    /**
     * SA/PAフラグを取得する.
     * @return [true:SA/PA, false:SA/PA以外]
     */
    public boolean isSaPa() {
        return mIsSaPa;
    }

    /**
     * オンルート状態を取得する.
     * @return オンルートの状態
     */
    public OnRouteState getOnRouteState() {
        return OnRouteState.fromCode(mOnRouteState);
    }

    /**
     * 有効なマッチング結果状態かどうか.
     * @return [true:有効な結果, false:マッチング未完了]
     */
    public boolean isValidRouteMatchResult() {
        return mIsValidRouteMatchResult;
    }

    /** 有効なマッチング結果状態かどうか. */
    private boolean mIsValidRouteMatchResult;

    /**
     *  位置を取得する.
     *  @return 緯度経度の位置
     */
    public NTGeoLocation getLocation() {
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * m-formatバージョン情報を取得する.
     * @return m-formatバージョン情報
     */
    public NTMFormatVersion getMFVersion() {
        return mRouteMFormatVersion;
    }

    /**
     * mm使用可否フラグを取得する.
     * @return [true:使用可, false:使用不可]
     */
    public boolean isMMValid() {
        return mIsMMValid;
    }

    /**
     * 屋内リンクフラグを取得する.
     * @return [true:屋内リンク, false:非屋内リンク]
     */
    public boolean isIndoor() {
        return mIsIndoor;
    }
}
