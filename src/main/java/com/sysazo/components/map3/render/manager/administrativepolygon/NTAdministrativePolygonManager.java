/*
 * Keeps administrative-area polygons on the map's line layer for the codes a caller has requested.
 * Three maps hold the state: mPolygonRequestMap holds requested codes with their look,
 * mCreatingFigureMap holds polygon bytes from the loader waiting to be built, and
 * mPolygonFigureMap holds the built figures. While the condition is visible, each camera update
 * refreshes meta info and fetches data for requested codes that have neither a figure nor pending
 * bytes. It then hands the pending bytes to a single-thread executor, which builds the figures,
 * adds them to the line layer and notifies the listener. Adding, removing, changing the condition
 * or a new meta serial destroys figures and invalidates, so later updates rebuild them from the
 * request map.
 */
package com.sysazo.components.map3.render.manager.administrativepolygon;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * 行政区情報のポリゴンを管理するクラス
 * <p><b>使い方</b></p>
 * 行政区定義IDを追加することで、指定したIDのポリゴンの追加を行う。
 * ポリゴンの見た目を{@link NTAdministrativePolygonCondition}を使用して決めることができる。
 * 行政区定義IDを削除することで、指定したIDのポリゴンの削除を行う。
 */
public class NTAdministrativePolygonManager extends NTAbstractGLManager {

    /** 一度に表示へ反映するポリゴン作成数 */
    private static final int MAX_POLYGON_CREATE = 4;

    /** 行政区定義ポリゴン描画Map(行政区定義Code,行政区定義ポリゴン) */
    private Map<String, NTAdministrativePolygonData> mPolygonRequestMap = new ConcurrentHashMap<>();

    /** 行政区定義ポリゴン作成Map(行政区定義Code,リクエスト結果) */
    private Map<String, byte[]> mCreatingFigureMap = new ConcurrentHashMap<>();

    /** 行政区定義ポリゴンMap(行政区定義Code,行政区定義ポリゴン) */
    private Map<String, NTAdministrativePolygonFigure> mPolygonFigureMap = new ConcurrentHashMap<>();

    /** 行政区定義ポリゴン作成用スレッド */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /** ポリゴン作成数 */
    private int mCreateCounter = 0;

    /** ポリゴン作成中フラグ */
    private boolean mIsBusy = false;

    /** 行政区定義ポリゴン取得loader */
    private INTAdministrativePolygonLoader mAdministrativePolygonLoader;

    /** 行政区定義ポリゴンの表示条件 */
    private NTAdministrativePolygonCondition mCondition;

    /** 行政区定義ポリゴンのメタ情報*/
    private NTAdministrativePolygonMetaRequestResult mMetaResult;

    /** 行政区定義ポリゴンのリスナー */
    private MapControllerWrapper.AdministrativePolygonListener mOnAdministrativePolygonListener;

    /**
     * The executor is created with the instance and is shut down only in onDestroy.
     */
    public NTAdministrativePolygonManager(MapRenderManager mapGLContext, INTAdministrativePolygonLoader loader) {
        super(mapGLContext);

        mAdministrativePolygonLoader = loader;
    }

    @Override
    public void init() {
    }

    /** 管理データキャッシュのクリア */
    private synchronized void clearCache() {
        // This destroys only figures whose codes are still in mPolygonRequestMap and keeps the
        // requests themselves, so the next update fetches and rebuilds them.
        removeAllAdministrativePolygonFigure();
    }

    /** 行政区定義ポリゴン描画Mapのクリア */
    private void clearPolygonRequestMap() {
        mPolygonRequestMap.clear();
    }

    /**
     * ＜synchronized＞
     * コンディションで状態変化があった時に各箇所の状態クリーンアップ
     */
    private synchronized void refreshCondition() {
        // キャッシュクリーンアップ
        clearCache();
        // 行政区定義ポリゴン描画Mapのクリーンアップ
        clearPolygonRequestMap();
        // 更新
        invalidate();
    }

    /** ポリゴン生成 */
    private synchronized void createPolygonFigure() {
        // ポリゴン生成処理中はリクエストしない。
        if (mIsBusy) {
            return;
        }
        // Once onDestroy has shut the executor down, no further build tasks are submitted.
        if (mExecutor.isShutdown()) {
            return;
        }
        // ポリゴン作成処理
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The worker holds the lock on mCreatingFigureMap for its whole pass and removes
                // entries as it goes. ConcurrentHashMap iteration allows this removal without
                // failing.
                synchronized (mCreatingFigureMap) {
                    for (final Entry<String, byte[]> entry : mCreatingFigureMap.entrySet()) {
                        // Polygon生成
                        final String code = entry.getKey();
                        // The request data is read before the figure is built, so that the
                        // identity check below can detect whether the request was replaced or
                        // removed during the build.
                        final NTAdministrativePolygonData data = mPolygonRequestMap.get(code);
                        NTAdministrativePolygonFigure figure = createBinaryPolygon(entry);
                        if (figure != null) {
                            synchronized (NTAdministrativePolygonManager.this) {
                                // addAdministrativePolygon always puts a new data object, so a
                                // reference mismatch means the request changed while the figure
                                // was being built. In that case, or if the request was removed,
                                // the figure is destroyed instead of shown.
                                if (data == null || mPolygonRequestMap.get(code) != data) {
                                    figure.destroy();
                                } else {
                                    // The figure's visibility follows the condition as it is at
                                    // attach time, not as it was when the build started.
                                    figure.setVisible(mCondition.isVisible());
                                    addFigureLayer(figure);
                                    // ポリゴン保持
                                    mPolygonFigureMap.put(code, figure);

                                    if (mOnAdministrativePolygonListener != null) {
                                        mOnAdministrativePolygonListener.onPolygon(code, data);
                                    }
                                }
                            }
                        }
                        // The entry is dropped whether or not a figure was made. A code that is
                        // still requested but has no figure then becomes eligible for fetching
                        // again on a later update.
                        mCreatingFigureMap.remove(entry.getKey());
                        // カウンタを増やす
                        mCreateCounter++;
                        // MAX_POLYGON_CREATE分だけ表示を反映する。
                        if (mCreateCounter > MAX_POLYGON_CREATE) {
                            invalidate();
                            mCreateCounter = 0;
                            break;
                        }
                    }
                }
                mIsBusy = false;
            }
        });
    }

    /**
     * Polygonデータを生成
     *
     * @param layer Layer情報
     * @return ポリゴン生成機構
     */
    private NTAdministrativePolygonFigure createBinaryPolygon(Entry<String, byte[]> layer) {
        String code = layer.getKey();
        byte[] polygonData = layer.getValue();
        // Empty polygon bytes, or a code no longer requested, yield null, and the caller then
        // skips attaching.
        if (polygonData.length <= 0) {
            return null;
        }

        NTAdministrativePolygonData data = mPolygonRequestMap.get(code);
        if (data == null) {
            return null;
        }
        // The figure is built from the code, the raw bytes and the requested look data, such as
        // colours, width and zoom range.
        return new NTAdministrativePolygonFigure(mMapGLContext, code, polygonData, data);
    }

    private void addFigureLayer(NTAdministrativePolygonFigure figure) {
        mMapGLContext.getCamera().getTileProvider().getLineLayer().addLayer(figure);
    }

    private void removeFigureLayer(NTAdministrativePolygonFigure figure) {
        mMapGLContext.getCamera().getTileProvider().getLineLayer().removeLayer(figure);
    }

    /**
     * MapState情報からリクエストデータをリクエストする
     */
    private void updateAdministrativePolygon() {
        // Nothing is fetched or built while no condition is set or while the condition is hidden.
        if (mCondition == null || !mCondition.isVisible()) {
            return;
        }
        // メタ情報をフェッチ
        fetchMetaRequestIfNeeded();
        // 行政区情報を取得する
        List<String> requestCodes = new ArrayList<>();
        for (Entry<String, NTAdministrativePolygonData> entry : mPolygonRequestMap.entrySet()) {
            String code = entry.getKey();
            // Codes with a built figure or with bytes already waiting are not requested again.
            if (mPolygonFigureMap.containsKey(code) || mCreatingFigureMap.containsKey(code)) {
                continue;
            }
            requestCodes.add(code);
        }
        // メイン情報をフェッチ
        fetchMainRequestIfNeeded(requestCodes);
        // ポリゴンの描画・生成途中のポリゴンがあれば、チェックして生成する。
        createPolygonFigure();
    }

    private void fetchMainRequestIfNeeded(List<String> codes) {
        for (String code : codes) {
            NTAdministrativePolygonMainRequestParam param = new NTAdministrativePolygonMainRequestParam(code);
            NTAdministrativePolygonMainRequestResult result = mAdministrativePolygonLoader.getMainCacheData(param);
            if (result != null) {
                // The bytes are keyed by the code taken from the result's own request parameter.
                mCreatingFigureMap.put(result.getRequestParam().getCode(), result.getMainInfo().getPolygonData());
            } else {
                mAdministrativePolygonLoader.addMainRequestQueue(param);
            }
        }
    }

    private void fetchMetaRequestIfNeeded() {
        if (mMetaResult == null || !mAdministrativePolygonLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            NTAdministrativePolygonMetaRequestParam param;
            if (mMetaResult == null) {
                param = new NTAdministrativePolygonMetaRequestParam();
            } else {
                param = new NTAdministrativePolygonMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
            }
            NTAdministrativePolygonMetaRequestResult result = mAdministrativePolygonLoader.getMetaCacheData(param);
            if (result != null) {
                // A new serial destroys the built figures through clearCache, but bytes already
                // waiting in mCreatingFigureMap are kept.
                if (mMetaResult == null || !mMetaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
                    mMetaResult = result;
                    clearCache();
                    invalidate();
                }
            } else {
                mAdministrativePolygonLoader.addMetaRequestQueue(param);
            }
        }
    }

    @Override
    public synchronized void onDestroy() {
        // shutdown stops new tasks from being accepted, but a task already running may still
        // finish. Clearing the request map makes the worker's identity check destroy any figure
        // that task completes.
        mExecutor.shutdown();
        mIsBusy = false;
        clearPolygonRequestMap();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        mCreateCounter = 0;
        // Stopping destroys figures but keeps the requests, so they are rebuilt after the manager
        // resumes.
        clearCache();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource source) {
        updateAdministrativePolygon();
    }

    /** ポリゴンの表示/非表示設定 */
    private void setPolygonFigureVisible(boolean visible) {
        // This locks the figure map object itself, which is a different lock from the manager's
        // monitor used by the worker when attaching.
        synchronized (mPolygonFigureMap) {
            for (Entry<String, NTAdministrativePolygonFigure> entry : mPolygonFigureMap.entrySet()) {
                entry.getValue().setVisible(visible);
            }
        }
    }

    /**
     * 行政区定義ポリゴンの表示条件を設定します。
     *
     * @param condition 行政区定義ポリゴンの表示条件
     */
    public void setAdministrativePolygonCondition(NTAdministrativePolygonCondition condition) {
        if (condition == null) {
            return;
        }
        if (mCondition != null) {
            // The old condition is detached so that its later status changes no longer invalidate
            // this manager.
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        mCondition.setStatusChangeListener(new NTAdministrativePolygonCondition.NTOnAdministrativePolygonStatusChangeListener() {

            @Override
            public void onChangeStatus(boolean isRefresh) {
                // A refresh reapplies the condition's visibility to every built figure, and any
                // status change then invalidates.
                if (isRefresh) {
                    // 表示非表示
                    setPolygonFigureVisible(mCondition.isVisible());
                }
                invalidate();
            }
        });

        // Conditionを変更する場合は一回全てのデータを消す
        refreshCondition();
    }

    /**
     * 行政区定義IDと見た目の情報からポリゴンを描画する
     *
     * @param codeId   行政区定義ID。
     * @param userData 見た目情報。存在しない場合はnull。
     */
    public synchronized void addAdministrativePolygon(String codeId, NTAdministrativePolygonData userData) {
        // A null look is filled from the current condition, so a condition must be set before
        // calling this.
        if (userData == null) {
            userData = new NTAdministrativePolygonData(
                mCondition.getPolygonColor(),
                mCondition.getPolylineColor(),
                mCondition.getPolylineWidth(),
                mCondition.getZoomRange());
        }
        // すでに行政区定義IDが存在する場合は削除する
        if (mPolygonRequestMap.containsKey(codeId)) {
            // An existing figure for the code is destroyed first, so the figure is rebuilt with
            // the new look on a later update.
            removeAdministrativePolygonFigure(codeId);
            mPolygonRequestMap.remove(codeId);
        }

        mPolygonRequestMap.put(codeId, userData);
        invalidate();
    }

    /**
     * 行政区定義IDと見た目の情報からポリゴンを描画する
     *
     * @param codeIdSet 行政区定義IDのセット。
     */
    public synchronized void addAdministrativePolygonSet(Set<String> codeIdSet) {
        // A single data object built from the condition is shared by every code in the set.
        NTAdministrativePolygonData userData = new NTAdministrativePolygonData(
            mCondition.getPolygonColor(),
            mCondition.getPolylineColor(),
            mCondition.getPolylineWidth(),
            mCondition.getZoomRange());
        for (String codeId : codeIdSet) {
            // すでに行政区定義IDが存在する場合は削除する
            if (mPolygonRequestMap.containsKey(codeId)) {
                removeAdministrativePolygonFigure(codeId);
                mPolygonRequestMap.remove(codeId);
            }
            mPolygonRequestMap.put(codeId, userData);
        }
        invalidate();
    }

    /**
     * ＜synchronized＞
     * 行政区定義IDに一致するポリゴンを消す
     *
     * @param codeId 行政区定義ID
     */
    public synchronized void removeAdministrativePolygon(String codeId) {
        removeAdministrativePolygonFigure(codeId);
        mPolygonRequestMap.remove(codeId);
        invalidate();
    }

    /**
     * ＜synchronized＞
     * 全ててのポリゴンを削除する
     */
    public synchronized void removeAllAdministrativePolygon() {
        removeAllAdministrativePolygonFigure();
        clearPolygonRequestMap();
        invalidate();
    }

    /** 指定した行政区定義IDのポリゴンを消す */
    private void removeAdministrativePolygonFigure(String request) {
        NTAdministrativePolygonFigure figure = mPolygonFigureMap.get(request);
        if (figure != null) {
            removeFigureLayer(figure);
            figure.destroy();
            mPolygonFigureMap.remove(request);
        }
    }

    /** 全てのポリゴンを削除する。 */
    private void removeAllAdministrativePolygonFigure() {
        for (Entry<String, NTAdministrativePolygonData> entry : mPolygonRequestMap.entrySet()) {
            removeAdministrativePolygonFigure(entry.getKey());
        }
    }

    /** 追加されている行政区定義Codeのセットを取得する */
    public synchronized Set<String> getAddedAdministrativeCodeSet() {
        // The caller gets a new set of the requested codes, in map iteration order, and later
        // changes to the manager do not affect it.
        Set<String> administrativeCodeSet = new LinkedHashSet<>();
        for (Entry<String, NTAdministrativePolygonData> entry : mPolygonRequestMap.entrySet()) {
            administrativeCodeSet.add(entry.getKey());
        }
        return administrativeCodeSet;
    }

    /** 行政区定義Codeのポリゴン座標の矩形を取得する */
    public NTGeoRect getAdministrativeGeoRect(String code) {
        NTAdministrativePolygonFigure figure = mPolygonFigureMap.get(code);
        if (figure == null) {
            return null;
        }
        NTGeoRect geoRect = figure.getGeoRect();
        // A new rectangle is built from the figure's minimum and maximum locations rather than
        // returning the figure's own object.
        return new NTGeoRect(geoRect.getMinLocation(), geoRect.getMaxLocation());
    }

    /**
     * 行政区定義IDのポリゴン生成完了通知リスナーを設定する
     *
     * @param listener 行政区定義ポリゴンの完了イベント通知リスナー
     */
    public void setAdministrativePolygonListener(MapControllerWrapper.AdministrativePolygonListener listener) {
        mOnAdministrativePolygonListener = listener;
    }

}
