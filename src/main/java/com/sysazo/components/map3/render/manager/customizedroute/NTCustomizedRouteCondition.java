/*
 * Holds the display settings for a customized route (visibility, an optional zoom range and the
 * stroke style of its line) and reports changes to one package-level listener. The constructor
 * runs init, which turns visibility on and installs a default two-stroke style. No listener can be
 * set yet at that point, so those first changes notify nobody. A style change reports true and a
 * visibility change reports false, while a zoom-range change reports nothing.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import android.content.Context;

import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.location.stroke.SolidStroke;
import com.sysazo.components.map3.location.stroke.StrokePainter;

import java.util.LinkedList;
import java.util.List;

public class NTCustomizedRouteCondition {

    private final int DEFAULT_OUT_COLOR = 0xFF0A6400;
    private final float DEFAULT_OUT_WIDTH = 4.0f;
    private final int DEFAULT_IN_COLOR = 0xFF00FF46;
    private final float DEFAULT_IN_WIDTH = 2.0f;

    private Context mContext;
    private boolean mIsVisible;
    private FloatRange mZoomRange;
    private NTCustomizedRouteLineInfo mRouteLineInfo;

    NTOnCustomizedRouteStatusChangeListener mOnStatusChangeListener;

    public NTCustomizedRouteCondition(Context context) {
        mContext = context;
        init();
    }

    /**
     * Widths are in density-independent units times the display density: at density 2.0 the outer
     * stroke is 8.0 px and the inner one 4.0 px. The wide dark stroke is added before the narrow
     * bright one.
     */
    private NTCustomizedRouteLineInfo createDefaultRouteLineInfo() {
        float scale = mContext.getResources().getDisplayMetrics().density;
        List<StrokePainter> painterList = new LinkedList<>();
        painterList.add(new SolidStroke(DEFAULT_OUT_WIDTH * scale, DEFAULT_OUT_COLOR));
        painterList.add(new SolidStroke(DEFAULT_IN_WIDTH * scale, DEFAULT_IN_COLOR));
        return new NTCustomizedRouteLineInfo(painterList);
    }

    private void init() {
        setVisible(true);
        setRouteLineInfo(createDefaultRouteLineInfo());
    }

    /**
     * With no listener this does nothing; the flag tells the listener whether the line style
     * changed (true) or only visibility (false).
     */
    private void update(boolean isLineChanged) {
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.onChangeStatus(isLineChanged);
        }
    }

    public NTCustomizedRouteLineInfo getRouteLineInfo() {
        return mRouteLineInfo;
    }

    /**
     * Without a range every zoom passes, otherwise FloatRange decides.
     */
    final boolean isValidZoom(float zoom) {
        if (mZoomRange == null) {
            return true;
        }
        return mZoomRange.contains(zoom);
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    final void setOnCustomizedRouteStatusChangeListener(NTOnCustomizedRouteStatusChangeListener listener) {
        mOnStatusChangeListener = listener;
    }

    /**
     * Notifies on every call, even when the same info or null is passed.
     */
    public void setRouteLineInfo(NTCustomizedRouteLineInfo info) {
        mRouteLineInfo = info;
        update(true);
    }

    public void setVisible(boolean isVisible) {
        // Returning early on a repeated value keeps the listener from hearing about a change that
        // did not happen.
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;

        update(false);
    }

    /**
     * The listener is not told; the new range only takes effect at the next isValidZoom check.
     */
    public final void setZoomRange(FloatRange range) {
        mZoomRange = range;
    }

    interface NTOnCustomizedRouteStatusChangeListener {
        void onChangeStatus(boolean isLineChanged);
    }
}
