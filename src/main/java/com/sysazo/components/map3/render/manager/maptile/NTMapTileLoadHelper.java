/*
 * Coordinates loading map tile data and rendering tile bitmaps. postTileData first makes sure map
 * meta is available; for each tile it then works out the mesh names the tile needs through a
 * camera and an LRU cache, fills the heap mesh cache from the loader's cache or queues a loader
 * request, and queues a render task once all of the tile's meshes are cached. Render tasks run one
 * at a time on a single-thread executor, which renders the bitmap and hands it to the listener.
 * Changes to scale or theme reset the caches that depend on them.
 */
package com.sysazo.components.map3.render.manager.maptile;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileLruCache;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileRenderer;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileRendererTask;
import com.sysazo.components.map3.render.manager.maptile.type.NTMapTileLoadData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tile描画に使用するデータの読込みを補助する
 */
public class NTMapTileLoadHelper {

    /**
     * onUpdateSpec fires from postTileData when a new meta serial is taken; onLoadMapTile fires on
     * the executor thread with each rendered bitmap.
     */
    public interface NTOnMapTileLoadHelperListener {
        void onUpdateSpec();

        void onLoadMapTile(final NTMapTileLoadData data);

        void onUpdate();
    }

    /**
     * Upper bound applied to the zoom index when computing meshes and rendering; setMaxScale keeps
     * values within -3 to this value.
     */
    private static final int DEFAULT_MAX_SCALE = 4;

    /**
     * Tile1枚あたりに確保する描画用ヒープメッシュキャッシュ容量
     */
    private static final int REQUIRED_MAX_MESH_FOR_TILE_SIZE = 15;
    /**
     * Zoom-4 tiles reserve 15 * 2 + 12 = 42 mesh slots.
     */
    private static final int REQUIRED_MAX_MESH_FOR_ZOOM_4_TILE_SIZE = REQUIRED_MAX_MESH_FOR_TILE_SIZE * 2 + 12;
    /**
     * Zoom-5 tiles reserve 15 + 1 = 16 mesh slots.
     */
    private static final int REQUIRED_MAX_MESH_FOR_ZOOM_5_TILE_SIZE = REQUIRED_MAX_MESH_FOR_TILE_SIZE + 1;

    /**
     * 計算用メッシュキャッシュ容量
     */
    private static final int CALC_TIME_MESH_CACHE_CACHE_SIZE = 300;

    private final NTNvCamera mTileCamera;
    private NTNvHeapMeshLoader mVFormatCache;
    /**
     * Maps a TileIndex to the mesh names the camera computed for it; the result depends on
     * mMaxScale, so setMaxScale clears it.
     */
    private NTMapTileLruCache<String[]> mCalcTileMeshCache;

    private MapScaleUtils.MapTheme mDrawPriority;
    private boolean mIsLocalMode;

    private final INTMapLoader mMapLoader;
    private ExecutorService mCreateExecutor;
    private final NTMapTileRenderer mMapTileRenderer;

    private NTOnMapTileLoadHelperListener mListener;

    /**
     * Pending render tasks, shared between the caller's thread and the executor thread, hence the
     * synchronized list.
     */
    private List<NTMapTileRendererTask> mCreateTileList;
    /**
     * True from the moment a render is submitted until it finishes on the executor, so only one
     * render is in flight at a time.
     */
    private boolean mIsCreateBusy;

    private NTMapMetaRequestResult mMetaResult;
    private int mMaxScale = DEFAULT_MAX_SCALE;

    public NTMapTileLoadHelper(final Context context, final INTMapLoader mapLoader) {
        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTileList = Collections.synchronizedList(new LinkedList<NTMapTileRendererTask>());
        final int tileSizePx = GeoUtils.getTileSizePx(context);
        mMapLoader = mapLoader;
        mVFormatCache = new NTNvHeapMeshLoader(1);
        mCalcTileMeshCache = new NTMapTileLruCache<>(CALC_TIME_MESH_CACHE_CACHE_SIZE);
        mMapTileRenderer = new NTMapTileRenderer(tileSizePx);
        // The renderer draws from the same heap mesh cache that requestMeshData fills, which is
        // how loaded meshes reach rendering.
        mMapTileRenderer.setMeshLoader(mVFormatCache);
        mTileCamera = new NTNvCamera();
        mTileCamera.setTileSize(tileSizePx);
        mIsCreateBusy = false;
        mIsLocalMode = false;
        mMaxScale = DEFAULT_MAX_SCALE;
        mDrawPriority = MapScaleUtils.MapTheme.DEFAULT;
    }

    /**
     * Tileのリクエストを試みる
     * @param requestId リクエストID
     * @param tileIndexSet Tileセット
     */
    private void checkRequestTile(final long requestId, final Set<TileIndex> tileIndexSet) {
        // Tiles that already have a task for this request are skipped, so repeated posts do not
        // queue duplicates.
        for (final TileIndex tileIndex : tileIndexSet) {
            if (hasCreateTask(requestId, tileIndex)) {
                continue;
            }
            List<String> cacheMeshList = getRequiredMesh(tileIndex);
            if (cacheMeshList.isEmpty()) {
                mCreateTileList.add(new NTMapTileRendererTask(requestId, tileIndex));
                continue;
            }
            // True means at least one mesh went to the loader queue, so the tile waits for a later
            // post; otherwise every missing mesh was just pushed from the loader cache and the
            // tile can be rendered.
            if (requestMeshData(cacheMeshList)) {
                continue;
            }
            mCreateTileList.add(new NTMapTileRendererTask(requestId, tileIndex));
        }
    }

    /**
     * Prefetch path: fills or requests mesh data for the tiles without queueing any render task.
     */
    private void checkRequestTileData(final long requestId, final Set<TileIndex> tileIndexSet) {
        for (final TileIndex tileIndex : tileIndexSet) {
            if (hasCreateTask(requestId, tileIndex)) {
                continue;
            }
            List<String> cacheMeshList = getRequiredMesh(tileIndex);
            if (cacheMeshList.isEmpty()) {
                continue;
            }
           requestMeshData(cacheMeshList);
        }
    }

    private void createTileImageBitmap(final NTMapTileRendererTask target) {
        // The zoom index is capped at mMaxScale; for example, an index of 6 with mMaxScale 4
        // renders with 4.
        int zoom = MapScaleUtils.getZoomIndex((float) target.getTile().getZoom());
        final Bitmap bitmap = mMapTileRenderer.createTileBitmap(target.getTile(), (mMaxScale < zoom) ? mMaxScale : zoom);
        if (bitmap != null) {
            // Runs on the executor thread; a null bitmap is not reported to the listener.
            mListener.onLoadMapTile(new NTMapTileLoadData(target.getRequestId(), target.getTile(), bitmap));
        }

        // The task is removed whether or not a bitmap came out, so it is not rendered again for
        // the same request.
        synchronized (this) {
            mCreateTileList.remove(target);
        }
    }

    private void fetchMetaRequestIfNeeded() {
        // Meta is refetched when none is held yet or when the loader reports that the held serial
        // is not the latest.
        if (mMetaResult == null || !mMapLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            NTMapMetaRequestParam metaParam = null;
            if (mMetaResult == null) {
                metaParam = new NTMapMetaRequestParam("", mIsLocalMode);
            } else {
                metaParam = new NTMapMetaRequestParam(mMetaResult.getMetaInfo().getSerial(), mIsLocalMode);
            }
            NTMapMetaRequestResult mapMetaResult = mMapLoader.getMetaCacheData(metaParam);
            if (mapMetaResult != null) {
                // The result is replaced and onUpdateSpec fires only when the serial actually
                // changes, so repeated cache hits for the same serial stay silent.
                if (mMetaResult == null || !mMetaResult.getMetaInfo().getSerial().equals(mapMetaResult.getMetaInfo().getSerial())) {
                    mMetaResult = mapMetaResult;
                    onUpdateSpec();
                }
            } else {
                // On a cache miss a request is queued and mMetaResult is left as it was, so
                // postTileData keeps returning early until the first meta arrives.
                mMapLoader.addMetaRequestQueue(metaParam);
            }
        }
    }

    /**
     * Tiles are checked in the set's iteration order, so the task for the first matching tile in
     * that order is chosen.
     */
    private NTMapTileRendererTask getCreateContainsTask(final long requestId, final Set<TileIndex> tileIndexSet) {
        for (TileIndex tileIndex : tileIndexSet) {
            for (NTMapTileRendererTask task : mCreateTileList) {
                if (task.isSameTask(requestId, tileIndex)) {
                    return task;
                }
            }
        }

        return null;
    }

    /**
     * A cache hit skips the camera calculation entirely.
     */
    private String[] getMeshArrayFromTile(final TileIndex index) {
        if (mCalcTileMeshCache.containsKey(index)) {
            return mCalcTileMeshCache.get(index);
        }

        int zoom = MapScaleUtils.getZoomIndex((float) index.getZoom());
        mTileCamera.setConditionByTile(index.getX(), index.getY(), index.getZoom(), (mMaxScale < zoom) ? mMaxScale : zoom);

        String[] calcTileMesh = mTileCamera.calcMeshArray();
        mCalcTileMeshCache.put(index, calcTileMesh);
        return calcTileMesh;
    }

    /**
     * Returns the non-null mesh names that are not yet in the heap mesh cache; an empty list means
     * the tile is ready to render.
     */
    private List<String> getRequiredMesh(final TileIndex tileIndex) {
        List<String> cacheMeshList = new LinkedList<>();
        final String[] meshArray = getMeshArrayFromTile(tileIndex);
        for (final String mesh : meshArray) {
            if (mesh == null) {
                continue;
            }
            if (!mVFormatCache.hasCache(mesh)) {
                cacheMeshList.add(mesh);
            }
        }
        return cacheMeshList;
    }

    private boolean hasCreateTask(final long requestId, final TileIndex tileIndex) {
        for (final NTMapTileRendererTask task : mCreateTileList) {
            if (task.isSameTask(requestId, tileIndex)) {
                return true;
            }
        }

        return false;
    }

    private void onUpdateSpec() {
        mListener.onUpdateSpec();
    }

    /**
     * A loader cache hit pushes the mesh's vformat straight into the heap mesh cache, and a miss
     * queues a main request; returns true if any request was queued.
     */
    private boolean requestMeshData(final List<String> meshNameList) {
        boolean isRequest = false;
        for (final String meshName : meshNameList) {
            NTMapMainRequestParam param = new NTMapMainRequestParam(meshName, mIsLocalMode, mDrawPriority);
            NTMapMainRequestResult cacheData = mMapLoader.getMainCacheData(param);
            if (cacheData != null) {
                mVFormatCache.push(meshName, cacheData.getMainInfo().getVFormat());
            } else {
                mMapLoader.addMainRequestQueue(param);
                isRequest = true;
            }
        }
        return isRequest;
    }

    private void tryCreateTileImageBitmap(final long requestId, final Set<TileIndex> tileIndexSet) {
        // While a render is in flight, this call does nothing and the pending tasks wait for a
        // later post.
        if (mIsCreateBusy) {
            return;
        }
        if (tileIndexSet.isEmpty() || mCreateTileList.isEmpty()) {
            return;
        }

        /*
         * requestIdが異なるもの、またはTileIndexが一致しない物を削除
         */
        for (Iterator<NTMapTileRendererTask> i = mCreateTileList.iterator(); i.hasNext();) {
            NTMapTileRendererTask task = i.next();
            // For example, after a new request id arrives, every task from the previous request is
            // dropped here, as is any task for a tile no longer in the set.
            if (task.getRequestId() != requestId || !tileIndexSet.contains(task.getTile())) {
                i.remove();
            }
        }

        final NTMapTileRendererTask targetTask = getCreateContainsTask(requestId, tileIndexSet);
        if (targetTask == null) {
            return;
        }

        // The flag is set before submitting and reset on the executor thread after the render
        // returns, so posts in between skip rendering.
        mIsCreateBusy = true;
        mCreateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createTileImageBitmap(targetTask);
                mIsCreateBusy = false;
            }
        });
    }

    public void init() {

    }

    /**
     * Empties the renderer's cache and the heap mesh cache; meshes are requested again by later
     * posts.
     */
    public synchronized void clearCache() {
        mMapTileRenderer.clearCache();
        mVFormatCache.clear();
    }

    public boolean clearMaxScale() {
        return setMaxScale(DEFAULT_MAX_SCALE);
    }

    public synchronized  List<String> getCopyright(int zoom) {
        if (mMetaResult == null) {
            return null;
        }

        return mMetaResult.getMetaInfo().getCopyright().get(String.valueOf(zoom));
    }

    public int getMaxScale() {
        return mMaxScale;
    }

    public NTNvHeapMeshLoader getMeshLoader() {
        return mVFormatCache;
    }

    /**
     * Grows the heap mesh cache by a per-tile amount; for example, two zoom-4 tiles and one
     * zoom-10 tile add 42 + 42 + 15 = 99.
     */
    public void jumpUpVFormatCache(Set<TileIndex> indexes) {
        int addLimit = 0;
        for (TileIndex index : indexes) {
            //スケールで容量を変える
            if (index.getZoom() == 4) {
                addLimit += REQUIRED_MAX_MESH_FOR_ZOOM_4_TILE_SIZE;
            } else if (index.getZoom() == 5) {
                addLimit += REQUIRED_MAX_MESH_FOR_ZOOM_5_TILE_SIZE;
            } else {
                addLimit += REQUIRED_MAX_MESH_FOR_TILE_SIZE;
            }
        }

        mVFormatCache.jumpUpCapacity(addLimit);
    }

    public void onDestroy() {
        mIsCreateBusy = false;
        // After shutdown the executor accepts no new renders, so postTileData must not be called
        // once this has run; a render already submitted still runs.
        mCreateExecutor.shutdown();
        mMapTileRenderer.destroy();
        mVFormatCache.destroy();
        mTileCamera.destroy();
    }

    /**
     * Cached meshes and renderer data are dropped and are loaded again by the next posts.
     */
    public void onPause() {
        clearCache();
    }

    /**
     * Holds the object lock for the whole call and does nothing until meta is available; isTile
     * chooses between requesting and rendering tiles and only prefetching their data.
     */
    public synchronized void postTileData(final long requestId, final Set<TileIndex> tileIndexSet, final boolean isTile) {
        fetchMetaRequestIfNeeded();
        if (mMetaResult == null) {
            return;
        }

        if (isTile) {
            checkRequestTile(requestId, tileIndexSet);
            tryCreateTileImageBitmap(requestId, tileIndexSet);
        } else {
            checkRequestTileData(requestId, tileIndexSet);
        }
    }

    public void setListener(final NTOnMapTileLoadHelperListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns true only when the mode actually changes; no cache is cleared here.
     */
    public boolean setLocalMode(final boolean isLocalMode) {
        if (this.mIsLocalMode == isLocalMode) {
            return false;
        }

        this.mIsLocalMode = isLocalMode;
        return true;
    }

    /**
     * Mesh requests carry the theme, so a change drops the pending tasks and both caches to keep
     * meshes for the old theme from being drawn.
     */
    public void setMapDrawPriority(final MapScaleUtils.MapTheme drawPriority) {
        if (mDrawPriority == drawPriority) {
            return;
        }

        mDrawPriority = drawPriority;
        mCreateTileList.clear();
        clearCache();
    }

    /**
     * Clamps the value to -3 through DEFAULT_MAX_SCALE, for example 7 becomes 4 and -5 becomes -3;
     * returns false when the clamped value equals the current one.
     */
    public boolean setMaxScale(final int maxScale) {
        int newMaxScale = maxScale;
        if (newMaxScale < -3) {
            newMaxScale = -3;
        } else if (newMaxScale > DEFAULT_MAX_SCALE) {
            newMaxScale = DEFAULT_MAX_SCALE;
        }
        if (mMaxScale == newMaxScale) {
            return false;
        }

        mMaxScale = newMaxScale;
        // The cached mesh names were computed with the old cap, so they are discarded.
        mCalcTileMeshCache.clear();
        return true;
    }

    public void setPalette(final NTNvPalette palette, NTNvPalette nightPalette) {
        mMapTileRenderer.setPalette(palette, nightPalette);
    }
}
