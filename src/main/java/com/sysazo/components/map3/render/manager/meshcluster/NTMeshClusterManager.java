/*
 * Shows mesh-cluster line data on a map layer and keeps it in step with the camera. Each camera
 * update checks the condition's visibility and zoom, refreshes metadata, works out the mesh codes
 * covering the view, and diffs which renderers to attach to or detach from the layer. Meshes not
 * yet built either become build tasks from the loader's cache or are queued for loading. A
 * single-thread executor turns the first queued task into a renderer of line segments and stores
 * it in an LRU cache keyed by mesh name. A request id, reset by clearCache, marks stale work so
 * that results from an older generation are dropped, and most shared state is guarded by the
 * manager's monitor.
 */
package com.sysazo.components.map3.render.manager.meshcluster;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTMeshClusterLoader;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.NTMeshClusterKey;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.meshcluster.request.NTMeshClusterMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.meshcluster.MeshClusterLayer;
import com.sysazo.components.map3.render.meshcluster.MeshClusterRenderer;
import com.sysazo.components.map3.render.meshcluster.MeshClusterSegment;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.manager.meshcluster.tool.NTMeshClusterPainterHolder;
import com.sysazo.components.map3.render.manager.meshcluster.type.NTMeshClusterItem;
import com.sysazo.components.map3.render.manager.meshcluster.type.NTMeshClusterMainLoadTask;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.support.LruMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * メッシュクラスタのマネージャ
 *
 */
public class NTMeshClusterManager extends NTAbstractGLManager implements MeshClusterRenderer.OnMeshClusterClickListener,
        NTMeshClusterLineInfo.NTOnMeshClusterLineInfoChangeStatusListener {

    /**
     * Factor applied to the visible mesh count before it is passed to jumpUpCapacity; for example,
     * 12 meshes in view gives 24.
     */
    private static final int DEFAULT_CACHE_JUMP_UP_SCALE = 2;
    /**
     * Starting LRU capacity; updateMeshCluster raises it through jumpUpCapacity once the visible
     * mesh count is known.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Sentinel for "no active generation"; clearCache sets it, and updateMeshCluster then replaces
     * it with a fresh System.nanoTime() value.
     */
    private static final int NO_REQUEST_ID = -1;

    private NTMeshClusterCondition mCondition;

    private MeshClusterLayer mMeshClusterLayer;

    private NTNvGLCamera mMeshCamera;

    /**
     * Scratch set reused by updateSegment for renderers to detach; it is cleared at the start of
     * each call.
     */
    private final Set<MeshClusterRenderer> mRemoveMultiSegmentSet;

    /**
     * Scratch set reused by updateSegment for renderers to attach; it is cleared at the start of
     * each call.
     */
    private final Set<MeshClusterRenderer> mAddMultiSegmentSet;

    /**
     * Renderers currently attached to mMeshClusterLayer; it must mirror the layer so that
     * clearShowItems and updateSegment remove exactly what was added.
     */
    private Set<MeshClusterRenderer> mShowMultiSegmentList;

    /**
     * Built renderers keyed by mesh code, shared between the camera updates and the executor
     * thread under the manager lock.
     */
    private final LruMap<String, NTMeshClusterItem> mMultiSegmentCache;

    /**
     * Last accepted metadata; while it is null, fetchMainRequestIfNeeded requests no main data.
     */
    private NTMeshClusterMetaRequestResult mMetaResult;

    /**
     * Id of the current display generation; build tasks and finished items carry it and are
     * discarded when it has changed.
     */
    private long mRequestId;

    private INTMeshClusterLoader mMeshClusterLoader;

    private boolean mClickable;

    private NTMeshClusterPainterHolder mPainterHolder;

    private MapControllerWrapper.LocationEventListener mOnMeshClusterClickListener;

    /**
     * A single thread, so segment builds never run concurrently.
     */
    private final ExecutorService mCreateExecutor;

    /**
     * Task being built; it is taken under the lock but read outside it while the build runs.
     */
    private NTMeshClusterMainLoadTask mCreatingTask;

    /**
     * FIFO queue of loaded main data waiting to be built; a task stays here until its build
     * finishes.
     */
    private LinkedList<NTMeshClusterMainLoadTask> mCreateTaskList;

    /**
     * Set before a job is submitted and cleared by the worker, so at most one build job is pending
     * at a time.
     */
    private boolean mIsCreateBusy;

    /**
     * Fraction, from 0 to 1, of the visible meshes that already have a built renderer.
     */
    private float mProgress;

    /**
     * コンストラクタ
     *
     * @param context
     * @param loader
     */
    public NTMeshClusterManager(final MapRenderManager context, INTMeshClusterLoader loader) {
        super(context);
        mMeshClusterLoader = loader;
        mMultiSegmentCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // Items pushed out of the LRU are destroyed here, so a renderer leaving the cache releases
        // its resources.
        mMultiSegmentCache.setListener(new LruMap.EvictionListener<String, NTMeshClusterItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTMeshClusterItem> entry) {
                entry.getValue().destroy();
            }
        });

        mRemoveMultiSegmentSet = new HashSet<>();
        mAddMultiSegmentSet = new HashSet<>();

        mPainterHolder = new NTMeshClusterPainterHolder(mMapGLContext);

        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTaskList = new LinkedList<>();

        mMeshCamera = new NTNvGLCamera();
        mRequestId = NO_REQUEST_ID;
        mClickable = false;
        mShowMultiSegmentList = new HashSet<>();
        mOnMeshClusterClickListener = null;
    }

    /**
     * 描画レイヤーの取得
     */
    @Override
    public void init() {
        // The layer is only available after this call; every method that touches mMeshClusterLayer
        // needs init to have run.
        mMeshClusterLayer = getGLLayerHelper().getProbeLayer();
    }

    /**
     * 破棄
     */
    @Override
    public synchronized void onDestroy() {
        // clearCache must run first, because it detaches renderers and destroys cached items
        // before the camera and painters are released.
        clearCache();
        mMeshCamera.destroy();
        mPainterHolder.dispose(null);
        super.onDestroy();
    }

    /**
     * 一時停止
     */
    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    /**
     * 停止
     */
    @Override
    public synchronized void onStop() {
        // Stopping drops all shown and cached data; the next visible update starts a new
        // generation.
        clearCache();
        super.onStop();
    }

    /**
     * アンロード
     */
    @Override
    public synchronized void onUnload() {
        mPainterHolder.onUnload();
        super.onUnload();
    }

    /**
     * 現在表示しているキャッシュデータを全てクリアします。
     */
    private synchronized void clearCache() {
        // Resetting the id first makes any build running on the executor destroy its result
        // instead of caching it.
        mRequestId = NO_REQUEST_ID;
        mCreateTaskList.clear();
        clearShowItems();
        for (NTMeshClusterItem item : mMultiSegmentCache.values()) {
            item.destroy();
        }
        mMultiSegmentCache.clear();
    }

    /**
     * 全てのメッシュクラスタを非表示に設定します。
     */
    private synchronized void clearShowItems() {
        if (!mShowMultiSegmentList.isEmpty()) {
            for (MeshClusterRenderer renderer : mShowMultiSegmentList) {
                mMeshClusterLayer.removeRenderer(renderer);
            }
            mShowMultiSegmentList.clear();
        }
        mMeshClusterLayer.clearLinePainters();
    }

    /**
     * メッシュクラスタ情報の表示を更新します。
     *
     * @param camera
     */
    private void updateMeshCluster(RenderDataSource camera) {
        if (mCondition != null && mCondition.isVisible() && mCondition.isValidZoom(camera.getRenderer().getTileZoomLevel())) {
            // A new id is only generated when none is active, so one generation spans many camera
            // updates until the next clear.
            if (mRequestId == NO_REQUEST_ID) {
                mRequestId = System.nanoTime();
            }

            // Accepting new metadata calls clearCache, which resets mRequestId; that is why the id
            // is checked again below.
            fetchMetaRequestIfNeeded();
            updateMeshCamera(camera.getRenderer());
            // Mesh codes covering the draw rectangle of the camera after its scale has been
            // capped.
            List<String> meshList = Arrays.asList(mMeshCamera.calcDrawRectMeshArray());
            // Progress is computed before the early return, so a reset caused by metadata reports
            // 0 against the emptied cache.
            updateProgress(meshList);
            if (mRequestId == NO_REQUEST_ID) {
                return;
            }
            mMultiSegmentCache.jumpUpCapacity(meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE);
            updateSegment(meshList);
            // Tasks are queued first, then the executor is kicked, so meshes found in the loader
            // cache can start building in the same update.
            fetchMainRequestIfNeeded(mRequestId, meshList);
            tryCreateMeshCluster(mRequestId);
        } else {
            // When hidden or out of zoom, renderers are detached but the cache is kept, so showing
            // the data again reuses the built items.
            clearShowItems();
            updateProgress(null);
        }
    }

    /**
     * 進捗数を計算します。
     *
     * @param meshList
     */
    private void updateProgress(List<String> meshList) {
        if (meshList == null) {
            mProgress = 0F;
            return;
        }
        int progress = 0;
        for (String meshKey : meshList) {
            if (mMultiSegmentCache.containsKey(meshKey)) {
                progress++;
            }
        }
        // For example, 3 of 4 visible meshes cached gives a progress of 0.75.
        mProgress = (float) progress / meshList.size();
    }

    /**
     * メッシュクラスタのメインデータを取得します。
     *
     * @param requestId
     * @param meshList
     */
    private void fetchMainRequestIfNeeded(long requestId, List<String> meshList) {
        // Without a data id in the key there is nothing to request.
        if (!mCondition.getMeshClusterKey().hasDataId()) {
            return;
        }
        if (mMetaResult == null) {
            return;
        }
        for (String mesh : meshList) {
            NTMeshClusterMainRequestParam mainRequestParam = new NTMeshClusterMainRequestParam(mesh,
                    mCondition.getMeshClusterKey());
            // Meshes that are already queued or already built are skipped, which prevents
            // duplicate tasks.
            if (!hasMesh(mesh) && !mMultiSegmentCache.containsKey(mesh)) {
                // A loader cache hit becomes a build task tagged with the current id; a miss is
                // queued to the loader and rechecked on later updates.
                NTMeshClusterMainRequestResult result = mMeshClusterLoader.getMainCacheData(mainRequestParam);
                if (result != null) {
                    mCreateTaskList.add(new NTMeshClusterMainLoadTask(requestId, result));
                } else {
                    mMeshClusterLoader.addMainRequestQueue(mainRequestParam);
                }
            }
        }
    }

    /**
     * メッシュクラスタのメタデータを取得します。
     */
    private void fetchMetaRequestIfNeeded() {
        NTMeshClusterKey key = mCondition.getMeshClusterKey();
        // Metadata is fetched again when none is held or when the loader reports the held serial
        // is not the latest.
        if (mMetaResult == null || !mMeshClusterLoader.isLatestMeta(mCondition.getMeshClusterKey(), mMetaResult.getMetaInfo().getSerial())) {
            // The current serial is sent along when one is known.
            NTMeshClusterMetaRequestParam metaRequestParam = mMetaResult == null ? new NTMeshClusterMetaRequestParam(key)
                    : new NTMeshClusterMetaRequestParam(key, mMetaResult.getMetaInfo().getSerial());
            final NTMeshClusterMetaRequestResult metaResult = mMeshClusterLoader.getMetaCacheData(metaRequestParam);
            if (metaResult == null) {
                mMeshClusterLoader.addMetaRequestQueue(metaRequestParam);
            } else if (mMetaResult == null || !mMetaResult.getRequestParam().getKey().equals(metaResult.getRequestParam().getKey())
                    || !mMetaResult.getMetaInfo().getSerial().equals(metaResult.getMetaInfo().getSerial())) {
                mMetaResult = metaResult;
                // The condition is told about new metadata on the main looper; the call runs later
                // under the manager lock and is skipped if the condition was cleared meanwhile.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (NTMeshClusterManager.this) {
                            if (mCondition == null) {
                                return;
                            }
                            mCondition.onUpdateMetadata(metaResult.getMetaInfo().getMetaJson());
                        }
                    }
                });
                // Segments built from the old metadata are no longer valid, so the cache is
                // cleared and a redraw is requested.
                clearCache();
                invalidate();
            }
        }
    }

    /**
     * 対象のメッシュの生成タスクが存在するかを判断します。
     *
     * @param meshCode
     * @return
     */
    private boolean hasMesh(String meshCode) {
        // Linear scan of the pending tasks by mesh name.
        for (NTMeshClusterMainLoadTask task : mCreateTaskList) {
            if (TextUtils.equals(meshCode, task.getMeshName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * メッシュクラスタの生成を別スレッドで非同期に実行します。
     *
     * @param requestId
     */
    private void tryCreateMeshCluster(final long requestId) {
        // Only one build job is submitted at a time; later tasks wait for a following call.
        if (mIsCreateBusy) {
            return;
        }
        if (mCreateTaskList.isEmpty()) {
            return;
        }
        mIsCreateBusy = true;
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createMeshClusterMultiSegment(requestId);
                // The flag is cleared after the build so that a later tryCreateMeshCluster call
                // can submit the next queued task.
                mIsCreateBusy = false;
                invalidate();
            }
        });
    }

    /**
     * メインデータから描画用のセグメントを生成してキャッシュします。
     *
     * @param requestId
     */
    private void createMeshClusterMultiSegment(long requestId) {
        // The condition is read once, so the whole build uses one instance even if setCondition
        // swaps it during the build.
        NTMeshClusterCondition condition = mCondition;
        synchronized (NTMeshClusterManager.this) {
            if (condition == null || mRequestId != requestId) {
                return;
            }
            if (mCreateTaskList.isEmpty()) {
                return;
            }
            // The first task is read but not removed, so hasMesh still sees it and the mesh is not
            // queued again while it builds.
            mCreatingTask = mCreateTaskList.getFirst();
        }
        // A task tagged with an older id is dropped without being built.
        if (mCreatingTask == null || requestId != mCreatingTask.getRequestId()) {
            synchronized (this) {
                mCreateTaskList.remove(mCreatingTask);
            }
            return;
        }
        MeshClusterRenderer renderer = new MeshClusterRenderer();
        // Only single-line features produce segments; multi-line features add nothing, and lines
        // whose info the condition cannot load are skipped.
        for (NTAbstractGeoJsonFeature feature : mCreatingTask.getMainInfo().getGeoJsonRoot().getGeoJsonFeatureList()) {
            if (feature instanceof NTGeoJsonLineFeature) {
                NTGeoJsonLineFeature lineStringFeature = (NTGeoJsonLineFeature) feature;
                NTMeshClusterLineInfo info = condition.loadLineInfo(lineStringFeature.getProperties());
                if (info == null) {
                    continue;
                }
                // The manager listens to each line info, so status changes trigger a redraw
                // through onChangeStatus.
                info.setOnMarkerStatusListener(this);
                // The info's painter is registered so the layer can draw the segment;
                // updateSegment hands the painter map to the layer.
                mPainterHolder.addLineInfo(info);
                NTMeshClusterData meshClusterData = new NTMeshClusterData(lineStringFeature.getProperties(), info);
                MeshClusterSegment segment = new MeshClusterSegment(meshClusterData);
                segment.setLocationList(lineStringFeature.getLineStringGeometry().getLocationList());
                renderer.addSegment(info, segment);
                renderer.setListener(NTMeshClusterManager.this);
            } else if (feature instanceof NTGeoJsonMultiLineFeature) {
                NTGeoJsonMultiLineFeature multiFeature = (NTGeoJsonMultiLineFeature) feature;
                multiFeature.getType();
            }
        }
        NTMeshClusterItem item = new NTMeshClusterItem();
        item.setMeshClusterMultiSegment(renderer);
        synchronized (this) {
            // The id is checked again because clearCache may have run during the build; an item
            // from a stale generation is destroyed instead of cached.
            if (mRequestId == requestId) {
                mMultiSegmentCache.put(mCreatingTask.getMeshName(), item);
            } else {
                item.destroy();
            }
            // The task is only removed after caching, so at any moment a mesh is either queued or
            // cached and is never requested twice.
            mCreateTaskList.remove(mCreatingTask);
            mCreatingTask = null;
        }
    }

    /**
     * カメラ情報を更新します。
     *
     * @param camera
     */
    private void updateMeshCamera(NTNvGLCamera camera) {
        mMeshCamera.set(camera);
        // The condition's maximum scale is raised to at least -3, so -5 becomes -3; when the
        // camera's mesh scale exceeds it, the scale is reset at the same tile zoom.
        int maxScaleLevel = mCondition.getMaxScale();
        if (maxScaleLevel < -3) {
            maxScaleLevel = -3;
        }
        if (mMeshCamera.getMeshScale() > maxScaleLevel) {
            mMeshCamera.setScaleInfoByTileZoomLevel(mMeshCamera.getTileZoomLevel(), maxScaleLevel);
        }
    }

    /**
     * セグメントの表示を更新します。
     *
     * @param meshList
     */
    private void updateSegment(List<String> meshList) {
        // The displayed set is diffed: remove = shown − wanted and add = wanted − shown. For
        // example, shown {A,B} and wanted {B,C} gives remove {A} and add {C}.
        mRemoveMultiSegmentSet.clear();
        mRemoveMultiSegmentSet.addAll(mShowMultiSegmentList);
        mAddMultiSegmentSet.clear();
        for (String mesh : meshList) {
            NTMeshClusterItem item = mMultiSegmentCache.get(mesh);
            if (item != null) {
                mAddMultiSegmentSet.add(item.getMeshClusterMultiSegment());
            }
        }
        mRemoveMultiSegmentSet.removeAll(mAddMultiSegmentSet);
        mAddMultiSegmentSet.removeAll(mShowMultiSegmentList);

        for (MeshClusterRenderer renderer : mRemoveMultiSegmentSet) {
            mMeshClusterLayer.removeRenderer(renderer);
        }

        for (MeshClusterRenderer renderer : mAddMultiSegmentSet) {
            // The clickable state is applied on attach, because setClickable only updates
            // renderers that are already shown.
            renderer.setClickable(mClickable);
            mMeshClusterLayer.addRenderer(renderer);
        }
        mShowMultiSegmentList.removeAll(mRemoveMultiSegmentSet);
        mShowMultiSegmentList.addAll(mAddMultiSegmentSet);

        // Painters are handed to the layer on every update, since builds may have registered new
        // line infos.
        mMeshClusterLayer.setLinePainters(mPainterHolder.getPainterMap());
        // A redraw is requested only when new renderers were attached.
        if (mAddMultiSegmentSet.size() != 0) {
            invalidate();
        }
    }

    /**
     * カメラの更新
     *
     * @param gl
     * @param camera
     */
    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource camera) {
        // Per-frame entry point; it holds the manager lock for the whole update.
        updateMeshCluster(camera);
    }

    /**
     * コンディションの設定
     *
     * @param condition
     */
    public synchronized void setCondition(NTMeshClusterCondition condition) {
        // Setting the same instance again keeps the cache and the metadata.
        if (mCondition == condition) {
            return;
        }
        if (mCondition != null) {
            // The old condition's listener is detached so its status changes no longer reach this
            // manager.
            mCondition.setMeshClusterStatusChangeListener(null);
        }
        mCondition = condition;
        if (mCondition != null) {
            mCondition.setMeshClusterStatusChangeListener(new NTMeshClusterCondition.NTOnMeshClusterStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean visible) {
                    // Becoming visible clears the cache so the data is rebuilt; hiding only
                    // redraws, and updateMeshCluster then detaches the renderers.
                    if (visible) {
                        clearCache();
                    }
                    invalidate();
                }
            });
        }
        // The metadata belonged to the previous condition's key, so it is dropped and fetched
        // again.
        mMetaResult = null;
        clearCache();
        invalidate();
    }

    /**
     * クリック可能に設定
     *
     * @param clickable
     */
    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        // Only shown renderers are updated here; renderers attached later get mClickable in
        // updateSegment.
        for (MeshClusterRenderer renderer : mShowMultiSegmentList) {
            renderer.setClickable(mClickable);
        }
    }

    /**
     * クリック可能かどうか。
     *
     * @return
     */
    public boolean isClickable() {
        return mClickable;
    }

    /**
     * メッシュクラスタのクリックリスナーを設定します。
     *
     * @param listener クリックリスナー
     */
    public synchronized void setOnMeshClusterClickListener(MapControllerWrapper.LocationEventListener listener) {
        // Registering a listener also turns clicks on for the shown renderers.
        setClickable(true);
        mOnMeshClusterClickListener = listener;
    }

    /**
     * メッシュクラスタのクリック通知です。
     */
    @Override
    public void onClickMeshCluster(NTMeshClusterData data, NTGeoLocation location) {
        if (mOnMeshClusterClickListener != null) {
            // The clicked segment's properties object and location are passed through; nothing
            // happens when no listener is set.
            mOnMeshClusterClickListener.onLocationEvent(data.getPropertiesObject(), location);
        }
    }

    /**
     * 表示ステータスを変更しました。
     *
     */
    @Override
    public void onChangeStatus() {
        invalidate();
    }

    /**
     * 進捗値を取得します。
     *
     * @return
     */
    public float getProgress() {
        // Returns the value computed on the last camera update; it is 0 while the data is hidden
        // or out of zoom.
        return mProgress;
    }

}
