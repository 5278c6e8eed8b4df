/*
 * Builds and caches per-mesh map graphics for defined traffic regulations, driven by repeated
 * calls to update with a request id and the visible mesh codes. Each update first makes sure
 * regulation metadata is current. It then queues loader requests or parse tasks for meshes that
 * are neither cached nor pending, collects any finished parse result, and finally starts parsing
 * the head task on a single background thread. Parsing turns GeoJSON features into line segments
 * and clickable labels, filtered by the listener's icon map and detail date, and hands the item
 * back through a map that the next update moves into the LRU cache. Only one parse runs at a time,
 * and a result is kept only if its request id still matches and its task is still queued.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.e.stroke.RegulationSegment;
import com.sysazo.components.map3.render.e.stroke.StrokeBatch;
import com.sysazo.components.map3.render.icon.RegulationLabel;
import com.sysazo.components.map3.support.LruMap;
import com.sysazo.components.map3.common.MapScaleUtils.RoadClosure;
import com.sysazo.components.map3.common.MapScaleUtils.RoadGrade;
import com.sysazo.components.map3.common.MapScaleUtils.WinterRestriction;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationBaseFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationProperty;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManagerListener;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;

import java.util.ArrayList;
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
 * Also receives label clicks, since every label built in createDrawData registers this helper as
 * its listener.
 */
public class NTDefinedRegulationHelper implements RegulationLabel.OnRegulationLabelClickListener {

    /** キャッシュサイズ */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /** メッシュ数に対するキャッシュサイズの倍率. */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5F;

    private final MapRenderManager mMapGLContext;
    private final NTDefinedRegulationManagerListener mManagerListener;
    private final INTDefinedRegulationLoader mLoader;

    /**
     * Finished draw items keyed by mesh code; the listener set in the constructor destroys any
     * item the LRU evicts.
     */
    private LruMap<String, NTDefinedRegulationItem> mDrawDataCache;
    /**
     * Parse tasks in queue order. The head is the one being parsed and stays listed until
     * checkCreatedItem removes it, so its mesh counts as pending meanwhile.
     */
    private LinkedList<NTDefinedRegulationParseTask> mParseTaskList;
    /**
     * Hand-off from the parse thread to update: written by createDrawData under this helper's
     * lock, then read and cleared by checkCreatedItem.
     */
    private Map<NTDefinedRegulationParseTask, NTDefinedRegulationItem> mParseDataMap;
    /**
     * Scratch set, rebuilt on every fetchDataIfNeeded call that gets past the metadata and
     * category checks.
     */
    private Set<String> mRequestMeshSet;

    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a parse is submitted until checkCreatedItem consumes its result; while
     * it is true, tryCreateItem starts nothing.
     */
    private boolean mIsParseBusy;

    private NTDefinedRegulationMetaInfo mMetaInfo;
    /**
     * The last required and provided sets are kept so the request set, their intersection, is
     * recomputed only when one of them changes.
     */
    private Set<WinterRestriction> mLastRequiredCategorySet = new HashSet<>();
    private Set<WinterRestriction> mLastProvidingCategorySet = new HashSet<>();
    private Set<WinterRestriction> mRequestCategorySet = new HashSet<>();

    public NTDefinedRegulationHelper(MapRenderManager mapContext, NTDefinedRegulationManagerListener managerListener, INTDefinedRegulationLoader loader) {
        mMapGLContext = mapContext;
        mManagerListener = managerListener;
        mLoader = loader;

        mDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // Evicted items are destroyed through this listener rather than simply dropped.
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mRequestMeshSet = new HashSet<>();
        mParseTaskList = new LinkedList<>();
        mParseDataMap = new HashMap<>();
    }

    /**
     * Order matters: metadata must exist before main data can be requested, and the previous parse
     * result is collected before a new parse may start.
     */
    public synchronized void update(long requestId, List<String> meshList) {
        if (mLoader == null) {
            return;
        }
        // Example: 10 visible meshes give 15; 3 meshes give 4.5, which the int cast truncates to
        // 4.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));

        // データを取得.
        fetchMetaRequestIfNeeded();
        fetchDataIfNeeded(requestId, meshList);
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList);
    }

    public synchronized void clearCache() {
        // A parse already running has its task dropped here, so checkCreatedItem destroys its
        // result instead of caching it.
        mParseTaskList.clear();
        for (NTDefinedRegulationItem item : mDrawDataCache.values()) {
            item.destroy();
        }
        mDrawDataCache.clear();
    }

    public synchronized NTDefinedRegulationItem getCacheData(String meshCode) {
        return mDrawDataCache.get(meshCode);
    }

    @Override
    public void onClickRegulationLabel(RegulationLabel label) {
        mManagerListener.onDefinedRegulationLabelClick(label);
    }

    /**
     * メタデータの有無をチェックし、ない場合はリクエストを生成
     */
    private void fetchMetaRequestIfNeeded() {
        // A request is needed when no metadata is held yet or when the loader reports that the
        // held serial is not the latest.
        if (mMetaInfo == null || !mLoader.isLatestMeta(mMetaInfo.getSerial())) {
            final NTDefinedRegulationMetaRequestParam metaParam;
            if (mMetaInfo == null) {
                metaParam = new NTDefinedRegulationMetaRequestParam();
            } else {
                metaParam = new NTDefinedRegulationMetaRequestParam(mMetaInfo.getSerial());
            }
            // The loader answers from its cache. On a miss the request is queued, and a later
            // update picks up the result.
            final NTDefinedRegulationMetaRequestResult metaResult = mLoader.getMetaCacheData(metaParam);
            if (metaResult != null) {
                // Only a new serial replaces the metadata. Items built under the old metadata are
                // then destroyed, and the listener is told to redraw.
                if (mMetaInfo == null || !mMetaInfo.getSerial().equals(metaResult.getMetaInfo().getSerial())) {
                    mMetaInfo = metaResult.getMetaInfo();
                    // メタ情報が取得できたタイミングでキャッシュ情報削除と再描画を行う.
                    clearCache();
                    // 再描画をさせるためinvalidate.
                    invalidate();
                }
            } else {
                mLoader.addMetaRequestQueue(metaParam);
            }
        }
    }

    /**
     * メイン情報をチェックし、無い場合はリクエストを生成
     */
    private void fetchDataIfNeeded(long requestId, List<String> meshList) {
        // Without metadata the provided categories are unknown, so nothing can be requested yet.
        if (mMetaInfo == null) {
            return;
        }

        updateRequestCategoryList(mManagerListener.getRegulationCategoryList());
        // No category is both wanted and provided, so everything drawn is dropped.
        if (mRequestCategorySet.isEmpty()) {
            clearCache();
            return;
        }

        mRequestMeshSet.clear();
        for (String mesh : meshList) {
            // A mesh is requested only if it is neither cached nor waiting in the parse queue,
            // which avoids duplicate tasks for the same mesh.
            if (!mDrawDataCache.containsKey(mesh) && !hasCreateList(mesh)) {
                mRequestMeshSet.add(mesh);
            }
        }
        if (mRequestMeshSet.isEmpty()) {
            return;
        }

        // One key built from the requested categories serves every mesh in this pass.
        NTDefinedRegulationKey key = new NTDefinedRegulationKey(mRequestCategorySet);
        for (String mesh : mRequestMeshSet) {
            NTDefinedRegulationMainRequestParam param = new NTDefinedRegulationMainRequestParam(mesh, key);
            NTDefinedRegulationMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                NTDefinedRegulationMainInfo mainInfo = result.getMainInfo();
                // Cached main data becomes a parse task tagged with this requestId; otherwise the
                // request is queued for a later update.
                mParseTaskList.add(new NTDefinedRegulationParseTask(requestId, mesh, mainInfo.getGeoJsonRoot()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    private void updateRequestCategoryList(Set<WinterRestriction> categorySet) {
        // Recomputes only when the required set or the metadata's provided set differs from the
        // last one seen. Example: required {A, B} with provided {B, C} gives a request set of {B}.
        if (mLastRequiredCategorySet.equals(categorySet)
                && mLastProvidingCategorySet.equals(mMetaInfo.getProvidingRegulation())) {
            return;
        }
        mLastRequiredCategorySet = categorySet;
        mLastProvidingCategorySet = mMetaInfo.getProvidingRegulation();

        mRequestCategorySet.clear();
        for (WinterRestriction key : mLastRequiredCategorySet) {
            if (mLastProvidingCategorySet.contains(key)) {
                mRequestCategorySet.add(key);
            }
        }
    }

    /**
     * パースデータのItem化を行う
     */
    private void checkCreatedItem(long requestId) {
        // Nothing to collect unless a parse was started and its result has arrived. While the
        // worker is still running the map is empty and the busy flag stays set.
        if (!mIsParseBusy) {
            return;
        }
        if (mParseDataMap.isEmpty()) {
            return;
        }

        for (Map.Entry<NTDefinedRegulationParseTask, NTDefinedRegulationItem> entry : mParseDataMap.entrySet()) {
            NTDefinedRegulationParseTask task = entry.getKey();
            NTDefinedRegulationItem item = entry.getValue();
            // A result is kept only if it belongs to the current request and its task was not
            // dropped in the meantime. Otherwise its item is destroyed, and a null item is skipped
            // either way.
            if (task.getRequestId() == requestId && mParseTaskList.contains(task)) {
                if (item != null) {
                    mDrawDataCache.put(task.getMesh(), item);
                }
            } else {
                if (item != null) {
                    item.destroy();
                }
            }
            // The task leaves the queue in every case, so its mesh no longer counts as pending and
            // can be requested again if still uncached.
            mParseTaskList.remove(task);
        }
        mParseDataMap.clear();
        // Clearing the flag lets tryCreateItem, later in the same update, start the next parse.
        mIsParseBusy = false;
    }

    private boolean hasCreateList(String meshCode) {
        // A linear scan: a mesh is pending while any queued task carries its code.
        if (mParseTaskList.isEmpty()) {
            return false;
        }

        for (NTDefinedRegulationParseTask task : mParseTaskList) {
            if (TextUtils.equals(task.getMesh(), meshCode)) {
                return true;
            }
        }
        return false;
    }

    private void tryCreateItem(long requestId, List<String> meshList) {
        // At most one parse runs at a time; the next one starts only after this one's result has
        // been collected.
        if (mIsParseBusy) {
            return;
        }
        // Stale tasks are pruned first, so the head belongs to the current request and a visible
        // mesh.
        checkCreateList(requestId, meshList);
        if (mParseTaskList.isEmpty()) {
            return;
        }

        // 先頭のタスクをパースする.
        final NTDefinedRegulationParseTask creatingTask = mParseTaskList.getFirst();
        if (creatingTask == null) {
            return;
        }
        // Set before submission; the task itself stays queued until it is collected.
        mIsParseBusy = true;
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread without holding this helper's lock. invalidate
                // prompts a redraw, and the following update collects the result.
                createDrawData(creatingTask);
                // 再描画させる.
                invalidate();
            }
        });
    }

    private void checkCreateList(long requestId, List<String> meshList) {
        if (mParseTaskList.isEmpty()) {
            return;
        }
        for (Iterator<NTDefinedRegulationParseTask> iterator = mParseTaskList.iterator(); iterator.hasNext(); ) {
            final NTDefinedRegulationParseTask task = iterator.next();
            // Drops tasks from another request or for meshes no longer in view. For example, a
            // task with id 4 is removed when update is called with id 5.
            if (requestId != task.getRequestId() || !meshList.contains(task.getMesh())) {
                iterator.remove();
            }
        }
    }

    private void invalidate() {
        mManagerListener.notifyStatusUpdate();
    }

    /**
     * 描画データ作成.
     */
    private void createDrawData(NTDefinedRegulationParseTask task) {
        // Runs on the parse thread; this map supplies each label's icon resource id below.
        final Map<RoadClosure, Integer> regulationIconMap = mManagerListener.getRegulationIconMap();

        // タスクからGeoJSONデータを取得する.
        final NTAbstractGeoJsonRoot geoJsonRoot = task.getGeoJsonRoot();

        // データの作成
        final List<RegulationLabel> labelList = new ArrayList<>();
        // Every line segment of this mesh goes into one stroke batch, while labels are collected
        // separately.
        final StrokeBatch stroke = new StrokeBatch();

        // 描画判定用のチェッカーを生成.
        final NTDefinedRegulationDrawChecker checker = new NTDefinedRegulationDrawChecker(mManagerListener.getDetailDate());

        // アイテム毎にデータ作成
        for (NTAbstractGeoJsonFeature feature : geoJsonRoot.getGeoJsonFeatureList()) {
            // Features of other kinds carry no regulation property and are skipped.
            if (!(feature instanceof NTDefinedRegulationBaseFeature)) {
                continue;
            }

            // プロパティ取得
            NTDefinedRegulationBaseFeature baseFeature = (NTDefinedRegulationBaseFeature) feature;
            final NTDefinedRegulationProperty property = baseFeature.getDefinedRegulationProperty();
            // The converted data decides whether the feature is drawn: its type must be a key in
            // the listener's icon map, and the checker must accept it for the detail date.
            final NTDefinedRegulationData regulationData = convertPropertyData(property);

            // アイコンマップ内に含まれ、かつチェッカーに合致する状態のみ描画.
            if (!mManagerListener.getRegulationIconMap().keySet().contains(regulationData.getRegulationTypeId())
                    || !checker.isDrawItem(regulationData)) {
                continue;
            }

            // Each line of a multi-line feature becomes its own segment, and all of them share the
            // same regulation data.
            if (feature instanceof NTDefinedRegulationMultiLineStringFeature) {
                final NTDefinedRegulationMultiLineStringFeature multiLineStringFeature = (NTDefinedRegulationMultiLineStringFeature) feature;
                // マルチラインを作成.
                for (List<NTGeoLocation> locationList : multiLineStringFeature.getMultiLineStringGeometry().getLocationsList()) {
                    // ラインを作成.
                    RegulationSegment segment = new RegulationSegment(mMapGLContext, regulationData);
                    segment.setLocationList(locationList);
                    stroke.addSegment(segment);
                }
            } else if (feature instanceof NTDefinedRegulationMultiPointFeature) {
                final NTDefinedRegulationMultiPointFeature multiPointFeature = (NTDefinedRegulationMultiPointFeature) feature;
                // 点を作成.
                for (NTGeoLocation location : multiPointFeature.getMultiPointmGeometry().getLocationList()) {
                    RoadClosure id = regulationData.getRegulationTypeId();
                    // Each point becomes a label tied to this mesh. Its clickability comes from
                    // the listener, and clicks are forwarded through onClickRegulationLabel.
                    RegulationLabel label = new RegulationLabel(mMapGLContext, task.getMesh(), location, regulationData);
                    label.setFloorData(new NTFloorData());
                    label.setResourceId(regulationIconMap.get(id));
                    label.setActive(mManagerListener.isDefinedRegulationClickable());
                    label.setListener(this);
                    labelList.add(label);
                }
            }
        }

        // An item is built even when no feature passed the filters, so an empty mesh is still
        // cached and not requested again.
        NTDefinedRegulationItem item = new NTDefinedRegulationItem(labelList, stroke);
        // Locked because update reads and clears this map on another thread; the busy flag is left
        // for checkCreatedItem to clear.
        synchronized (NTDefinedRegulationHelper.this) {
            mParseDataMap.put(task, item);
        }
    }

    private NTDefinedRegulationData convertPropertyData(NTDefinedRegulationProperty property) {
        // Maps the raw property codes to enums through fromLabel and fromCode, copies the texts,
        // and builds the date span from the property.
        final NTDefinedRegulationData.Builder builder = NTDefinedRegulationData.builder();
        // 通行規制カテゴリーコード
        builder.regulationCategoryType(WinterRestriction.fromLabel(property.getRegulationCategoryType()));
        // 通行規制カテゴリーテキスト
        builder.regulationCategoryName(property.getRegulationCategoryName());
        // 規制種別コード
        builder.regulationTypeId(RoadClosure.fromCode(property.getRegulationTypeId()));
        // 規制種別テキスト
        builder.regulationTypeName(property.getRegulationTypeName());
        // 道路種別
        builder.roadType(RoadGrade.fromCode(property.getRoadType()));
        // 適用期間
        builder.dateSpan(property.createDateSpan());
        // 交通規制データ作成
        return builder.build();
    }

    private LruMap.EvictionListener<String, NTDefinedRegulationItem> createOnLeavedCacheListener() {
        // Called for each entry the LRU drops, so an evicted mesh's item is destroyed.
        return new LruMap.EvictionListener<String, NTDefinedRegulationItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTDefinedRegulationItem> entry) {
                // データを破棄する.
                entry.getValue().destroy();
            }
        };
    }

}
