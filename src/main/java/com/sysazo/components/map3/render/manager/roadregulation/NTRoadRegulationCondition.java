/*
 * Holds the display settings for road regulation icons: a visibility flag, the zoom range, the
 * maximum update interval, the vehicle parameters and the icon group. setVehicleParam and
 * setVisible both report changes through update to one package-level listener. They pass true for
 * a vehicle change and false for a visibility change. The listener is registered through
 * setOnRoadRegulationsStatusChangeListener, and changes made before that are stored without any
 * notification.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import android.content.Context;

import com.sysazo.components.map3.geo.FloatRange;

/**
 * 道路規制条件。
 */
public class NTRoadRegulationCondition {

    /**
     * Lower and upper bounds given to mZoomRange in the constructor; no member changes the range
     * afterwards.
     */
    private static final long DEFAULT_MIN_ZOOM = 15L;

    private static final long DEFAULT_MAX_ZOOM = 24L;

    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    private static final int DEFAULT_UPDATE_MAX_INTERVAL_TIME = 5 * 60 * 1000;

    private Context mContext;

    /**
     * アイコンマップ。
     */
    private NTRoadRegulationIconGroup mIconGroup;

    /**
     * Stays null until setVehicleParam is called, so getVehicleParam can return null.
     */
    private NTRoadRegulationVehicleParam mVehicleParam;

    /**
     * ズームの変域。
     */
    private FloatRange mZoomRange;

    /**
     * 表示可能フラグ。
     */
    private boolean mIsVisible;

    /**
     * 道路規制の更新最大間隔。（ミリ秒）
     */
    private int mUpdateMaxIntervalTime;

    /**
     * 道路規制ステータス変更リスナ
     */
    NTOnRoadRegulationStatusChangeListener mOnRoadRegulationStatusChangeListener;


    /**
     * コンストラクタ。<br>
     *
     * @param context コンテキスト。
     */
    public NTRoadRegulationCondition(Context context) {
        // Starts with an empty icon group, so every lookup returns RESOURCE_UNDEFINE until icons
        // are added.
        this(context, new NTRoadRegulationIconGroup());
    }

    /**
     * コンストラクタ。<br>
     *
     * @param context コンテキスト。
     * @param map     道路規制のアイコンマップ。
     */
    public NTRoadRegulationCondition(Context context, NTRoadRegulationIconGroup map) {
        mContext = context;
        mIconGroup = map;
        mIsVisible = true;
        mZoomRange = new FloatRange(DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM);
        mUpdateMaxIntervalTime = DEFAULT_UPDATE_MAX_INTERVAL_TIME;
    }

    /**
     * Does nothing when no listener is set; the flag is passed to the listener unchanged.
     */
    private final void update(final boolean isArrangement) {
        if (mOnRoadRegulationStatusChangeListener != null) {
            mOnRoadRegulationStatusChangeListener.onChangeStatus(isArrangement);
        }
    }

    final NTRoadRegulationIconGroup getRoadRegulationIconMap() {
        return mIconGroup;
    }

    final int getUpdateMaxIntervalTime() {
        return mUpdateMaxIntervalTime;
    }

    public NTRoadRegulationVehicleParam getVehicleParam() {
        return mVehicleParam;
    }

    /**
     * Delegates to FloatRange.contains with the default bounds of 15 and 24, so a zoom of 14.5
     * falls below the range.
     */
    final boolean isValidZoom(final float zoom) {
        return mZoomRange.contains(zoom);
    }

    /**
     * @return 道路規制アイコンの表示状態。
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    final void setOnRoadRegulationsStatusChangeListener(final NTOnRoadRegulationStatusChangeListener listener) {
        mOnRoadRegulationStatusChangeListener = listener;
    }

    public void setVehicleParam(final NTRoadRegulationVehicleParam vehicleInfo) {
        // Builds a new instance from the argument instead of keeping the argument itself. It
        // notifies with true on every call, even when the value is the same, unlike setVisible.
        mVehicleParam = new NTRoadRegulationVehicleParam(vehicleInfo);
        update(true);
    }

    /**
     * 道路規制のアイコン表示。
     *
     * @param isVisible 表示フラグ。
     */
    public void setVisible(final boolean isVisible) {
        // This early return stops repeated calls with the same value from notifying the listener.
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(false);
    }

    interface NTOnRoadRegulationStatusChangeListener {
        void onChangeStatus(final boolean isArrangement);
    }

}
