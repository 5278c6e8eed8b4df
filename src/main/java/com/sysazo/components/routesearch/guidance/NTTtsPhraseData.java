/*
 * Carries one phrase to be spoken by text-to-speech, an optional map position and voice
 * parameters, and compares instances by value. Constructors store the phrase and pass the
 * coordinates to setLocation, which treats 0,0 as no position and converts Tokyo-datum input to
 * WGS milliseconds. The voice parameters start at Integer.MIN_VALUE as an unset marker. hashCode
 * folds that marker to zero, while equals compares the values exactly.
 */
package com.sysazo.components.routesearch.guidance;

import android.text.TextUtils;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.GeoDatum;
import com.sysazo.components.common.location.NTGeoLocation;

/**
 * TTS APIより発話に追加するフレーズのデータを格納するクラス.<br>
 */
public class NTTtsPhraseData {

    private String mPhrase;
    private int mType = Integer.MIN_VALUE;
    /**
     * Milliseconds in the WGS datum once setLocation has run. When both are zero there is no
     * position, and getLocation then returns null.
     */
    private int mLatitude;
    private int mLongitude;
    private int mVolume = Integer.MIN_VALUE;
    private int mSpeed = Integer.MIN_VALUE;
    private int mPitch = Integer.MIN_VALUE;
    private int mDepth = Integer.MIN_VALUE;
    /**
     * Starts empty rather than null; hashCode calls mAdvertiser.hashCode() without a null check.
     */
    private String mAdvertiser = "";
    private boolean mIsCacheInvalidation;

    /**
     * コンストラクタ.<br>
     * テキスト読み上げさせたいフレーズをセットします.<br>
     *
     * @param phrase 発話させたいフレーズ.
     */
    public NTTtsPhraseData(String phrase) {
        // Passing 0,0 makes setLocation return at once, so the TOKYO datum here is never used and
        // no position is stored.
        this(phrase, 0, 0, GeoDatum.TOKYO);
    }

    /**
     * コンストラクタ.<br>
     * テキスト読み上げさせたいフレーズをセットします.<br>
     *
     * @param phrase 発話させたいフレーズ.
     * @param latitude 緯度(ミリ秒形式)
     * @param longitude 経度(ミリ秒形式)
     * @param datum 測地系
     */
    public NTTtsPhraseData(String phrase, int latitude, int longitude, GeoDatum datum) {
        mPhrase = phrase;
        setLocation(latitude, longitude, datum);
    }

    /**
     * コンストラクタ.<br>
     * テキスト読み上げさせたいフレーズをセットします.<br>
     *
     * @param phrase 発話させたいフレーズ.
     * @param latitude 緯度(ミリ秒形式)
     * @param longitude 経度(ミリ秒形式)
     * @param datum 測地系のコード
     */
    public NTTtsPhraseData(String phrase, int latitude, int longitude, int datum) {
        // The datum code is mapped through GeoDatum.fromCode. If that yields null and the
        // coordinates are not both zero, setLocation throws IllegalStateException.
        this(phrase, latitude, longitude, GeoDatum.fromCode(datum));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NTTtsPhraseData other = (NTTtsPhraseData) o;
        // TextUtils.equals treats two null phrases as equal, so instances with null phrases can
        // still match.
        if (!TextUtils.equals(mPhrase, other.mPhrase)) {
            return false;
        }
        if (mLatitude != other.mLatitude) {
            return false;
        }
        if (mLongitude != other.mLongitude) {
            return false;
        }
        if (mType != other.mType) {
            return false;
        }
        if (mVolume != other.mVolume) {
            return false;
        }
        if (mSpeed != other.mSpeed) {
            return false;
        }
        if (mPitch != other.mPitch) {
            return false;
        }
        if (mDepth != other.mDepth) {
            return false;
        }
        if (mIsCacheInvalidation != other.mIsCacheInvalidation) {
            return false;
        }
        return TextUtils.equals(mAdvertiser, other.mAdvertiser);
    }

    /**
     * 設定広告文の取得.<br>
     * @return 広告文
     */
    public String getAdvertiser() {
        return mAdvertiser;
    }

    /**
     * 深さの取得.<br>
     * @return 深さ
     */
    public int getDepth() {
        return mDepth;
    }

    /**
     * 設定緯度・経度の取得.<br>
     *
     * @return 設定緯度・経度
     */
    public NTGeoLocation getLocation() {
        // Mirrors setLocation: a stored 0,0 always means unset, and a new NTGeoLocation is built
        // on each call.
        if (mLatitude == 0 && mLongitude == 0) {
            return null;
        }
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * 設定文字列の取得.
     *
     * @return 設定した文字列
     */
    public String getPhrase() {
        return mPhrase;
    }

    /**
     * 音程の取得.<br>
     * @return 音程
     */
    public int getPitch() {
        return mPitch;
    }

    /**
     * 速度の取得.<br>
     * @return 速度
     */
    public int getSpeed() {
        return mSpeed;
    }

    /**
     * タイプ取得.<br>
     * @return タイプ
     */
    public int getType() {
        return mType;
    }

    /**
     * 音量の取得.<br>
     * @return 音量
     */
    public int getVolume() {
        return mVolume;
    }

    @Override
    public int hashCode() {
        int result = 13;
        // Null and empty phrases both hash to 0. equals still tells them apart, which is allowed
        // since unequal objects may share a hash.
        result = 31 * result + ((TextUtils.isEmpty(mPhrase)) ? 0 : mPhrase.hashCode());
        result = 31 * result + mLatitude;
        result = 31 * result + mLongitude;
        // The unset marker hashes as 0, the same as an explicit 0. For example, an mType of
        // Integer.MIN_VALUE and an mType of 0 both add 31 * result + 0.
        result = 31 * result + ((mType == Integer.MIN_VALUE) ? 0 : mType);
        result = 31 * result + ((mVolume == Integer.MIN_VALUE) ? 0 : mVolume);
        result = 31 * result + ((mSpeed == Integer.MIN_VALUE) ? 0 : mSpeed);
        result = 31 * result + ((mPitch == Integer.MIN_VALUE) ? 0 : mPitch);
        result = 31 * result + ((mDepth == Integer.MIN_VALUE) ? 0 : mDepth);
        result = 31 * result + (mIsCacheInvalidation ? 1 : 0);
        result = 31 * result + mAdvertiser.hashCode();
        return result;
    }

    public boolean isCacheInvalidation() {
        return mIsCacheInvalidation;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("NTTtsPhraseData(");
        out.append("phrase=").append(mPhrase);
        out.append(", latitude=").append(mLatitude);
        out.append(", longitude=").append(mLongitude);
        out.append(", type=").append(mType);
        out.append(", volume=").append(mVolume);
        out.append(", speed=").append(mSpeed);
        out.append(", pitch=").append(mPitch);
        out.append(", depth=").append(mDepth);
        out.append(", isCacheInvalidation=").append(mIsCacheInvalidation);
        out.append(", advertiser").append(mAdvertiser);
        out.append(")");
        return out.toString();
    }

    /**
     * The 0,0 check runs before the datum check, so (0, 0, null) simply leaves the position unset,
     * while (1000, 2000, null) throws IllegalStateException. The coordinates count as missing only
     * when both are zero, so a lone zero latitude is stored.
     */
    private void setLocation(int latitude, int longitude, GeoDatum datum) {
        if (latitude == 0 && longitude == 0) {
            return;
        }

        if (datum != null) {
            if (datum == GeoDatum.TOKYO) {
                // Tokyo-datum input is converted with GeoCalculator.toWgsDatum and stored as WGS
                // milliseconds; any other datum's values are stored unchanged.
                NTGeoLocation location = GeoCalculator.toWgsDatum(new NTGeoLocation(latitude, longitude));
                mLatitude = location.getLatitudeMillSec();
                mLongitude = location.getLongitudeMillSec();
            } else {
                mLatitude = latitude;
                mLongitude = longitude;
            }
        } else {
            throw new IllegalStateException("NTDatum is null");
        }
    }

}
