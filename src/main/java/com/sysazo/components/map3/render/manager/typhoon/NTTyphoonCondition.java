/*
 * Holds typhoon display settings: visibility, forecast range, zoom range and an icon per cyclone
 * type. The defaults are hidden, a three-day forecast and zoom 0 to 10. Each public setter stores
 * its value and then notifies the one registered listener through update, with forceFlag false.
 * setVisible and setForecastType return early when the value is unchanged, while setZoomRange
 * notifies on every call. Package-level getters let the listener's owner read the current
 * settings.
 */
package com.sysazo.components.map3.render.manager.typhoon;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.common.MapScaleUtils.CycloneType;
import com.sysazo.components.map3.geo.FloatRange;

import java.util.HashMap;
import java.util.Map;

public class NTTyphoonCondition {

    private static final float DEFAULT_MIN_ZOOM = 0f;

    private static final float DEFAULT_MAX_ZOOM = 10f;

    /**
     * Filled once by copying the constructor's map entries into this map, and getIconMap returns
     * this same live map.
     */
    private final Map<CycloneType, Integer> mTyphoonClassIconMap = new HashMap<>();

    private boolean mIsVisible;

    private MapScaleUtils.ForecastRange mForecastType;

    private FloatRange mZoomRange;

    private Context mContext;

    private NTOnTyphoonStatusChangeListener mOnTyphoonStatusChangeListener;

    public NTTyphoonCondition(final Context context) {
        this(context, null);
    }

    public NTTyphoonCondition(final Context context, final Map<CycloneType, Integer> assetIconMap) {
        mContext = context;

        if (assetIconMap != null) {
            mTyphoonClassIconMap.putAll(assetIconMap);
        }

        // 表示有無設定
        mIsVisible = false;

        // 次回予報設定
        mForecastType = MapScaleUtils.ForecastRange.THREE_DAYS;

        // 指定ズームレベル設定
        mZoomRange = new FloatRange(DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM);
    }

    /**
     * Does nothing until setOnTyphoonStatusChangeListener has been called, so changes made before
     * then are stored but never announced.
     */
    private void update(final boolean forceFlag) {
        if (mOnTyphoonStatusChangeListener != null) {
            mOnTyphoonStatusChangeListener.onChangeStatus(forceFlag);
        }
    }

    final MapScaleUtils.ForecastRange getForecastType() {
        return mForecastType;
    }

    final Map<CycloneType, Integer> getIconMap() {
        return mTyphoonClassIconMap;
    }

    FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * 台風の表示状態を取得します.<br>
     *
     * @return true：表示する, false：表示しない.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 次回予報状態を変更します.
     */
    public void setForecastType(final MapScaleUtils.ForecastRange forecastType) {
        if (mForecastType == forecastType) {
            return;
        }
        mForecastType = forecastType;

        update(false);
    }

    final void setOnTyphoonStatusChangeListener(NTOnTyphoonStatusChangeListener listener) {
        mOnTyphoonStatusChangeListener = listener;
    }

    /**
     * 台風の表示状態を変更します.
     *
     * @param visible true：表示する, false：表示しない.
     */
    public void setVisible(boolean visible) {
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;

        update(false);
    }

    /**
     * 指定ズームを設定します.
     */
    public void setZoomRange(final FloatRange zoomRange) {
        // Has no equality check, so passing the current range again still fires the listener.
        mZoomRange = zoomRange;

        update(false);
    }

    interface NTOnTyphoonStatusChangeListener {
        void onChangeStatus(boolean forceFlag);
    }
}
