/*
 * Maintains bus route overlays for the map meshes currently in view. Each camera update checks the
 * condition and zoom, then refreshes metadata. It then swaps overlay lists on the layer to match
 * the cached items, queues loads for meshes that are missing, and hands one queued task at a time
 * to a single background thread. mRequestId marks a generation: clearCache resets it, so any build
 * still in flight throws its result away. init must run before setCondition or updateCamera, since
 * both reach mBusRouteLayer.
 */
package com.sysazo.components.map3.render.manager.busroute;

import android.text.TextUtils;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteProperty;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufFeature;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufLineGeometry;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.busroute.type.NTBusRouteItem;
import com.sysazo.components.map3.render.manager.busroute.type.NTBusRouteMainLoadTask;
import com.sysazo.components.map3.render.overlay.busroute.BusRouteLayer;
import com.sysazo.components.map3.render.overlay.busroute.BusRouteOverlay;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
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
 * Receives clicks from the overlays it builds and status changes from the line info objects it
 * attaches to them.
 */
public class NTBusRouteManager extends NTAbstractGLManager implements BusRouteOverlay.BusRouteOverlayListener, NTBusRouteLineInfo.NTBusRouteLineInfoChangeStatusListener {

    /**
     * The cache starts with one slot and is grown by jumpUpCapacity to the visible mesh count
     * times the scale; with 9 meshes in view it becomes 9.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    private static final int DEFAULT_CACHE_JUMP_UP_SCALE = 1;

    private INTBusRouteLoader mBusRouteLoader;
    private MapControllerWrapper.BusRouteLineProvider mCallback;
    private BusRouteLayer mBusRouteLayer;

    /**
     * Keyed by mesh name; an evicted entry has its item destroyed by the listener set in the
     * constructor.
     */
    private final LruMap<String, NTBusRouteItem> mCache;
    /**
     * Scratch sets that updateSegment clears and refills on each call.
     */
    private final Set<List<BusRouteOverlay>> mRemoveList;
    private final Set<List<BusRouteOverlay>> mAddList;
    private final ExecutorService mCreateExecutor;
    /**
     * Loaded mesh data waiting to become overlays; the head is built next, and each entry carries
     * the request id it was queued under.
     */
    private LinkedList<NTBusRouteMainLoadTask> mCreateTaskList;
    /**
     * Set when a build is submitted and cleared by the builder thread afterwards, so at most one
     * build runnable is pending at a time.
     */
    private boolean mIsCreatorBusy;

    private boolean mClickable;
    private NTBusRouteCondition mCondition;
    private NTBusRouteKey mRequestKey;
    private NTBusRouteMetaRequestResult mMetaResult;
    private NTBusRouteMainLoadTask mCreatingTask;
    /**
     * Generation id taken from System.nanoTime on the first update after a clear; NO_REQUEST_ID
     * means no generation is active.
     */
    private long mRequestId;

    /**
     * Overlay lists currently added to mBusRouteLayer.
     */
    private Set<List<BusRouteOverlay>> mShowList;
    private MapControllerWrapper.BusRouteListener mOnBusRouteClickListener;

    private static final int NO_REQUEST_ID = -1;

    public NTBusRouteManager(MapRenderManager renderManager,
                             INTBusRouteLoader loader) {
        super(renderManager);
        mBusRouteLoader = loader;
        mCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        mCache.setListener(new LruMap.EvictionListener<String, NTBusRouteItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTBusRouteItem> entry) {
                entry.getValue().destroy();
            }
        });
        mRemoveList = new HashSet<>();
        mAddList = new HashSet<>();
        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTaskList = new LinkedList<>();
        // A null condition object stands in for no condition, so mCondition is never null.
        mCondition = NTBusRouteCondition.createNullCondition();
        mRequestId = NO_REQUEST_ID;
        mShowList = new HashSet<>();
        mOnBusRouteClickListener = null;
    }

    @Override
    public void init() {
        mBusRouteLayer = getGLLayerHelper().getBusRouteLayer();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        // With an invalid condition nothing is touched, and overlays already shown stay on the
        // layer.
        if (!mCondition.isValid()) {
            return;
        }
        updateBusRoute(dataSource);
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    public synchronized void setBusRouteCallback(MapControllerWrapper.BusRouteLineProvider callback) {
        if (mCallback == callback) {
            return;
        }
        mCallback = callback;
        // Built overlays hold line info from the previous provider, so all of them are dropped and
        // rebuilt.
        clearCache();
        invalidate();
    }

    public synchronized void setClickable(boolean clickable) {
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        // Clickability is copied into each overlay's visibility at build time, so the cache has to
        // be rebuilt.
        clearCache();
    }

    public synchronized boolean isClickable() {
        return mClickable;
    }

    public synchronized void setCondition(NTBusRouteCondition condition) {
        if (mCondition == condition) {
            return;
        }
        // Detaches the old condition so its later changes no longer reach this manager.
        mCondition.setOnBusRouteChangeListener(null);
        mRequestKey = null;
        if (condition != null) {
            // A null condition leaves mRequestKey null, which makes updateBusRoute hide every
            // overlay.
            mRequestKey = new NTBusRouteKey(condition.getRequestCourseTypeSet());
            condition.setOnBusRouteChangeListener(new NTBusRouteCondition.NTOnBusRouteStatusChangeListener() {
                @Override
                public void onChangeStatus(NTBusRouteCondition condition, boolean valueChange) {
                    // The callback can come from another thread, so it takes the manager's lock;
                    // only a value change drops the cache, while any status change refreshes the
                    // shown course types.
                    synchronized (NTBusRouteManager.this) {
                        if (valueChange) {
                            NTBusRouteManager.this.clearCache();
                        }
                        NTBusRouteManager.this.mBusRouteLayer.setCourseTypes(condition.getShowCourseTypeSet());
                    }
                    // The redraw request is made after the lock is released.
                    NTBusRouteManager.this.invalidate();
                }
            });
        } else {
            condition = NTBusRouteCondition.createNullCondition();
        }

        mCondition = condition;
        mBusRouteLayer.setCourseTypes(mCondition.getShowCourseTypeSet());
        clearCache();
        invalidate();
    }

    public synchronized void clearCondition() {
        setCondition(null);
    }

    public synchronized void setOnBusRouteClickListener(MapControllerWrapper.BusRouteListener listener) {
        // Registering a listener always turns clickability on, which clears the cache if it was
        // off.
        setClickable(true);
        mOnBusRouteClickListener = listener;
    }

    private void updateBusRoute(RenderDataSource dataSource) {
        // Overlays are hidden when there is no request key or the condition fails at the current
        // tile zoom.
        if (mRequestKey == null || !isValidCondition(dataSource.getRenderer().getTileZoomLevel())) {
            clearShowItems();
            return;
        }
        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }
        fetchMetaRequestIfNeeded();
        // Source names are used as mesh names throughout.
        List<String> meshNameList = Arrays.asList(dataSource.getSourceNames());
        // 表示するメッシュ数に合わせてキャッシュ容量を広げる
        mCache.jumpUpCapacity(meshNameList.size() * DEFAULT_CACHE_JUMP_UP_SCALE);
        // Shows whatever is already cached first, then queues the missing meshes, then starts a
        // build.
        updateSegment(meshNameList);
        fetchMainRequestIfNeeded(mRequestId, meshNameList);
        tryCreateBusRouteMultiSegment(mRequestId);
    }

    /**
     * True only when the condition is visible, the zoom is valid, and both course type sets are
     * non-empty.
     */
    private boolean isValidCondition(float zoom) {
        if (!mCondition.isVisible()) {
            return false;
        }
        if (!mCondition.isValidZoom(zoom)) {
            return false;
        }
        if (mCondition.getRequestCourseTypeSet().isEmpty()) {
            return false;
        }
        if (mCondition.getShowCourseTypeSet().isEmpty()) {
            return false;
        }
        return true;
    }

    private void fetchMetaRequestIfNeeded() {
        // Fetches when there is no metadata yet or the loader reports the held serial as out of
        // date. A loader cache hit replaces the result; a miss enqueues a request and is checked
        // again on a later update.
        if (mMetaResult == null || !mBusRouteLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            NTBusRouteMetaRequestParam param;
            if (mMetaResult == null) {
                param = new NTBusRouteMetaRequestParam();
            } else {
                param = new NTBusRouteMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
            }
            NTBusRouteMetaRequestResult result = mBusRouteLoader.getMetaCacheData(param);
            if (result != null) {
                mMetaResult = result;
            } else {
                mBusRouteLoader.addMetaRequestQueue(param);
            }
        }
    }

    /**
     * A mesh that is already queued or cached is skipped. A loader cache hit becomes a build task
     * tagged with requestId; a miss enqueues a request and is looked for again on the next camera
     * update.
     */
    private void fetchMainRequestIfNeeded(long requestId, List<String> meshNameList) {
        for (String meshName : meshNameList) {
            NTBusRouteMainRequestParam param = new NTBusRouteMainRequestParam(meshName, mRequestKey);
            if (hasMesh(meshName)) {
                // 作成フェーズに入っているものは作成後にキャッシュに入れられるはずなので問題なし
                continue;
            }
            if (mCache.containsKey(meshName)) {
                // 既にキャッシュにあるものは読み込みスキップ
                continue;
            }
            NTBusRouteMainRequestResult result = mBusRouteLoader.getMainCacheData(param);
            if (result != null) {
                mCreateTaskList.add(new NTBusRouteMainLoadTask(requestId, result));
            } else {
                mBusRouteLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * Linear scan of the pending task list by mesh name.
     */
    private boolean hasMesh(String meshName) {
        for (NTBusRouteMainLoadTask task : mCreateTaskList) {
            if (TextUtils.equals(meshName, task.getMeshName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set difference between what is shown and what is cached for the visible meshes; lists are
     * matched by their equals. Example: shown {A,B} with cached lists {B,C} for the view removes
     * A, adds C, and leaves {B,C} shown.
     */
    private void updateSegment(List<String> meshNameList) {
        mRemoveList.clear();
        mRemoveList.addAll(mShowList);
        mAddList.clear();
        for (String meshName : meshNameList) {
            NTBusRouteItem item = mCache.get(meshName);
            if (item != null) {
                mAddList.add(item.getBusRouteMultiSegmentList());
            }
        }
        mRemoveList.removeAll(mAddList);
        mAddList.removeAll(mShowList);
        for (List<BusRouteOverlay> removeItem : mRemoveList) {
            mBusRouteLayer.removeRoutes(removeItem);
        }
        for (List<BusRouteOverlay> addItem : mAddList) {
            mBusRouteLayer.addRoutes(addItem);
        }
        mShowList.removeAll(mRemoveList);
        mShowList.addAll(mAddList);
    }

    /**
     * Each submission builds only one task; the invalidate after it brings another camera update,
     * which submits the next task.
     */
    private void tryCreateBusRouteMultiSegment(long requestId) {
        if (!mIsCreatorBusy && !mCreateTaskList.isEmpty()) {
            mIsCreatorBusy = true;
            mCreateExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    createBusRouteMultiSegment(requestId);
                    mIsCreatorBusy = false;
                    invalidate();
                }
            });
        }
    }

    /**
     * Takes the head task under the lock; a changed mRequestId means clearCache ran after the
     * build was submitted.
     */
    private void createBusRouteMultiSegment(long requestId) {
        synchronized (this) {
            if (mRequestId != requestId) {
                // 前回のリクエストがキャンセルされているはず
                return;
            }
            if (mCreateTaskList.isEmpty()) {
                return;
            }
            mCreatingTask = mCreateTaskList.getFirst();
        }
        // Without a provider the task is left queued.
        if (mCallback == null) {
            return;
        }
        // A task queued under an older generation is removed without being built.
        if (mCreatingTask == null || requestId != mCreatingTask.getRequestId()) {
            // 古いリクエストのタスクは破棄する
            synchronized (this) {
                mCreateTaskList.remove(mCreatingTask);
            }
            return;
        }

        List<BusRouteOverlay> busRouteList = new ArrayList<BusRouteOverlay>();
        // Builds one overlay per route property. Properties with no geometry, or for which the
        // provider returns no line info, are skipped.
        for (Map.Entry<NTBusRouteProperty, List<NTGeoBufRoot>> entry : mCreatingTask.getMainInfo()
                .getGeoBufMap().entrySet()) {
            List<NTGeoBufRoot> rootList = entry.getValue();
            if (rootList == null || rootList.isEmpty()) {
                continue;
            }
            NTBusRouteProperty property = entry.getKey();
            NTBusRouteData routeData = NTBusRouteData.builder()
                    .companyId(property.getCompanyId())
                    .companyName(property.getCompanyName())
                    .courseDir(property.getCourseDir())
                    .courseType(property.getCourseType())
                    .courseId(property.getCourseId())
                    .courseNumber(property.getCourseNumber())
                    .courseSeqNo(property.getCourseSeqNo())
                    .maxSectionDistance(property.getMaxSectionDistance())
                    .build();
            NTBusRouteLineInfo lineInfo = mCallback.getLineInfo(routeData);
            if (lineInfo == null) {
                continue;
            }
            lineInfo.setOnChangeStatusListener(this);
            BusRouteOverlay busRouteOverlay = new BusRouteOverlay();
            for (NTGeoBufRoot root : rootList) {
                // Only the first feature of each root is read, and roots whose geometry is not a
                // line add no segment.
                NTGeoBufLineGeometry geometry = ((NTGeoBufFeature) root.getFeatures().get(0)).getGeometry()
                        .asLineGeometry();
                if (geometry == null) {
                    continue;
                }
                busRouteOverlay.addSegment(geometry.getLocationList());
            }
            busRouteOverlay.setRouteData(routeData);
            // Overlays are visible only when clickable is on.
            busRouteOverlay.setVisible(mClickable);
            busRouteOverlay.setListener(this);
            busRouteOverlay.setLineInfo(lineInfo);
            busRouteList.add(busRouteOverlay);
        }
        NTBusRouteItem item = new NTBusRouteItem();
        item.setBusRouteMultiSegmentList(busRouteList);
        // The generation is checked again because the build ran outside the lock; putting the item
        // can evict another entry and destroy it.
        synchronized (this) {
            if (mRequestId == requestId) {
                mCache.put(mCreatingTask.getMeshName(), item);
            } else {
                item.destroy();
            }
            // The task is removed whether its result was kept or destroyed.
            mCreateTaskList.remove(mCreatingTask);
            mCreatingTask = null;
        }
    }

    private synchronized void clearCache() {
        // Resetting the id makes any build still in flight discard its result and lets the next
        // update start a new generation.
        mRequestId = NO_REQUEST_ID;
        mCreateTaskList.clear();
        clearShowItems();
        for (NTBusRouteItem item : mCache.values()) {
            item.destroy();
        }
        mCache.clear();
    }

    private synchronized void clearShowItems() {
        if (mShowList.isEmpty()) {
            return;
        }
        for (List<BusRouteOverlay> showItem : mShowList) {
            mBusRouteLayer.removeRoutes(showItem);
        }
        mShowList.clear();
    }

    @Override
    public void onChangeStatus() {
        invalidate();
    }

    @Override
    public void onClickBusRoute(NTBusRouteData routeData) {
        // Reads the listener once so that a concurrent change cannot null it between the check and
        // the call.
        MapControllerWrapper.BusRouteListener listener = mOnBusRouteClickListener;
        if (listener != null) {
            listener.onBusRoute(routeData);
        }
    }
}
