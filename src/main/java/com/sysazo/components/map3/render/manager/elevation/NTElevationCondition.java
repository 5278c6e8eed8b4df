/*
 * Holds the visible and 3D flags for elevation display and reports each real change to one
 * registered listener. Each setter returns early when the value is unchanged, so repeated calls
 * fire nothing. A change passes reloadElevation false, which asks only for a redraw. The listener
 * setter is package-private, so the manager in this package wires itself in.
 */
package com.sysazo.components.map3.render.manager.elevation;

public class NTElevationCondition {

    private boolean mIsVisible = false;

    private boolean mIs3D = false;

    private void update() {
        update(false);
    }

    private void update(final boolean reloadElevation) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(reloadElevation);
        }
    }

    public boolean is3D() {
        return mIs3D;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setIs3D(boolean is3D) {
        if (mIs3D == is3D) {
            return;
        }
        mIs3D = is3D;
        update();
    }

    public void setIsVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update();
    }

    //==============================================================================================
    // Callback
    //==============================================================================================

    private NTOnElevationStatusChangeListener mStatusChangeListener;

    /**
     * In the manager, true clears cached data and redraws, while false only redraws.
     */
    interface NTOnElevationStatusChangeListener {
        void onChangeStatus(boolean reloadElevation);
    }

    final void setStatusChangeListener(final NTOnElevationStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }
}
