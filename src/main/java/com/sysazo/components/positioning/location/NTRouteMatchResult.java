/*
 * Carries one route-matching outcome: the route id and on-route state, sub-route, link and point-B
 * indices, the matched mesh and link, a representative point, remaining and offset distances,
 * heading, indoor, highway and service-area flags, a road category and a system time. Setters fill
 * the fields, some of them two or three at a time, and getters read them back, with
 * getOnRouteState turning the stored raw int into an OnRouteState constant.
 * isSameRouteMatchSearchResult ties a result to the route inside a RouteResultHolder by comparing
 * route ids with that route's native handle, and toString writes the raw values as one
 * comma-separated record.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.RouteResultHolder;

/**
 * ルートマッチングの結果を扱うクラスです。
 */
public class NTRouteMatchResult {

    private static final String CSV_DELIMITER = ",";

    /**
     * All fields start at Java defaults, so a new instance is invalid, has route id 0 (treated as
     * unset by isSameRouteMatchSearchResult) and has raw on-route state 0.
     */
    private boolean mIsValidRouteMatchResult;
    private long mRouteId;
    /**
     * Kept as the raw int given to setOnRouteState; getOnRouteState maps it to a constant, while
     * toString writes it unchanged.
     */
    private int mOnRouteState;
    private int mSubRouteIndex;
    private int mLinkArrayIndex;
    private int mCoordBIndex;
    private long mMeshId;
    private long mLinkId;
    private int mLatitude;
    private int mLongitude;
    private int mRemainDistance;
    private int mRemainDistanceToCoordB;
    private int mDiffDistance;
    private int mDirection;
    private boolean mIsIndoor;
    private boolean mIsHighway;
    private boolean mIsSaPa;
    private long mRoadCategory;
    private long mSystemTime;


    /**
     * オンルートの状態を表す列挙型
     */
    public enum  OnRouteState {
        /** システム系エラー */
        ONROUTE_STATE_ERROR,
        /** マップマッチ有効・オンルート */
        ONROUTE_STATE_MMVALID_ONROUTE,
        /** マップマッチ有効・仮オンルート */
        ONROUTE_STATE_MMVALID_TEMPONROUTE,
        /** マップマッチ有効・ニアルート */
        ONROUTE_STATE_MMVALID_NEARROUTE,
        /** マップマッチ有効・オフルート */
        ONROUTE_STATE_MMVALID_OFFROUTE,
        /** マップマッチ無効・オンルート */
        ONROUTE_STATE_MMINVALID_ONROUTE,
        /** マップマッチ無効・仮オンルート */
        ONROUTE_STATE_MMINVALID_TEMPONROUTE,
        /** マップマッチ無効・ニアルート */
        ONROUTE_STATE_MMINVALID_NEARROUTE,
        /** マップマッチ無効・オフルート */
        ONROUTE_STATE_MMINVALID_OFFROUTE
    }

    /**
     * 地点Bの配列インデックスを取得します。
     *
     * @return 地点Bの配列インデックス
     */
    public int getCoordBIndex() {
        return mCoordBIndex;
    }

    /**
     * ルートとの離れている距離を取得します。
     *
     * @return ルートとの誤差距離(m)
     */
    public int getDiffDistance() {
        return mDiffDistance;
    }

    /**
     * 走行方向を取得します。
     *
     * @return 方位角
     */
    public int getDirection() {
        return mDirection;
    }

    /**
     * 現在のリンクの配列インデックスを取得します。
     *
     * @return リンクの配列インデックス
     */
    public int getLinkArrayIndex() {
        return mLinkArrayIndex;
    }

    /**
     * 現在のリンクIDを取得します。
     *
     * @return リンクID
     */
    public long getLinkId() {
        return mLinkId;
    }

    /**
     * 代表点の位置情報を取得します。
     * @return 代表点の位置
     */
    public NTGeoLocation getLocation() {
        // Builds a new NTGeoLocation on each call, so it does not follow later setLocation calls.
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * 現在のメッシュIDを取得します。
     *
     * @return メッシュID
     */
    public long getMeshId() {
        return mMeshId;
    }

    /**
     * オンルートの状態を取得します。
     * @return オンルートの状態
     */
    public OnRouteState getOnRouteState()
    {
        // Raw values 0 to 7 map to the constant one place later in declaration order, because
        // ONROUTE_STATE_ERROR comes first: e.g. 3 gives MMVALID_OFFROUTE and 4 gives
        // MMINVALID_ONROUTE. Any other value, such as -1 or 8, gives ONROUTE_STATE_ERROR, and a
        // fresh instance reports MMVALID_ONROUTE.
        switch(mOnRouteState)
        {
            case 0:
                return OnRouteState.ONROUTE_STATE_MMVALID_ONROUTE;
            case 1:
                return OnRouteState.ONROUTE_STATE_MMVALID_TEMPONROUTE;
            case 2:
                return OnRouteState.ONROUTE_STATE_MMVALID_NEARROUTE;
            case 3:
                return OnRouteState.ONROUTE_STATE_MMVALID_OFFROUTE;
            case 4:
                return OnRouteState.ONROUTE_STATE_MMINVALID_ONROUTE;
            case 5:
                return OnRouteState.ONROUTE_STATE_MMINVALID_TEMPONROUTE;
            case 6:
                return OnRouteState.ONROUTE_STATE_MMINVALID_NEARROUTE;
            case 7:
                return OnRouteState.ONROUTE_STATE_MMINVALID_OFFROUTE;
            default:
                return OnRouteState.ONROUTE_STATE_ERROR;
        }
    }

    /**
     * 残り距離を取得します。
     *
     * @return 残り距離(m)
     */
    public int getRemainDistance() {
        return mRemainDistance;
    }

    /**
     * 地点Bを基準とした残り距離を取得します。
     *
     * @return 残り距離(m)
     */
    public int getRemainDistanceToCoordB() {
        return mRemainDistanceToCoordB;
    }

    /**
     * 現在のリンクの道路種別フラグを取得します。
     *
     * @return 道路種別フラグ
     */
    public long getRoadCategory() {
        return mRoadCategory;
    }

    /**
     * ルートIDを取得します。
     *
     * @return ルートID
     */
    public long getRouteId() {
        return mRouteId;
    }

    /**
     * 現在のルートの配列インデックスを取得します。
     *
     * @return ルートの配列インデックス
     */
    public int getSubRouteIndex() {
        return mSubRouteIndex;
    }

    /**
     * システム時間を取得します。
     *
     * @return システム時間
     */
    public long getSystemTime() {
        return mSystemTime;
    }


    /**
     * 高速道路上に存在するかを取得します。
     *
     * @return true : 高速道路上リンク false : 通常道路
     */
    public boolean isHighway() {
        return mIsHighway;
    }

    /**
     * 屋内リンクかを取得します。
     *
     * @return true : 屋内リンク false : 屋外リンク
     */
    public boolean isIndoor() {
        return mIsIndoor;
    }

    /**
     * サービスエリア、パーキングエリア上に存在するかを取得します。
     *
     * @return true : SAPA上リンク false : 通常道路
     */
    public boolean isSaPa() {
        return mIsSaPa;
    }

    /**
     * マッチングで使用したルートと同じかを判定します。
     *
     * @return 同じであれば true, 違う又はルート未設定であれば false
     */
    public boolean isSameRouteMatchSearchResult(RouteResultHolder routeResultHolder) {
        // ルートIDが0なら未設定として扱う
        if (mRouteId == 0L) {
            return false;
        }
        // Returns false when the holder has no route result, before getTheRoute is called on it.
        if (routeResultHolder.getRouteResult() == null) {
            return false;
        }

        // A match needs setRouteId to have received the same native handle that the held route
        // reports.
        return mRouteId == routeResultHolder.getRouteResult().getTheRoute().getNativeHandle();
    }

    /**
     * ルートマッチング結果が有効か取得します。
     *
     * @return マッチング結果が有効な場合はtrue, 無効な場合はfalse
     */
    public boolean isValidRouteMatchResult() {
        return mIsValidRouteMatchResult;
    }


    /**
     * ルートとの誤差距離をセットします。
     *
     * @param diffDistance ルートとの誤差距離(m)
     */
    public void setDiffDistance(int diffDistance) {
        mDiffDistance = diffDistance;
    }

    /**
     * 走行方向をセットします。
     *
     * @param direction 方位角
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * フラグ類をセットします。
     *
     * @param isHighway true : 高速道路上リンク false : 通常道路
     * @param isSaPa    true : SAPA上リンク false : 通常道路
     */
    public void setFlags(boolean isHighway, boolean isSaPa) {
        // Both flags are replaced together; there is no method to set only one of them.
        mIsHighway = isHighway;
        mIsSaPa = isSaPa;
    }

    /**
     * 屋内リンクかをセットします。
     *
     * @param isIndoor true : 屋内リンク false : 屋外リンク
     */
    public void setIsIndoor(boolean isIndoor) {
        mIsIndoor = isIndoor;
    }

    /**
     * 結果の有効性をセットします。
     *
     * @param isValidRouteMatchResult trueのみマッチング結果が有効になります。
     */
    public void setIsValidRouteMatchResult(boolean isValidRouteMatchResult) {
        mIsValidRouteMatchResult = isValidRouteMatchResult;
    }

    /**
     * メッシュIDとリンクIDをセットします。
     * @param meshId メッシュID
     * @param linkId リンクID
     */
    public void setLink(long meshId, long linkId) {
        // Mesh and link ids are stored as a pair and are written next to each other by toString.
        mMeshId = meshId;
        mLinkId = linkId;
    }

    /**
     * 代表点の位置情報をセットします。
     *
     * @param latitude  代表点の緯度
     * @param longitude 代表点の経度
     */
    public void setLocation(int latitude, int longitude) {
        // The point is kept as two raw ints and is turned into an NTGeoLocation only by
        // getLocation.
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * オンルートの状態をセットします。
     * @param OnRouteState オンルートの状態
     */
    public void setOnRouteState(int OnRouteState)
    {
        mOnRouteState = OnRouteState;
    }

    /**
     * 距離をセットします。
     *
     * @param remainDistance        残り距離(m)
     * @param remainDistancetoCoordB 残り距離(m)
     */
    public void setRemainDistance(int remainDistance, int remainDistancetoCoordB) {
        // Both distances are replaced together, so updating one also requires passing the current
        // value of the other.
        mRemainDistance = remainDistance;
        mRemainDistanceToCoordB = remainDistancetoCoordB;
    }

    /**
     * 道路種別フラグをセットします。
     *
     * @param roadCategory 道路種別フラグ
     */
    public void setRoadCategory(long roadCategory) {
        mRoadCategory = roadCategory;
    }

    /**
     * ルートIDをセットします。
     * @param routeId ルートID
     */
    public void setRouteId(long routeId) {
        mRouteId = routeId;
    }

    /**
     * ルートの位置をセットします。
     * @param subRouteIndex 現在のルートの配列インデックス
     * @param linkArrayIndex リンクの配列インデックス
     * @param coordindex 地点の配列インデックス
     */
    public void setRoutePosition(int subRouteIndex, int linkArrayIndex, int coordindex) {
        // The three indices are replaced together; none is checked against any array length.
        mSubRouteIndex = subRouteIndex;
        mLinkArrayIndex = linkArrayIndex;
        mCoordBIndex = coordindex;
    }

    /**
     * システム時間をセットします。
     *
     * @param systemTime システム時間
     */
    public void setSystemTime(long systemTime) {
        mSystemTime = systemTime;
    }

    /**
     * 測定状況・移動状況を文字列化して取得します。
     *
     * @return 測定状況・移動状況の文字列
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // Writes 19 values with booleans as 1 or 0 and the on-route state as its raw int; unlike
        // NTPositioningData.toString, no delimiter follows the last value.
        out.append(mIsValidRouteMatchResult ? 1 : 0);
        out.append(CSV_DELIMITER).append(mRouteId);
        out.append(CSV_DELIMITER).append(mOnRouteState);
        out.append(CSV_DELIMITER).append(mSubRouteIndex);
        out.append(CSV_DELIMITER).append(mLinkArrayIndex);
        out.append(CSV_DELIMITER).append(mCoordBIndex);
        out.append(CSV_DELIMITER).append(mMeshId);
        out.append(CSV_DELIMITER).append(mLinkId);
        out.append(CSV_DELIMITER).append(mLatitude);
        out.append(CSV_DELIMITER).append(mLongitude);
        out.append(CSV_DELIMITER).append(mDirection);
        out.append(CSV_DELIMITER).append(mIsIndoor ? 1 : 0);
        out.append(CSV_DELIMITER).append(mRemainDistance);
        out.append(CSV_DELIMITER).append(mRemainDistanceToCoordB);
        out.append(CSV_DELIMITER).append(mDiffDistance);
        out.append(CSV_DELIMITER).append(mIsHighway ? 1 : 0);
        out.append(CSV_DELIMITER).append(mIsSaPa ? 1 : 0);
        out.append(CSV_DELIMITER).append(mRoadCategory);
        out.append(CSV_DELIMITER).append(mSystemTime);
        return out.toString();
    }
}
