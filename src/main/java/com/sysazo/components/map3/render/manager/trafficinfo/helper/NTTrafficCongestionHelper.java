/*
 * Turns per-mesh traffic congestion GeoJSON into drawable congestion segments and keeps them in an
 * LRU cache keyed by mesh. Each synchronized update call first looks up meshes that are neither
 * cached nor waiting to be parsed. Loader cache hits become parse tasks, and misses are queued as
 * loader requests. The call then moves a finished parse result into the cache and, if no parse is
 * running, hands the first pending task to a single background thread. The worker stores its
 * result in a shared map under the helper's lock and requests a redraw, so a later update collects
 * it; evicted items and items made for older requests are destroyed.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.support.LruMap;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionProperty;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;
import com.sysazo.components.map3.render.traffic.congestion.CongestionSegment;
import com.sysazo.components.map3.render.traffic.congestion.CongestionSegmentIndex;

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
 * 渋滞情報クラス.
 */
public class NTTrafficCongestionHelper implements CongestionSegment.OnCongestionClickListener {

    /**
     * Initial cache capacity, used only until update first resizes the cache from the mesh count.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * Factor applied to the target mesh count to get the cache capacity passed in update.
     */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;

    /**
     * Render context handed to every congestion segment created by the worker.
     */
    private final MapRenderManager mMapGLContext;

    /**
     * A single worker thread, so parses never overlap; together with mIsParseBusy only one task is
     * submitted per cycle.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set when tryParseItem submits a task and cleared when checkParsedTask collects its result;
     * both run only inside the synchronized update.
     */
    private boolean mIsParseBusy;

    private final INTTrafficInfoManager mTrafficInfoManager;
    private final INTTrafficCongestionLoader mLoader;

    /**
     * Scratch set refilled on every fetch; being a set, it drops duplicate meshes from the
     * requested list.
     */
    private Set<String> mRequestMeshSet;

    /**
     * Parse tasks in the order their data arrived; a task stays here while being parsed, so
     * hasParseTaskList keeps its mesh from being fetched again.
     */
    private LinkedList<NTTrafficCongestionParseTask> mParseTaskList;
    /**
     * Hand-off from the worker thread: filled in createDrawData and drained in checkParsedTask,
     * both under the helper's monitor.
     */
    private Map<NTTrafficCongestionParseTask, NTTrafficCongestionItem> mParsedDataMap;

    // 表示データキャッシュ
    private LruMap<String, NTTrafficCongestionItem> mDrawDataCache;

    public NTTrafficCongestionHelper(final MapRenderManager context, final INTTrafficInfoManager trafficInfoManager, final INTTrafficCongestionLoader loader) {
        mMapGLContext = context;
        mTrafficInfoManager = trafficInfoManager;
        mLoader = loader;
        mDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // The listener is set before anything is put, so every item that leaves the cache through
        // eviction gets destroyed.
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mRequestMeshSet = new HashSet<>();
        mParseTaskList = new LinkedList<>();
        mParsedDataMap = new HashMap<>();
    }

    /**
     * 現在のリクエストのタスク以外を取り除く.
     *
     * @param requestId リクエストID
     * @param meshList  現在取得すべきメッシュのリスト
     */
    private void checkParseTaskList(final long requestId, final List<String> meshList) {
        if (mParseTaskList.isEmpty()) {
            return;
        }

        final Iterator<NTTrafficCongestionParseTask> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            final NTTrafficCongestionParseTask task = iterator.next();
            // A task goes if it was made for another request or its mesh is no longer wanted. With
            // request 7 and meshes [A, B], tasks (6, A) and (7, C) are removed and (7, B) stays.
            // This runs only while no parse is in flight, so the running task is never removed
            // here.
            if (requestId != task.getRequestId() || !meshList.contains(task.getMesh())) {
                iterator.remove();
            }
        }
    }

    /**
     * 終了したパースタスクを確認する.
     *
     * @param requestId 現在のリクエストID
     */
    private void checkParsedTask(final long requestId) {
        // No task has been submitted, so there is no result to collect.
        if (!mIsParseBusy) {
            return;
        }
        // The worker has not finished yet; the busy flag stays set so tryParseItem submits nothing
        // new.
        if (mParsedDataMap.isEmpty()) {
            return;
        }
        for (final Map.Entry<NTTrafficCongestionParseTask, NTTrafficCongestionItem> entry : mParsedDataMap.entrySet()) {
            final NTTrafficCongestionParseTask task = entry.getKey();
            final NTTrafficCongestionItem item = entry.getValue();
            // Results for the current request are cached under their mesh, while results built for
            // an older request are destroyed instead.
            if (task.getRequestId() == requestId) {
                if (item != null) {
                    mDrawDataCache.put(task.getMesh(), item);
                }
            } else {
                if (item != null) {
                    item.destroy();
                }
            }
            // The task leaves the pending list only now, so while it was being parsed its mesh
            // still counted as pending.
            mParseTaskList.remove(task);
        }
        mParsedDataMap.clear();
        // Clearing the flag here lets tryParseItem, later in the same update, start the next task.
        mIsParseBusy = false;
    }

    /**
     * 渋滞レベル情報初期化.
     *
     * @param property 渋滞レベル情報
     * @return 渋滞データ
     */
    private NTTrafficCongestionData convertCongestionPropertyData(final NTTrafficCongestionProperty property) {
        final NTTrafficCongestionData.Builder builder = NTTrafficCongestionData.builder();
        // The single road type code feeds both the grade and the detailed class.
        builder.roadType(RoadGrade.fromCode(property.getRoadType()));
        builder.detailRoadType(RoadClass.fromCode(property.getRoadType()));
        builder.roadName(property.getRoadName());
        // The level is derived from both the jam type and level codes; createCongestionGroup
        // filters on it.
        builder.jamType(CongestionLevel.fromCodes(property.getJamType(), property.getLevel()));
        builder.fromName(property.getFromName());
        builder.toName(property.getToName());
        builder.length(property.getLength());
        builder.travelTime(property.getTravelTime());
        return builder.build();
    }

    /**
     * 渋滞レベル情報作成.
     *
     * @param geoJsonRoot 描画情報
     * @param isVics      VICSフラグ
     */
    private CongestionSegmentIndex createCongestionGroup(final NTAbstractGeoJsonRoot geoJsonRoot, final boolean isVics) {
        // A missing root gives a null group rather than an empty index.
        if (geoJsonRoot == null) {
            return null;
        }
        final CongestionSegmentIndex segmentIndex = new CongestionSegmentIndex();
        final List<NTAbstractGeoJsonFeature> featureList = geoJsonRoot.getGeoJsonFeatureList();
        for (NTAbstractGeoJsonFeature item : featureList) {
            if (item instanceof NTTrafficCongestionMultiLineStringFeature) {
                final NTTrafficCongestionMultiLineStringFeature multiLineStringFeature = (NTTrafficCongestionMultiLineStringFeature) item;
                final NTTrafficCongestionData data = convertCongestionPropertyData(multiLineStringFeature.getTrafficCongestionProperty());
                final CongestionLevel jamType = data.getJamType();
                // 渋滞・混雑以外の場合は、データを生成しない
                if (jamType != CongestionLevel.SUPER_CONGESTION
                        && jamType != CongestionLevel.CONGESTION
                        && jamType != CongestionLevel.JAM) {
                    // Only super congestion, congestion and jam are drawn, so features at any
                    // other level produce no segments.
                    continue;
                }
                final List<List<NTGeoLocation>> locationsList = multiLineStringFeature.getMultiLineStringGeometry().getLocationsList();
                // Each line string of the multi-line geometry becomes its own segment sharing the
                // same data, and its clicks come back to onClickCongestionSegment.
                for (List<NTGeoLocation> locationList : locationsList) {
                    final CongestionSegment segment = new CongestionSegment(mMapGLContext, data);
                    segment.setLocationList(locationList);
                    segment.setClickListener(this);
                    segmentIndex.addSegment(segment);
                }
            }
        }
        // The index may be empty when no feature passes the level filter.
        return segmentIndex;
    }

    /**
     * 表示データを生成する.
     *
     * @param parseTask 表示データ
     */
    private void createDrawData(final NTTrafficCongestionParseTask parseTask) {
        // Runs on the worker thread and builds both the VICS and probe groups, either of which may
        // be null.
        final CongestionSegmentIndex vicsGroup = createCongestionGroup(parseTask.getVicsGeoJsonRoot(), true);
        final CongestionSegmentIndex probeGroup = createCongestionGroup(parseTask.getProbeGeoJsonRoot(), false);
        final NTTrafficCongestionItem item = new NTTrafficCongestionItem(vicsGroup, probeGroup);
        // Locks the helper itself because update reads and clears this map on another thread under
        // the same monitor.
        synchronized (NTTrafficCongestionHelper.this) {
            mParsedDataMap.put(parseTask, item);
        }
    }

    /**
     * 表示データのキャッシュがなくなる際のリスナーを生成する.
     *
     * @return キャッシュ削除リスナー
     */
    private LruMap.EvictionListener<String, NTTrafficCongestionItem> createOnLeavedCacheListener() {
        return new LruMap.EvictionListener<String, NTTrafficCongestionItem>() {
            @Override
            public void onLeavedEntry(final Map.Entry<String, NTTrafficCongestionItem> entry) {
                // Eviction frees the item, so an item must not be used after it leaves the cache.
                entry.getValue().destroy();
            }
        };
    }

    /**
     * 必要ならデータ要求を行う.
     *
     * @param requestId      リクエストID・メイン情報リクエストID
     * @param time           時間情報
     * @param meshList       要求するメッシュ
     * @param requestVics    VICS取得フラグ
     * @param requestProbe   プローブ取得フラグ
     */
    private void fetchDataIfNeeded(final long requestId, final Date time, final List<String> meshList, final boolean requestVics, final boolean requestProbe) {
        mRequestMeshSet.clear();
        for (String mesh : meshList) {
            // キャッシュになくなるもしくは、要求ステータスでないものすべてに対して要求をかけるタスクを作成する
            if (!mDrawDataCache.containsKey(mesh) && !hasParseTaskList(mesh)) {
                // A mesh is requested only when it has neither a cached item nor a pending parse
                // task.
                mRequestMeshSet.add(mesh);
            }
        }

        // リクエスト要求が一つもない場合は終了する
        if (mRequestMeshSet.isEmpty()) {
            return;
        }

        // One key built from the time and both source flags is shared by every mesh in this call.
        final NTTrafficCongestionKey key = new NTTrafficCongestionKey(time, requestVics, requestProbe);
        for (String mesh : mRequestMeshSet) {
            final NTTrafficCongestionMainRequestParam mainParam = new NTTrafficCongestionMainRequestParam(mesh, key);
            // A loader cache hit becomes a parse task at once. A miss queues a loader request, and
            // the mesh is looked up again on a later update because it is still neither cached nor
            // pending.
            final NTTrafficCongestionMainRequestResult mainResult = mLoader.getMainCacheData(mainParam);
            if (mainResult != null) {
                // Called once for each mesh served from the loader cache.
                mTrafficInfoManager.requestUpdateResultDate();
                final NTTrafficCongestionMainInfo mainInfo = mainResult.getMainInfo();
                mParseTaskList.add(new NTTrafficCongestionParseTask(requestId, mesh, mainInfo.getVicsGeoJsonRoot(), mainInfo.getProbeGeoJsonRoot()));
                // Requests a redraw through the manager for each new task.
                invalidate();
            } else {
                mLoader.addMainRequestQueue(mainParam);
            }
        }
    }

    /**
     * 対象タスクが存在しているかチェックする.
     *
     * @param mesh 対象のメッシュ情報
     * @return 存在する場合にtrueを返す
     */
    private boolean hasParseTaskList(final String mesh) {
        if (mParseTaskList.isEmpty()) {
            return false;
        }

        for (NTTrafficCongestionParseTask task : mParseTaskList) {
            // Linear search by mesh; TextUtils.equals also treats two null meshes as equal.
            if (TextUtils.equals(task.getMesh(), mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 表示更新.
     */
    private void invalidate() {
        mTrafficInfoManager.requestInvalidate();
    }

    /**
     * 解析処理.
     *
     * @param requestId リクエストID
     * @param meshList  描画すべきメッシュのリスト
     */
    private void tryParseItem(final long requestId, final List<String> meshList) {
        if (mIsParseBusy) {
            // Only one parse at a time; pending tasks wait until checkParsedTask clears the flag.
            return;
        }

        // Stale tasks are pruned before one is picked, so the worker never starts on an older
        // request's mesh.
        checkParseTaskList(requestId, meshList);

        if (mParseTaskList.isEmpty()) {
            return;
        }

        // Tasks are parsed in the order fetchDataIfNeeded added them, and the chosen task stays in
        // the list until its result is collected.
        final NTTrafficCongestionParseTask creatingTask = mParseTaskList.getFirst();
        if (creatingTask == null) {
            return;
        }

        mIsParseBusy = true;
        // Segments are built off the calling thread; the redraw request afterwards lets a later
        // update collect the result.
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createDrawData(creatingTask);
                invalidate();
            }
        });
    }

    /**
     * キャッシュをクリアする.
     */
    public synchronized void clearCache() {
        // Pending tasks are dropped, but a parse already in flight is not cancelled;
        // checkParsedTask still handles its result on a later update.
        mParseTaskList.clear();

        for (final NTTrafficCongestionItem trafficCongestionItem : mDrawDataCache.values()) {
            trafficCongestionItem.destroy();
        }
        mDrawDataCache.clear();
    }

    /**
     * 渋滞情報を取得する.
     *
     * @param mesh 対象メッシュ
     * @return 渋滞情報
     */
    public synchronized NTTrafficCongestionItem getCacheData(String mesh) {
        // Returns null for a mesh that is not parsed yet or has been evicted.
        return mDrawDataCache.get(mesh);
    }

    @Override
    public void onClickCongestionSegment(CongestionSegment segment, NTGeoLocation clickedLocation) {
        // Forwards clicks from segments registered in createCongestionGroup to the manager.
        mTrafficInfoManager.onCongestionSegmentClick(segment, clickedLocation);
    }

    /**
     * データの取得を行う.
     *
     * @param requestId    リクエストID
     * @param time         情報の時間
     * @param targetMeshes 対象のメッシュリスト
     * @param isVics       VICSフラグ
     * @param isProbe      プローブフラグ
     */
    public synchronized void update(long requestId, Date time, List<String> targetMeshes, boolean isVics, boolean isProbe) {
        // Without a loader nothing runs. Otherwise the steps run in a fixed order: fetch (only
        // when a source flag is set), collect a finished parse, then start the next one.
        // Collecting first clears the busy flag so a new parse can begin in the same call. With
        // both flags off, tasks already fetched are still parsed.
        if (mLoader == null) {
            return;
        }

        // The capacity is the mesh count times 1.5, truncated: 5 meshes give 7, 1 mesh gives 1 and
        // an empty list gives 0.
        mDrawDataCache.jumpUpCapacity((int) (targetMeshes.size() * DEFAULT_CACHE_JUMP_UP_SCALE));

        // 情報取得フラグがONの場合のみ処理する
        if (isVics || isProbe) {
            // データ要求を行う
            fetchDataIfNeeded(requestId, time, targetMeshes, isVics, isProbe);
        }

        // 終了したパースタスクをチェックする
        checkParsedTask(requestId);

        // データの解析処理を行う(Busyの場合は何もしない)
        tryParseItem(requestId, targetMeshes);
    }

}
