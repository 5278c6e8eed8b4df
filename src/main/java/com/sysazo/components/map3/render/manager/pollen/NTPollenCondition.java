/*
 * Holds two pollen display flags, visible and 3D, and calls one package-level listener whenever
 * either actually changes. Setting a flag to its current value does nothing, every change is
 * reported with reload false, and without a listener changes are only stored.
 */
package com.sysazo.components.map3.render.manager.pollen;

public class NTPollenCondition {

    interface NTOnPollenStatusChangeListener {
        void onChangeStatus(boolean reload);
    }

    private boolean mIsVisible;
    private boolean mIs3D;

    private NTOnPollenStatusChangeListener mStatusChangeListener;

    public NTPollenCondition() {
        mIsVisible = false;
        mIs3D = false;
    }

    /**
     * Package-private and final, so only classes in this package attach the listener; a later call
     * replaces the earlier one.
     */
    final void setStatusChangeListener(NTOnPollenStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * 花粉情報の表示状態を設定する.
     *
     * @param isVisible trueの場合は表示、falseの場合は非表示
     */
    public void setIsVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;

        update();
    }

    /**
     * 花粉情報の表示状態を取得する.
     *
     * @return trueの場合は表示、falseの場合は非表示
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 花粉情報を立体表示するかを設定する.
     *
     * @param is3D trueの場合は立体表示
     */
    public void setIs3D(boolean is3D) {
        if (mIs3D == is3D) {
            return;
        }
        mIs3D = is3D;

        update();
    }

    /**
     * 花粉情報を立体表示するかの状態を取得する.
     *
     * @return trueの場合は立体表示
     */
    public boolean is3D() {
        return mIs3D;
    }

    private void update() {
        update(false);
    }

    private void update(boolean reload) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(reload);
        }
    }
}
