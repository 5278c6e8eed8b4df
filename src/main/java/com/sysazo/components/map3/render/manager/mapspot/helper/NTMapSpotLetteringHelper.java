/*
 * Keeps map spot text labels per map mesh and turns loaded spot data into drawable labels and
 * group markers. On each update() on the GL thread it queues renderer tasks for requested meshes,
 * sends one task at a time to a single background thread, converts that thread's output into
 * labels, and caches them in an LRU keyed by mesh. When grouping is enabled, nearby labels that
 * share a grouping option are merged into LetteringGroup markers, which are cached per option.
 * Evicted or cleared items go to dispose lists and release their GL resources at the start of the
 * next update(). The public methods and the background result hand-off all synchronize on this
 * helper.
 */
package com.sysazo.components.map3.render.manager.mapspot.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.lettering.LetteringGroup;
import com.sysazo.components.map3.render.lettering.LetteringItem;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManagerListener;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.grouping.NTMapSpotLetteringGroupingData;
import com.sysazo.components.map3.render.manager.mapspot.tool.NTMapSpotLetteringRenderer;
import com.sysazo.components.map3.render.manager.mapspot.tool.NTMapSpotLetteringRendererTask;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringItem;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObjectsData;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.support.GeoUtils;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * スポット文字メッシュ用キャッシュクラス.
 */
public class NTMapSpotLetteringHelper implements LetteringGroup.GroupClickListener, LetteringItem.ClickListener {

    /**
     * Orders labels from highest to lowest priority by subtracting lhs from rhs; for priorities 5
     * and 2, compare(5-item, 2-item) is 2 - 5 = -3, so the 5 comes first.
     */
    private static final Comparator<LetteringItem> ELEMENT_COMPARATOR = new Comparator<LetteringItem>() {
        @Override
        public int compare(LetteringItem lhs, LetteringItem rhs) {
            return rhs.getPriority() - lhs.getPriority();
        }
    };

    /*
     * ポイントのデフォルトサイズ.
     */
    private final static int POINT_DEFAULT_SIZE = 5;
    /**
     * Point diameter in whole pixels, the default size times display density with the fraction
     * dropped; density 2.625 gives 13.125, stored as 13.
     */
    private final int mPointSize;
    /**
     * Built lazily by update() on the GL thread; onUnload() clears it so the next update() builds
     * it again.
     */
    private TextureSprite mPointTexture;

    /**
     * Gl破棄用のグルーピングアイテムリスト.
     */
    private final List<LetteringGroup> mDisposeGroupingLabelList = new LinkedList<>();

    /**
     * 現在のズームレベルでグルーピング処理済みのアイテムリスト.
     */
    private List<NTMapSpotLetteringItem> mCurrentZoomGroupedItemList;

    /**
     * Multiplier for the LRU capacities set in update(): the draw cache gets twice the requested
     * mesh count, the grouping cache eight times it.
     */
    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 2f;

    /**
     * Starting capacity of both LRU maps; update() raises it from the requested mesh count.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    /**
     * メッシュごとの描画アイテムのキャッシュ.
     */
    private LruMap<String, NTMapSpotLetteringItem> mDrawDataCache;

    /**
     * Gl破棄用のスポット文字アイテムリスト.
     */
    private final List<NTMapSpotLetteringItem> mDisposeCacheItemList = new LinkedList<>();

    /**
     * スポットグルーピング後のアイテムキャッシュ.
     */
    private LruMap<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> mGroupingDrawDataCache;

    /**
     * Integer zoom level the grouping cache was built for; when (int) mZoomLevel differs, the
     * grouping pass drops every cached group and regroups.
     */
    private int mCurrentZoomLevel = 0;

    /*
     * 描画・リクエストに使用するデータを保持する変数群.
     */
    private float mZoomLevel;
    /**
     * Supplies display metrics and tile size at construction and is passed into label conversion.
     */
    private MapRenderManager mMapGLContext;
    private INTMapSpotLoader mLoader;
    private NTMapSpotLetteringManagerListener mManagerListener;

    /*
     * レンダラーに渡すタスクを保持するリスト.
     */
    private final Set<NTMapSpotLetteringRendererTask> mRendererTaskSet = new LinkedHashSet<>();

    /*
     * レンダラーに渡して作成したスポット文字の描画に必要なデータを保持するリスト.
     */
    private List<NTMapSpotLetteringObjectsData> mCreateObjectsDataList = new LinkedList<>();

    /**
     * Holds the task now being rendered; the executor thread asks it for the finished data, and
     * hasMesh() asks whether a mesh is still waiting in it.
     */
    private NTMapSpotLetteringRenderer mMapSpotLetteringRenderer;

    /**
     * A single thread, so renderer tasks run one after another and never overlap.
     */
    private final ExecutorService mRendererExecutor;
    /**
     * Set on the GL thread before a task is submitted and cleared by the background runnable;
     * while it is true, no further task is handed out.
     */
    private boolean mIsRendererBusy = false;

    /**
     * Display density, applied to pixel distances and to the dp grouping threshold so both use the
     * same unit.
     */
    private float mDensity;
    private boolean mClickable;
    /**
     * Tile size in pixels, used to get meters per pixel at the current zoom.
     */
    private int mTileSize;

    /**
     * スポット文字の描画に関するキャッシュ機構の構造体クラス.
     *
     * @param mapGLContext ビュー.
     * @param listener     スポット文字マネージャーリスナー.
     * @param loader       スポット文字ローダ.
     */
    public NTMapSpotLetteringHelper(MapRenderManager mapGLContext,
                                    NTMapSpotLetteringManagerListener listener, INTMapSpotLoader loader) {
        // Created once per helper; every renderer task is queued on this same executor.
        mRendererExecutor = Executors.newSingleThreadExecutor();
        mCurrentZoomGroupedItemList = new ArrayList<>();
        mClickable = false;
        mMapGLContext = mapGLContext;
        mManagerListener = listener;
        mLoader = loader;
        mMapSpotLetteringRenderer = new NTMapSpotLetteringRenderer();

        /*
          リクエストのキャッシュ.
         */
        mDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // Labels of an evicted mesh are not freed here but queued, since their GL resources can
        // only be released on the GL thread in update().
        mDrawDataCache.setListener(createOnLeavedCacheListener());

        /*
          グルーピング後のキャッシュ.
         */
        mGroupingDrawDataCache = new LruMap<>(DEFAULT_CACHE_SIZE);
        // Evicted group lists are queued so their markers are released in the next update().
        mGroupingDrawDataCache.setListener(createGroupingOnLeavedCacheListener());

        // For example, density 3.0 gives 5 * 3.0 = 15 pixels.
        mPointSize = (int) (POINT_DEFAULT_SIZE * mMapGLContext.getResources().getDisplayMetrics().density);
        mDensity = mapGLContext.getResources().getDisplayMetrics().density;
        mTileSize = GeoUtils.getTileSizePx(mapGLContext);
        // -1 is below every real zoom level, so the first updateZoomLevel() call always reports a
        // change.
        mZoomLevel = -1;
    }

    /**
     * 2点間のピクセル距離を算出.
     *
     * @param origin      原点.
     * @param destination 目的点.
     * @return 2点間のピクセル距離.
     */
    private int calcPixelDistance(NTGeoLocation origin, NTGeoLocation destination) {

        // Returning Integer.MAX_VALUE makes isGroupingWithDistance() false, so a label with no
        // location is never grouped.
        if (origin == null || destination == null) {
            return Integer.MAX_VALUE;
        }

        if (!origin.existValue() || !destination.existValue()) {
            return Integer.MAX_VALUE;
        }

        // Meters per pixel at the origin for the current zoom and tile size.
        final float metersPerPx = GeoUtils.getMetersPerPixel(origin, mZoomLevel, mTileSize);
        // Geodesic meters times density, divided by meters per pixel, with the fraction dropped;
        // 100 m at density 2 and 10 m/px gives 20.
        return (int) (GeoCalculator.geodesicDistanceBetween(origin, destination) * mDensity / metersPerPx);
    }

    /**
     * レンダラーから渡されたマップスポット文字データ処理待ちキューの確認.
     *
     * @param especiallyRequestedMeshList メインリクエストしたメッシュのリスト.
     */
    private void checkCreateList(List<String> especiallyRequestedMeshList) {

        // Produced data for meshes no longer requested has its bitmaps recycled and its labels
        // queued for GL disposal; iterator.remove() allows removal during the loop.
        Iterator<NTMapSpotLetteringObjectsData> iterator = mCreateObjectsDataList.iterator();

        while (iterator.hasNext()) {
            final NTMapSpotLetteringObjectsData objectsData = iterator.next();
            if (!especiallyRequestedMeshList.contains(objectsData.getMesh())) {
                disposeCreateData(objectsData);
                iterator.remove();
            }
        }
    }

    /**
     * レンダラータスクの確認.
     *
     * @param especiallyRequestedMeshList メインリクエストしたメッシュのリスト.
     */
    private void checkRendererTaskList(List<String> especiallyRequestedMeshList) {

        // Pending tasks for meshes that are no longer requested are dropped without running; the
        // task already handed to the renderer is not in this set and is unaffected.
        Iterator<NTMapSpotLetteringRendererTask> iterator = mRendererTaskSet.iterator();

        while (iterator.hasNext()) {
            final NTMapSpotLetteringRendererTask task = iterator.next();
            if (!especiallyRequestedMeshList.contains(task.getMesh())) {
                iterator.remove();
            }
        }
    }

    /**
     * スポット情報パラメータを破棄.
     */
    private void clearCreateDataList() {

        // Each entry is disposed before the list is emptied, so its bitmaps and labels are
        // released rather than just dropped.
        for (NTMapSpotLetteringObjectsData objectsData : mCreateObjectsDataList) {
            disposeCreateData(objectsData);
        }
        mCreateObjectsDataList.clear();
    }

    /**
     * 文字スポット群の中心座標を算出.
     *
     * @param lettringItems 文字スポットのリスト.
     * @return グルーピングマーカーの座標.
     */
    private NTGeoLocation createCenterLocation(Set<LetteringItem> lettringItems) {

        // Takes the plain arithmetic mean of latitudes and longitudes; (35.0, 139.0) and (35.2,
        // 139.4) give (35.1, 139.2). Both callers pass at least two items.
        double latitude = 0.0d;
        double longitude = 0.0d;

        for (LetteringItem item : lettringItems) {
            latitude += item.getLocation().getLatitude();
            longitude += item.getLocation().getLongitude();
        }

        double aveLatitude = latitude / lettringItems.size();
        double aveLongitude = longitude / lettringItems.size();

        return new NTGeoLocation(aveLatitude, aveLongitude);
    }

    /**
     * 実描画クラスを生成.
     *
     * @param gl                GLコンテキスト.
     * @param requestId         リクエストID.
     * @param textureCache      テクスチャキャッシュクラス.
     */
    private void createDrawItem(GL11 gl, long requestId, TextureCache textureCache) {
        // Only the head of the queue is handled per update(), so at most one mesh becomes labels
        // per frame; tryCreateDrawItem() ensures the list is not empty.
        NTMapSpotLetteringObjectsData createItem = mCreateObjectsDataList.get(0);

        // Data produced for a different request id is not converted; it is removed from the queue
        // below without being cached.
        if (createItem != null && requestId == createItem.getRequestId()) {
            // When conversion returns false, the item stays at the head of the queue and is tried
            // again on the next update().
            if (!createItem.convertObjectToLabel(gl, mMapGLContext, mPointTexture, textureCache)) {
                return;
            }

            List<LetteringItem> labels = createItem.getCreatedLabelList();

            // New labels get the current click, animation and route state, matching what
            // setClickable() and onUpdateRoute() applied to labels already cached.
            for (LetteringItem label : labels) {
                label.setClickListener(this);
                label.setHighlighted(mClickable);
                label.setAnimationEnabled(mManagerListener.isAnimationEnable());
                label.setOnRoute(mManagerListener.isAlongRouteEmphasisEnable());
                label.setAlongRoute(mManagerListener.requestCheckAlongRoute(label.getLocation()));
            }

            // キャッシュに保持
            NTMapSpotLetteringItem item = new NTMapSpotLetteringItem();
            item.setLabelList(labels);
            // Putting the labels can evict the least recently used mesh, which the eviction
            // listener queues for disposal.
            mDrawDataCache.put(createItem.getMesh(), item);
        }
        // Runs after caching and after a request id mismatch alike, so the head is consumed in
        // both cases.
        mCreateObjectsDataList.remove(createItem);
    }

    /**
     * メッシュ単位でグルーピングアイテムを生成.
     *
     * @param especiallyRequestedMeshList メインリクエストを出したメッシュリスト.
     */
    private void createGroupingItemByMesh(List<String> especiallyRequestedMeshList) {

        // Pixel distances depend on zoom, so on a zoom change all cached groups are queued for
        // release and every mesh is regrouped.
        if (mCurrentZoomLevel != (int) mZoomLevel) {
            mCurrentZoomGroupedItemList.clear();
            for (Map.Entry<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> entry : mGroupingDrawDataCache.entrySet()) {
                mDisposeGroupingLabelList.addAll(entry.getValue());
            }
            mGroupingDrawDataCache.clear();
            mCurrentZoomLevel = (int) mZoomLevel;
        }

        // Converts the dp threshold to pixels with the same density factor that
        // calcPixelDistance() applies.
        final float groupingDistance = mManagerListener.getGroupingDistanceDp() * mDensity;
        // Minimum group size, counting the parent; a group forms only when the children reach this
        // count minus one.
        final int groupingBoundaryCount = mManagerListener.getGroupingBorderCount();

        for (Map.Entry<String, NTMapSpotLetteringItem> cache : mDrawDataCache.entrySet()) {
            if (!especiallyRequestedMeshList.contains(cache.getKey())) {
                continue;
            }

            // 既にグルーピング処理されている場合処理スキップ
            NTMapSpotLetteringItem mapSpotLetteringItem = cache.getValue();
            // Each mesh is grouped once per zoom level; the eviction listener removes evicted
            // items from this list, so a mesh that returns is grouped again.
            if (mCurrentZoomGroupedItemList.contains(mapSpotLetteringItem)) {
                continue;
            }
            mCurrentZoomGroupedItemList.add(mapSpotLetteringItem);

            int size = mapSpotLetteringItem.getLabelList().size();
            // A mesh with zero or one label is marked as processed but has nothing to pair.
            if (size <= 1) {
                continue;
            }

            NTMapSpotLetteringGroupingData groupingData = new NTMapSpotLetteringGroupingData(mapSpotLetteringItem.getLabelList());
            List<LetteringItem> tmpList = new ArrayList<>(groupingData.getRemainElementSet());

            try {
                // 優先度ソート
                Collections.sort(tmpList, ELEMENT_COMPARATOR);
            } catch (Exception e) {
                // A failed sort ends the whole pass, leaving any remaining meshes ungrouped until
                // the next update().
                break;
            }

            size = tmpList.size();

            // 優先度順にグルーピング
            for (int i = 0; i < size; i++) {
                // Fewer than two remaining labels means no pair is left.
                if (size < 2) {
                    break;
                }
                final LetteringItem parent = tmpList.get(i);
                if (!parent.isEnabled()) {
                    continue;
                }

                // 文字スポットアイテムのグルーピング
                Set<LetteringItem> childLetteringItems = new HashSet<>();
                // Scans remaining labels from index 1, skipping disabled ones and the parent
                // itself.
                for (int j = 1; j < size; j++) {
                    final LetteringItem child = tmpList.get(j);
                    if (!child.isEnabled() || parent.equals(child)) {
                        continue;
                    }

                    NTMapSpotLetteringGroupingOption parentGroupingOption = parent.getGroupingOption();
                    NTMapSpotLetteringGroupingOption childGroupingOption = child.getGroupingOption();

                    // Labels without a grouping option are never grouped.
                    if (parentGroupingOption == null || childGroupingOption == null) {
                        continue;
                    }

                    // A child joins when it has the same grouping option and lies within the pixel
                    // threshold, boundary included.
                    if (parentGroupingOption.equals(childGroupingOption)
                            && isGroupingWithDistance(parent.getLocation(), child.getLocation(), groupingDistance)) {
                        childLetteringItems.add(child);
                    }
                }

                if (childLetteringItems.isEmpty()) {
                    continue;
                }

                // With a border count of 3, at least 2 children are needed; a border count of 1 or
                // less accepts any single child.
                if (groupingBoundaryCount - 1 <= childLetteringItems.size()) {
                    // 親子のグルーピング
                    childLetteringItems.add(parent);
                    // The group takes the parent's option, which is also the key under which it is
                    // cached.
                    LetteringGroup letteringGroup = new LetteringGroup(parent.getGroupingOption());
                    letteringGroup.setListener(this);
                    letteringGroup.setMarkerVisible(mClickable);
                    letteringGroup.addItems(childLetteringItems);
                    letteringGroup.setLocation(createCenterLocation(childLetteringItems));
                    groupingData.addGroup(letteringGroup, childLetteringItems);
                    putGroupingDrawDataCache(letteringGroup);
                    // Parent and children leave the working list, and i-- makes the next loop step
                    // look at the label now at index i; a group of 3 formed at i = 0 shrinks size
                    // from 10 to 7 and tests the new index 0 next.
                    size -= childLetteringItems.size();
                    tmpList.removeAll(childLetteringItems);
                    i--;
                }
            }

            // Second pass that merges groups of the same option whose centres are within the
            // threshold.
            List<LetteringGroup> tmpLeaderLabelList = new ArrayList<>(groupingData.getLeaderLabelSet());
            size = tmpLeaderLabelList.size();

            // With fewer than two groups there is nothing to merge.
            if (size < 2) {
                continue;
            }

            // グルーピング後のスポット文字同士で再度距離ごとにまとめる
            for (int i = 0; i < size - 1; i++) {
                final LetteringGroup parentGroupItem = tmpLeaderLabelList.get(i);
                if (parentGroupItem == null) {
                    continue;
                }

                Set<LetteringItem> parentItems = groupingData.getGroupedElementSet(parentGroupItem);
                if (parentItems == null) {
                    continue;
                }

                // Groups with fewer than two members are unregistered instead of being merged.
                if (parentItems.size() < 2) {
                    groupingData.removeGroup(parentGroupItem);
                    continue;
                }

                for (int j = i + 1; j < size; j++) {
                    final LetteringGroup childGroupItem = tmpLeaderLabelList.get(j);
                    if (childGroupItem == null) {
                        continue;
                    }

                    Set<LetteringItem> childItems = groupingData.getGroupedElementSet(childGroupItem);
                    if (childItems == null) {
                        continue;
                    }

                    if (childItems.size() < 2) {
                        groupingData.removeGroup(childGroupItem);
                        continue;
                    }

                    // Same option and centres within the threshold trigger a merge into the parent
                    // group.
                    if (parentGroupItem.getOption().equals(childGroupItem.getOption())
                            && isGroupingWithDistance(parentGroupItem.getLocation(), childGroupItem.getLocation(), groupingDistance)) {
                        // 統合する2グループを描画キャッシュから除外
                        for (List<LetteringGroup> drawItems : mGroupingDrawDataCache.values()) {
                            if (drawItems.contains(parentGroupItem)) {
                                drawItems.remove(parentGroupItem);
                            }
                            if (drawItems.contains(childGroupItem)) {
                                drawItems.remove(childGroupItem);
                            }
                        }
                        parentItems = groupingData.getGroupedElementSet(parentGroupItem);
                        parentItems.addAll(childItems);
                        // The parent is unregistered and registered again with the combined member
                        // set, and its centre is recomputed as the mean of all members.
                        groupingData.removeGroup(parentGroupItem);
                        groupingData.removeGroup(childGroupItem);
                        parentGroupItem.setLocation(createCenterLocation(parentItems));
                        parentGroupItem.setListener(this);
                        parentGroupItem.addItems(childItems);
                        groupingData.addGroup(parentGroupItem, parentItems);
                        // Puts the merged parent back under its option, possibly creating that
                        // option's list again.
                        putGroupingDrawDataCache(parentGroupItem);
                    }
                }
            }
        }
    }

    /**
     * 文字スポットキャッシュ格納クラスを生成.
     *
     * @return スポットキャッシュ格納クラス
     */
    private LruMap.EvictionListener<String, NTMapSpotLetteringItem> createOnLeavedCacheListener() {
        // Called for each mesh entry that leaves the draw cache.
        return new LruMap.EvictionListener<String, NTMapSpotLetteringItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTMapSpotLetteringItem> entry) {
                // Queued for GL release in the next update().
                mDisposeCacheItemList.add(entry.getValue());
                // Removed so the mesh is grouped again if it is loaded once more.
                mCurrentZoomGroupedItemList.remove(entry.getValue());
            }
        };
    }

    /**
     * グルーピング文字スポットキャッシュ格納クラスを生成.
     *
     * @return グルーピング文字スポットキャッシュ格納クラスを生成.
     */
    private LruMap.EvictionListener<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> createGroupingOnLeavedCacheListener() {
        return new LruMap.EvictionListener<NTMapSpotLetteringGroupingOption, List<LetteringGroup>>() {
            @Override
            public void onLeavedEntry(Map.Entry<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> entry) {
                // Markers of an evicted option list are released in the next update().
                mDisposeGroupingLabelList.addAll(entry.getValue());
            }
        };
    }

    /**
     * 文字スポット用ポイントテクスチャを生成.
     *
     * @param gl GLコンテキスト.
     * @return テクスチャスプライト.
     */
    private TextureSprite createPointTexture(GL11 gl) {
        // Draws a white anti-aliased filled circle into a square bitmap and builds a sprite from
        // it.
        Bitmap resizeBitmap = Bitmap.createBitmap(mPointSize, mPointSize, BitmapHelper.pixelConfig);
        Canvas canvas = new Canvas(resizeBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Centre and radius are half the size; 15 px gives centre (7.5, 7.5) and radius 7.5.
        canvas.drawCircle(mPointSize / 2F, mPointSize / 2F, mPointSize / 2F, paint);
        TextureSprite pointSprite = new TextureSprite(gl, resizeBitmap);
        // The bitmap is recycled right after the sprite is built from it.
        resizeBitmap.recycle();
        return pointSprite;
    }

    /**
     * 使用されなかったスポット情報の破棄.
     *
     * @param objectsData 使用しなかったスポット文字情報を破棄する.
     */
    private void disposeCreateData(NTMapSpotLetteringObjectsData objectsData) {

        // Recycles every route-mode bitmap of each original object.
        for (NTMapSpotLetteringObject object : objectsData.getOriginalObjectList()) {
            for (Map.Entry<MapScaleUtils.RouteMode, Bitmap> entry : object.getViewBitmapMap().entrySet()) {
                entry.getValue().recycle();
            }
        }

        // Labels already converted hold GL resources, so they are wrapped in a new item and queued
        // for release in update().
        List<LetteringItem> labelCreateList = objectsData.getCreatedLabelList();
        if (!labelCreateList.isEmpty()) {
            final NTMapSpotLetteringItem mapSpotLetteringItem = new NTMapSpotLetteringItem();
            mapSpotLetteringItem.setLabelList(labelCreateList);
            mDisposeCacheItemList.add(mapSpotLetteringItem);
        }
    }

    /**
     * キャッシュにない場合メインリクエスト.
     *
     * @param requestMeshList 要求メッシュのリスト.
     */
    private void fetchMainRequestIfNeeded(List<String> requestMeshList) {
        // A single key is read once and used for every mesh in this call.
        NTMapSpotKey key = mManagerListener.getMapSpotKey();
        for (String mesh : requestMeshList) {
            // Meshes already cached, waiting for conversion or waiting for rendering are skipped,
            // so one mesh is never queued twice.
            if (hasMesh(mesh)) {
                continue;
            }
            NTMapSpotMainRequestParam param = new NTMapSpotMainRequestParam(mesh, key, NTNvMesh.getScale(mesh));
            // A loader cache hit becomes a renderer task at once; a miss queues a main request,
            // and the mesh is checked again on each later update() while hasMesh() stays false.
            NTMapSpotMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                mRendererTaskSet.add(new NTMapSpotLetteringRendererTask(mesh, result,
                        mManagerListener.getStyleMapper()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * 該当メッシュの保持判定.
     *
     * @param mesh メッシュ名.
     * @return 保持している場合true.
     */
    private boolean hasMesh(String mesh) {
        // Checks three stages in order: the draw cache, produced data awaiting conversion, and
        // renderer tasks.
        if (mDrawDataCache.containsKey(mesh)) {
            return true;
        }
        for (NTMapSpotLetteringObjectsData objectsData : mCreateObjectsDataList) {
            if (TextUtils.equals(objectsData.getMesh(), mesh)) {
                return true;
            }
        }

        return isWaitingRendererMesh(mesh);
    }

    /**
     * グルーピングが必要か距離で判定.
     *
     * @param origin      原点.
     * @param destination 目的地.
     * @param distance    グルーピング閾値.
     * @return グルーピングする.
     */
    private boolean isGroupingWithDistance(NTGeoLocation origin, NTGeoLocation destination, float distance) {
        // The threshold is inclusive; Integer.MAX_VALUE from calcPixelDistance() is never within
        // it.
        return calcPixelDistance(origin, destination) <= distance;
    }

    /**
     * レンダラーのリソースから、該当メッシュの保持判定.
     *
     * @param mesh メッシュ文字列.
     * @return レンダラー待ちの場合true.
     */
    private boolean isWaitingRendererMesh(String mesh) {
        // Covers both tasks still pending here and the task already handed to the renderer.
        for (NTMapSpotLetteringRendererTask task : mRendererTaskSet) {
            if (TextUtils.equals(task.getMesh(), mesh)) {
                return true;
            }
        }

        return mMapSpotLetteringRenderer.isWaitingRendererTask(mesh);
    }

    /**
     * グルーピング済みキャッシュにラベルをプット.
     *
     * @param item ラベル.
     */
    private void putGroupingDrawDataCache(LetteringGroup item) {

        // The first group for an option creates its list; that put can evict the least recently
        // used option list, which is queued for release.
        NTMapSpotLetteringGroupingOption option = item.getOption();

        if (!mGroupingDrawDataCache.containsKey(option)) {
            List<LetteringGroup> list = new ArrayList<>();
            list.add(item);
            mGroupingDrawDataCache.put(option, list);
        } else {
            // For an existing option, the group is appended unless containsValue() reports it as a
            // value of the map.
            List<LetteringGroup> list = new ArrayList<>();
            if (!mGroupingDrawDataCache.containsValue(item)) {
                list.add(item);
            }
            mGroupingDrawDataCache.get(option).addAll(list);
        }
    }

    /**
     * 文字スポット描画オブジェクト生成キューの消化(描画クラス生成).
     *
     * @param gl                GLコンテキスト.
     * @param requestId         リクエストId.
     * @param textureCache      テクスチャキャッシュクラス.
     */
    private void tryCreateDrawItem(GL11 gl, long requestId, TextureCache textureCache) {

        // Skips conversion and invalidation when nothing has been produced yet.
        if (mCreateObjectsDataList.isEmpty()) {
            return;
        }

        createDrawItem(gl, requestId, textureCache);
        // Asks for a redraw after every attempt so new labels appear without further input.
        mManagerListener.requestInvalidate();
    }

    /**
     * 文字スポットグルーピングキューの消化(グルーピングクラス生成).
     *
     * @param especiallyRequestedMeshList メインリクエストしたメッシュリスト.
     */
    private void tryCreateGroupingItem(List<String> especiallyRequestedMeshList) {
        // No cached labels means nothing to group and no redraw.
        if (mDrawDataCache.isEmpty()) {
            return;
        }

        // Groups the meshes passed as grouping meshes, which may differ from the meshes that were
        // requested.
        createGroupingItemByMesh(especiallyRequestedMeshList);
        mManagerListener.requestInvalidate();
    }

    /**
     * レンダラーキューの消化.
     *
     * @param requestId リクエストId
     */
    private void tryRendererTaskAsync(final long requestId) {

        // The busy flag, the pending set and the renderer's own state each block submission, so at
        // most one task is in flight.
        if (mIsRendererBusy) {
            return;
        }

        if (mRendererTaskSet.isEmpty()) {
            return;
        }

        if (mMapSpotLetteringRenderer.hasRendererTask()) {
            return;
        }

        mIsRendererBusy = true;

        // LinkedHashSet keeps insertion order, so tasks start first in, first out.
        Iterator<NTMapSpotLetteringRendererTask> iterator = mRendererTaskSet.iterator();
        final NTMapSpotLetteringRendererTask rendererTask = iterator.next();
        iterator.remove();

        // The task is handed over before the runnable runs, so isWaitingRendererTask() already
        // reports this mesh as pending.
        mMapSpotLetteringRenderer.addRendererTask(rendererTask);

        Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; a null result adds nothing to the queue.
                final NTMapSpotLetteringObjectsData createData = mMapSpotLetteringRenderer.createMapSpotLetteringTask(requestId);
                // Locks the same monitor as the synchronized update(), which reads and changes
                // this list on the GL thread.
                synchronized (NTMapSpotLetteringHelper.this) {
                    if (createData != null) {
                        mCreateObjectsDataList.add(createData);
                    }
                }
                // Clearing the flag lets the next update() submit another task.
                mIsRendererBusy = false;
                // Triggers a frame so update() picks up the produced data.
                mManagerListener.requestInvalidate();
            }
        };

        mRendererExecutor.execute(drawTask);
    }

    /**
     * スポット文字キャッシュクリア.
     */
    public synchronized void clearCache() {
        // Produced data, pending tasks, cached labels and groups are discarded; GL resources are
        // released on the next update().
        clearCreateDataList();
        mRendererTaskSet.clear();
        for (Map.Entry<String, NTMapSpotLetteringItem> entry : mDrawDataCache.entrySet()) {
            mDisposeCacheItemList.add(entry.getValue());
        }
        mDrawDataCache.clear();
        clearGroupingCache();
    }

    /**
     * マップスポット文字グルーピングデータクリア.
     */
    public synchronized void clearGroupingCache() {
        // Also clears the processed list, so every cached mesh is grouped again on the next pass.
        mCurrentZoomGroupedItemList.clear();
        for (Map.Entry<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> entry : mGroupingDrawDataCache.entrySet()) {
            mDisposeGroupingLabelList.addAll(entry.getValue());
        }
        mGroupingDrawDataCache.clear();
    }

    /**
     * 要求メッシュのキャッシュデータの取得.
     *
     * @param mesh 要求メッシュ
     * @return 要求メッシュのキャッシュデータ
     */
    public synchronized NTMapSpotLetteringItem getCacheData(String mesh) {
        // Returns null when the mesh is not cached.
        return mDrawDataCache.get(mesh);
    }

    /**
     * グルーピングデータの取得.
     *
     * @return グルーピングデータ
     */
    public synchronized List<LetteringGroup> getGroupingCacheData() {
        // Gathers groups from all options into a new list; the group objects themselves are shared
        // with the cache.
        List<LetteringGroup> result = new ArrayList<>();
        for (Map.Entry<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> entry : mGroupingDrawDataCache.entrySet()) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    @Override
    public void onMapSpotLetteringClick(NTMapSpotData data) {
        // Forwards a single-label click to the manager listener.
        mManagerListener.onMapSpotLetteringClick(data);
    }

    @Override
    public void onMapSpotLetteringGroupClick(List<NTMapSpotData> data, CenterSizeRect rect) {
        // Forwards a group click with its spot data and rectangle to the manager listener.
        mManagerListener.onGroupedMapSpotLetteringClick(data, rect);
    }

    /**
     * マップ読み込み解除.
     */
    public void onUnload() {
        // The next update() builds the point texture again.
        mPointTexture = null;
    }

    /**
     * マップのルート更新を受け取る.
     */
    public synchronized void onUpdateRoute() {
        // Only labels already cached are updated; labels created later get route state in
        // createDrawItem().
        for (Map.Entry<String, NTMapSpotLetteringItem> entry : mDrawDataCache.entrySet()) {
            for (LetteringItem item : entry.getValue().getLabelList()) {
                item.setOnRoute(mManagerListener.isAlongRouteEmphasisEnable());
                item.setAlongRoute(mManagerListener.requestCheckAlongRoute(item.getLocation()));
            }
        }
    }

    /**
     * 各スポットのクリック可否の変更.
     *
     * @param clickable クリック可否
     */
    public synchronized void setClickable(boolean clickable) {

        // No change means no pass over the caches.
        if (mClickable == clickable) {
            return;
        }

        mClickable = clickable;

        // Highlighting of single labels follows the clickable state.
        for (Map.Entry<String, NTMapSpotLetteringItem> entry : mDrawDataCache.entrySet()) {
            for (LetteringItem item : entry.getValue().getLabelList()) {
                item.setHighlighted(mClickable);
            }
        }

        // Group markers are shown only while clickable, as they are when groups are created.
        for (Map.Entry<NTMapSpotLetteringGroupingOption, List<LetteringGroup>> entry : mGroupingDrawDataCache.entrySet()) {
            for (LetteringGroup marker : entry.getValue()) {
                marker.setMarkerVisible(mClickable);
            }
        }
    }

    /**
     * 文字スポットの各種アイテムのアップデート(メーン).
     *
     * @param gl                          GLコンテキスト.
     * @param textureCache                テクスチャキャッシュクラス.
     * @param requestId                   リクエストId.
     * @param grouingMeshList             グルーピングを必要とするメッシュリスト.
     * @param especiallyRequestedMeshList メインリクエストを発行したメッシュのリスト.
     */
    public synchronized void update(GL11 gl, TextureCache textureCache, long requestId, List<String> grouingMeshList, List<String> especiallyRequestedMeshList) {
        // 文字スポット描画に必要なポイントテクスチャの生成
        if (mPointTexture == null) {
            // The texture is needed before any labels are converted in this call.
            mPointTexture = createPointTexture(gl);
        }

        /*
         * 破棄処理.
         * 破棄対象のアイテムとはレンダースレッド上のみ存在するGLリソースを保持するクラスをさす.
         */
        if (!mDisposeCacheItemList.isEmpty()) {
            // Releases first, on the GL thread, everything queued by eviction, clearing or
            // discarded produced data.
            for (NTMapSpotLetteringItem item : mDisposeCacheItemList) {
                item.dispose(gl);
            }
            mDisposeCacheItemList.clear();
        }
        if (!mDisposeGroupingLabelList.isEmpty()) {
            // Releases the markers of groups that were dropped.
            for (LetteringGroup item : mDisposeGroupingLabelList) {
                item.releaseMarker(gl);
            }
            mDisposeGroupingLabelList.clear();
        }

        // リクエストのキャッシュ容量を拡張
        int drawCacheCapacity = (int) (especiallyRequestedMeshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE);
        mDrawDataCache.jumpUpCapacity(drawCacheCapacity);

        // Six requested meshes give a grouping capacity of 6 * 4 * 2 = 48.
        int groupedCacheCapacity = (int) (especiallyRequestedMeshList.size() * 4 * DEFAULT_CACHE_JUMP_UP_SCALE);
        mGroupingDrawDataCache.jumpUpCapacity(groupedCacheCapacity);

        // キャッシュにない場合メインリクエスト
        fetchMainRequestIfNeeded(especiallyRequestedMeshList);
        // レンダラーキューにあるメッシュを再度判定
        checkRendererTaskList(especiallyRequestedMeshList);
        // 文字スポット描画オブジェクトキューにあるメッシュを再度判定
        checkCreateList(especiallyRequestedMeshList);

        /*
         * キューの消化.
         */
        // レンダラーキュー
        tryRendererTaskAsync(requestId);
        // 文字スポット描画オブジェクト生成キュー
        tryCreateDrawItem(gl, requestId, textureCache);
        // 文字スポットグルーピングキュー
        if (mManagerListener.isGroupingEnable()) {
            // Grouping runs only when the listener enables it, using the grouping mesh list.
            tryCreateGroupingItem(grouingMeshList);
        }
    }

    /**
     * ズーム変更リクエスト.
     *
     * @param zoomLevel ズームレベル
     * @return ズーム変更の要不要
     */
    public synchronized boolean updateZoomLevel(int zoomLevel) {

        // Compares the stored float with the new integer level; returns true only when the level
        // changes, and that change empties the grouping cache on the next grouping pass.
        if (mZoomLevel == zoomLevel) {
            return false;
        }

        mZoomLevel = zoomLevel;

        return true;
    }
}
