/*
 * Builds drawable traffic-regulation data (labels for point features, line segments for line
 * features) for map meshes and keeps the results in an LRU cache keyed by mesh. Each update call
 * resizes the cache and, when creatable, turns loader-cached GeoJSON into parse tasks or queues
 * loader requests. It then collects finished background results and submits at most one new task.
 * The parse runs on a single worker thread that stores its result in mCreatedDataMap under this
 * object's lock and requests invalidation. The next update moves results for the current request
 * id into the cache and destroys the rest. The pending task list, the busy flag and the result map
 * are shared state, guarded by the synchronized methods.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationProperty;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.icon.TrafficRegulationLabel;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationSegment;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationSegmentMap;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also serves as the click listener of every label it creates, forwarding clicks to the traffic
 * info manager.
 */
public class NTTrafficRegulationHelper implements TrafficRegulationLabel.OnTrafficRegulationLabelClickListener {

    /** デフォルトのキャッシュ容量. */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /** デフォルトのキャッシュの最大容量倍数. */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;

    /**
     * Render context handed to every segment and label built on the worker.
     */
    private final MapRenderManager mMapGLContext;
    /**
     * A single worker, and mIsCreateBusy keeps at most one submitted task outstanding.
     */
    private final ExecutorService mCreateExecutor = Executors.newSingleThreadExecutor();
    private final INTTrafficInfoManager mTrafficInfoManager;
    /** 交通規制データを読み込むクラス. */
    private final INTTrafficRegulationLoader mLoader;
    /** 描画データのキャッシュ. */
    private LruMap<String, NTTrafficRegulationItem> mDrawDataCache;
    /**
     * Scratch set rebuilt on each fetch: the requested meshes that are neither cached nor queued.
     */
    private Set<String> mRequestMeshSet;
    /**
     * True from task submission until checkCreatedItem drains the results. While it is set, no new
     * task is submitted.
     */
    private boolean mIsCreateBusy;
    /**
     * Pending parse tasks. The head is submitted next and stays in the list while it runs, so
     * hasCreateList still sees its mesh and it is not requested again.
     */
    private LinkedList<NTTrafficRegulationParseTask> mCreateTaskList;
    /**
     * Filled by the worker thread under this object's lock and emptied by checkCreatedItem.
     */
    private Map<NTTrafficRegulationParseTask, NTTrafficRegulationItem> mCreatedDataMap;

    public NTTrafficRegulationHelper(MapRenderManager mapGLContext, INTTrafficInfoManager trafficInfoManager,
                                     INTTrafficRegulationLoader loader) {
        mMapGLContext = mapGLContext;
        mTrafficInfoManager = trafficInfoManager;
        mLoader = loader;
        // Capacity starts at the default and is raised on every update from the requested mesh
        // count.
        mDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // Entries pushed out of the cache are destroyed by this listener.
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mRequestMeshSet = new HashSet<>();
        mCreateTaskList = new LinkedList<>();
        mCreatedDataMap = new HashMap<>();
    }

    /**
     * 描画データキャッシュが破棄された際のイベントリスナを生成.
     *
     * @return 描画データキャッシュが破棄された際のイベントリスナ
     */
    private LruMap.EvictionListener<String, NTTrafficRegulationItem> createOnLeavedCacheListener() {
        final LruMap.EvictionListener<String, NTTrafficRegulationItem> listener = new LruMap.EvictionListener<String, NTTrafficRegulationItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTTrafficRegulationItem> entry) {
                // キャッシュから外れたデータをdestroy
                final NTTrafficRegulationItem item = entry.getValue();
                // Once evicted, an item is destroyed, so an item obtained from getCacheData must
                // not be used after it leaves the cache.
                item.destroy();
            }
        };
        return listener;
    }

    private void invalidate() {
        // Also called from the worker thread without holding this lock.
        mTrafficInfoManager.requestInvalidate();
    }

    /**
     * Synchronized so reads never interleave with puts made in checkCreatedItem or with evictions.
     */
    public synchronized NTTrafficRegulationItem getCacheData(String mesh) {
        return mDrawDataCache.get(mesh);
    }

    /**
     * 描画データのキャッシュをクリアする.
     */
    public synchronized void clearCache() {
        // Only queued tasks are dropped. A task already running still delivers its result, which
        // checkCreatedItem caches if its request id matches.
        mCreateTaskList.clear();

        // Every cached item is destroyed explicitly before the map is emptied.
        for (NTTrafficRegulationItem item : mDrawDataCache.values()) {
            item.destroy();
        }
        mDrawDataCache.clear();
    }

    /**
     * Order matters: finished results are collected before a new task is tried. This frees the
     * busy flag so the next task can start in the same call. When creatable is false, nothing new
     * is fetched, but finished work is still collected and queued tasks still start. Without a
     * loader the call does nothing.
     */
    public synchronized void update(long requestId, Date updateDate, List<String> createMeshList, boolean creatable) {
        if (mLoader == null) {
            return;
        }
        // キャッシュの最大容量変更
        mDrawDataCache.jumpUpCapacity((int) (createMeshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));

        if (creatable) {
            fetchDataIfNeeded(requestId, updateDate, createMeshList);
        }
        checkCreatedItem(requestId);
        tryCreateItem(requestId, createMeshList);
    }

    private void fetchDataIfNeeded(long requestId, Date updateDate, List<String> createMeshList) {
        mRequestMeshSet.clear();

        for (String requestMesh : createMeshList) {
            // Meshes already cached, or already queued or running, are not requested again.
            if (!mDrawDataCache.containsKey(requestMesh) && !hasCreateList(requestMesh)) {
                mRequestMeshSet.add(requestMesh);
            }
        }

        if (mRequestMeshSet.isEmpty()) {
            return;
        }

        // One key built from updateDate is shared by every mesh requested in this call.
        final NTTrafficRegulationKey key = new NTTrafficRegulationKey(updateDate);
        for (String mesh : mRequestMeshSet) {
            final NTTrafficRegulationMainRequestParam connectParam = new NTTrafficRegulationMainRequestParam(mesh, key);
            final NTTrafficRegulationMainRequestResult requestResult = mLoader.getMainCacheData(connectParam);
            // A non-null result means the loader already holds the data, so a parse task is queued
            // at once. Otherwise the request is queued with the loader, and the mesh is checked
            // again on later updates while it stays neither cached nor queued.
            if (requestResult != null) {
                mTrafficInfoManager.requestUpdateResultDate();
                final NTTrafficRegulationMainInfo value = requestResult.getMainInfo();
                // Tagged with the current request id, so checkCreateList drops it if a later
                // update uses another id.
                mCreateTaskList.add(new NTTrafficRegulationParseTask(requestId, mesh, value.getGeoJsonRoot()));
                invalidate();
            } else {
                mLoader.addMainRequestQueue(connectParam);
            }
        }
    }

    private boolean hasCreateList(String mesh) {
        if (mCreateTaskList.isEmpty()) {
            return false;
        }
        for (NTTrafficRegulationParseTask task : mCreateTaskList) {
            // TextUtils.equals also treats two null meshes as equal.
            if (TextUtils.equals(task.getMesh(), mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 作成終了したデータを処理.
     */
    private void checkCreatedItem(long requestId) {
        // With nothing submitted there is nothing to collect. If the worker is still running, the
        // map is empty and the flag stays set.
        if (!mIsCreateBusy) {
            return;
        }
        if (mCreatedDataMap.isEmpty()) {
            return;
        }

        for (Map.Entry<NTTrafficRegulationParseTask, NTTrafficRegulationItem> entry : mCreatedDataMap.entrySet()) {
            final NTTrafficRegulationParseTask request = entry.getKey();
            final NTTrafficRegulationItem item = entry.getValue();
            // Results for the current request are cached under their mesh, which may evict and
            // destroy another item. Results from an older request are destroyed.
            if (request.getRequestId() == requestId) {
                if (item != null) {
                    mDrawDataCache.put(request.getMesh(), item);
                }
            } else if (item != null) {
                item.destroy();
            }
            // The task class does not override equals, so this removes this exact instance. It is
            // a no-op if the task was already pruned or cleared.
            mCreateTaskList.remove(request);
        }
        mCreatedDataMap.clear();
        // The flag is reset only after results are collected, so the next update can submit again.
        mIsCreateBusy = false;
    }

    /**
     * データの作成.
     */
    private void tryCreateItem(long requestId, List<String> createMeshList) {
        if (mIsCreateBusy) {
            return;
        }
        // Stale tasks are pruned first so an outdated head is never parsed.
        checkCreateList(requestId, createMeshList);
        if (mCreateTaskList.isEmpty()) {
            return;
        }

        final NTTrafficRegulationParseTask creatingTask = mCreateTaskList.getFirst();

        if (creatingTask == null) {
            return;
        }
        mIsCreateBusy = true;
        // Parsing runs outside the lock. Only the final put into mCreatedDataMap synchronizes.
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createDrawData(creatingTask);
                // データ作成が終わったので再更新をリクエスト
                invalidate();
            }
        });
    }

    /**
     * Keeps only tasks whose request id matches and whose mesh is still requested. With id 5,
     * meshes [m2] and tasks (4,m1), (5,m2), (5,m9), only (5,m2) stays. A running head can be
     * removed this way, but its result is still cached if its id matches.
     */
    private void checkCreateList(long requestId, List<String> createMeshList) {
        if (mCreateTaskList.isEmpty()) {
            return;
        }
        final Iterator<NTTrafficRegulationParseTask> iterator = mCreateTaskList.iterator();
        while (iterator.hasNext()) {
            final NTTrafficRegulationParseTask createTask = iterator.next();
            if (requestId != createTask.getRequestId() || !createMeshList.contains(createTask.getMesh())) {
                iterator.remove();
            }
        }
    }

    private void createDrawData(NTTrafficRegulationParseTask task) {
        // Point data whose type has no entry in this map gets no label.
        final Map<MapScaleUtils.RegulationType, Integer> regulationIconMap = mTrafficInfoManager.getRegulationIconMap();
        NTAbstractGeoJsonRoot root = task.getGeoJsonRoot();
        List<TrafficRegulationLabel> labelList = new ArrayList<>();
        TrafficRegulationSegmentMap segmentMap = new TrafficRegulationSegmentMap();

        List<NTAbstractGeoJsonFeature> geoJsonFeatureList = root.getGeoJsonFeatureList();
        for (NTAbstractGeoJsonFeature feature : geoJsonFeatureList) {
            // Only these two feature types produce output; any other feature is skipped.
            if (feature instanceof NTTrafficRegulationMultiLineStringFeature) {
                NTTrafficRegulationMultiLineStringFeature multiLineStringFeature = (NTTrafficRegulationMultiLineStringFeature) feature;
                NTTrafficRegulationData data = convertLinePropertyData(multiLineStringFeature.getTrafficRegulationProperty());
                List<List<NTGeoLocation>> multiLocationList = multiLineStringFeature.getMultiLineStringGeometry().getLocationsList();
                for (List<NTGeoLocation> locationList : multiLocationList) {
                    // Each line string becomes its own segment, and all segments of one feature
                    // share the same data instance.
                    TrafficRegulationSegment segment = new TrafficRegulationSegment(mMapGLContext, data);
                    segment.setLocationList(locationList);
                    segmentMap.addSegment(segment);
                }
            } else if (feature instanceof NTTrafficRegulationMultiPointFeature) {
                NTTrafficRegulationMultiPointFeature pointFeature = (NTTrafficRegulationMultiPointFeature) feature;
                List<NTTrafficRegulationData> dataList = convertPointPropertyData(pointFeature);
                for (NTTrafficRegulationData data : dataList) {
                    MapScaleUtils.RegulationType type = data.getRegulationType();
                    // No icon resource for this regulation type, so no label is made.
                    if (!regulationIconMap.containsKey(type)) {
                        continue;
                    }
                    TrafficRegulationLabel label = new TrafficRegulationLabel(mMapGLContext, task.getMesh(), data);
                    // Each label gets a new default floor data.
                    label.setFloorData(new NTFloorData());
                    label.setResourceId(regulationIconMap.get(type));
                    label.setListener(this);
                    labelList.add(label);
                }
            }
        }

        NTTrafficRegulationItem item = new NTTrafficRegulationItem(labelList, segmentMap);
        // The lock is held only for the put, so update is not blocked during parsing.
        synchronized (this) {
            mCreatedDataMap.put(task, item);
        }
    }

    /**
     * The feature's properties are copied onto every point, and only the location differs. For
     * example, a feature with 3 locations yields 3 data objects.
     */
    private List<NTTrafficRegulationData> convertPointPropertyData(NTTrafficRegulationMultiPointFeature feature) {
        List<NTTrafficRegulationData> list = new ArrayList<>();
        NTTrafficRegulationProperty property = feature.getTrafficRegulationProperty();
        NTMultiPointmGeometry multiPointmGeometry = feature.getMultiPointmGeometry();

        int priority = property.getPriority();
        MapScaleUtils.RegulationType regulationType = MapScaleUtils.RegulationType.fromCode(property.getIconName());
        String roadName = property.getRoadName();
        String fromName = property.getFromName();
        String toName = property.getToName();
        String cause = property.getCause();
        String regulation = property.getRegulation();
        String length = property.getLength();


        for (NTGeoLocation location : multiPointmGeometry.getLocationList()) {
            NTTrafficRegulationData.Builder builder = NTTrafficRegulationData.builder();
            NTTrafficRegulationData data = builder.location(location)
                    .priority(priority)
                    .regulationType(regulationType)
                    .roadType(MapScaleUtils.RoadGrade.fromCode(property.getRoadType()))
                    .roadName(roadName)
                    .fromName(fromName)
                    .toName(toName)
                    .cause(cause)
                    .regulation(regulation)
                    .length(length)
                    .build();
            list.add(data);
        }
        return list;
    }

    /**
     * Line data carries no location; the geometry comes from the segment's location list instead.
     */
    private NTTrafficRegulationData convertLinePropertyData(NTTrafficRegulationProperty property) {
        NTTrafficRegulationData.Builder builder = NTTrafficRegulationData.builder();
        return builder.priority(property.getPriority())
                .regulationType(MapScaleUtils.RegulationType.fromCode(property.getIconName()))
                .roadType(MapScaleUtils.RoadGrade.fromCode(property.getRoadType()))
                .roadName(property.getRoadName())
                .fromName(property.getFromName())
                .toName(property.getToName())
                .cause(property.getCause())
                .regulation(property.getRegulation())
                .length(property.getLength())
                .build();
    }

    @Override
    public void onClickRegulationLabel(TrafficRegulationLabel label) {
        // Clicks are forwarded to the manager unchanged.
        mTrafficInfoManager.onRegulationLabelClick(label);
    }
}
