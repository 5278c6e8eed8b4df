/*
 * Holds the stroke style, drawing priority and visibility of one bus route line, and tells a
 * single package-level listener whenever any of them is set, even to its current value. Visibility
 * starts true and priority starts at 0.
 */
package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.map3.location.stroke.StrokePainter;

/**
 * バス路線の描画情報を管理するクラス
 */
public class NTBusRouteLineInfo {

    private StrokePainter mStrokeColorStyle;

    private int mPriority;

    private boolean mIsVisible;

    private NTBusRouteLineInfoChangeStatusListener mOnChangeStatusListener;

    /**
     * コンストラクタ
     *
     * @param style 路線のスタイル
     */
    public NTBusRouteLineInfo(StrokePainter style) {
        // The listener is still null here, so setting the initial style triggers no notification.
        setStrokeColorStyle(style);
        mIsVisible = true;
    }

    /**
     * ステータス更新を通知する
     */
    private final void update() {
        // Without a listener, changes are only stored and no callback runs.
        if (mOnChangeStatusListener != null) {
            mOnChangeStatusListener.onChangeStatus();
        }
    }

    /**
     * 描画順序を取得する
     *
     * @return 描画順序
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * 設定されている描画スタイルを取得する
     *
     * @return 描画スタイル
     */
    public synchronized StrokePainter getStrokeColorStyle() {
        return mStrokeColorStyle;
    }

    /**
     * 表示設定状態を取得する
     *
     * @return 表示されている場合はTrue
     */
    public final boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Holds one listener only; a later call replaces it, and passing null stops notifications.
     */
    final void setOnChangeStatusListener(NTBusRouteLineInfoChangeStatusListener listener) {
        mOnChangeStatusListener = listener;
    }

    /**
     * 描画順序を設定する
     *
     * @param priority 描画順序
     */
    public void setPriority(int priority) {
        mPriority = priority;
        update();
    }

    /**
     * 描画スタイルを設定する
     *
     * @param style 描画スタイル
     */
    public synchronized void setStrokeColorStyle(StrokePainter style) {
        // update runs while this object's lock is held, so the listener's callback executes inside
        // that lock.
        mStrokeColorStyle = style;
        update();
    }

    /**
     * 表示するように設定する
     *
     * @param visible 表示フラグ
     */
    public final synchronized void setVisible(boolean visible) {
        mIsVisible = visible;
        update();
    }

    interface NTBusRouteLineInfoChangeStatusListener {

        void onChangeStatus();

    }

}
