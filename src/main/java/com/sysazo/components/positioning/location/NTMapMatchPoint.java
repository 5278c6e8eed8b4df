package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * マップマッチ結果情報 class.<br>
 */
public class NTMapMatchPoint {

    private long mLink;
    private long mPairLink;
    private int mLinkType;
    private int mLinkType2;
    private long mRoadType;
    private NTMapMatchLink mMatchingLink;
    private int mMatchingState;
    private int mChangeRoadResult;
    private boolean mIsGpsInstability;
    private boolean mIsInitialDirMode;
    private boolean mIsStop;
    private boolean mIsMapMatchEnabled;
    private int mVelocity;
    private int mRawLongitude;
    private int mRawLatitude;
    private int mRealRawLongitude;
    private int mRealRawLatitude;
    private int mRevisedLongitude;
    private int mRevisedLatitude;
    private int mRawDirection;
    private int mRealRawDirection;
    private int mRevisedDirection;
    private int mRawAltitude;

    /**
     * マッチング位置用リンクデータを管理するオブジェクトを取得する.
     *
     * @return マッチング位置用リンクデータを管理するオブジェクト
     */
    public NTMapMatchLink getMatchingLink() {
        return mMatchingLink;
    }

    /**
     * 分岐点通過の結果を取得する.
     *
     * @return 分岐点通過の結果
     */
    public int getChangeRoadResult() {
        return mChangeRoadResult;
    }

    /**
     * 補正位置のリンクを取得する.
     *
     * @return 補正位置のリンク
     */
    public long getLink() {
        return mLink;
    }

    /**
     * 補正位置のリンクタイプを取得する.
     *
     * @return 補正位置のリンクタイプ
     */
    public int getLinkType() {
        return mLinkType;
    }

    /**
     * 補正位置のリンクタイプ2を取得する.
     *
     * @return 補正位置のリンクタイプ2
     */
    public int getLinkType2() {
        return mLinkType2;
    }

    /**
     * マッチング結果を取得する.
     *
     * @return マッチング結果
     */
    public int getMatchingState() {
        return mMatchingState;
    }

    /**
     * ペアとなるリンクを取得する.
     *
     * @return ペアとなるリンク
     */
    public long getPairLink() {
        return mPairLink;
    }

    /**
     * 生位置情報の高度を取得する.
     *
     * @return 生位置情報の高度
     */
    public int getRawAltitude() {
        return mRawAltitude;
    }

    /**
     * 生の方向を取得する.
     *
     * @return 生の方向
     */
    public int getRawDirection() {
        return mRawDirection;
    }

    /**
     * 生の位置座標を取得する.
     *
     * @return NTGeoLocation 生の位置座標
     */
    public NTGeoLocation getRawLocation() {
        return new NTGeoLocation(mRawLatitude, mRawLongitude);
    }

    /**
     * 測位方向を取得する.
     *
     * @return 測位方向
     */
    public int getRealRawDirection() {
        return mRealRawDirection;
    }

    /**
     * 補正実施前の位置座標を取得する.
     *
     * @return NTGeoLocation 補正実施前の位置座標
     */
    public NTGeoLocation getRealRawLocation() {
        return new NTGeoLocation(mRealRawLatitude, mRealRawLongitude);
    }

    /**
     * 補正後の方向を取得する.
     *
     * @return 補正後の方向
     */
    public int getRevisedDirection() {
        return mRevisedDirection;
    }

    /**
     * 補正した位置を取得する.
     *
     * @return 補正した位置
     */
    public NTGeoLocation getRevisedLocation() {
        return new NTGeoLocation(mRevisedLatitude, mRevisedLongitude);
    }

    /**
     * 道路の種別を取得する.
     *
     * @return 道路の種別
     */
    public long getRoadType() {
        return mRoadType;
    }

    /**
     * 生位置情報の速度を取得する.
     *
     * @return 生位置情報の速度
     */
    public int getVelocity() {
        return mVelocity;
    }

    /**
     * GPSが不安定かどうかを取得する.
     *
     * @return true for 不安定な場合
     */
    public boolean isGpsInstability() {
        return mIsGpsInstability;
    }

    /**
     * 初期方向モードか否かを取得する.
     *
     * @return true for 初期モード, false for 通常モード
     */
    public boolean isInitialDirMode() {
        return mIsInitialDirMode;
    }

    /**
     * マップマッチングをするかどうかを取得する.
     *
     * @return true 実行する, false 実行しない
     */
    public boolean isMapMatchEnabled() {
        return mIsMapMatchEnabled;
    }

    /**
     * 停車かどうかを取得する.
     *
     * @return true for 停車中の場合
     */
    public boolean isStop() {
        return mIsStop;
    }
}
