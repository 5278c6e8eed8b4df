/*
 * Drives the map's elevation layer. On each camera update it reads the layer names in view and
 * grows the mesh loader so it can hold them all. It then pushes already cached elevation data into
 * the loader, or queues a request for each missing layer. A condition object supplies the visible
 * and 3D flags, and its callback either clears the caches and redraws or only redraws. init must
 * run before rendering, because it fetches the layer and attaches the mesh loader. onStop drops
 * both the draw cache and the data cache.
 */
package com.sysazo.components.map3.render.manager.elevation;

import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.e.elevation.ElevationLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTElevationManager extends NTAbstractGLManager {

    /**
     * Starting capacity of the mesh loader; resizeCache raises it when more names are in view,
     * e.g. 4 names against a capacity of 1 call jumpUpCapacity(4).
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private INTElevationLoader mElevationLoader;

    private NTNvHeapMeshLoader mHeapMeshLoader;

    private ElevationLayer mElevationLayer;

    private NTElevationCondition mCondition;

    public NTElevationManager(MapRenderManager renderManager, INTElevationLoader elevationLoader) {
        super(renderManager);

        // A null loader leaves both mElevationLoader and mHeapMeshLoader unset.
        if (elevationLoader == null) {
            return;
        }
        mElevationLoader = elevationLoader;
        mHeapMeshLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
    }

    @Override
    public void init() {
        mElevationLayer = getGLLayerHelper().getElevationLayer();
        mElevationLayer.createRenderer();
        mElevationLayer.setMeshLoader(mHeapMeshLoader);
    }

    @Override
    public synchronized void onDestroy() {
        mHeapMeshLoader.destroy();
        mElevationLayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource dataSource) {
        updateElevation(dataSource);
    }

    public synchronized void setElevationCondition(final NTElevationCondition condition) {
        if (condition == null) {
            return;
        }
        // Detaches the previous condition first so its later changes no longer reach this manager.
        if (mCondition != null) {
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        mCondition.setStatusChangeListener(new NTElevationCondition.NTOnElevationStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean reloadElevation) {
                if (reloadElevation) {
                    refreshElevationCondition();
                } else {
                    invalidate();
                }
            }
        });
        // Clears the caches and redraws so the new condition takes effect at once.
        refreshElevationCondition();
    }

    private synchronized void refreshElevationCondition() {
        clearCache();
        invalidate();
    }

    private void updateElevation(RenderDataSource dataSource) {
        if (mCondition == null) {
            return;
        }
        String[] layerNames = dataSource.getLayerNames();
        if (layerNames == null || layerNames.length == 0) {
            return;
        }
        if (mCondition.isVisible()) {
            // Grows the loader before collecting missing layers so it can hold one entry per layer
            // name in view.
            resizeCache(layerNames.length);

            // キャッシュに無いものを集める.
            List<String> layerNameList = new ArrayList<>();
            for (String name : layerNames) {
                if (!hasCache(name)) {
                    layerNameList.add(name);
                }
            }
            fetchElevationIfNeeded(layerNameList);
        } else {
            // 非表示の場合は描画キャッシュを解放する.
            clearDrawCache();
        }
        // update status.
        mElevationLayer.set3D(mCondition.is3D());
        // Both flags are pushed to the layer on every camera update, including while hidden.
        mElevationLayer.setVisible2(mCondition.isVisible());
    }

    private void resizeCache(final int requestNum) {
        if (mHeapMeshLoader.getCapacity() < requestNum) {
            mHeapMeshLoader.jumpUpCapacity(requestNum);
        }
    }

    private void fetchElevationIfNeeded(final List<String> layerNameList) {
        for (String layerName : layerNameList) {
            // キャッシュに無かった場合リクエストする.
            NTElevationMainRequestParam requestParam = new NTElevationMainRequestParam(layerName);
            // A non-null result means the main cache already holds the data, so it goes straight
            // into the mesh loader. Otherwise the request is queued, and since hasCache stays
            // false until a push, the layer is checked again on a later camera update.
            NTElevationMainRequestResult result = mElevationLoader.getMainCacheData(requestParam);
            if (result != null) {
                // キャッシュにある場合はメッシュローダーに積む.
                mHeapMeshLoader.push(layerName, result.getMainInfo().getElevationData());
            } else {
                mElevationLoader.addMainRequestQueue(requestParam);
            }
        }
    }

    /**
     * キャッシュを有しているかどうかの判定.
     */
    private boolean hasCache(final String layerName) {
        return mHeapMeshLoader.hasCache(layerName);
    }

    /**
     * Releases the layer's drawn meshes and the loader's stored data, so the next update fetches
     * every layer in view again.
     */
    private void clearCache() {
        clearDrawCache();
        clearDataCache();
    }

    private synchronized void clearDrawCache() {
        mElevationLayer.clearRenderer();
    }

    private synchronized void clearDataCache() {
        mHeapMeshLoader.clear();
    }
}
