/*
 * Draws customized route lines for the map meshes the camera currently covers. On each camera
 * update it checks the condition's visibility and zoom, works out mesh names, and makes sure shape
 * metadata is present. It then resolves route ids per mesh and segments per route id through two
 * LRU caches, queueing loader requests on misses. Cached shape results become creation tasks that
 * a single background thread parses into LocationSegment objects, one task per run, calling
 * invalidate() so a later update shows them. Shown segments are diffed against the wanted set each
 * update. A new metadata serial, a new condition or a line-style change clears the caches and the
 * shown segments.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.e.route.LocationSegment;
import com.sysazo.components.map3.render.e.route.LocationSegmentLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.customizedroute.tool.NTCustomizedRoutePainterHolder;
import com.sysazo.components.map3.render.manager.customizedroute.type.NTCustomizedRouteMainLoadTask;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class NTCustomizedRouteManager extends NTAbstractGLManager {

    /**
     * Starting capacity of both LRU caches. updateCustomizedRoute later passes the view's mesh and
     * route counts to jumpUpCapacity.
     */
    private static final int DEFAULT_MESH_CACHE_CAPACITY = 128;

    /**
     * Upper bound for the mesh scale used to pick route meshes.
     */
    private static final int MIN_SCALE = 1;

    private final INTCustomizedRouteInfoLoader mCustomizedRouteInfoLoader;
    private final INTCustomizedRouteShapeLoader mCustomizedRouteShapeLoader;

    private NTCustomizedRouteCondition mCondition;

    /**
     * Mesh name to the route ids found in that mesh, kept in loader order.
     */
    private final LruMap<String, LinkedHashSet<String>> mRouteInfoCache;
    /**
     * Route id to its built segment. Evicted entries are destroyed by the listener set in the
     * constructor.
     */
    private final LruMap<String, LocationSegment> mRouteSegmentCache;
    /**
     * Task the background thread is parsing. It is assigned and cleared inside synchronized
     * blocks.
     */
    private NTCustomizedRouteMainLoadTask mCreatingTask;
    private NTCustomizedRoutePainterHolder mPainterHolder;

    /**
     * Pending line style. updateCustomizedRoute uses it on the GL thread to rebuild painters, then
     * sets it back to null.
     */
    private NTCustomizedRouteLineInfo mUpdateRouteLineInfo;

    /**
     * Scratch sets for the per-update diff. mShowSegmentList holds exactly the segments currently
     * added to the layer.
     */
    private Set<LocationSegment> mRemoveSegmentList = new HashSet<>();
    private Set<LocationSegment> mAddSegmentList = new HashSet<>();
    private Set<LocationSegment> mShowSegmentList;

    /**
     * True from scheduling until the runnable finishes, so tryCreateRouteSegment keeps at most one
     * creation job queued.
     */
    private boolean mIsCreateBusy;
    private final ExecutorService mCreateExecutor;
    /**
     * Pending creation tasks in FIFO order, consumed from the head by createRouteSegment.
     */
    private LinkedList<NTCustomizedRouteMainLoadTask> mCreateTaskList;

    private LocationSegmentLayer mCustomizedRouteLayer;
    private NTCustomizedRouteShapeMetaRequestResult mMetaResult;
    private NTNvCamera mRouteCamera;

    public NTCustomizedRouteManager(MapRenderManager renderManager, INTCustomizedRouteInfoLoader routeInfoLoader, INTCustomizedRouteShapeLoader routeShapeLoader) {
        super(renderManager);
        mCustomizedRouteInfoLoader = routeInfoLoader;
        mCustomizedRouteShapeLoader = routeShapeLoader;
        mRouteInfoCache = new LruMap<>(DEFAULT_MESH_CACHE_CAPACITY);
        mRouteSegmentCache = new LruMap<>(DEFAULT_MESH_CACHE_CAPACITY);
        mRouteSegmentCache.setListener(new LruMap.EvictionListener<String, LocationSegment>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, LocationSegment> removed) {
                // Destroying on eviction releases a segment as soon as the LRU drops it.
                removed.getValue().destroy();
            }
        });
        mPainterHolder = new NTCustomizedRoutePainterHolder();
        mRemoveSegmentList = new HashSet<>();
        mAddSegmentList = new HashSet<>();

        // A single thread makes GeoJSON parsing run serially and away from the render thread.
        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTaskList = new LinkedList<>();
        mShowSegmentList = new HashSet<>();
        mRouteCamera = new NTNvCamera();
    }

    /**
     * Drops pending tasks, removes shown segments from the layer and destroys every cached
     * segment. A task already taken by the background thread still finishes and puts its segment
     * into the emptied cache.
     */
    private void clearCache() {
        mCreateTaskList.clear();
        clearShowItems();
        mRouteInfoCache.clear();
        for (Map.Entry<String, LocationSegment> entry : mRouteSegmentCache.entrySet()) {
            entry.getValue().destroy();
        }
        mRouteSegmentCache.clear();
    }

    /**
     * Removes each shown segment from the layer but leaves it in the cache. The layer is touched
     * only when something is shown.
     */
    private synchronized void clearShowItems() {
        if (!mShowSegmentList.isEmpty()) {
            for (LocationSegment segment : mShowSegmentList) {
                mCustomizedRouteLayer.removeSegment(segment);
            }
            mShowSegmentList.clear();
        }
    }

    /**
     * Runs on the executor thread. It peeks at the head task under the lock, parses outside the
     * lock, then stores the result and removes the task under the lock.
     */
    private void createRouteSegment() {
        synchronized (this) {
            if (mCreateTaskList.isEmpty()) {
                return;
            }
            // The head is read but not removed, so hasCreateData keeps reporting the route while
            // it is parsed and no duplicate shape request is queued.
            mCreatingTask = mCreateTaskList.getFirst();
        }
        if (mCreatingTask == null) {
            return;
        }

        String routeId = mCreatingTask.getRouteId();
        LocationSegment routeSegment;
        // The registered adapter lets Gson turn the abstract feature type into concrete subclasses
        // such as NTGeoJsonMultiLineFeature.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTGeoJsonTypeAdapter())
                .create();
        try {
            final NTAbstractGeoJsonRoot geoJsonRoot = gson.fromJson(mCreatingTask.getMainInfo().getGeoJson(), NTAbstractGeoJsonRoot.class);
            // Geometry is built only from exactly one multi-line feature. A null root, zero or
            // several features, another feature type, or any exception yields a segment with only
            // the id. That segment is still cached, so the route is not requested again.
            if (geoJsonRoot != null && geoJsonRoot.getGeoJsonFeatureList().size() == 1) {
                NTAbstractGeoJsonFeature geoJsonfeature = geoJsonRoot.getGeoJsonFeatureList().get(0);
                if (geoJsonfeature instanceof NTGeoJsonMultiLineFeature) {
                    routeSegment = new LocationSegment(routeId, (NTGeoJsonMultiLineFeature) geoJsonfeature);
                } else {
                    routeSegment = new LocationSegment(routeId);
                }
            } else {
                routeSegment = new LocationSegment(routeId);
            }
        } catch (Exception e) {
            routeSegment = new LocationSegment(routeId);
        }

        // Caching before removing the task, under one lock, means the route is never seen as
        // neither cached nor pending.
        synchronized (this) {
            mRouteSegmentCache.put(routeId, routeSegment);
            mCreateTaskList.remove(mCreatingTask);
            mCreatingTask = null;
        }
    }

    /**
     * Returns early when the loader confirms the held serial is the latest. The first request
     * carries an empty serial.
     */
    private void fetchMetaRequestIfNeeded() {
        if (mMetaResult != null && mCustomizedRouteShapeLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            return;
        }
        NTCustomizedRouteShapeMetaRequestParam param;
        if (mMetaResult == null) {
            param = new NTCustomizedRouteShapeMetaRequestParam("");
        } else {
            param = new NTCustomizedRouteShapeMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
        }
        NTCustomizedRouteShapeMetaRequestResult metaResult = mCustomizedRouteShapeLoader.getMetaCacheData(param);
        if (metaResult != null) {
            // A different serial replaces the result and clears all caches, so shapes are fetched
            // again. A miss only queues a request, and a later update reads the cached result.
            if (mMetaResult == null || !mMetaResult.getMetaInfo().getSerial().equals(metaResult.getMetaInfo().getSerial())) {
                mMetaResult = metaResult;
                clearCache();
                invalidate();
            }
        } else {
            mCustomizedRouteShapeLoader.addMetaRequestQueue(param);
        }
    }

    /**
     * A hit copies the route id list into the cache under the result's own mesh name. A miss
     * queues a request, so those ids appear only on a later update.
     */
    private void fetchRouteInfoIfNeeded(List<String> urlList) {
        for (String meshName : urlList) {
            NTCustomizedRouteInfoMainRequestParam params = new NTCustomizedRouteInfoMainRequestParam(meshName);
            NTCustomizedRouteInfoMainRequestResult requestResult = mCustomizedRouteInfoLoader.getMainCacheData(params);
            if (requestResult != null) {
                LinkedHashSet<String> routeIdSet = new LinkedHashSet<>(requestResult.getMainInfo().getRouteIdList());
                mRouteInfoCache.put(requestResult.getRequestParam().getMeshName(), routeIdSet);
            } else {
                mCustomizedRouteInfoLoader.addMainRequestQueue(params);
            }
        }
    }

    /**
     * A hit queues a creation task. A miss queues a loader request, and the shape turns into a
     * task on a later update.
     */
    private void fetchRouteShapeIfNeeded(List<String> routeIdList) {
        for (String routeId : routeIdList) {
            NTCustomizedRouteShapeMainRequestParam params = new NTCustomizedRouteShapeMainRequestParam(routeId);
            NTCustomizedRouteShapeMainRequestResult requestResult = mCustomizedRouteShapeLoader.getMainCacheData(params);
            if (requestResult != null) {
                mCreateTaskList.add(new NTCustomizedRouteMainLoadTask(0, requestResult));
            } else {
                mCustomizedRouteShapeLoader.addMainRequestQueue(params);
            }
        }
    }

    /**
     * Linear scan of the task list. It is true while a route is waiting or still being parsed.
     */
    private boolean hasCreateData(String routeId) {
        for (NTCustomizedRouteMainLoadTask task : mCreateTaskList) {
            if (TextUtils.equals(routeId, task.getRouteId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each run handles one task, clears the flag and invalidates, so the next update schedules the
     * next task. For example, three tasks take three runs over successive updates.
     */
    private void tryCreateRouteSegment() {
        if (!mIsCreateBusy && !mCreateTaskList.isEmpty()) {
            mIsCreateBusy = true;
            mCreateExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    createRouteSegment();
                    mIsCreateBusy = false;
                    invalidate();
                }
            });
        }
    }

    private void updateCustomizedRoute(GL11 gl, RenderDataSource dataSource) {
        if (mCondition == null) {
            return;
        }
        float zoomLevel = dataSource.getRenderer().getTileZoomLevel();
        if (!mCondition.isVisible() || !mCondition.isValidZoom(zoomLevel)) {
            clearShowItems();
            return;
        }
        mRouteCamera.set(dataSource.getRenderer());
        int meshScale = mRouteCamera.getMeshScale();
        // Clamps the scale to at most 1: a mesh scale of 3 becomes 1, while 1 or lower passes
        // through.
        int routeScale = meshScale > MIN_SCALE ? MIN_SCALE : meshScale;
        // Recomputes the camera at the clamped scale so calcMeshArray returns meshes at that
        // level.
        mRouteCamera.setScaleInfoByTileZoomLevel(mRouteCamera.getTileZoomLevel(), routeScale);
        String[] meshList = mRouteCamera.calcMeshArray();
        if (meshList == null || meshList.length == 0) {
            clearShowItems();
            return;
        }

        fetchMetaRequestIfNeeded();
        // Nothing is shown until metadata exists. Early updates only queue the meta request.
        if (mMetaResult == null) {
            return;
        }

        // Painters are rebuilt here because dispose needs the GL context of this thread.
        if (mUpdateRouteLineInfo != null) {
            mPainterHolder.dispose(gl);
            mPainterHolder.createPainter(mUpdateRouteLineInfo);
            mCustomizedRouteLayer.setStrokePainters(mPainterHolder.getPainterList());
            mUpdateRouteLineInfo = null;
        }

        // Route ids from all meshes are merged, so an id in several meshes is handled once. Meshes
        // not yet cached are collected for loading.
        List<String> noCacheList = new ArrayList<>();
        HashSet<String> routeIdSet = new HashSet<>();
        for (String meshName : meshList) {
            if (mRouteInfoCache.containsKey(meshName)) {
                Set<String> cacheRouteIdList = mRouteInfoCache.get(meshName);
                routeIdSet.addAll(cacheRouteIdList);
            } else {
                noCacheList.add(meshName);
            }
        }

        // One route-info entry per visible mesh and one segment per wanted route id are needed for
        // this view.
        mRouteInfoCache.jumpUpCapacity(meshList.length);
        mRouteSegmentCache.jumpUpCapacity(routeIdSet.size());

        fetchRouteInfoIfNeeded(noCacheList);
        updateRouteSegment(routeIdSet);
    }

    /**
     * Diffs shown against wanted segments. For example, with {A,B} shown and cached {B,C} wanted,
     * A is removed, C is added and {B,C} is shown. Ids with no segment and no task get shape
     * requests.
     */
    private void updateRouteSegment(HashSet<String> routeIdSet) {
        List<String> noCacheList = new ArrayList<>();
        mRemoveSegmentList.clear();
        mRemoveSegmentList.addAll(mShowSegmentList);
        mAddSegmentList.clear();
        for (String routeId : routeIdSet) {
            LocationSegment segment = mRouteSegmentCache.get(routeId);
            if (segment == null) {
                if (!hasCreateData(routeId)) {
                    noCacheList.add(routeId);
                }
            } else {
                mAddSegmentList.add(segment);
            }
        }
        mRemoveSegmentList.removeAll(mAddSegmentList);
        mAddSegmentList.removeAll(mShowSegmentList);
        for (LocationSegment segment : mRemoveSegmentList) {
            mCustomizedRouteLayer.removeSegment(segment);
        }
        for (LocationSegment segment : mAddSegmentList) {
            mCustomizedRouteLayer.addSegment(segment);
        }
        mShowSegmentList.removeAll(mRemoveSegmentList);
        mShowSegmentList.addAll(mAddSegmentList);

        fetchRouteShapeIfNeeded(noCacheList);

        tryCreateRouteSegment();
    }

    public synchronized void clearCondition() {
        setCondition(null);
    }

    @Override
    public void init() {
        // The layer is fetched here, so init must run before any update or clear that touches
        // shown segments.
        mCustomizedRouteLayer = getGLLayerHelper().getCustomizedRouteLayer();
    }

    @Override
    public synchronized void onDestroy() {
        mCustomizedRouteLayer.clearStrokePainters();
        // No GL context is passed here.
        mPainterHolder.dispose(null);
        mRouteCamera.destroy();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stopping clears every cache, pending task and shown segment, but keeps the condition and
        // metadata.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        mPainterHolder.onUnload();
        super.onUnload();
    }

    /**
     * Setting the same instance does nothing. Otherwise the old condition's listener is detached
     * before the new one is attached.
     */
    public synchronized void setCondition(NTCustomizedRouteCondition condition) {
        if (mCondition == condition) {
            return;
        }

        if (mCondition != null) {
            mCondition.setOnCustomizedRouteStatusChangeListener(null);
        }
        mCondition = condition;
        if (mCondition != null) {
            mCondition.setOnCustomizedRouteStatusChangeListener(new NTCustomizedRouteCondition.NTOnCustomizedRouteStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isLineChanged) {
                    // A line change stores the new style for the next update and clears
                    // everything. Any status change redraws.
                    if (isLineChanged) {
                        mUpdateRouteLineInfo = mCondition.getRouteLineInfo();
                        clearCache();
                    }
                    invalidate();
                }
            });
            mUpdateRouteLineInfo = mCondition.getRouteLineInfo();
        }
        // Resetting the metadata forces a fresh request, starting from an empty serial.
        mMetaResult = null;
        clearCache();
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        updateCustomizedRoute(gl, dataSource);
    }
}
