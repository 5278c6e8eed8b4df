/*
 * Builds drawable fine-grained congestion segments per mesh from VICS GeoJSON and caches them by
 * mesh in an LRU map. When enabled, each synchronized update first checks the loader's meta
 * serial. That serial gates all data requests and empties the cache whenever it changes. The call
 * then requests missing meshes, moves a finished background parse into the cache, and starts the
 * next parse on a single worker thread. The busy flag and the pending task list are used only
 * inside update, while the result map is shared with the worker under the helper's lock.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.CongestionLevel;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClass;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.support.LruMap;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse.NTTrafficFineMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse.NTTrafficFineProperty;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;
import com.sysazo.components.map3.render.traffic.fine.TrafficFineSegment;
import com.sysazo.components.map3.render.traffic.fine.TrafficFineSegmentMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTTrafficFineHelper {

    /**
     * Initial capacity, replaced on every update by a value derived from the mesh count.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;

    private final MapRenderManager mMapGLContext;

    /**
     * A single worker thread; with mIsParseBusy at most one parse is submitted at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private boolean mIsParseBusy;

    private final INTTrafficInfoManager mTrafficInfoManager;
    private final INTTrafficFineLoader mLoader;

    /**
     * The last meta result accepted; it stays null until the loader first returns one, and while
     * it is null no mesh data is requested.
     */
    private NTTrafficFineMetaRequestResult mMetaResult;

    private Set<String> mRequestMeshSet;

    /**
     * Pending tasks in arrival order; a task stays here while being parsed so its mesh is not
     * fetched again.
     */
    private LinkedList<NTTrafficFineParseTask> mParseTaskList;
    /**
     * Filled by the worker in createDrawData and drained by checkParsedTask, both under the
     * helper's monitor.
     */
    private Map<NTTrafficFineParseTask, NTTrafficFineItem> mParsedDataMap;

    // 表示データキャッシュ
    private LruMap<String, NTTrafficFineItem> mDrawDataCache;

    public NTTrafficFineHelper(final MapRenderManager context, final INTTrafficInfoManager trafficInfoManager, final INTTrafficFineLoader loader) {
        mMapGLContext = context;
        mTrafficInfoManager = trafficInfoManager;
        mLoader = loader;
        mDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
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

        final Iterator<NTTrafficFineParseTask> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            final NTTrafficFineParseTask task = iterator.next();
            // Removes tasks from other requests or for meshes no longer listed, e.g. with request
            // 7 and meshes [A], tasks (6, A) and (7, B) go.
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
        if (!mIsParseBusy) {
            return;
        }
        // The worker is still running, so the busy flag stays set.
        if (mParsedDataMap.isEmpty()) {
            return;
        }
        for (final Map.Entry<NTTrafficFineParseTask, NTTrafficFineItem> entry : mParsedDataMap.entrySet()) {
            final NTTrafficFineParseTask task = entry.getKey();
            final NTTrafficFineItem item = entry.getValue();
            // The current request's result is cached and an older request's result is destroyed.
            if (task.getRequestId() == requestId) {
                if (item != null) {
                    mDrawDataCache.put(task.getMesh(), item);
                }
            } else {
                if (item != null) {
                    item.destroy();
                }
            }
            // Removing the task only now keeps its mesh counted as pending during the parse.
            mParseTaskList.remove(task);
        }
        mParsedDataMap.clear();
        // Lets tryParseItem start the next task in the same update.
        mIsParseBusy = false;
    }

    /**
     * 渋滞レベル情報初期化.
     *
     * @param property 渋滞レベル情報
     * @return 渋滞データ
     */
    private NTTrafficFineData convertFinePropertyData(final NTTrafficFineProperty property) {
        final NTTrafficFineData.Builder builder = NTTrafficFineData.builder();
        // One road type code feeds both the grade and the detailed class.
        builder.roadType(RoadGrade.fromCode(property.getRoadType()));
        builder.detailRoadType(RoadClass.fromCode(property.getRoadType()));
        // Every feature is marked FINE, whatever its other properties.
        builder.jamType(CongestionLevel.FINE);
        return builder.build();
    }

    /**
     * 表示データを生成する.
     *
     * @param parseTask 表示データ
     */
    private void createDrawData(final NTTrafficFineParseTask parseTask) {
        // Runs on the worker thread and parses only the VICS root; the item may wrap null when
        // there is no root or no segments.
        final TrafficFineSegmentMap vicsGroup = createFineGroup(parseTask.getVicsGeoJsonRoot());
        final NTTrafficFineItem item = new NTTrafficFineItem(vicsGroup);
        // Locks the helper because update reads this map on another thread under the same monitor.
        synchronized (NTTrafficFineHelper.this) {
            mParsedDataMap.put(parseTask, item);
        }
    }

    /**
     * 渋滞レベル情報作成.
     *
     * @param geoJsonRoot 描画情報
     */
    private TrafficFineSegmentMap createFineGroup(final NTAbstractGeoJsonRoot geoJsonRoot) {
        if (geoJsonRoot == null) {
            return null;
        }
        final TrafficFineSegmentMap segmentMap = new TrafficFineSegmentMap();
        final List<NTAbstractGeoJsonFeature> featureList = geoJsonRoot.getGeoJsonFeatureList();
        for (NTAbstractGeoJsonFeature item : featureList) {
            // Unlike the congestion helper, there is no level filter and no click listener.
            if (item instanceof NTTrafficFineMultiLineStringFeature) {
                final NTTrafficFineMultiLineStringFeature multiLineStringFeature = (NTTrafficFineMultiLineStringFeature) item;
                final NTTrafficFineData data = convertFinePropertyData(multiLineStringFeature.getTrafficFineProperty());
                final List<List<NTGeoLocation>> locationsList = multiLineStringFeature.getMultiLineStringGeometry().getLocationsList();
                for (List<NTGeoLocation> locationList : locationsList) {
                    final TrafficFineSegment segment = new TrafficFineSegment(mMapGLContext, data);
                    segment.setLocationList(locationList);
                    segmentMap.addSegment(segment);
                }
            }
        }
        // An empty map becomes null, so callers get null both for a missing root and for no
        // segments.
        if (segmentMap.hasGroups()) {
            return segmentMap;
        }
        return null;
    }

    /**
     * 表示データのキャッシュがなくなる際のリスナーを生成する.
     *
     * @return キャッシュ削除リスナー
     */
    private LruMap.EvictionListener<String, NTTrafficFineItem> createOnLeavedCacheListener() {
        return new LruMap.EvictionListener<String, NTTrafficFineItem>() {
            @Override
            public void onLeavedEntry(final Map.Entry<String, NTTrafficFineItem> entry) {
                // Frees an evicted item, so cached items must not be used after eviction.
                entry.getValue().destroy();
            }
        };
    }

    /**
     * 必要ならデータ要求を行う.
     *
     * @param requestId    リクエストID・メイン情報リクエストID
     * @param targetMeshes 要求するメッシュ
     */
    private void fetchDataIfNeeded(final long requestId, final List<String> targetMeshes) {
        if (mMetaResult == null) {
            // Data requests wait until a meta result has been accepted.
            return;
        }

        mRequestMeshSet.clear();
        for (String mesh : targetMeshes) {
            // キャッシュになくなるもしくは、要求ステータスでないものすべてに対して要求をかけるタスクを作成する
            if (!mDrawDataCache.containsKey(mesh) && !hasParseTaskList(mesh)) {
                // Only meshes with no cached item and no pending task are requested.
                mRequestMeshSet.add(mesh);
            }
        }

        // リクエスト要求が一つもない場合は終了する
        if (mRequestMeshSet.isEmpty()) {
            return;
        }

        for (String mesh : mRequestMeshSet) {
            final NTTrafficFineMainRequestParam param = new NTTrafficFineMainRequestParam(mesh);
            // A loader cache hit becomes a parse task at once. A miss queues a request, and the
            // mesh is retried on a later update.
            final NTTrafficFineMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                final NTTrafficFineMainInfo mainInfo = result.getMainInfo();
                mParseTaskList.add(new NTTrafficFineParseTask(requestId, mesh, mainInfo.getVicsFineGeoJsonRoot()));
                invalidate();
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * メタリクエストを行う.
     */
    private void fetchMetaRequestIfNeeded() {
        // メタリクエストデータがある上で
        // 要求が必要ではない場合は終了する
        if (mMetaResult != null && mLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            // A held meta whose serial the loader reports as the latest needs no request.
            return;
        }

        // メタリクエスト
        final NTTrafficFineMetaRequestParam param;
        // The first meta request carries no serial, and later ones carry the serial currently
        // held.
        if (mMetaResult == null) {
            param = new NTTrafficFineMetaRequestParam();
        } else {
            param = new NTTrafficFineMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
        }
        final NTTrafficFineMetaRequestResult result = mLoader.getMetaCacheData(param);
        if (result != null) {
            // The first meta, or one with a new serial, replaces the held result and destroys
            // every cached item and pending task, so all meshes are fetched again. A result with
            // the same serial changes nothing.
            if (mMetaResult == null || !mMetaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
                mMetaResult = result;
                clearCache();
                invalidate();
            }
        } else {
            // Loader cache miss: the meta request is queued and checked again on the next update.
            mLoader.addMetaRequestQueue(param);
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

        for (NTTrafficFineParseTask task : mParseTaskList) {
            // Linear search by mesh; TextUtils.equals also matches two null meshes.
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
     * @param requestId 現在のリクエストID
     * @param meshList  描画すべきメッシュのリスト
     */
    private void tryParseItem(final long requestId, final List<String> meshList) {
        if (mIsParseBusy) {
            // One parse at a time; later tasks wait until checkParsedTask clears the flag.
            return;
        }

        // Pruning before picking keeps the worker off stale requests and meshes.
        checkParseTaskList(requestId, meshList);

        if (mParseTaskList.isEmpty()) {
            return;
        }

        // The oldest task is parsed first and stays listed until its result is collected.
        final NTTrafficFineParseTask creatingTask = mParseTaskList.getFirst();
        if (creatingTask == null) {
            return;
        }

        mIsParseBusy = true;
        // Parses off the calling thread and requests a redraw so a later update can collect the
        // result.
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
        // Pending tasks are dropped, but a running parse is not cancelled; its result is handled
        // by checkParsedTask later.
        mParseTaskList.clear();

        for (final NTTrafficFineItem item : mDrawDataCache.values()) {
            item.destroy();
        }
        mDrawDataCache.clear();
    }

    /**
     * 渋滞情報を取得する.
     *
     * @param mesh 対象メッシュ
     * @return 渋滞情報
     */
    public synchronized NTTrafficFineItem getCacheData(String mesh) {
        // Null for a mesh not yet parsed or already evicted.
        return mDrawDataCache.get(mesh);
    }

    /**
     * データの取得を行う.
     *
     * @param requestId    リクエストID
     * @param targetMeshes 対象のメッシュリスト
     * @param isJam        渋滞フラグ
     */
    public synchronized void update(long requestId, List<String> targetMeshes, boolean isJam) {
        // Without a loader nothing runs. When isJam is set, the meta check comes before the data
        // fetch, so a serial change clears the cache before meshes are requested in the same call.
        // Collecting a finished parse then clears the busy flag, so the following parse step can
        // start a new task at once.
        if (mLoader == null) {
            return;
        }

        // The capacity is the mesh count times 1.5, truncated: 4 meshes give 6 and 3 give 4.
        mDrawDataCache.jumpUpCapacity((int) (targetMeshes.size() * DEFAULT_CACHE_JUMP_UP_SCALE));

        // 情報取得フラグがONの場合のみ処理する
        if (isJam) {
            // 細渋滞のメタ・データリクエストが必要かチェックする
            fetchMetaRequestIfNeeded();

            // データ要求を行う
            fetchDataIfNeeded(requestId, targetMeshes);
        }

        // 終了したパースタスクをチェックする
        checkParsedTask(requestId);

        // データの解析処理を行う(Busyの場合は何もしない)
        tryParseItem(requestId, targetMeshes);
    }

}
