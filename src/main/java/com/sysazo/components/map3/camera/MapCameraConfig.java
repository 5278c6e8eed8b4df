/*
 * Holds camera settings: a user-operation timeout in seconds (600 by default), a follow mode (NONE
 * by default), two optional Animation2 listeners and a GeoPosition of location, bearing and
 * accuracy. applySettings merges into the stored position only the fields that are not at their
 * sentinel values, and getSettings builds a new GeoPosition that replaces any still-unset field
 * with a default. releaseListeners finishes whichever listeners have been set.
 */
package com.sysazo.components.map3.camera;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.common.MapScaleUtils;

/**
 * カメラコンフィグクラス.
 */
public class MapCameraConfig {

    private Context mContext;

    /**
     * ユーザー操作有時間 (デフォルト:10分).
     */
    private int mTimeoutSeconds;

    /**
     * アニメーションListener.
     */
    private Animation2 primaryListener;
    private Animation2 secondaryListener;

    /**
     * カメラ追従モード.
     */
    private MapScaleUtils.FollowMode lockMode;
    private GeoPosition settings;

    public MapCameraConfig(Context context) {
        mContext = context;
        // 600 seconds is the 10-minute default.
        mTimeoutSeconds = 600;
        lockMode = MapScaleUtils.FollowMode.NONE;
        // getSettings treats fields still at EMPTY_LOCATION or Float.MIN_VALUE as unset and
        // returns defaults for them.
        settings = GeoPosition.builder().build();
    }

    /**
     * ユーザー操作有時間 (デフォルト:10分)を取得する.
     *
     * @return ユーザー操作有時間（秒）
     */
    public int getTimeoutSeconds() {
        return mTimeoutSeconds;
    }

    /**
     * ユーザー操作有時間 (デフォルト:10分)を設定する.
     *
     * @param time ユーザー操作有時間（秒）
     */
    public void setTimeoutSeconds(int time) {
        mTimeoutSeconds = time;
    }


    public void setPrimaryListener(Animation2 animationListener) {
        this.primaryListener = animationListener;
    }

    public void setLockMode(MapScaleUtils.FollowMode mode) {
        this.lockMode = mode;
    }

    /**
     * Partial update: e.g. params with bearing 90 and accuracy Float.MIN_VALUE change only the
     * bearing and keep the earlier accuracy; params and its location must be non-null because
     * equals is called on the location.
     */
    public void applySettings(GeoPosition params) {
        if (!params.getLocation().equals(GeoPosition.EMPTY_LOCATION)) {
            settings.setLocation(params.getLocation());
        }
        if (params.getBearing() != Float.MIN_VALUE) {
            settings.setBearing(params.getBearing());
        }
        if (params.getAccuracy() != Float.MIN_VALUE) {
            settings.setAccuracy(params.getAccuracy());
        }
    }

    /**
     * With nothing applied, the result holds a new NTGeoLocation, bearing 0 and accuracy 0; the
     * caller never sees the sentinel values.
     */
    public GeoPosition getSettings() {
        GeoPosition.Builder builder = GeoPosition.builder();
        if (!settings.getLocation().equals(GeoPosition.EMPTY_LOCATION)) {
            builder.setLocation(settings.getLocation());
        } else {
            builder.setLocation(new NTGeoLocation());
        }
        if (settings.getBearing() != Float.MIN_VALUE) {
            builder.setBearing(settings.getBearing());
        } else {
            builder.setBearing(0f);
        }
        if (settings.getAccuracy() != Float.MIN_VALUE) {
            builder.setAccuracy(settings.getAccuracy());
        } else {
            builder.setAccuracy(0f);
        }
        return builder.build();
    }

    public void setSecondaryListener(Animation2 callback) {
        this.secondaryListener = callback;
    }

    /**
     * モードを取得.
     */
    public MapScaleUtils.FollowMode getLockMode() {
        return this.lockMode;
    }

    /**
     * 各アニメーションを終了する.
     */
    public void releaseListeners() {
        // Either listener may never have been set; the fields are not cleared afterwards, so a
        // second call finishes the same objects again.
        if (primaryListener != null) {
            primaryListener.finish();
        }
        if (secondaryListener != null) {
            secondaryListener.finish();
        }
    }
}
