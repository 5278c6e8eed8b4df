/*
 * Preloads map meshes in the background, driven by camera updates. Callers add mesh codes with
 * updatePreloadMap(set). Each updateCamera pass first makes sure meta info is present and current,
 * then checks every pending mesh against the local cache and the loader's main cache, queuing
 * loader requests for misses. Found meshes leave the pending set, while misses stay and are
 * rechecked on the next pass. Pause, stop and destroy discard both the pending set and the cache.
 */
package com.sysazo.components.map3.render.manager.preloadmap;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.support.LruMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTPreloadMapManager extends NTAbstractGLManager {

    private static final int DEFAULT_CACHE_SIZE = 1000;

    private boolean mIsLocalMode;
    private INTMapLoader mMapLoader;
    /**
     * Pending mesh codes, kept in insertion order, so they are checked in the order they were
     * added.
     */
    private LinkedHashSet<String> mPreloadMeshSet;
    private List<String> mHasMeshList;
    /**
     * Only the keys are used, as a record of meshes already seen as loaded; every value put here
     * is null.
     */
    private LruMap<String, Object> mMeshCache;
    private NTMapMetaRequestResult mMetaResult;

    public NTPreloadMapManager(MapRenderManager renderManager, INTMapLoader mapLoader) {
        super(renderManager);
        mMapLoader = mapLoader;
        mHasMeshList = new ArrayList<String>();
        mPreloadMeshSet = new LinkedHashSet<String>();
        mMeshCache = new LruMap<String, Object>(DEFAULT_CACHE_SIZE);
        mIsLocalMode = false;
    }

    @Override
    public void init() {
        //no-op
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        clearCache();
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        updatePreloadMap();
    }

    /**
     * ローカルモード変更
     *
     * @param isLocalMode ローカルモード
     */
    public void setLocalMode(boolean isLocalMode) {
        if (mIsLocalMode == isLocalMode) {
            return;
        }
        mIsLocalMode = isLocalMode;
    }

    /**
     * 事前取得するメッシュセットを更新
     *
     * @param meshes 事前取得するメッシュセット
     */
    public synchronized void updatePreloadMap(LinkedHashSet<String> meshes) {
        // Adds to the pending set rather than replacing it, so meshes still waiting from earlier
        // calls stay queued.
        mPreloadMeshSet.addAll(meshes);
        invalidate();
    }

    /**
     * キャッシュクリア
     */
    private void clearCache() {
        mPreloadMeshSet.clear();
        mMeshCache.clear();
    }

    /**
     * 必要なマップタイルをリフレッシュ
     */
    private void fetchMainRequestIfNeeded() {
        mHasMeshList.clear();
        for (String meshCode : mPreloadMeshSet) {
            // A cached code counts as loaded without asking the loader again.
            if (mMeshCache.containsKey(meshCode)) {
                mHasMeshList.add(meshCode);
            } else {
                final NTMapMainRequestParam requestParam = new NTMapMainRequestParam(meshCode, false, MapScaleUtils.MapTheme.DEFAULT);
                if (mMapLoader.getMainCacheData(requestParam) != null) {
                    mHasMeshList.add(meshCode);
                    // Records the hit so later passes skip the loader lookup for this mesh.
                    mMeshCache.put(meshCode, null);
                } else {
                    // The mesh stays pending, so it is rechecked on the next camera update until
                    // the loader has it.
                    mMapLoader.addMainRequestQueue(requestParam);
                }
            }
        }
        // Removal happens after the loop, because removing from a LinkedHashSet while iterating it
        // would throw ConcurrentModificationException.
        mPreloadMeshSet.removeAll(mHasMeshList);
        mHasMeshList.clear();
    }

    /**
     * 必要なタイルごとの情報をリフレッシュ
     */
    private void fetchMetaRequestIfNeeded() {
        // Runs when no meta is held yet, or when the loader reports the held serial as not the
        // latest.
        if (mMetaResult == null || !mMapLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            // With no meta yet, the request carries an empty serial.
            NTMapMetaRequestParam requestParam = (mMetaResult == null) ? new NTMapMetaRequestParam("", false) : new NTMapMetaRequestParam(mMetaResult.getMetaInfo().getSerial(), false);
            NTMapMetaRequestResult result = mMapLoader.getMetaCacheData(requestParam);
            if (result != null) {
                // A result with the same serial changes nothing. A new serial replaces the meta
                // and empties the mesh cache, so every mesh is looked up again.
                if (mMetaResult == null || (!mMetaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial()))) {
                    mMetaResult = result;
                    mMeshCache.clear();
                }
            } else {
                // mMetaResult is left as it was, so updatePreloadMap returns early each pass until
                // the loader has meta data.
                mMapLoader.addMetaRequestQueue(requestParam);
            }
        }
    }

    /**
     * 事前取得マップを更新
     */
    private void updatePreloadMap() {
        if (mPreloadMeshSet.isEmpty()) {
            return;
        }
        if (mIsLocalMode) {
            // In local mode, pending meshes are dropped rather than kept for later.
            mPreloadMeshSet.clear();
            return;
        }

        fetchMetaRequestIfNeeded();
        if (mMetaResult == null) {
            return;
        }

        mMeshCache.jumpUpCapacity(mPreloadMeshSet.size());
        fetchMainRequestIfNeeded();
    }

}
