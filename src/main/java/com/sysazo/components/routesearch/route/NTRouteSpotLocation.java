package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

/**
 * ルートの地点情報を表すクラス.
 */
public class NTRouteSpotLocation implements Serializable {
    private static final String TAG = NTRouteSpotLocation.class.getSimpleName();

    /**
     * 無効な値を表す.
     */
    public static final int EMPTY = -1;

    /**
     * 一時停車時間の最小値(0秒).
     */
    public static final int MIN_STAY_TIME = 0;

    /**
     * 一時停車時間の最大値(24時間).
     */
    public static final int MAX_STAY_TIME = 24 * 60 * 60;

    /**
     * U-turnポリシーを表す.
     */
    public static enum UTurnPolicy {

        /**
         * デフォルトの設定値.
         */
        Default,

        /**
         * U-turn合法指定.
         */
        Possible,

        /**
         * U-turn違法指定.
         */
        Illegal;

    }

    /**
     * 経度(単位: ミリ秒).
     */
    private int mLongitude = EMPTY;

    /**
     * 緯度(単位: ミリ秒).
     */
    private int mLatitude = EMPTY;

    /**
     * リンク開始時の方角を表す.
     */
    private int mDirection = EMPTY;

    /**
     * リンク開始時の道路種別.
     */
    private NTCarRoadCategory mRoadCategory = NTCarRoadCategory.EMPTY;

    /**
     * メッシュID.
     */
    private int mMeshID = EMPTY;

    /**
     * リンクID.
     */
    private int mLinkID = EMPTY;

    /**
     * ペアリンクが選択可能かを表す.
     */
    private boolean mPairLink;

    /**
     * 両方向選択を表す.
     */
    private boolean mBothDirection;

    /**
     * 高速入口/出口データ.
     */
    private NTHighwayPointData mHighwayPointData;

    /**
     * フロアデータ.
     */
    private NTFloorData mFloor = new NTFloorData();

    /**
     * U-TURN可能か決定するためのフラグ.
     */
    private UTurnPolicy mUTurnPolicy = UTurnPolicy.Default;

    /**
     * ルート上で地点にとどまる時間(単位: 秒).
     */
    private int mStayTime = MIN_STAY_TIME;

    /**
     * コンストラクタ.
     */
    public NTRouteSpotLocation() {
    }

    /**
     * コンストラクタ.
     *
     * @param location 座標
     */
    public NTRouteSpotLocation(NTGeoLocation location) {
        set(location);
    }

    /**
     * コンストラクタ.
     *
     * @param location  座標
     * @param direction リンク開始方角
     */
    public NTRouteSpotLocation(NTGeoLocation location, int direction) {
        this(location);
        mDirection = direction;
    }

    /**
     * コンストラクタ.
     *
     * @param location 座標
     * @param floor    建物ID・フロアID
     */
    public NTRouteSpotLocation(NTGeoLocation location, NTFloorData floor) {
        this(location);
        mFloor = new NTFloorData(floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
    }

    /**
     * コンストラクタ.
     *
     * @param src コピー元
     */
    public NTRouteSpotLocation(NTRouteSpotLocation src) {
        set(src);
    }

    /**
     * 両方向選択を取得する.
     *
     * @return 両方向選択の可否
     */
    public boolean getBothDirection() {
        return mBothDirection;
    }

    /**
     * リンク開始時の方角を取得する.
     *
     * @return 方角
     */
    public int getDirection() {
        return mDirection;
    }

    /**
     * フロアデータを取得する.
     *
     * @return フロアデータ
     */
    public NTFloorData getFloor() {
        return mFloor;
    }

    /**
     * 高速入口/出口情報を取得します.
     *
     * @return 高速入口/出口情報
     */
    public NTHighwayPointData getHighwayPointData() {
        return mHighwayPointData;
    }

    /**
     * 緯度を取得する.
     *
     * @return 緯度(単位: ミリ秒)
     */
    public int getLatitudeMillSec() {
        return mLatitude;
    }

    /**
     * リンクIDを取得する.
     *
     * @return リンクID
     */
    public int getLinkID() {
        return mLinkID;
    }

    /**
     * 座標を取得する.
     *
     * @return 座標
     */
    public NTGeoLocation getLocation() {
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * 経度を取得する.
     *
     * @return 経度(単位: ミリ秒)
     */
    public int getLongitudeMillSec() {
        return mLongitude;
    }

    /**
     * メッシュIDを取得します.
     *
     * @return メッシュID
     */
    public int getMeshID() {
        return mMeshID;
    }

    /**
     * ペアリンク選択の可否を取得する.
     *
     * @return ペアリンク選択の可否
     */
    public boolean getPairLink() {
        return mPairLink;
    }

    /**
     * リンク開始時の道路種別を取得する.
     *
     * @return リンク開始時の道路種別
     */
    public NTCarRoadCategory getRoadCategory() {
        return mRoadCategory;
    }

    /**
     * ルート上で地点にとどまる時間(単位: 秒)を取得する.
     *
     * @return ルート上で地点にとどまる時間(単位: 秒)
     */
    public int getStayTime() {
        return mStayTime;
    }

    /**
     * U-TURN可能か決定するためのフラグを取得する.
     *
     * @return U-TURN可能か決定するためのフラグ
     */
    public UTurnPolicy getUTurnPolicy() {
        return mUTurnPolicy;
    }

    /**
     * 座標を設定する.
     *
     * @param location 座標
     */
    public void set(NTGeoLocation location) {
        mLatitude = location.getLatitudeMillSec();
        mLongitude = location.getLongitudeMillSec();
    }

    /**
     * 座標を設定する.
     *
     * @param src 座標
     */
    public void set(NTRouteSpotLocation src) {
        mLatitude = src.mLatitude;
        mLongitude = src.mLongitude;
        mDirection = src.mDirection;
        mRoadCategory = src.mRoadCategory;
        mMeshID = src.mMeshID;
        mLinkID = src.mLinkID;
        mPairLink = src.mPairLink;
        mBothDirection = src.mBothDirection;
        mUTurnPolicy = src.mUTurnPolicy;
        setFloor(src.mFloor);
        if (src.mHighwayPointData != null) {
            mHighwayPointData = new NTHighwayPointData(src.mHighwayPointData);
        }
        mStayTime = src.mStayTime;
    }

    /**
     * 両方向選択を設定する.
     *
     * @param value 両方向選択の可否
     */
    public void setBothDirection(boolean value) {
        mBothDirection = value;
    }

    /**
     * リンク開始時の方角を設定する.
     *
     * @param direction 方角
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * フロアデータを設定する.
     *
     * @param floor フロアデータ
     */
    public void setFloor(NTFloorData floor) {
        mFloor = new NTFloorData(floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
    }

    /**
     * 高速入口/出口情報を設定します.
     */
    public void setHighwayPointData(NTHighwayPointData highPointData) {
        this.mHighwayPointData = highPointData;
    }

    /**
     * リンク開始時の道路種別を設定する.
     *
     * @param category NTCarRoadCategory
     */
    public void setRoadCategory(NTCarRoadCategory category) {
        mRoadCategory = category;
    }

    /**
     * 地点取得時に取得するリンクの条件を設定する.
     *
     * @param meshID   メッシュID
     * @param linkID   リンクID
     * @param pairLink ペアリンク選択可否
     */
    public void setSpecifyLink(int meshID, int linkID, boolean pairLink) {
        mMeshID = meshID;
        mLinkID = linkID;
        mPairLink = pairLink;
    }

    /**
     * ルート上で地点にとどまる時間を設定する（単位:秒）.
     * <p>
     * 範囲外が設定された場合、自動的に範囲内に丸める.<br>
     */
    public void setStayTime(int stayTime) {
        this.mStayTime = Math.min(MAX_STAY_TIME, Math.max(MIN_STAY_TIME, stayTime));
    }

    /**
     * U-TURN可能か決定するためのフラグを設定する.
     * UTurnPolicy#Default, UTurnPolicy#Possible, UTurnPolicy#Illegalが指定可能.
     */
    public void setUTurnPolicy(UTurnPolicy uTurnPolicy) {
        mUTurnPolicy = uTurnPolicy;
    }

}
