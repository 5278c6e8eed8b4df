/*
 * Holds three rainfall display flags (visible, 3D gradient, snow edge) and reports changes to at
 * most one listener, which the package-private setter attaches. Each setter stores a new value and
 * then calls the listener. A setter that gets the current value returns without notifying.
 */
package com.sysazo.components.map3.render.manager.rainfall;

public class NTRainfallCondition {

    /**
     * The reset argument tells the receiver whether to drop its caches. Every notification sent
     * from this class passes false.
     */
    interface NTOnRainfallStatusChangeListener {
        void onChangeStatus(boolean reset);
    }

    private boolean mIsVisible;
    private boolean mIs3D;
    private boolean mIsSnow;

    /**
     * Holds at most one listener. When it is null, flag changes are stored but nobody is notified.
     */
    private NTOnRainfallStatusChangeListener mStatusChangeListener;

    public NTRainfallCondition() {
        mIsVisible = false;
        mIs3D = false;
        mIsSnow = false;
    }

    final void setStatusChangeListener(NTOnRainfallStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * 降雨の表示状態を設定する.
     *
     * @param isVisible trueの場合は表示、falseの場合は非表示
     */
    public void setIsVisible(boolean isVisible) {
        // Returning early on an unchanged value means repeated calls with the same flag trigger no
        // listener callback or redraw.
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;

        update();
    }

    /**
     * 降雨の表示状態を取得する.
     *
     * @return trueの場合は表示、falseの場合は非表示
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 雨雲をグラデーションにし立体表示するかを設定する.
     *
     * @param is3D trueの場合はグラデーションの立体、falseの場合は世界地形無しの雨雲を表示
     */
    public void setIs3D(boolean is3D) {
        if (mIs3D == is3D) {
            return;
        }
        mIs3D = is3D;

        update();
    }

    /**
     * 雨雲をグラデーションにし立体表示するかの状態を取得する.
     *
     * @return trueの場合はグラデーションの立体表示、falseの場合は世界地形無しの雨雲表示
     */
    public boolean is3D() {
        return mIs3D;
    }

    /**
     * 雨雲のエッジを雪エッジで表示するかを設定する.
     *
     * @param isSnow trueの場合は雪エッジ、falseの場合は通常のエッジ
     */
    public void setSnowEdge(boolean isSnow) {
        if (mIsSnow == isSnow) {
            return;
        }
        mIsSnow = isSnow;

        update();
    }

    /**
     * 雨雲のエッジを雪エッジで表示するかの状態を取得する.
     *
     * @return trueの場合は雪エッジ、falseの場合は通常のエッジ
     */
    public boolean isSnowEdge() {
        return mIsSnow;
    }

    private void update() {
        update(false);
    }

    /**
     * The null check lets flags be changed before any listener is attached.
     */
    private void update(boolean reset) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(reset);
        }
    }
}
