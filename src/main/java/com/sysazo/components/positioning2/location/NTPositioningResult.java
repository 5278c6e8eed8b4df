/*
 * Snapshot of one positioning cycle, assembled by Builder from raw GPS data, sensor data,
 * dead-reckoning output and map-match output. Location and direction getters prefer the map-match
 * result and fall back to dead reckoning. Numeric getters return INVAlID_DATA and object getters
 * return null when neither source is usable. Inside the sub-results, Integer.MAX_VALUE marks an
 * unset value. isValid depends only on the dead-reckoning location.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning2.mformat.NTMFormatVersion;

/**
 * 測位結果
 */
public class NTPositioningResult {

    /**
     * Getters return this value (-1) when no source result exists. It is separate from the
     * Integer.MAX_VALUE that sub-results use as their own unset marker.
     */
    public static final int INVAlID_DATA = -1;

    public enum MovingState {
        MOVE,
        STOP,
        UNKNOWN
    }

    public static class Builder {
        private NTLocationData orgLocationData = null;
        private NTSensorData orgSensorData;
        private NTDeadReckoningResult deadReckoningResult;
        private NTMapMatchResult mapMatchResult;
        private PositioningMode cacheState;
        /**
         * Builder has no setter for this field, so every built result carries NONE and
         * getErrorCode never meets a null.
         */
        private PositioningManager.RoadChangeError errorType = PositioningManager.RoadChangeError.NONE;
        private NTMFormatVersion mfVersion;

        public Builder() {
        }

        public Builder setDeadReckoningResult(NTDeadReckoningResult deadReckoningResult) {
            this.deadReckoningResult = deadReckoningResult;
            return this;
        }

        public Builder setOrgLocationData(NTLocationData orgLocationData) {
            this.orgLocationData = orgLocationData;
            return this;
        }

        public Builder setMapMatchResult(NTMapMatchResult mapMatchResult) {
            this.mapMatchResult = mapMatchResult;
            return this;
        }

        public Builder setOrgSensorData(NTSensorData sensorData) {
            this.orgSensorData = sensorData;
            return this;
        }


        public Builder setCacheState(PositioningMode positioningMode) {
            this.cacheState = positioningMode;
            return this;
        }

        public Builder setMFVersion(NTMFormatVersion version) {
            this.mfVersion = version;
            return this;
        }

        public NTPositioningResult build() {
            // Each build call creates a new instance that shares the Builder's field references,
            // so one Builder can produce several results.
            NTPositioningResult nvPositioningResult = new NTPositioningResult();
            nvPositioningResult.mOrgLocationData = orgLocationData;
            nvPositioningResult.mOrgSensorData = orgSensorData;
            nvPositioningResult.mDeadReckoningResult = deadReckoningResult;
            nvPositioningResult.mMapMatchResult = mapMatchResult;
            nvPositioningResult.mMFVersion = mfVersion;
            nvPositioningResult.mCacheState = cacheState;
            nvPositioningResult.mErrorType = errorType;
            return nvPositioningResult;
        }
    }

    private NTLocationData mOrgLocationData;
    private NTSensorData mOrgSensorData;
    private NTDeadReckoningResult mDeadReckoningResult;
    private NTMapMatchResult mMapMatchResult;
    private NTMFormatVersion mMFVersion;
    private PositioningMode mCacheState;
    private PositioningManager.RoadChangeError mErrorType;

    /**
     * 高度情報
     * <p>
     * <i>cm</i>
     * </p>
     */
    public int getAltitude() {
        // Altitude comes only from dead reckoning, in centimetres, or is -1 when there is no
        // dead-reckoning result.
        if (mDeadReckoningResult != null) {
            return mDeadReckoningResult.getAltitude();
        }
        return INVAlID_DATA;
    }

    /**
     * ネットワークの接続状態を表す
     */
    public PositioningMode getCacheState() {
        return mCacheState;
    }

    /**
     * dead-reckoning計算結果
     *
     * @return dead-reckoning計算結果
     */
    public NTDeadReckoningResult getDeadReckoningResult() {
        return mDeadReckoningResult;
    }

    /**
     * 方位
     * <p>
     * <i>角度(degree)*10000</i>
     * </p>
     */
    public int getDirection() {
        // The map-match direction wins unless it is absent or Integer.MAX_VALUE. For example, a
        // map-match value of MAX_VALUE with a dead-reckoning value of 900000 returns 900000, which
        // is 90 degrees. If both are unusable, the result is -1.
        if (mMapMatchResult != null && mMapMatchResult.getDirection() != Integer.MAX_VALUE) {
            return mMapMatchResult.getDirection();
        }
        if (mDeadReckoningResult != null && mDeadReckoningResult.getDirection() != Integer.MAX_VALUE) {
            return mDeadReckoningResult.getDirection();
        }
        return INVAlID_DATA;
    }

    /**
     * エラータイプを取得する
     */
    public int getErrorCode() {
        // Returns the numeric code of the stored RoadChangeError.
        return mErrorType.code;
    }

    /**
     * 緯度
     * <p>
     * <i>緯度(degree)*3600000</i>
     * </p>
     */
    public int getLatitude() {
        NTGeoLocation location;
        // The has* checks also require a non-null location, so location is never null when
        // dereferenced below. A map-match result with a null location falls through to dead
        // reckoning.
        if (hasMapMatchResult()) {
            location = mMapMatchResult.getLocation();
        } else if (hasDeadReckoningResult()) {
            location = mDeadReckoningResult.getLocation();
        } else {
            return INVAlID_DATA;
        }
        return location.getLatitudeMillSec();
    }

    /**
     * 地理位置を取得
     *
     * @return 地理位置
     */
    public NTGeoLocation getLocation() {
        // Uses the same preference order as getLatitude, but returns null instead of -1 when
        // neither source has a location.
        if (hasMapMatchResult()) {
            return mMapMatchResult.getLocation();
        } else if (hasDeadReckoningResult()) {
            return mDeadReckoningResult.getLocation();
        }
        return null;
    }

    /**
     * 経度
     * <p>
     * <i>経度(degree)*3600000</i>
     * </p>
     */
    public int getLongitude() {
        NTGeoLocation location;
        // Uses the same source selection as getLatitude.
        if (hasMapMatchResult()) {
            location = mMapMatchResult.getLocation();
        } else if (hasDeadReckoningResult()) {
            location = mDeadReckoningResult.getLocation();
        } else {
            return INVAlID_DATA;
        }
        return location.getLongitudeMillSec();
    }

    /**
     * Formatのバージョンを取得する
     *
     * @return Formatのバージョン情報
     */
    public NTMFormatVersion getMFVersion() {
        return mMFVersion;
    }

    /**
     * マップマッチ結果
     *
     * @return マップマッチ結果
     */
    public NTMapMatchResult getMapMatchResult() {
        return mMapMatchResult;
    }

    /**
     * 移動状態を取得する
     */
    public MovingState getMovingState() {
        // This uses the raw getOrgVelocity, not getVelocity. Integer.MAX_VALUE maps to UNKNOWN and
        // 0 maps to STOP. Any other value, including a negative one, maps to MOVE.
        if (mDeadReckoningResult == null) {
            return MovingState.UNKNOWN;
        }

        long velocity = mDeadReckoningResult.getOrgVelocity();
        if (velocity == Integer.MAX_VALUE) {
            return MovingState.UNKNOWN;
        } else if (velocity == 0) {
            return MovingState.STOP;
        } else {
            return MovingState.MOVE;
        }
    }

    /**
     * オリジナルの測位結果
     *
     * @return オリジナルの測位結果
     */
    public NTLocationData getOrgGpsData() {
        return mOrgLocationData;
    }

    /**
     * オリジナルのセンサー出力結果
     *
     * @return オリジナルのセンサー出力結果
     */
    public NTSensorData getOrgSensorData() {
        return mOrgSensorData;
    }

    /**
     * 道路種別を取得する
     *
     * @return 道路種別
     */
    public NTPositioningRoadType getRoadType() {
        // A road type whose VALUE is Integer.MAX_VALUE counts as unset. When there is no map-match
        // result, or the type is unset, the result is OTHER.
        if (mMapMatchResult != null && mMapMatchResult.getRoadType().VALUE != Integer.MAX_VALUE) {
            final NTRoadLinkPositionData.ROAD_TYPE roadType = mMapMatchResult.getRoadType();
            return NTPositioningRoadType.convert(roadType);
        }
        return NTPositioningRoadType.OTHER;
    }

    /**
     * 速度
     * <p>
     * <i>m/km</i>
     * </p>
     */
    public long getVelocity() {
        // Unlike getMovingState, this reads getVelocity rather than getOrgVelocity.
        if (mDeadReckoningResult != null) {
            return mDeadReckoningResult.getVelocity();
        }
        return INVAlID_DATA;
    }

    /**
     * dead-reckoningの演算結果を保有しているか
     *
     * @return dead-reckoningの演算結果を保有している場合はtrue
     */
    public boolean hasDeadReckoningResult() {
        // A dead-reckoning object without a location does not count, and that also makes isValid
        // false.
        return mDeadReckoningResult != null && mDeadReckoningResult.getLocation() != null;
    }

    /**
     * マップマッチ演算結果を保有しているか
     *
     * @return マップマッチ演算結果を保有している場合はtrue
     */
    public boolean hasMapMatchResult() {
        return mMapMatchResult != null && mMapMatchResult.getLocation() != null;
    }

    /**
     * 車載器が有効かどうかを返す(常にfalse)
     *
     * @hide
     */
    public boolean isUseCradle() {
        return false;
    }

    /**
     * 有効な測位結果かを判定する
     *
     * @return trueの場合は有効な測位結果
     */
    public boolean isValid() {
        // A result that has only a map-match location is reported invalid, even though getLocation
        // would return that location.
        return hasDeadReckoningResult();
    }
}
