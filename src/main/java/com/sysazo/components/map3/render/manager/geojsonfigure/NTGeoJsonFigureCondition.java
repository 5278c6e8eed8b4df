/*
 * Holds display settings for GeoJSON figures, namely visible and clickable flags plus an optional
 * zoom range. It notifies one listener only when a setting actually changes. A clickable change
 * sends true, while visibility and zoom changes send false. In the constructor, setVisible(true)
 * runs before any listener exists, so it notifies nobody, and setClickable(false) returns early.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import com.sysazo.components.map3.geo.FloatRange;

public class NTGeoJsonFigureCondition {

    private boolean mIsVisible;

    private boolean mIsClickable;

    private FloatRange mZoomRange;

    public NTGeoJsonFigureCondition() {
        setVisible(true);
        setClickable(false);
    }

    private void update(boolean reload) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(reload);
        }
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    /**
     * With no range set, every zoom is valid; otherwise the check is FloatRange.contains.
     */
    public final boolean isValidZoom(final float zoom) {
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setClickable(boolean isClickable) {
        if (mIsClickable == isClickable) {
            return;
        }
        mIsClickable = isClickable;
        update(true);
    }

    public void setVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(false);
    }

    public void setZoomRange(FloatRange zoomRange) {
        // Skips the update when both bounds equal the stored ones, so setting the same range again
        // fires nothing. The first call, with no stored range, always stores the range and
        // notifies.
        if (mZoomRange != null && mZoomRange.getMin() == zoomRange.getMin()
                && mZoomRange.getMax() == zoomRange.getMax()) {
            return;
        }
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    //==============================================================================================
    // Callback
    //==============================================================================================

    private NTOnGeoJsonFigureStatusChangeListener mStatusChangeListener;

    interface NTOnGeoJsonFigureStatusChangeListener {
        void onChangeStatus(boolean invalidate);
    }

    final void setStatusChangeListener(final NTOnGeoJsonFigureStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }
}
