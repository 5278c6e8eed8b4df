/*
 * Describes how a GeoJSON line is drawn: a visibility flag, a priority and a list of stroke
 * painters. It calls a single listener after every setter. Each new stroke list gets a fresh tag
 * object, so a consumer can spot a style change by comparing tags by identity rather than
 * comparing lists. No setter skips equal values, so every call notifies.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import com.sysazo.components.map3.location.stroke.StrokePainter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NTGeoJsonFigureLineInfo {

    private boolean mIsVisible;

    private int mPriority;

    private Object mStrokeStyleTag;

    private List<StrokePainter> mStrokeStyleList;

    /**
     * Wraps the single painter in a one-element list, which setStrokeStyleList then copies into a
     * LinkedList.
     */
    public NTGeoJsonFigureLineInfo(final StrokePainter strokePainter) {
        this(Arrays.asList(strokePainter));
    }

    public NTGeoJsonFigureLineInfo(final List<StrokePainter> strokeList) {
        // Runs before a listener can be set, so its update call notifies nobody.
        setStrokeStyleList(strokeList);
        mIsVisible = true;
    }

    private void update() {
        if (mOnChangeStatusListener != null) {
            mOnChangeStatusListener.onChangeStatus();
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public synchronized List<StrokePainter> getStrokeStyleList() {
        return mStrokeStyleList;
    }

    public synchronized Object getStrokeStyleTag() {
        return mStrokeStyleTag;
    }

    public final boolean isVisible() {
        return mIsVisible;
    }

    public void setPriority(final int priority) {
        mPriority = priority;
        update();
    }

    public synchronized void setStrokeStyle(final StrokePainter strokePainter) {
        setStrokeStyleList(Arrays.asList(strokePainter));
    }

    public synchronized void setStrokeStyleList(final List<StrokePainter> strokeStyleList) {
        // A new tag on each call, even with the same painters, marks the style as changed.
        mStrokeStyleTag = new Object();
        mStrokeStyleList = new LinkedList<>(strokeStyleList);
        update();
    }

    public final synchronized void setVisible(final boolean isVisible) {
        mIsVisible = isVisible;
        update();
    }

    //==============================================================================================
    // Callback
    //==============================================================================================

    private NTOnGeoJsonFigureLineInfoChangeStatusListener mOnChangeStatusListener;

    interface NTOnGeoJsonFigureLineInfoChangeStatusListener {
        void onChangeStatus();
    }

    final void setOnChangeStatusListener(final NTOnGeoJsonFigureLineInfoChangeStatusListener listener) {
        mOnChangeStatusListener = listener;
    }
}
