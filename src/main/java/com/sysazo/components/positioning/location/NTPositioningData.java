/*
 * Holds one positioning sample: integer coordinates, heading with its mode and accuracy, altitude,
 * speed, stop flag and measurement condition, plus the mesh, link and road attributes of the link
 * it was map-matched to, and references to the source GPS record and to the map-match and
 * route-match results. Producers fill an instance through setters or copy another instance
 * wholesale with set(), and consumers read getters, test isOnLink, isExpressRoad or
 * isEnableLocation, or write the sample as one CSV record with toString. Most coordinate and link
 * fields start at sentinel values, and restoreDisableMapMatchParam puts the link fields back to
 * those sentinels when map matching is off. Three nested enums convert between int ids and
 * constants, each returning a fixed default for an unknown id.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.navlocation.NavLocationInfo;
import com.sysazo.components.positioning.mformat.EmptyMFormat;

/**
 * 位置情報クラスです。
 */
public class NTPositioningData {

    /** マップマッチ有効可否 */
    public static final int ORDER_POSDATA_MAPMATCHENABLED = 0x0000;
    /** マップマッチ状態 */
    public static final int ORDER_POSDATA_MAPMATCHSTATE = 0x0001;
    /** 信頼性調査結果：信頼性調査結果 */
    public static final int ORDER_POSDATA_RELIABLE = 0x0002;
    /** 緯度：緯度(絶対座標小数部切捨) */
    public static final int ORDER_POSDATA_LATITUDE = 0x0003;
    /** 経度：経度(絶対座標小数部切捨) */
    public static final int ORDER_POSDATA_LONGITUDE = 0x0004;
    /** マップマッチ情報：方位角 */
    public static final int ORDER_POSDATA_DIRECTION = 0x0005;
    /** マップマッチ情報：標高情報 */
    public static final int ORDER_POSDATA_ALTITUDE = 0x0006;
    /** マップマッチ情報：停止判定フラグ */
    public static final int ORDER_POSDATA_ISSTOP = 0x0007;
    /** マップマッチ情報：メッシュ番号 */
    public static final int ORDER_POSDATA_MESHID = 0x0008;
    /** マップマッチ情報：マッチングリンク情報 */
    public static final int ORDER_POSDATA_LINKID = 0x0009;
    /** マップマッチ情報：ペアリンク情報 */
    public static final int ORDER_POSDATA_PAIRLINKID = 0x000a;
    /** リンク種別情報：道路種別 */
    public static final int ORDER_POSDATA_ROADATTRIBUTE = 0x000b;
    /** リンク種別情報：道路属性を変換せずそのまま出力 */
    public static final int ORDER_POSDATA_RAWROADATTRIBUTE = 0x000c;
    /** マップマッチ情報：リンク種別1 */
    public static final int ORDER_POSDATA_LINKTYPE1 = 0x000d;
    /** マップマッチ情報：リンク種別2 */
    public static final int ORDER_POSDATA_LINKTYPE2 = 0x000e;
    /** マップマッチ情報：料金種別 */
    public static final int ORDER_POSDATA_LINKTOLLTYPE = 0x000f;
    /** マップマッチ情報：自動車専用リンクか */
    public static final int ORDER_POSDATA_ISLINKCARONLY = 0x0010;
    /** 道路変化結果 */
    public static final int ORDER_POSDATA_CHANGEROADRESULT = 0x0011;

    /** 速度：速度 */
    public static final int ORDER_POSDATA_VELOCITY = 0x0012;
    /** 床座標 */
    public static final int ORDER_POSDATA_FLOORCOORD = 0x0013;
    /** ホルダによる振動補正の有無 */
    public static final int ORDER_POSDATA_ISUSECRADLE = 0x0014;
    /** エラーコード */
    public static final int ORDER_POSDATA_ERRORCODE = 0x0015;

    /** ルートマッチング結果 */
    public static final int ORDER_POSDATA_ROUTEMATCHRESULT = 0x0016;

    // 床座標の不正値
    public static final int INVALID_FLOOR_COORD = Integer.MAX_VALUE;

    // CSV出力用の文字列
    private static final String CSV_DELIMITER = ",";
    /**
     * toString writes the boolean fields with these two strings, so they appear as 0 or 1 in the
     * CSV record.
     */
    private static final String CSV_FALSE_VALUE = "0";
    private static final String CSV_TRUE_VALUE = "1";

    /**
     * The initial values below are the "not set" state that a fresh instance reports through its
     * getters and toString until a setter or set() replaces them.
     */
    private boolean mIsMapMatchEnabled = false;
    /**
     * Starts at NOTHING, so isOnLink returns false until setOnLinkState or set() stores another
     * state.
     */
    private ONLINK_STATE mOnLinkState = ONLINK_STATE.ONLINK_STATE_MAPMATCH_NOTHING;
    private boolean mIsReliable = false;
    /**
     * Integer.MAX_VALUE stays in both coordinates until setLatitude, setLongitude, setPosition or
     * set() assigns them; createLocation and toString pass it through unchanged.
     */
    private int mLatitude = Integer.MAX_VALUE;
    private int mLongitude = Integer.MAX_VALUE;
    /**
     * 0xffff (65535) is the initial heading; setDirection stores any int as given, with no range
     * check.
     */
    private int mDirection = 0xffff;
    /**
     * Starts at OTHER, the same constant DIRECTION_MODE.valueOf returns for an unknown id.
     */
    private DIRECTION_MODE mDirMode = DIRECTION_MODE.OTHER;
    private int mDirAccuracy = -1;
    private int mAltitude = Integer.MAX_VALUE;
    private boolean mIsStop = false;
    /**
     * -1 is the initial mesh, link and pair-link id, and also the value
     * restoreDisableMapMatchParam writes back.
     */
    private long mMatchingMeshID = -1;
    private long mMatchingLinkID = -1;
    private long mMatchingPairLinkID = -1;
    /**
     * 0xffff is the initial road attribute; isExpressRoad treats it as not express because only 1
     * and 2 count.
     */
    private int mRoadAttribute = 0xffff;
    private int mRawRoadAttribute = 0xffff;
    /**
     * 65535 is the same number as 0xffff, written in decimal; restoreDisableMapMatchParam restores
     * these fields to it.
     */
    private int mLinkType = 65535;
    private int mLinkType2 = 65535;
    private int mLinkTollType = 65535;
    private boolean mIsLinkCarOnly = false;
    private int mChangeRoadResult = -1;
    /**
     * Held by reference, so set() makes both instances share the same NavLocationInfo rather than
     * a copy.
     */
    private NavLocationInfo mOrgGpsData = null;
    private EmptyMFormat mMFVersion = null;
    private long mVelocity = -1;
    /**
     * Starts at GPS_HEALTH_BAD, the same constant CONDITION.valueOf returns for an unknown id.
     */
    private CONDITION mCondition = CONDITION.GPS_HEALTH_BAD;
    private boolean mIsUseCradle = false;
    /**
     * The smooth-turn flag and the two accelerations have no setter in this class, so set() is the
     * only method here that changes them.
     */
    private boolean mIsSmoothTurnActive = false;
    private float mAccelerationFront = 0;
    private float mAccelerationSideWays = 0;
    private int mErrorCode = 0;
    /**
     * Stored in tenths by setFloorCoord; the initial value equals INVALID_FLOOR_COORD.
     */
    private int mFloorCoord = Integer.MAX_VALUE;

    // マップマッチング結果
    private NTMapMatchResult mMapMatchResult = null;

    // ルートマッチ結果
    private NTRouteMatchResult mRouteMatchResult = null;

    /**
     * NTGeoLocationを生成して返します。
     * @return 座標情報
     */
    public NTGeoLocation createLocation() {
        // A new NTGeoLocation is built on each call from the raw ints, so later changes to this
        // object do not reach it, and unset coordinates arrive as Integer.MAX_VALUE.
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * 前後加速度を取得します。
     * @return 前後加速度(既定値：0)
     */
    public float getAccelerationFront() {
        return mAccelerationFront;
    }

    /**
     * 左右加速度を取得します。
     * @return 左右加速度(既定値：0)
     */
    public float getAccelerationSideWays() {
        return mAccelerationSideWays;
    }

    /** 
     * 高度を取得します。
     * @return 高度(既定値：Integer.MAX_VALUE)
     */
    public int getAltitude() {
        return mAltitude;
    }

    /** 
     * 道路変化結果を取得します。
     * @return 道路変化結果(既定値：-1)
     */
    public int getChangeRoadResult() {
        return mChangeRoadResult;
    }

    /**
     * 測定状態を取得します。
     * @return 測定状態
     */
    public CONDITION getCondition() {
        return mCondition;
    }

    /** 
     * 方位角を取得します。
     * @return 方位角(既定値：0xffff)
     */
    public int getDirection() {
        return mDirection;
    }

    /** 
     * 方位角精度を取得します。
     * @return 方位角精度(既定値：-1)
     */
    public int getDirectionAccuracy() {
        return mDirAccuracy;
    }

    /**
     * 方位角のモード情報を取得します。
     * @return 方位角のモード
     */
    public DIRECTION_MODE getDirectionMode() {
        return mDirMode;
    }

    /** 
     * エラーコードを取得します。
     * @return エラーコード
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /** 
     * 床座標を取得します。
     * @return 床座標(既定値：Integer.MAX_VALUE)
     */
    public int getFloorCoord() {
        // The value is in tenths as setFloorCoord stored it, e.g. 25 after setFloorCoord(2.5f), or
        // INVALID_FLOOR_COORD if never set.
        return mFloorCoord;
    }

    /**
     * ホルダで振動補正をするかを取得します。
     * @return true：振動補正あり false:振動補正なし
     */
    public boolean getIsUseCradle() {
        return mIsUseCradle;
    }

    /**
     * 緯度を取得します。
     * @return 緯度(既定値: Integer.MAX_VALUE)
     */
    public int getLatitudePosition() {
        return mLatitude;
    }

    /** 
     * 料金種別を取得します。
     * @return 料金種別(既定値：65535)
     */
    public int getLinkTollType() {
        return mLinkTollType;
    }

    /** 
     * リンクタイプ1を取得します。
     * @return リンクタイプ1(既定値：65535)
     */
    public int getLinkType() {
        return mLinkType;
    }

    /** 
     * リンクタイプ2を取得します。
     * @return リンクタイプ2(既定値：65535)
     */
    public int getLinkType2() {
        return mLinkType2;
    }

    /**
     * 経度を取得します。
     * @return 経度(既定値: Integer.MAX_VALUE)
     */
    public int getLongitudePosition() {
        return mLongitude;
    }

    /**
     * m-format情報を取得します。
     * @return m-format情報
     */
    public EmptyMFormat getMFVersion() {
        return mMFVersion;
    }

    /** 
     * マップマッチング可能かを取得します。
     * @return true：可能 false:不可能
     */
    public boolean getMapMatchEnabled() {
        return mIsMapMatchEnabled;
    }

    /** 
     * マップマッチ結果を取得します。
     * @return マップマッチ結果
     */
    public NTMapMatchResult getMapMatchResult() {
        return mMapMatchResult;
    }

    /** 
     * マッチングするリンクIDを取得します。
     * @return マッチングするリンクID(既定値：-1)
     */
    public long getMatchingLink() {
        return mMatchingLinkID;
    }

    /** 
     * マッチングするメッシュコードを取得します。
     * @return マッチングするメッシュコード(既定値：-1)
     */
    public long getMatchingMesh() {
        return mMatchingMeshID;
    }

    /** 
     * マッチングするペアリンクIDを取得します。
     * @return マッチングするペアリンクID(既定値：-1)
     */
    public long getMatchingPairLink() {
        return mMatchingPairLinkID;
    }

    /**
     * マップマッチの状態を取得します。
     * @return マップマッチの状態
     */
    public ONLINK_STATE getOnLinkState() {
        return mOnLinkState;
    }

    /**
     * 元のGPSデータを取得します。
     * @return 元のGPSデータ
     */
    public NavLocationInfo getOrgGpsData() {
        return mOrgGpsData;
    }

    /** 
     * 生道路種別を取得します。
     * @return 生道路種別(既定値：65535)
     */
    public int getRawRoadAttribute() {
        return mRawRoadAttribute;
    }

    /** 
     * 信頼性調査結果を取得します。
     * @return 信頼性調査結果(true：信頼性あり false：信頼性なし)
     */
    public boolean getReliable() {
        return mIsReliable;
    }

    /** 
     * 道路種別を取得します。
     * @return 道路種別(既定値：0xffff)
     */
    public int getRoadAttribute() {
        return mRoadAttribute;
    }

    /**
     * ルートマッチ結果を取得します。
     * @return ルートマッチ結果
     */
    public NTRouteMatchResult getRouteMatchResult() {
        return mRouteMatchResult;
    }

    /** 
     * 停止状態を取得します。
     * @return true：停止 false：停止でない
     */
    public boolean getStopFlg() {
        return mIsStop;
    }

    /**
     * 速度を取得します。
     * @return 速度(既定値: -1)
     */
    public long getVelocity() {
        return mVelocity;
    }


    /**
     * 座標が未設定かを取得します。
     * @return true：未設定 false：設定済み
     */
    public boolean isEmpty() {
        // Only the pair (-1, -1) counts as empty; if just one coordinate is -1, the result is
        // false.
        if (mLatitude == -1 && mLongitude == -1) {
            return true;
        }
        return false;
    }

    /** 
     * 高速道路か否かを取得します。
     * @return true：高速道路 false：高速道路でない
     */
    public boolean isExpressRoad() {
        // Only road attribute 1 or 2 counts as express; every other value, including the initial
        // 0xffff, gives false, and the raw road attribute is not consulted.
        switch (mRoadAttribute) {
        case 1:
        case 2:
            return true;
        default:
            return false;
        }
    }

    /** 
     * リンクが自動車専用道かを取得します。
     * @return true：自動車専用道 false：自動車専用ではない
     */
    public boolean isIsLinkCarOnly() {
        return mIsLinkCarOnly;
    }

    /**
     * リンクに乗っているかどうかを取得します。
     * @return true：乗っている false：乗っていない
     */
    public boolean isOnLink() {
        // Every state other than NOTHING counts as on link, including UNCONFIDENT and FORCECHANGE;
        // an unknown id passed to setOnLinkState becomes NOTHING and so gives false.
        if (ONLINK_STATE.ONLINK_STATE_MAPMATCH_NOTHING == mOnLinkState) {
            return false;
        }
        return true;
    }

    /**
     * スムーズターン中か取得します。
     * @return スムーズターン中か(true：スムーズターン中 false：スムーズターン中でない)
     */
    public boolean isSmoothTurnActive() {
        return mIsSmoothTurnActive;
    }

    /**
     * マップマッチングを無効にした場合、一部のパラメータをクリアします。
     */
    public void restoreDisableMapMatchParam() {
        // Does nothing while map matching is enabled, so setMapMatchEnabled(false) must come
        // first; it then resets every link-derived field to its initial value but leaves the
        // on-link state, coordinates and mMapMatchResult as they were.
        if (!mIsMapMatchEnabled) {
            mMatchingMeshID = -1;
            mMatchingLinkID = -1;
            mMatchingPairLinkID = -1;
            mRoadAttribute = 0xFFFF;
            mRawRoadAttribute = 0xFFFF;
            mLinkType = 65535;
            mLinkType2 = 65535;
            mLinkTollType = 65535;
            mIsLinkCarOnly = false;
            mChangeRoadResult = -1;
        }
    }


    /** 
     * 位置情報をセットします。
     * @param posdata 設定する位置情報
     */
    public void set(NTPositioningData posdata) {
        // A null source leaves this instance unchanged instead of throwing.
        if (posdata == null) {
            return;
        }

        // Every field of the class is copied here, so a newly added field must also be added to
        // this list or set() will keep the old value for it.
        mIsMapMatchEnabled = posdata.mIsMapMatchEnabled;
        mOnLinkState = posdata.mOnLinkState;
        mIsReliable = posdata.mIsReliable;
        mLatitude = posdata.mLatitude;
        mLongitude = posdata.mLongitude;
        mDirection = posdata.mDirection;
        mDirMode = posdata.mDirMode;
        mDirAccuracy = posdata.mDirAccuracy;
        mAltitude = posdata.mAltitude;
        mIsStop = posdata.mIsStop;
        mMatchingMeshID = posdata. mMatchingMeshID;
        mMatchingLinkID = posdata. mMatchingLinkID;
        mMatchingPairLinkID = posdata.mMatchingPairLinkID;
        mRoadAttribute = posdata.mRoadAttribute;
        mRawRoadAttribute = posdata.mRawRoadAttribute;
        mLinkType = posdata.mLinkType;
        mLinkType2 = posdata.mLinkType2;
        mLinkTollType = posdata.mLinkTollType;
        mIsLinkCarOnly = posdata.mIsLinkCarOnly;
        mChangeRoadResult = posdata.mChangeRoadResult;
        // The object fields below are copied by reference, so afterwards both instances share the
        // same NavLocationInfo, EmptyMFormat and match-result objects.
        mOrgGpsData = posdata.mOrgGpsData;
        mMFVersion = posdata.mMFVersion;
        mVelocity = posdata.mVelocity;
        mCondition = posdata.mCondition;
        mFloorCoord = posdata.mFloorCoord;
        mIsUseCradle = posdata.mIsUseCradle;
        mIsSmoothTurnActive = posdata.mIsSmoothTurnActive;
        mAccelerationFront = posdata.mAccelerationFront;
        mAccelerationSideWays = posdata.mAccelerationSideWays;
        mErrorCode = posdata.mErrorCode;
        mMapMatchResult = posdata.mMapMatchResult;
        mRouteMatchResult = posdata.mRouteMatchResult;
    }

    /** 
     * 高度をセットします。
     * @param alt 高度
     */
    public void setAltitude(int alt) {
        mAltitude = alt;
    }

    /**
     * 道路変化結果をセットします。
     * @param result 道路変化結果
     */
    public void setChangeRoadResult(int result) {
        mChangeRoadResult = result;
    }

    /**
     * Stores the condition as given; a null here makes toString throw when it calls getValue on
     * it.
     */
    public void setCondition(CONDITION condition) {
        mCondition = condition;
    }


    /** 
     * 方位角をセットします。
     * @param direction 方位角(既定値：0xffff)
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * 方位角精度をセットします。
     * @param accuracy 方位角精度(既定値：-1)
     */
    public void setDirectionAccuracy(int accuracy) {
        mDirAccuracy = accuracy;
    }

    /**
     * 方位角のモードをセットします。
     * @param direction_mode 方位角のモード
     */
    public void setDirectionMode(DIRECTION_MODE direction_mode) {
        mDirMode = direction_mode;
    }

    /** 
     * エラーコードをセットします。
     * @param code エラーコード
     */
    public void setErrorCode(int code) {
        mErrorCode = code;
    }

    /** 
     * 床座標をセットします。
     * @param coord 床座標
     */
    public void setFloorCoord(float coord) {
        // Multiplies by ten and truncates toward zero, e.g. 2.57 becomes 25 and -1.55 becomes -15;
        // values beyond the int range saturate to Integer.MAX_VALUE or Integer.MIN_VALUE by Java's
        // narrowing rules.
        mFloorCoord = (int) (coord * 10.0);
    }

    /** 
     * リンクが自動車専用道かをセットします。
     * @param isLinkCarOnly 自動車専用道
     */
    public void setIsLinkCarOnly(boolean isLinkCarOnly) {
        mIsLinkCarOnly = isLinkCarOnly;
    }

    /**
     * ホルダで振動補正をするかをセットします。
     * @param isUseCradle true：振動補正あり false:振動補正なし
     */
    public void setIsUseCradle(boolean isUseCradle) {
        mIsUseCradle = isUseCradle;
    }

    /**
     * 緯度をセットします。
     * @param latitude 緯度
     */
    public void setLatitude(int latitude) {
        mLatitude = latitude;
    }

    /** 
     * 料金種別をセットします。
     * @param linkTollType 料金種別
     */
    public void setLinkTollType(int linkTollType) {
        mLinkTollType = linkTollType;
    }

    /** 
     * リンクタイプ１をセットします。
     * @param linkType リンクタイプ１
     */
    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    /** 
     * リンクタイプ２をセットします。
     * @param linkType2 リンクタイプ２
     */
    public void setLinkType2(int linkType2) {
        mLinkType2 = linkType2;
    }

    /**
     * 経度をセットします。
     * @param longitude 経度
     */
    public void setLongitude(int longitude) {
        mLongitude = longitude;
    }

    /**
     * m-format情報をセットします。
     */
    public void setMFVersion(EmptyMFormat format) {
        mMFVersion = format;
    }

    /** 
     * マップマッチング可能かをセットします。
     * @param enable マップマッチング可能
     */
    public void setMapMatchEnabled(boolean enable) {
        mIsMapMatchEnabled = enable;
    }

    /** 
     * マッチングするリンクＩＤをセットします。
     * @param matchingLink マッチングするリンクＩＤ
     */
    public void setMatchingLink(long matchingLink) {
        mMatchingLinkID = matchingLink;
    }

    /** 
     * マッチングするメッシュＩＤをセットします。
     * @param matchingMesh マッチングするメッシュＩＤ
     */
    public void setMatchingMesh(long matchingMesh) {
        mMatchingMeshID = matchingMesh;
    }

    /**
     * マップマッチの状態をセットします。
     * @param value マップマッチの状態
     */
    public void setOnLinkState(int value) {
        // Maps the id through ONLINK_STATE.valueOf, e.g. 2 becomes UNCONFIDENT and 9 falls back to
        // NOTHING.
        mOnLinkState = ONLINK_STATE.valueOf(value);
    }

    /**
     * 元のGPSデータをセットします。
     * @param orgGpsData 元のGPSデータ
     */
    public void setOrgGpsData(NavLocationInfo orgGpsData) {
        mOrgGpsData = orgGpsData;
    }

    /** 
     * マッチングするペアリンクＩＤをセットします。
     * @param pairLinkId マッチングするペアリンクＩＤ
     */
    public void setPairLinkId(long pairLinkId) {
        mMatchingPairLinkID = pairLinkId;
    }

    /**
     * Sets both coordinates in one call, the same result as calling setLatitude and then
     * setLongitude.
     */
    public void setPosition(int latitude, int longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /** 
     * 生道路種別をセットします。
     * @param rawRoadAttribute 生道路種別
     */
    public void setRawRoadAttribute(int rawRoadAttribute) {
        mRawRoadAttribute = rawRoadAttribute;
    }

    /** 
     * 信頼性調査結果をセットします。
     * @param reliable 信頼性結果(true：信頼性あり false：信頼性なし)
     */
    public void setReliable(boolean reliable) {
        mIsReliable = reliable;
    }

    /** 
     * 道路種別をセットします。
     * @param rodeAttribute 道路種別
     */
    public void setRoadAttribute(int rodeAttribute) {
        mRoadAttribute = rodeAttribute;
    }

    /**
     * ルートマッチ結果をセットします。
     * @param routeMatchResult ルートマッチ結果
     */
    public void setRouteMatchResult(NTRouteMatchResult routeMatchResult) {
        mRouteMatchResult = routeMatchResult;
    }

    /** 
     * 停止状態をセットします。
     * @param stopFlg true：停止 false：停止でない
     */
    public void setStopFlg(boolean stopFlg) {
        mIsStop = stopFlg;
    }

    /**
     * 速度をセットします。
     * @param velocity 速度
     */
    public void setVelocity(long velocity) {
        mVelocity = velocity;
    }


    /** 
     * 測定状況・移動状況をCSV形式の文字列にして取得します。
     * @return CSV形式の文字列
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();

        // Writes 22 values in a fixed order, with booleans as 1 or 0 and enums as their ids; floor
        // coordinate, cradle flag, smooth turn, accelerations, error code, GPS data, m-format and
        // both match results are not written.
        out.append(mIsMapMatchEnabled ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        out.append(CSV_DELIMITER).append(mOnLinkState.getValue());
        out.append(CSV_DELIMITER).append(mIsReliable ? 1 : 0);
        out.append(CSV_DELIMITER).append(mLatitude);
        out.append(CSV_DELIMITER).append(mLongitude);
        out.append(CSV_DELIMITER).append(mDirection);
        out.append(CSV_DELIMITER).append(mDirMode.getValue());
        out.append(CSV_DELIMITER).append(mDirAccuracy);
        out.append(CSV_DELIMITER).append(mAltitude);
        out.append(CSV_DELIMITER).append(mIsStop ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        out.append(CSV_DELIMITER).append(mMatchingMeshID);
        out.append(CSV_DELIMITER).append(mMatchingLinkID);
        out.append(CSV_DELIMITER).append(mMatchingPairLinkID);
        out.append(CSV_DELIMITER).append(mRoadAttribute);
        out.append(CSV_DELIMITER).append(mRawRoadAttribute);
        out.append(CSV_DELIMITER).append(mLinkType);
        out.append(CSV_DELIMITER).append(mLinkType2);
        out.append(CSV_DELIMITER).append(mLinkTollType);
        out.append(CSV_DELIMITER).append(mIsLinkCarOnly ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        out.append(CSV_DELIMITER).append(mChangeRoadResult);
        out.append(CSV_DELIMITER).append(mVelocity);
        out.append(CSV_DELIMITER).append(mCondition.getValue());

        // The record ends with a delimiter, so splitting it on commas gives an empty last field
        // after the condition id.
        out.append(CSV_DELIMITER);
        return out.toString();
    }

    /**
     * GPSデータが有効かを取得します。
     * @param data NTPositioningData
     * @return true：有効 false：無効
     */
    public static boolean isEnableLocation(NTPositioningData data) {
        // Evaluation stops at the first false test, so a null argument returns false before
        // isEmpty is called, and the source GPS data is checked only for non-empty coordinates.
        return data != null && !data.isEmpty() && NavLocationInfo.isValid(data.getOrgGpsData());
    }

    /**
     * 内部状態列挙型
     */
    public enum ONLINK_STATE {
        /**
         * These ids are what toString writes as the second CSV value and what setOnLinkState
         * accepts.
         */
        ONLINK_STATE_MAPMATCH_NOTHING(0),
        ONLINK_STATE_MAPMATCH_CONFIDENT(1),
        ONLINK_STATE_MAPMATCH_UNCONFIDENT(2),
        ONLINK_STATE_MAPMATCH_FORCECHANGE(3);

        private final int mValue;

        private ONLINK_STATE(int value) {
            this.mValue = value;
        }

        /**
         * 型からIDに変換します。
         * @return ID
         */
        public int getValue() {
            return mValue;
        }

        /**
         * IDから型に変換します。
         * @param id ID
         * @return 型
         */
        public static ONLINK_STATE valueOf(int id) {
            // Scans the four constants in order and returns the first whose id matches.
            for (ONLINK_STATE mode : ONLINK_STATE.values()) {
                if (mode.getValue() == id) {
                    return mode;
                }
            }

            // An unmatched id, such as -1 or 4, maps to NOTHING instead of raising an exception.
            return ONLINK_STATE_MAPMATCH_NOTHING;
        }
    }

    /**
     * 方位の取得モードの種類
     */
    public enum DIRECTION_MODE {
        /**
         * toString writes these ids as the seventh CSV value, after the heading.
         */
        MAGNETIC_HEADING(0),
        GPS(1),
        OTHER(2);

        private int mValue;
        private DIRECTION_MODE(int modeId) {
            this.mValue = modeId;
        }
        /**
         * 型からIDに変換します。
         * @return ID
         */
        public int getValue() {
            return mValue;
        }
        /**
         * IDから型に変換します。
         * @param modeId ID
         * @return 型
         */
        public static DIRECTION_MODE valueOf(int modeId) {
            // Scans the constants in order; an unmatched id, such as 3, falls back to OTHER.
            for (DIRECTION_MODE mode : DIRECTION_MODE.values()) {
                if (mode.getValue() == modeId) {
                    return mode;
                }
            }
            return OTHER;
        }
    }

    /**
     * 測定状態を指す列挙型
     */
    public enum CONDITION {
        /** GPSの信頼性が高い状態 */
        GPS_HEALTH_GOOD(0),
        /** GPSの信頼性が高くセンサーの補助がある状態 */
        GPS_HEALTH_GOOD_ASSIST_SENSOR(1),
        /** GPSの信頼性が低くセンサーの補助がある状態 */
        GPS_HEALTH_BAD_ASSIST_SENSOR(2),
        /** GPSの信頼性が低い状態 */
        GPS_HEALTH_BAD(3),
        /** センサーで推定された状態 */
        SENSOR_ESTIMATE(4),
        /**
         * The lone semicolon ends the constant list after the trailing comma so that fields and
         * methods can follow.
         */
        ;

        private int mValue;

        private CONDITION(int id) {
            this.mValue = id;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns the constant whose id matches; any other id, such as 5 or -1, gives
         * GPS_HEALTH_BAD.
         */
        public static CONDITION valueOf(int id) {
            for (CONDITION condtion : CONDITION.values()) {
                if (id == condtion.getValue()) {
                    return condtion;
                }
            }
            return GPS_HEALTH_BAD;
        }
    }

}
