/*
 * Manages map tile textures: each camera update disposes textures of tiles dropped from the cache,
 * turns bitmaps delivered by the load helper into textures for the tile layer, then asks the
 * helper for visible tiles that are missing or marked stale. Helper callbacks only append to a
 * synchronized list and invalidate, so all GL work stays in updateCamera. A request id tags every
 * load; refreshing or clearing increments it, and results carrying an older id are recycled
 * instead of shown.
 */
package com.sysazo.components.map3.render.manager.maptile;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.e.tilegrid.TileTextureLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileItem;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileLruCache;
import com.sysazo.components.map3.render.manager.maptile.type.NTMapTileLoadData;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.texture.TexturePool;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図タイルの読込みと描画を管理するマネージャ.<br>
 * 表示中のタイルについてメッシュデータを読み込み、タイル画像を生成してタイルレイヤに渡す.
 */
public class NTMapTileManager extends NTAbstractGLManager
        implements NTMapTileLoadHelper.NTOnMapTileLoadHelperListener {

    /** 表示タイル数に対して保持するタイル画像の倍率 */
    private static final int TILE_CACHE_FACTOR = 2;
    /**
     * Initial cache capacity; each updateCamera passes twice the visible tile count to
     * jumpUpCapacity.
     */
    private static final int DEFAULT_TILE_CACHE_SIZE = 64;

    private final NTMapTileLoadHelper mLoadHelper;
    private final INTMapSatelliteLoader mMapSatelliteLoader;
    private final TexturePool mTexturePool;
    private final NTMapTileLruCache<NTMapTileItem> mTileCache;
    /**
     * Filled by onLoadMapTile and drained by applyLoadedTiles; synchronized because the two may
     * run on different threads.
     */
    private final List<NTMapTileLoadData> mLoadedTileList;
    /**
     * Items dropped from the cache whose textures are disposed at the start of the next
     * updateCamera, where the GL object is at hand.
     */
    private final List<NTMapTileItem> mRemovedItemList;

    private TileTextureLayer mTileLayer;
    /**
     * Incremented by every refresh and clear; a tile requested under id 3 that arrives after
     * setPalette moved the id to 4 is recycled unused.
     */
    private long mRequestId;

    public NTMapTileManager(MapRenderManager mapGLContext, INTMapLoader mapLoader,
                            INTMapSatelliteLoader mapSatelliteLoader) {
        super(mapGLContext);
        mMapSatelliteLoader = mapSatelliteLoader;
        mLoadHelper = new NTMapTileLoadHelper(mapGLContext, mapLoader);
        mLoadHelper.setListener(this);
        mTexturePool = new TexturePool();
        mTileCache = new NTMapTileLruCache<>(DEFAULT_TILE_CACHE_SIZE);
        // Eviction removes the tile from the layer and queues its item for disposal instead of
        // disposing inside the cache operation.
        mTileCache.setListener(new LruMap.EvictionListener<TileIndex, NTMapTileItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<TileIndex, NTMapTileItem> leaved) {
                removeTile(leaved.getKey(), leaved.getValue());
            }
        });
        mLoadedTileList = Collections.synchronizedList(new LinkedList<NTMapTileLoadData>());
        mRemovedItemList = new LinkedList<>();
        mRequestId = 0;
    }

    private void removeTile(TileIndex tile, NTMapTileItem item) {
        if (mTileLayer != null) {
            mTileLayer.removeTile(tile);
        }
        if (item != null) {
            mRemovedItemList.add(item);
        }
    }

    /**
     * 全タイルを更新対象にし、以前のリクエストを無効にする.
     */
    private synchronized void requestRefresh() {
        // Items stay cached and on the layer while marked stale, so the old image remains until
        // its replacement is applied.
        for (NTMapTileItem item : mTileCache.values()) {
            item.setIsRefresh(true);
        }
        // Incrementing before clearing pending results also makes any load still in flight arrive
        // with an outdated id.
        mRequestId++;
        mLoadedTileList.clear();
        invalidate();
    }

    /**
     * Unlike requestRefresh, this removes every tile from cache and layer at once; their textures
     * wait in the removed list for the next update, and it does not invalidate.
     */
    private synchronized void clearTiles() {
        for (Map.Entry<TileIndex, NTMapTileItem> entry : mTileCache.entrySet()) {
            removeTile(entry.getKey(), entry.getValue());
        }
        mTileCache.clear();
        mLoadedTileList.clear();
        mRequestId++;
    }

    /**
     * 生成済みのタイル画像をテクスチャにしてタイルレイヤに渡す.
     */
    private void applyLoadedTiles(GL11 gl) {
        List<NTMapTileLoadData> loaded;
        // Copying and clearing under the list's own lock means a result added during the drain is
        // neither lost nor handled twice.
        synchronized (mLoadedTileList) {
            loaded = new ArrayList<>(mLoadedTileList);
            mLoadedTileList.clear();
        }
        for (NTMapTileLoadData data : loaded) {
            // A result from an older request is recycled and never reaches the cache.
            if (data.getRequestId() != mRequestId) {
                data.getBitmap().recycle();
                continue;
            }
            NTMapTileItem item = mTileCache.get(data.getTile());
            if (item == null) {
                item = new NTMapTileItem(mTexturePool);
            } else if (item.getTexture() != null) {
                item.dispose();
            }
            TextureSprite texture = mTexturePool.obtain(gl, data.getBitmap(), GL11.GL_LINEAR, GL11.GL_LINEAR);
            // The bitmap is recycled as soon as obtain returns, so obtain must be done with it by
            // then.
            data.getBitmap().recycle();
            item.setTexture(texture);
            item.setIsRefresh(false);
            mTileCache.put(data.getTile(), item);
            if (mTileLayer != null) {
                mTileLayer.putTile(data.getTile(), texture);
            }
        }
    }

    private void disposeRemovedItems() {
        for (NTMapTileItem item : mRemovedItemList) {
            if (item.getTexture() != null) {
                item.dispose();
            }
        }
        mRemovedItemList.clear();
    }

    @Override
    public void init() {
        mTileLayer = getGLLayerHelper().getTileLayer();
        mLoadHelper.init();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        super.updateCamera(gl, dataSource);
        // Textures evicted during the previous update are freed before new ones are created.
        disposeRemovedItems();
        applyLoadedTiles(gl);

        final Set<TileIndex> drawTiles = new LinkedHashSet<>(dataSource.getOverlays());
        // Example: 20 visible tiles give a capacity argument of 40.
        mTileCache.jumpUpCapacity(drawTiles.size() * TILE_CACHE_FACTOR);
        mLoadHelper.jumpUpVFormatCache(drawTiles);

        final Set<TileIndex> requiredTiles = new LinkedHashSet<>();
        for (TileIndex tile : drawTiles) {
            NTMapTileItem item = mTileCache.get(tile);
            // Stale items still count as present in the cache but are requested again.
            if (item == null || item.isRefresh()) {
                requiredTiles.add(tile);
            }
        }
        if (!requiredTiles.isEmpty()) {
            mLoadHelper.postTileData(mRequestId, requiredTiles, true);
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        mLoadHelper.onPause();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
        // Unload drops all tiles and the helper's cache but leaves the texture pool as is.
        clearTiles();
        mLoadHelper.clearCache();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        clearTiles();
        // The removed list is emptied without disposing each item; the pool is cleared right
        // after.
        mRemovedItemList.clear();
        mTexturePool.clear();
        mLoadHelper.onDestroy();
    }

    // NTOnMapTileLoadHelperListener

    @Override
    public void onUpdateSpec() {
        requestRefresh();
    }

    @Override
    public void onLoadMapTile(NTMapTileLoadData data) {
        // Only queues the data and invalidates, leaving texture creation to the next updateCamera.
        mLoadedTileList.add(data);
        invalidate();
    }

    @Override
    public void onUpdate() {
        invalidate();
    }

    /**
     * 描画用メッシュデータのローダーを取得する.
     *
     * @return メッシュローダー
     */
    public NTNvHeapMeshLoader getMeshLoader() {
        return mLoadHelper.getMeshLoader();
    }

    /**
     * タイル描画用のパレットを設定する.
     *
     * @param palette     パレット
     * @param tilePalette タイル用パレット
     */
    public void setPalette(NTNvPalette palette, NTNvPalette tilePalette) {
        mLoadHelper.setPalette(palette, tilePalette);
        requestRefresh();
    }

    /**
     * ローカルモードを設定する.
     *
     * @param isLocalMode ローカルモード
     */
    public void setMapLocalMode(boolean isLocalMode) {
        // The helper cache is cleared and tiles refreshed only when setLocalMode returns true.
        if (mLoadHelper.setLocalMode(isLocalMode)) {
            mLoadHelper.clearCache();
            requestRefresh();
        }
    }

    /**
     * 描画優先度(テーマ)を設定する.
     *
     * @param drawPriority 描画優先度
     */
    public void setMapDrawPriority(MapScaleUtils.MapTheme drawPriority) {
        mLoadHelper.setMapDrawPriority(drawPriority);
        requestRefresh();
    }

    /**
     * タイルキャッシュを更新する.
     */
    public void refreshCache() {
        requestRefresh();
    }

    /**
     * 指定ズームの地図のコピーライトを取得する.
     *
     * @param zoom ズームレベル
     * @return コピーライト(メタ情報が未取得ならnull)
     */
    public List<String> getCopyright(int zoom) {
        return mLoadHelper.getCopyright(zoom);
    }
}
