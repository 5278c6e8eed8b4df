/*
 * Holds the shared state of a map figure overlay: visibility (initially true), display priority
 * (initially 0), an optional zoom range, a map-note flag fixed at construction, and a draw state
 * that starts as READY. setPriority, setVisible and setZoomRange each store their value and then
 * call update, which forwards to the one registered FigureStatusListener if there is one. render
 * checks only visibility before handing off to the subclass's onRender, and zoom filtering is a
 * separate check through isValidZoom. Subclasses supply overlap testing, drawing and teardown.
 */
package com.sysazo.components.map3.render.e.figure;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.RenderDataSource;

import javax.microedition.khronos.opengles.GL11;

/**
 * レイヤーに追加してマップ上の図形を描画するためのオーバーレイの基底クラスです.
 */
public abstract class FigureOverlay {

    protected Context mContext;
    private boolean mIsMapNoteOverlay;
    private boolean mIsVisible;
    private int mPriority = 0;
    /**
     * Null means no zoom limit, so isValidZoom accepts every zoom level.
     */
    private FloatRange mZoomRange;
    /**
     * Protected so subclasses can move it between REQUEST and READY; this class only ever sets
     * READY.
     */
    protected FigureDrawState mFigureState;
    /**
     * Only one listener is kept: setting a new one replaces the old, and null turns notifications
     * off.
     */
    private FigureStatusListener mOnFigureStatusListener;

    public FigureOverlay(Context context, boolean isMapNote) {
        super();
        mContext = context;
        mIsVisible = true;
        mIsMapNoteOverlay = isMapNote;
        // New overlays start READY, the state in which they are ready to be shown without a
        // request.
        mFigureState = FigureDrawState.READY;
    }

    /**
     * 現在のズーム値で表示可能かを判定します.
     *
     * @param zoomLevel 現在のズーム値
     * @return 表示可能であれば{@code true}
     */
    final boolean isValidZoom(float zoomLevel) {
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(zoomLevel)) {
            return true;
        }
        return false;
    }

    /**
     * 表示優先順位を設定します.<br>
     * 初期値は優先度のレベルは0です.
     *
     * @param priority 優先順位
     */
    public final void setPriority(int priority) {
        this.mPriority = priority;
        // Notifies after the field is written, so a listener reading getPriority sees the new
        // value.
        update();
    }

    /**
     * 指定されたGeoRectと図形の領域が重ねっているかを算出します.
     *
     * @param geoRect 判定する矩形
     * @return 重なっている場合trueを返す
     */
    abstract boolean isInGeoRect(NTGeoRect geoRect);

    /**
     * 図形を設置するオーバーレイの場合、表示を更新する
     */
    abstract void onRender(GL11 gl, RenderDataSource dataSource);

    /**
     * オーバーレイの破棄リクエストを受け取った場合に呼び出します.
     */
    public abstract void onUnload();

    /**
     * オーバーレイを作成するためのリクエストを受けた場合に呼び出されます.
     */
    void onCreatRequest() {
    }

    /**
     * オーバーレイが追加された場合に呼び出されます.
     */
    void onAddedLayer() {
    }

    /**
     * オーバーレイが削除された場合に呼び出されます.
     */
    void onRemovedLayer() {
    }

    /**
     * オーバーレイを破棄するリクエストです.
     */
    abstract void destroy();

    /**
     * 削除されたオーバーレイのリソースの回収をリクエストします.
     *
     * @param gl GLコンテキスト
     */
    abstract void dispose(GL11 gl);

    /**
     * マップノートオーバーレイを配置しているか判定します.
     *
     * @return マップノートオーバーレイの場合trueを返します.
     */
    public final synchronized boolean isMapNoteOverlay() {
        return mIsMapNoteOverlay;
    }

    /**
     * オーバーレイの可視性を切り替えます.<br>
     * デフォルトでtrue
     *
     * @param isVisible 可視性をセット
     */
    public final synchronized void setVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
        update();
    }

    /**
     * オーバーレイ自身が可視かを判断します.<br>
     * 可視の場合対象となるマップのズーム範囲内であれば画面に表示されます.
     *
     * @return 可視の場合にtrueを返します.
     */
    public final boolean isVisible() {
        return mIsVisible;
    }

    final void render(GL11 gl, RenderDataSource dataSource) {
        // Visibility is the only check here and the zoom range is not consulted, so callers that
        // want zoom filtering must use isValidZoom themselves.
        if (!mIsVisible) {
            return;
        }
        onRender(gl, dataSource);
    }

    /**
     * 描画をリクエストするズーム範囲をセットします.
     *
     * @param range    描画対象のズーム範囲
     */
    public final void setZoomRange(FloatRange range) {
        mZoomRange = range;
        update();
    }

    /**
     * 設定されているズーム範囲を取得します.
     *
     * @return ズーム範囲
     */
    public final FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * 設定されている表示優先順位を取得します.
     * <p/>
     * 数値が大きいほど前面に表示されます.
     *
     * @return 表示優先順位
     */
    public final int getPriority() {
        return mPriority;
    }

    /**
     * 図形の状態を取得します.
     *
     * @return 図形の状態
     */
    FigureDrawState getFigureDrawState() {
        return mFigureState;
    }

    /**
     * 状態の変更があった場合にリスナーに通知を送る
     */
    final void update() {
        // With no listener set, state changes are stored but nobody is told.
        if (mOnFigureStatusListener == null) {
            return;
        }
        mOnFigureStatusListener.onFigureStatusChanged();
    }

    /**
     * 図形の状態の変更を通知するListenerを設定します.
     */
    final void setOnFigureStatusListener(FigureStatusListener listener) {
        this.mOnFigureStatusListener = listener;
    }

    /**
     * 図形の状態の変更を通知するListener
     */
    interface FigureStatusListener {
        /**
         * 状態の変更を通知します.
         */
        void onFigureStatusChanged();
    }

    /**
     * オーバーレイの状態を表します.
     */
    enum FigureDrawState {
        /**
         * オーバーレイを表示するためにリクエストを送る必要があります.
         */
        REQUEST,
        /**
         * オーバーレイを発送させる準備ができています.
         */
        READY
    }
}
