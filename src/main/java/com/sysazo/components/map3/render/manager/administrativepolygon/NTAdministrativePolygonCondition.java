/*
 * Holds the drawing conditions for administrative polygons. Colors, outline width and zoom range
 * come from an NTAdministrativePolygonData, while the visibility flag is the only state that
 * changes. A single listener, set through a package-private method, is told only when visibility
 * actually changes. Without an explicit data object, default styling is built from the context's
 * display density.
 */
package com.sysazo.components.map3.render.manager.administrativepolygon;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.sysazo.components.map3.geo.FloatRange;

/**
 * 行政区定義ポリゴンの描画条件を保持します。
 */
public class NTAdministrativePolygonCondition {

    /**
     * 行政区定義ポリゴンの状態が変化したことを通知するリスナー
     */
    interface NTOnAdministrativePolygonStatusChangeListener {
        /**
         * In this class the argument is always true, since setVisible is the only path to update
         * and it passes true.
         */
        void onChangeStatus(boolean status);
    }

    // 幅
    private static final float DEFAULT_POLYLINE_WIDTH = 1.0f;

    // ポリゴンの色
    private static final int DEFAULT_POLYGON_COLOR = Color.argb(127, 255, 0, 0);

    // ポリゴンの縁の色
    private static final int DEFAULT_POLYLINE_COLOR = Color.argb(255, 255, 255, 0);

    /** 表示するかを保持するVisibleフラグ */
    private boolean mIsVisible;

    /** 行政区定義ポリゴン状態を通知先のリスナー */
    private NTOnAdministrativePolygonStatusChangeListener mStatusChangeListener;

    /** Map表示内容の保持情報 */
    private NTAdministrativePolygonData mData;

    /** コンテキストクラス */
    private Context mContext;

    /**
     * コンストラクタ
     *
     * @param context 描画時のコンテキストクラス
     */
    public NTAdministrativePolygonCondition(Context context) {
        // Builds the default data from the context first, then hands it to the two-argument
        // constructor.
        this(context, createPolygonData(context));
    }

    /**
     * コンストラクタ
     *
     * @param context 描画時のコンテキストクラス
     * @param data Map表示内容の保持情報
     */
    public NTAdministrativePolygonCondition(Context context, NTAdministrativePolygonData data) {
        mContext = context;
        // 初期状態の表示フラグは非表示
        mIsVisible = false;
        // The data must be non-null, because every style getter reads from it.
        mData = data;
    }

    /** Map表示内容の保持情報の初期化 */
    private static NTAdministrativePolygonData createPolygonData(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The zoom range is null, so getZoomRange returns null for default conditions.
        return new NTAdministrativePolygonData(DEFAULT_POLYGON_COLOR, DEFAULT_POLYLINE_COLOR, DEFAULT_POLYLINE_WIDTH * dm.density, null);
    }

    /** 変更を通知 */
    private void update(boolean isRefresh) {
        // Having no listener is allowed; changes made before setStatusChangeListener are not
        // reported.
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isRefresh);
        }
    }

    /**
     * 塗りつぶしの色を取得します。
     *
     * @return 塗りつぶしの色
     */
    public int getPolygonColor() {
        return mData.getPolygonColor();
    }

    /**
     * 線の色を取得します。
     *
     * @return 線の色
     */
    public int getPolylineColor() {
        return mData.getPolylineColor();
    }

    /**
     * 線の太さを取得します。
     *
     * @return 線の太さ
     */
    public float getPolylineWidth() {
        return mData.getPolylineWidth();
    }

    /**
     * ポリゴンの表示範囲を取得します。
     *
     * @return ポリゴンの表示範囲
     */
    public FloatRange getZoomRange() {
        return mData.getZoomRange();
    }

    /**
     * 表示状態を表すフラグ
     *
     * @return isVisible
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    final void setStatusChangeListener(NTOnAdministrativePolygonStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * 行政区定義ポリゴンの表示状態を設定します。
     *
     * @param isVisible 表示するかを表すフラグ
     */
    public void setVisible(boolean isVisible) {
        // The early return keeps a repeated call with the same value from notifying the listener.
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(true);
    }
}
