/*
 * Holds the display settings for a traffic information layer and tells one registered listener
 * whenever a setting actually changes. Most setters compare the new value with the stored one and
 * return early when they are equal; otherwise they store it and call update, which passes true or
 * false to the listener as needUpdate. The constructor runs init to apply defaults before any
 * listener can be set, so those first changes reach no one. Choosing a data source also sets three
 * per-source enable flags that the package-private getters read. A nested subclass overrides the
 * getters with fixed answers and ignores listener registration.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.Context;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;

import java.util.HashMap;
import java.util.Map;

public class NTTrafficInfoCondition {

    /**
     * Default zoom bounds that init uses to build the initial traffic info zoom range of 8 to 24.
     */
    private static final long DEFAULT_CONGESTION_MIN_ZOOM = 8;
    private static final long DEFAULT_CONGESTION_MAX_ZOOM = 24;

    private Context mContext;
    private boolean mFineEnabled;
    private MapScaleUtils.RoadGrade mTrafficRoadTypeFilter;
    private boolean mIsVisible;
    private MapScaleUtils.LayerOrder mLayerType;
    private MapScaleUtils.FitMode mLineMode;
    private MapScaleUtils.TrafficSource mDataType;
    private boolean mIsTrafficRegulationVisible;
    private FloatRange mTrafficInfoZoomRange;
    /**
     * Filled from the optional constructor map and returned live by getTrafficRegulationIconMap,
     * so edits made through that getter change this condition's own map.
     */
    private final Map<MapScaleUtils.RegulationType, Integer> mTrafficRegulationIconMap = new HashMap<MapScaleUtils.RegulationType, Integer>();
    private boolean mTrafficCongestionVicsEnabled;
    private boolean mTrafficCongestionProbeEnabled;
    private boolean mTrafficRegulationVicsEnabled;
    /**
     * Starts at INTERVAL_5_MIN; init leaves it alone, so only setUpdateInterval changes it.
     */
    private MapScaleUtils.UpdateInterval mUpdateIntervalType = MapScaleUtils.UpdateInterval.INTERVAL_5_MIN;

    /**
     * Callback for each effective setting change; needUpdate is true from the fine, line mode,
     * data source and update interval setters and false from the others.
     */
    interface NTOnTrafficInfoStatusChangeListener {
        void onChangeStatus(boolean needUpdate);
    }

    private NTOnTrafficInfoStatusChangeListener mOnTrafficInfoStatusChangeListener;

    /**
     * Subclass whose getters return fixed values whatever the inherited setters store, and which
     * never keeps a listener, so its setters notify no one. isValidCondition returns false, which
     * lets callers tell it apart from a normal condition.
     */
    public static class NTTrafficInfoNullCondition extends NTTrafficInfoCondition {

        public NTTrafficInfoNullCondition(Context context) {
            super(context);
        }

        @Override
        void setOnTrafficInfoStatusChangeListener(NTOnTrafficInfoStatusChangeListener listener) {
        }

        @Override
        public boolean isValidCondition() {
            return false;
        }

        @Override
        public boolean isTrafficFineEnabled() {
            return false;
        }

        @Override
        public MapScaleUtils.RoadGrade getTrafficRoadTypeFilter() {
            return null;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public MapScaleUtils.LayerOrder getTrafficLayerType() {
            return MapScaleUtils.LayerOrder.OVER_ROUTE_LAYER;
        }

        @Override
        public MapScaleUtils.FitMode getTrafficLineInfoMode() {
            return MapScaleUtils.FitMode.DEFAULT;
        }

        @Override
        boolean isTrafficCongestionVicsEnabled() {
            return false;
        }

        @Override
        boolean isTrafficCongestionProbeEnabled() {
            return false;
        }

        /**
         * Declared final so that no further subclass can make this condition accept a zoom level.
         */
        @Override
        final boolean isTrafficInfoValidZoom(float zoomLevel) {
            return false;
        }

        @Override
        boolean isTrafficRegulationVicsEnabled() {
            return false;
        }

        @Override
        boolean isTrafficRegulationVisible() {
            return false;
        }

        /**
         * setUpdateInterval is final in the base class and still stores its value here, but this
         * getter always reports INTERVAL_DATE.
         */
        @Override
        MapScaleUtils.UpdateInterval getUpdateIntervalType() {
            return MapScaleUtils.UpdateInterval.INTERVAL_DATE;
        }
    }

    public NTTrafficInfoCondition(Context context) {
        this(context, null);
    }

    /**
     * Copies the entries with putAll, so later changes to the caller's map are not seen here; a
     * null map leaves the icon map empty.
     */
    public NTTrafficInfoCondition(Context context,
            Map<MapScaleUtils.RegulationType, Integer> regulationIconMap) {
        mContext = context;
        if (regulationIconMap != null) {
            mTrafficRegulationIconMap.putAll(regulationIconMap);
        }
        // Runs while the listener is still null, so the defaults are applied without any
        // notification.
        init();
    }

    /**
     * Factory for the fixed-answer subclass, which still runs init through the base constructor.
     */
    static NTTrafficInfoCondition createNullCondition(Context context) {
        return new NTTrafficInfoNullCondition(context);
    }

    private void init() {
        // Fields start as false or null, so each setter here sees a change and stores its value;
        // for example, TrafficSource.NONE differs from the initial null and so sets all three
        // source flags to false.
        setVisible(true);
        clearTrafficRoadTypeFilter();
        setTrafficLayerType(MapScaleUtils.LayerOrder.OVER_ROUTE_LAYER);
        setTrafficInfoDataType(MapScaleUtils.TrafficSource.NONE);
        setTrafficLineInfoMode(MapScaleUtils.FitMode.DEFAULT);
        setTrafficRegulationVisible(true);
        setTrafficInfoZoomRange(new FloatRange(DEFAULT_CONGESTION_MIN_ZOOM, DEFAULT_CONGESTION_MAX_ZOOM));
    }

    void setOnTrafficInfoStatusChangeListener(NTOnTrafficInfoStatusChangeListener listener) {
        mOnTrafficInfoStatusChangeListener = listener;
    }

    /**
     * Single notification point; it does nothing until setOnTrafficInfoStatusChangeListener has
     * supplied a listener.
     */
    private void update(boolean withMapUpdate) {
        if (mOnTrafficInfoStatusChangeListener != null) {
            mOnTrafficInfoStatusChangeListener.onChangeStatus(withMapUpdate);
        }
    }

    public boolean isValidCondition() {
        return true;
    }

    public void setTrafficFineEnabled(boolean isEnabledTrafficFine) {
        if (mFineEnabled == isEnabledTrafficFine)
            return;

        mFineEnabled = isEnabledTrafficFine;
        update(true);
    }

    public boolean isTrafficFineEnabled() {
        return mFineEnabled;
    }

    public void clearTrafficRoadTypeFilter() {
        setTrafficRoadTypeFilter(null);
    }

    /**
     * Compared by reference, so passing the same constant again returns without notifying; null
     * means no filter.
     */
    public void setTrafficRoadTypeFilter(MapScaleUtils.RoadGrade roadType) {
        if (mTrafficRoadTypeFilter == roadType) {
            return;
        }

        mTrafficRoadTypeFilter = roadType;
        update(false);
    }

    public MapScaleUtils.RoadGrade getTrafficRoadTypeFilter() {
        return mTrafficRoadTypeFilter;
    }


    public void setVisible(boolean visible) {
        if (mIsVisible != visible) {
            mIsVisible = visible;
            update(false);
        }
    }

    public boolean isVisible() {
        return mIsVisible;
    }


    public void setTrafficLayerType(MapScaleUtils.LayerOrder layerType) {
        if (mLayerType == layerType) {
            return;
        }
        mLayerType = layerType;
        update(false);
    }

    public MapScaleUtils.LayerOrder getTrafficLayerType() {
        return mLayerType;
    }


    public void setTrafficLineInfoMode(MapScaleUtils.FitMode fitMode) {
        if (mLineMode == fitMode) {
            return;
        }
        mLineMode = fitMode;
        update(true);
    }

    public MapScaleUtils.FitMode getTrafficLineInfoMode() {
        return mLineMode;
    }


    /**
     * Each source sets the three derived flags: VICS enables VICS congestion and VICS regulation,
     * PROBE enables only probe congestion, ALL enables all three, and NONE disables all three.
     */
    public void setTrafficInfoDataType(MapScaleUtils.TrafficSource dataType) {
        if (mDataType == dataType) {
            return;
        }
        mDataType = dataType;
        switch (mDataType) {
            case VICS:
                mTrafficCongestionVicsEnabled = true;
                mTrafficCongestionProbeEnabled = false;
                mTrafficRegulationVicsEnabled = true;
                break;

            case PROBE:
                mTrafficCongestionVicsEnabled = false;
                mTrafficCongestionProbeEnabled = true;
                mTrafficRegulationVicsEnabled = false;
                break;

            case ALL:
                mTrafficCongestionVicsEnabled = true;
                mTrafficCongestionProbeEnabled = true;
                mTrafficRegulationVicsEnabled = true;
                break;

            case NONE:
                mTrafficCongestionVicsEnabled = false;
                mTrafficCongestionProbeEnabled = false;
                mTrafficRegulationVicsEnabled = false;
                break;

            // Any other source value leaves the three flags as they were, but the new type is
            // still stored and the listener is still notified.
            default:
                break;
        }
        update(true);
    }

    public void setTrafficRegulationVisible(boolean isVisible) {
        if (mIsTrafficRegulationVisible == isVisible) {
            return;
        }
        mIsTrafficRegulationVisible = isVisible;
        update(false);
    }

    /**
     * Unlike the other setters, this one has no equality check and notifies on every call; it
     * keeps a new FloatRange built from the argument, not the caller's object.
     */
    public void setTrafficInfoZoomRange(FloatRange zoomRange) {
        mTrafficInfoZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    /**
     * A null range accepts every zoom level; otherwise the result comes from the stored range's
     * contains check.
     */
    boolean isTrafficInfoValidZoom(float zoomLevel) {
        if (mTrafficInfoZoomRange == null) {
            return true;
        }
        return mTrafficInfoZoomRange.contains(zoomLevel);
    }

    final Map<MapScaleUtils.RegulationType, Integer> getTrafficRegulationIconMap() {
        return mTrafficRegulationIconMap;
    }

    boolean isTrafficCongestionVicsEnabled() {
        return mTrafficCongestionVicsEnabled;
    }

    boolean isTrafficCongestionProbeEnabled() {
        return mTrafficCongestionProbeEnabled;
    }

    boolean isTrafficRegulationVicsEnabled() {
        return mTrafficRegulationVicsEnabled;
    }

    boolean isTrafficRegulationVisible() {
           return mIsTrafficRegulationVisible;
    }

    /**
     * Final, so the fixed-answer subclass cannot override it; in that subclass the value is still
     * stored, but its getter ignores it.
     */
    public final void setUpdateInterval(MapScaleUtils.UpdateInterval updateIntervalType) {
        if (mUpdateIntervalType == updateIntervalType) {
            return;
        }
        mUpdateIntervalType = updateIntervalType;
        update(true);
    }

    MapScaleUtils.UpdateInterval getUpdateIntervalType() {
        return mUpdateIntervalType;
    }
}
