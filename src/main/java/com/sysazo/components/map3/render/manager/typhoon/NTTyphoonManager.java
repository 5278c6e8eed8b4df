package com.sysazo.components.map3.render.manager.typhoon;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils.CycloneType;
import com.sysazo.components.map3.common.MapScaleUtils.ForecastRange;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.typhoon.TyphoonLayer;
import com.sysazo.components.map3.render.layer.typhoon.TyphoonOverlay;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.typhoon.tool.NTTyphoonItem;
import com.sysazo.components.map3.render.manager.typhoon.type.NTTyphoonData;
import com.sysazo.components.map3.render.manager.typhoon.type.NTTyphoonLoadData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class NTTyphoonManager extends NTAbstractGLManager {

    private static final int NO_REQUEST_ID = -1;

    private final INTTyphoonLoader mTyphoonLoader;

    private long mRequestId;

    private NTTyphoonItem mTyphoonCache;

    private NTTyphoonLoadData mCreateData;
    private final ExecutorService mCreateExecutor = Executors.newSingleThreadExecutor();
    private boolean mIsCreateBusy;

    private NTTyphoonCondition mTyphoonCondition;

    private TyphoonLayer mTyphoonLayer;

    private MapControllerWrapper.ActionCallback mTyphoonCallback;

    public NTTyphoonManager(final MapRenderManager mapRenderManager,
                            final INTTyphoonLoader loader) {
        super(mapRenderManager);
        mTyphoonLoader = loader;
        mRequestId = NO_REQUEST_ID;
    }

    /**
     * Resets the request generation and destroys the built item. A build still in progress then
     * sees the id mismatch and destroys its own result.
     */
    private synchronized void clearCache() {
        mRequestId = NO_REQUEST_ID;
        mCreateData = null;
        if (mTyphoonCache != null) {
            mTyphoonCache.destroy();
        }
        mTyphoonCache = null;
    }

    /**
     * Runs on the single-thread executor. The overlays are built outside the lock, so a clear or
     * refresh during the build changes mRequestId, and the finished item is then discarded rather
     * than cached.
     */
    private void createTyphoonItem(final long requestId) {
        final NTTyphoonLoadData loadData;
        synchronized (this) {
            if (mCreateData == null) {
                return;
            }
            loadData = mCreateData;
        }
        // Pending data from an earlier request is dropped without building anything.
        if (requestId != loadData.getRequestId()) {
            mCreateData = null;
            return;
        }

        // 取得情報をもとに台風アイテムを作成.
        List<NTTyphoonData> typhoonDataList = loadData.getResult().getMainInfo().getTyphoonList();
        Map<CycloneType, Integer> typhoonClassIconMap = mTyphoonCondition.getIconMap();
        // Keyed by typhoon id: a duplicate id keeps the later overlay but the first id's position.
        Map<String, TyphoonOverlay> typhoonThreeDaysMap = new LinkedHashMap<>();
        Map<String, TyphoonOverlay> typhoonFiveDaysMap = new LinkedHashMap<>();
        for (NTTyphoonData data : typhoonDataList) {
            if (!isValidTyphoonData(data)) {
                continue;
            }
            TyphoonOverlay.TyphoonOverlayBuilder builderThreeDays = TyphoonOverlay.createBuilder(
                    mMapGLContext,
                    data.getCurrentData().getCenterCoordinate(),
                    data.getTyphoonName().getId(),
                    ForecastRange.THREE_DAYS
            );
            CycloneType cycloneType = CycloneType.fromCode(data.getCurrentData().getTyphoonClassId());
            Integer iconId = typhoonClassIconMap.get(cycloneType);
            // A typhoon whose class has no icon in the condition's map gets neither a three-day
            // nor a five-day overlay.
            if (iconId == null) {
                continue;
            }
            builderThreeDays.setTyphoonInfo(data.getTyphoonName().getNumbering(), cycloneType, iconId.intValue());
            builderThreeDays.setSweptPaths(data.getSweptPath());
            // 暴風域.
            builderThreeDays.setStormArea(data.getCurrentData().getStormCircleCoordinate(), data.getCurrentData().getStormCircleRadius());
            //強風域.
            builderThreeDays.setGaleArea(data.getCurrentData().getGaleCircleCoordinate(), data.getCurrentData().getGaleCircleRadius());
            builderThreeDays.setForecasts(data.getForecastList());

            typhoonThreeDaysMap.put(data.getTyphoonName().getId(), builderThreeDays.build());

            TyphoonOverlay.TyphoonOverlayBuilder builderFiveDays = TyphoonOverlay.createBuilder(
                    mMapGLContext,
                    data.getCurrentData().getCenterCoordinate(),
                    data.getTyphoonName().getId(),
                    ForecastRange.FIVE_DAYS
            );
            builderFiveDays.setTyphoonInfo(data.getTyphoonName().getNumbering(), cycloneType, iconId.intValue());
            builderFiveDays.setSweptPaths(data.getSweptPath());
            builderFiveDays.setForecasts(data.getFiveDaysForecastList());

            typhoonFiveDaysMap.put(data.getTyphoonName().getId(), builderFiveDays.build());
        }
        // All three-day overlays are added before all five-day ones. Consumers pick by
        // getPeriod(), so this order carries no meaning.
        NTTyphoonItem result = new NTTyphoonItem();
        for (TyphoonOverlay threeDays : typhoonThreeDaysMap.values()) {
            result.addTyphoon(threeDays);
        }
        for (TyphoonOverlay fiveDays : typhoonFiveDaysMap.values()) {
            result.addTyphoon(fiveDays);
        }
        // The item is kept only if no clearCache() ran since the build started. The callback runs
        // while this manager's lock is held.
        synchronized (this) {
            if (mRequestId == requestId) {
                mTyphoonCache = result;
                if (mTyphoonCallback != null) {
                    mTyphoonCallback.onAction();
                }
            } else {
                result.destroy();
            }
            // Cleared in both branches, so updateTyphoon() may fetch again when nothing was
            // cached.
            mCreateData = null;
        }
    }

    private void fetchTyphoonIfNeeded(final long requestId) {
        final NTTyphoonMainRequestParam param = new NTTyphoonMainRequestParam();
        // 取得キャッシュ.
        NTTyphoonMainRequestResult cacheData = mTyphoonLoader.getMainCacheData(param);
        // With a cached result the build data is set directly. Otherwise a request is queued, and
        // later updates check the cache again.
        if (cacheData != null) {
            // キャッシュがあるので、更新データを作成.
            mCreateData = new NTTyphoonLoadData(requestId, cacheData);
        } else {
            // リクエストを投げる
            mTyphoonLoader.addMainRequestQueue(param);
        }
    }

    @Override
    public void init() {
        mTyphoonLayer = getGLLayerHelper().getTyphoonLayer();
    }

    private boolean isValidTyphoonData(NTTyphoonData typhoonData) {
        if (typhoonData == null) {
            return false;
        }
        if (typhoonData.getTyphoonName() == null || typhoonData.getCurrentData() == null) {
            return false;
        }
        if (typhoonData.getTyphoonName().getId() == null) {
            return false;
        }
        // The center needs at least two values, one per axis, to place the overlay.
        if (typhoonData.getCurrentData().getCenterCoordinate() == null
                || typhoonData.getCurrentData().getCenterCoordinate().size() < 2) {
            return false;
        }
        return true;
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    public synchronized void refreshTyphoon() {
        clearCache();
        invalidate();
    }

    public synchronized void setTyphoonCallback(MapControllerWrapper.ActionCallback callback) {
        mTyphoonCallback = callback;
    }

    /**
     * 台風の表示状態を変更します.
     *
     * @param typhoonCondition 台風表示条件.
     */
    public synchronized void setTyphoonCondition(NTTyphoonCondition typhoonCondition) {
        // A null condition is ignored, so once set the condition never returns to null.
        if (typhoonCondition == null) {
            return;
        }
        // Detaches the old condition's listener so it can no longer refresh this manager.
        if (mTyphoonCondition != null) {
            mTyphoonCondition.setOnTyphoonStatusChangeListener(null);
        }
        mTyphoonCondition = typhoonCondition;
        mTyphoonCondition.setOnTyphoonStatusChangeListener(new NTTyphoonCondition.NTOnTyphoonStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean forceFlag) {
                // A forced change drops the cache and rebuilds everything. Otherwise only a redraw
                // happens with the existing overlays.
                if (forceFlag) {
                    // 一括更新.
                    refreshTyphoon();
                } else {
                    // 条件更新.
                    invalidate();
                }
            }
        });
        clearCache();
        invalidate();
    }

    /**
     * At most one build is queued at a time. When it finishes, the busy flag is reset and a redraw
     * is requested, so the new cache is drawn and any newer data gets built.
     */
    private void tryCreateItem(final long requestId) {
        if (mIsCreateBusy || mCreateData == null) {
            return;
        }
        mIsCreateBusy = true;
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createTyphoonItem(requestId);
                mIsCreateBusy = false;
                invalidate();
            }
        });
    }

    private void updateTyphoon(final RenderDataSource dataSource) {
        final NvGLCamera camera = dataSource.getRenderer();
        if (mTyphoonCondition == null) {
            return;
        }

        // Hidden or out of zoom range clears only the layer. The cache stays, so showing it again
        // needs no new load.
        if (!mTyphoonCondition.isVisible() || !mTyphoonCondition.getZoomRange().contains(camera.getTileZoomLevel())) {
            mTyphoonLayer.clearTyphoons();
            return;
        }

        // A new request generation starts after every clearCache(). nanoTime() makes each
        // generation differ from the previous one.
        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        // 更新（ビルド）.
        tryCreateItem(mRequestId);

        // 描画.
        mTyphoonLayer.clearTyphoons();
        mTyphoonLayer.setPeriod(mTyphoonCondition.getForecastType());
        if (mTyphoonCache != null) {
            mTyphoonLayer.addTyphoons(mTyphoonCache.getTyphoonList());
        }

        // 読み込み（取得）.
        if (mTyphoonCache == null && mCreateData == null) {
            fetchTyphoonIfNeeded(mRequestId);
        }
    }

    /**
     * 台風のBoundingRectを取得する。
     *
     * @param period 次回予報の取得種別
     */
    public synchronized Map<String, NTGeoRect> getBoundingRectMap(ForecastRange period) {
        Map<String, NTGeoRect> result = new HashMap<>();
        if (mTyphoonCache == null) {
            return result;
        }
        for (TyphoonOverlay typhoon : mTyphoonCache.getTyphoonList()) {
            if (typhoon.getPeriod() == period) {
                result.put(typhoon.getName(), typhoon.getBoundingRect());
            }
        }
        return result;
    }

    @Override
    public synchronized void updateCamera(final GL11 gl, final RenderDataSource dataSource) {
        updateTyphoon(dataSource);
    }

}
