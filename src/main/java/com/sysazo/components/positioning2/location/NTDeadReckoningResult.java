/*
 * Carries one dead-reckoning output. Every position, time, direction, velocity and mode field
 * starts at the INVAlID_DATA sentinel, and this class has no setters. Getters scale direction down
 * by 10 and velocity down by 100 only when the field holds a real value. An unset field passes the
 * sentinel through unchanged. The stored int mode is decoded into a CorrectionMode constant on
 * each read.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTDeadReckoningResult {

    /**
     * Each constant is a distinct single bit from 0x01 to 0x20. Decoding matches whole values
     * only, so a combined code such as 0x03 does not map to CONFIDENCE plus COORDINATE and falls
     * to NONE.
     */
    public enum CorrectionMode {
        /** 信頼度補正 */
        CONFIDENCE(0x01),
        /** 座標補正  */
        COORDINATE(0x02),
        /** 方角補正 */
        DIRECTION(0x04),
        /** パーティクル補正 */
        PARTICLE(0x08),
        /** 失敗 */
        FAILURE(0x10),
        /** 補正無し */
        NONE(0x20);

        private final int value;

        private CorrectionMode(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the exact match. Any other value
         * returns NONE, and that includes the INVAlID_DATA start value of mCorrectionMode.
         */
        private static CorrectionMode fromValue(int value) {
            for (CorrectionMode type : CorrectionMode.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return NONE;
        }

    }

    /**
     * Integer.MAX_VALUE marks an unset field. The long fields mTimeStamp and mVelocity get the
     * same value widened, so their validity checks compare against 2147483647 as well.
     */
    public static final int INVAlID_DATA = Integer.MAX_VALUE;
    private long mTimeStamp = INVAlID_DATA;
    private int mLatitude = INVAlID_DATA;
    private int mLongitude = INVAlID_DATA;
    private int mAltitude = INVAlID_DATA;
    private int mDirection = INVAlID_DATA;
    private long mVelocity = INVAlID_DATA;
    private int mCorrectionMode = INVAlID_DATA;
    private boolean mIsFixed = false;

    /**
     * These three fields start at 0 rather than at the sentinel, so an unset value cannot be told
     * apart from a real 0.
     */
    private int mStableContinueTime = 0;
    private int mLearnRatio = 0;
    private int mCorrectRatio = 0;

    NTDeadReckoningResult() {
    }

    /**
     * 標高を取得します。
     *
     * @return 標高（0.1m単位）
     */
    public int getAltitude() {
        return mAltitude;
    }

    /**
     * 補正比率を取得します。
     * <p>
     * 0:補正なし ～ 100:補正あり
     * </p>
     *
     * @return 補正比率
     */
    public int getCorrectRatio() {
        return mCorrectRatio;
    }

    /**
     * 補正モードを取得します。
     *
     * @return 補正モード
     */
    public CorrectionMode getCorrectionMode() {
        return CorrectionMode.fromValue(mCorrectionMode);
    }

    /**
     * 移動方向を取得します。
     *
     * @return 移動方向（正北を0とする方位角を時計回り 1degree単位）
     */
    public int getDirection() {
        if (mDirection != INVAlID_DATA) {
            // The stored direction is in tenths of a degree, and integer division truncates the
            // remainder. For example, 3599 becomes 359.
            return mDirection / 10;
        } else {
            return INVAlID_DATA;
        }
    }

    /**
     * 緯度を取得します。
     *
     * @return 緯度（サーバー形式座標）
     */
    public int getLatitude() {
        return mLatitude;
    }

    /**
     * 学習比率を取得します。(0:学習なし ～ 100:学習あり)
     *
     * @return 学習率
     */
    public int getLearnRatio() {
        return mLearnRatio;
    }

    /**
     * 座標を取得します。
     *
     * @return 位置情報{@link NTGeoLocation}
     */
    public NTGeoLocation getLocation() {
        if (mLatitude != INVAlID_DATA && mLongitude != INVAlID_DATA) {
            // Both coordinates must be set. If either one still holds the sentinel, the result is
            // null rather than a half-valid point.
            return new NTGeoLocation(mLatitude, mLongitude);
        } else {
            return null;
        }
    }

    /**
     * 経度を取得します。
     *
     * @return 経度（サーバー形式）
     */
    public int getLongitude() {
        return mLongitude;
    }

    /**
     * 速度を未変換の値で取得します。
     *
     * @return 速度
     */
    long getOrgVelocity() {
        return mVelocity;
    }

    /**
     * スタブル継続時間を取得します。
     *
     * @return スタブル継続時間（0.1秒単位）
     */
    public int getStabelContinueTime() {
        return mStableContinueTime;
    }

    /**
     * タイムスタンプを取得します。
     *
     * @return タイムスタンプ
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 速度を取得します。
     *
     * @return 速度（未変換の値の1/100）
     */
    public long getVelocity() {
        if (mVelocity != INVAlID_DATA) {
            // Integer division drops the last two digits. For example, a raw 12345 gives 123. Raw
            // values between -99 and 99 give 0.
            return mVelocity / 100;
        } else {
            return INVAlID_DATA;
        }
    }

    /**
     * 固定判定を是非を取得します。
     *
     * @return 固定指定時=True/それ以外=False
     */
    public boolean isFixed() {
        return mIsFixed;
    }
}
