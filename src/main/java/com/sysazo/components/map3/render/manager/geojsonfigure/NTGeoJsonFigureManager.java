/*
 * Loads GeoJSON line data on a background thread and keeps the resulting figure items in step with
 * a map layer. A caller passes a string to addGeoJsonFigure, which queues a load task and returns
 * a condition handle. Each camera update merges finished items into a cache, applies queued
 * removals, compares visible items against the layer and hands the next queued task to a single
 * worker thread. The worker parses the string, reports errors and bounds through the callback, and
 * builds one item per task. It keeps that item only if the task is still queued, so a removal or
 * destroy during parsing discards the result. The task queue and the cache sets are touched under
 * the manager's own lock.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.figure.GeoJsonFigureLayer;
import com.sysazo.components.map3.render.figure.GeoJsonFigureSegment;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonMultiLineFeature;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureItem;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureLoadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * GeoJsonの線情報を管理するクラス.
 */
public class NTGeoJsonFigureManager extends NTAbstractGLManager
        implements GeoJsonFigureSegment.ClickListener, NTGeoJsonFigureLineInfo.NTOnGeoJsonFigureLineInfoChangeStatusListener {
    /**
     * Layer that draws the items; set in init, and used whenever updateLayerItem or onDestroy adds
     * or removes an item.
     */
    private GeoJsonFigureLayer mGeoJsonFigureLayer;

    private MapControllerWrapper.GeoJsonFigureListener mCallback;

    private boolean mClickable;

    /**
     * Loaded items, whether visible or not; changed only by updateCacheItem and onDestroy, which
     * run under the manager's lock.
     */
    private final List<NTGeoJsonFigureItem> mItemCacheList = new ArrayList<NTGeoJsonFigureItem>();
    /**
     * Conditions removed by callers, applied and cleared on the next updateCacheItem.
     */
    private final Set<NTGeoJsonFigureCondition> mRemoveCacheConditionSet = new HashSet<NTGeoJsonFigureCondition>();
    /**
     * Items the worker has finished and not yet moved into mItemCacheList.
     */
    private final Set<NTGeoJsonFigureItem> mAddCacheItemSet = new HashSet<NTGeoJsonFigureItem>();

    private final ExecutorService mCreateExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keeps at most one task on the executor: set before submitting and cleared by the worker when
     * it is done.
     */
    private boolean mIsCreateBusy;
    /**
     * Pending tasks; the head is the one being parsed, and the worker keeps its item only while
     * its task is still in this list.
     */
    private LinkedList<NTGeoJsonFigureLoadTask> mCreateTaskList = new LinkedList<NTGeoJsonFigureLoadTask>();

    /**
     * Items currently added to mGeoJsonFigureLayer.
     */
    private Set<NTGeoJsonFigureItem> mShowLayerItemList = new HashSet<NTGeoJsonFigureItem>();
    /**
     * Scratch sets reused by updateLayerItem; both are empty between calls.
     */
    private final Set<NTGeoJsonFigureItem> mRemoveLayerItemSet = new HashSet<NTGeoJsonFigureItem>();
    private final Set<NTGeoJsonFigureItem> mAddLayerItemSet = new HashSet<NTGeoJsonFigureItem>();

    /**
     * GeoJson線情報タップリスナー.
     */
    private MapControllerWrapper.GeoJsonFigureTapListener mOnClickListener = null;

    public NTGeoJsonFigureManager(MapRenderManager renderManager) {
        super(renderManager);
    }

    /**
     * GeoJson文字列からアイテムを生成.
     *
     * @param task GeoJson読み込みタスク
     */
    private void createGeoJsonFigureMultiSegment(NTGeoJsonFigureLoadTask task) {
        // With no callback the task is dropped without an error report; the worker still removes
        // it from the queue afterwards.
        if (mCallback == null) {
            return;
        }
        if (task == null) {
            return;
        }
        if (TextUtils.isEmpty(task.getGeoJson())) {
            mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.EMPTY_DATA);
            return;
        }

        NTAbstractGeoJsonRoot root = null;
        try {
            // The type adapter is registered for the abstract feature class so Gson can build
            // concrete feature types; a syntax error maps to INVALID_SYNTAX, and a null root or
            // any other exception maps to UNKNOWN.
            root = new GsonBuilder()
                    .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTGeoJsonTypeAdapter())
                    .create()
                    .fromJson(task.getGeoJson(), NTAbstractGeoJsonRoot.class);
            if (root == null) {
                mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.UNKNOWN);
            }
        } catch (JsonSyntaxException e) {
            mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.INVALID_SYNTAX);
        } catch (Exception e) {
            mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.UNKNOWN);
        }
        if (root == null) {
            return;
        }

        // A null list means the features key was absent (MISSING_FEATURES_KEY), while an empty
        // list is reported separately as NO_FEATURES.
        if (root.getGeoJsonFeatureList() == null) {
            mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.MISSING_FEATURES_KEY);
            return;
        }
        if (root.getGeoJsonFeatureList().isEmpty()) {
            mCallback.onError(task.getCondition(), NTGeoJsonFigureErrorType.NO_FEATURES);
            return;
        }

        // 範囲指定.
        mCallback.onUpdated(task.getCondition(), root.getBoundingBox(), root.getProperties());

        // アイテムの生成.
        NTGeoJsonFigureCondition condition = task.getCondition();
        NTGeoJsonFigureItem item = new NTGeoJsonFigureItem(condition);

        // フィーチャーごとの処理.
        for (NTAbstractGeoJsonFeature feature : root.getGeoJsonFeatureList()) {
            // Features that are neither a line nor a multi-line are skipped without error.
            if (feature instanceof NTGeoJsonLineFeature) {
                NTGeoJsonLineFeature lineFeature = (NTGeoJsonLineFeature) feature;
                JsonObject properties = lineFeature.getProperties();
                if (properties == null) {
                    // Missing properties become an empty object, so getLineInfos and the segment
                    // always receive a non-null value.
                    properties = new JsonObject();
                }
                // The callback chooses the line styles from the properties; if it returns none,
                // the feature is left out of the item.
                List<NTGeoJsonFigureLineInfo> figureLineInfoList = mCallback.getLineInfos(task.getCondition(), properties);
                if (figureLineInfoList == null || figureLineInfoList.isEmpty()) {
                    continue;
                }
                // One segment is shared by every line info of this feature, e.g. three line infos
                // give three addSegment calls with the same segment.
                GeoJsonFigureSegment segment = new GeoJsonFigureSegment(condition, properties);
                segment.setLocationList(lineFeature.getLineStringGeometry().getLocationList());
                segment.setListener(this);
                for (NTGeoJsonFigureLineInfo figureLineInfo : figureLineInfoList) {
                    figureLineInfo.setOnChangeStatusListener(this);
                    item.addSegment(figureLineInfo, segment);
                }
            } else if (feature instanceof NTGeoJsonMultiLineFeature) {
                NTGeoJsonMultiLineFeature multiLineFeature = (NTGeoJsonMultiLineFeature) feature;
                JsonObject properties = multiLineFeature.getProperties();
                if (properties == null) {
                    properties = new JsonObject();
                }
                List<NTGeoJsonFigureLineInfo> figureLineInfoList = mCallback.getLineInfos(task.getCondition(), properties);
                if (figureLineInfoList == null || figureLineInfoList.isEmpty()) {
                    continue;
                }
                // Each line string gets its own segment, so two strings with two line infos give
                // two segments and four addSegment calls.
                for (List<NTGeoLocation> locationList : multiLineFeature.getMultiLineStringGeometry().getLocationsList()) {
                    GeoJsonFigureSegment segment = new GeoJsonFigureSegment(condition, properties);
                    segment.setLocationList(locationList);
                    segment.setListener(this);
                    for (NTGeoJsonFigureLineInfo figureLineInfo : figureLineInfoList) {
                        figureLineInfo.setOnChangeStatusListener(this);
                        item.addSegment(figureLineInfo, segment);
                    }
                }
            }
        }

        // Reported even when no feature produced a segment.
        mCallback.onLoaded(task.getCondition());

        synchronized (this) {
            // If removeGeoJsonFigure or onDestroy dropped the task while it was parsing, the item
            // is destroyed here instead of being cached.
            if (mCreateTaskList.contains(task)) {
                mAddCacheItemSet.add(item);
            } else {
                item.destroy();
            }
        }
    }

    private void tryCreateGeoJsonFigure() {
        // Runs from updateCamera, so callers hold the manager's lock.
        if (mIsCreateBusy) {
            return;
        }
        if (mCreateTaskList.isEmpty()) {
            return;
        }
        mIsCreateBusy = true;
        // The task is peeked, not polled, so it stays in the queue while parsing and
        // removeGeoJsonFigure can still cancel it.
        final NTGeoJsonFigureLoadTask creatingTask = mCreateTaskList.getFirst();
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createGeoJsonFigureMultiSegment(creatingTask);
                synchronized (NTGeoJsonFigureManager.this) {
                    // The task is removed before the busy flag is cleared and invalidate is
                    // called, so the next update starts the following task instead of this one
                    // again.
                    mCreateTaskList.remove(creatingTask);
                }
                mIsCreateBusy = false;
                invalidate();
            }
        });
    }

    private void updateCacheItem() {
        // Pending additions are merged before removals: an item whose condition was removed during
        // loading is destroyed here and never enters the cache.
        if (!mAddCacheItemSet.isEmpty()) {
            for(NTGeoJsonFigureItem addCacheItem : mAddCacheItemSet) {
                if (mRemoveCacheConditionSet.contains(addCacheItem.getCondition())) {
                    addCacheItem.destroy();
                } else {
                    mItemCacheList.add(addCacheItem);
                }
            }
            mAddCacheItemSet.clear();
        }
        if (!mRemoveCacheConditionSet.isEmpty()) {
            Iterator<NTGeoJsonFigureItem> iterator = mItemCacheList.iterator();
            while (iterator.hasNext()) {
                NTGeoJsonFigureItem cacheItem = iterator.next();
                // Every cached item with a removed condition is destroyed and dropped; its layer
                // entry is taken off by the updateLayerItem call that follows.
                if (mRemoveCacheConditionSet.contains(cacheItem.getCondition())) {
                    cacheItem.destroy();
                    iterator.remove();
                }
            }
            mRemoveCacheConditionSet.clear();
        }
    }

    private void updateClickable() {
        for(NTGeoJsonFigureItem item : mShowLayerItemList) {
            item.setClickable(mClickable);
        }
    }

    private void updateGeoJsonFigure(RenderDataSource dataSource) {
        // Cache changes come first, so the layer comparison below already sees removed items as
        // gone.
        updateCacheItem();

        // キャッシュしたデータからズーム関連で表示されているものを更新.
        updateLayerItem(dataSource);

        tryCreateGeoJsonFigure();
    }

    private void updateLayerItem(RenderDataSource dataSource) {
        // Computes the difference between what is shown and what should be shown. Example: shown
        // {A,B} and visible {B,C} give removals {A} and additions {C}, and shown becomes {B,C}.
        float zoomLevel = dataSource.getRenderer().getTileZoomLevel();
        mRemoveLayerItemSet.clear();
        mRemoveLayerItemSet.addAll(mShowLayerItemList);
        mAddLayerItemSet.clear();
        for (NTGeoJsonFigureItem cacheItem : mItemCacheList) {
            if (cacheItem.getCondition().isVisible() && cacheItem.getCondition().isValidZoom(zoomLevel)) {
                // Reapplied on every pass, so a newly visible item also picks up a clickable
                // change made while it was hidden.
                cacheItem.setClickable(mClickable);
                mAddLayerItemSet.add(cacheItem);
            }
        }
        mRemoveLayerItemSet.removeAll(mAddLayerItemSet);
        mAddLayerItemSet.removeAll(mShowLayerItemList);
        for (NTGeoJsonFigureItem removeItem : mRemoveLayerItemSet) {
            mGeoJsonFigureLayer.removeItem(removeItem);
        }
        for (NTGeoJsonFigureItem addItem : mAddLayerItemSet) {
            mGeoJsonFigureLayer.addItem(addItem);
        }
        mShowLayerItemList.removeAll(mRemoveLayerItemSet);
        mShowLayerItemList.addAll(mAddLayerItemSet);
        mRemoveLayerItemSet.clear();
        mAddLayerItemSet.clear();
    }

    /**
     * GeoJsonデータを地図に設定.
     *
     * @param geoJson Json形式の文字列
     * @return GeoJson線情報の条件設定クラス
     */
    public synchronized NTGeoJsonFigureCondition addGeoJsonFigure(String geoJson) {
        NTGeoJsonFigureCondition condition = new NTGeoJsonFigureCondition();
        // The status listener refreshes clickability when a figure is shown and requests a redraw
        // either way, so the next updateLayerItem re-checks visibility.
        condition.setStatusChangeListener(new NTGeoJsonFigureCondition.NTOnGeoJsonFigureStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean isShown) {
                if (isShown) {
                    synchronized (NTGeoJsonFigureManager.this) {
                        updateClickable();
                    }
                }
                invalidate();
            }
        });
        // Parsing does not start here; the task waits until the next camera update calls
        // tryCreateGeoJsonFigure.
        mCreateTaskList.add(new NTGeoJsonFigureLoadTask(condition, geoJson));
        invalidate();
        return condition;
    }

    @Override
    public void init() {
        // Must run before any item is added to or removed from the layer.
        mGeoJsonFigureLayer = getGLLayerHelper().getTrafficLayer();
    }

    /**
     * GeoJson線情報のクリックが可能かを取得.
     *
     * @return true: 可能
     */
    public boolean isGeoJsonFigureClickable() {
        return mClickable;
    }

    @Override
    public void onChangeStatus() {
        // A line info's status change only needs a redraw to take effect.
        invalidate();
    }

    @Override
    public void onClickGeoJsonFigureSegment(GeoJsonFigureSegment segment, NTGeoLocation location) {
        // The listener is read once into a local, so it is not read again between the null check
        // and the call.
        MapControllerWrapper.GeoJsonFigureTapListener listener = mOnClickListener;
        if (listener != null) {
            listener.onTap(segment.getCondition(), segment.getAttributes(), location);
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Clearing the queue makes an in-flight worker destroy its item instead of caching it.
        mCreateTaskList.clear();
        for (NTGeoJsonFigureItem item : mShowLayerItemList) {
            mGeoJsonFigureLayer.removeItem(item);
        }
        mShowLayerItemList.clear();
        for (NTGeoJsonFigureItem cacheItem : mItemCacheList) {
            cacheItem.destroy();
        }
        mItemCacheList.clear();
        for (NTGeoJsonFigureItem cacheItem : mAddCacheItemSet) {
            cacheItem.destroy();
        }
        mAddCacheItemSet.clear();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    /**
     * 地図に設定したGeoJson線情報を削除.
     */
    public synchronized void removeGeoJsonFigure(NTGeoJsonFigureCondition condition) {
        if (condition == null) {
            return;
        }
        for (NTGeoJsonFigureLoadTask task : mCreateTaskList) {
            if (task.getCondition().equals(condition)) {
                mCreateTaskList.remove(task);
                break;
            }
        }
        condition.setStatusChangeListener(null);
        mRemoveCacheConditionSet.add(condition);
        invalidate();
    }

    /**
     * GeoJson線情報のコールバックリスナーを設定.
     *
     * @param listener GeoJson線情報のコールバックリスナー
     */
    public synchronized void setGeoJsonFigureCallback(MapControllerWrapper.GeoJsonFigureListener listener) {
        mCallback = listener;
    }

    /**
     * GeoJson線情報のクリックリスナーを設定.
     *
     * @param listener GeoJson線情報のクリックリスナー
     */
    public synchronized void setGeoJsonFigureClickListener(MapControllerWrapper.GeoJsonFigureTapListener listener) {
        mOnClickListener = listener;
        // Setting a tap listener also turns clicking on.
        setGeoJsonFigureClickable(true);
    }

    /**
     * GeoJson線情報をクリック可能に設定.
     *
     * @param clickable クリック可否
     */
    public synchronized void setGeoJsonFigureClickable(boolean clickable) {
        // An unchanged value does nothing; otherwise only items on the layer are updated now, and
        // hidden ones get the value when updateLayerItem next shows them.
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        updateClickable();
    }

    @Override
    public synchronized void updateCamera(final GL11 gl, final RenderDataSource dataSource) {
        // All cache, layer and task-queue work happens here under the manager's lock, once per
        // camera update.
        updateGeoJsonFigure(dataSource);
    }
}
