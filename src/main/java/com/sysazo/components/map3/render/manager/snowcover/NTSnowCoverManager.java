/*
 * Keeps the snow cover layer filled with loader data, driven by camera updates. init must run
 * first, because it fetches the layer from the GL layer helper that every other path uses. After
 * that, each updateCamera checks the layer and, while it is visible and empty, either applies
 * cached data or queues a request. refresh and onStop clear the layer's cover map, so the next
 * visible updateCamera fetches again. The callback, if set, receives the observed time whenever a
 * map is applied.
 */
package com.sysazo.components.map3.render.manager.snowcover;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.snowcover.SnowCoverLayer;
import com.sysazo.components.map3.render.snowcover.SnowCoverMap;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import javax.microedition.khronos.opengles.GL11;

public class NTSnowCoverManager extends NTAbstractGLManager {

    private MapControllerWrapper.StringListener mCallback;
    private final INTSnowCoverLoader mSnowCoverLoader;
    private SnowCoverLayer mSnowCoverLayer;

    public NTSnowCoverManager(MapRenderManager mapGLContext, INTSnowCoverLoader snowCoverLoader) {
        super(mapGLContext);
        mSnowCoverLoader = snowCoverLoader;
    }

    // Uses cached data when present, otherwise queues a request for it.
    private void fetchSnowCoverIfNeeded() {
        NTSnowCoverMainRequestParam requestParam = new NTSnowCoverMainRequestParam();
        // A fresh param with no fields set here serves both the cache lookup and, on a miss, the
        // queued request.
        NTSnowCoverMainRequestResult result = mSnowCoverLoader.getMainCacheData(requestParam);
        if (result != null) {
            SnowCoverMap coverMap = new SnowCoverMap(result.getMainInfo().getParseData());
            mSnowCoverLayer.setCoverMap(coverMap);
            if (mCallback != null) {
                mCallback.onString(coverMap.getObservedTime());
            }
            invalidate();
        } else {
            // Nothing is applied on a miss. A later updateCamera call looks in the cache again for
            // as long as the layer stays visible and empty.
            mSnowCoverLoader.addMainRequestQueue(requestParam);
        }
    }

    private void updateSnowCover() {
        // Both early returns leave the loader untouched while the layer is hidden or already holds
        // a map.
        if (!mSnowCoverLayer.isVisible2()) {
            return;
        }
        if (mSnowCoverLayer.hasCoverMap()) {
            return;
        }
        fetchSnowCoverIfNeeded();
    }

    @Override
    public void init() {
        mSnowCoverLayer = getGLLayerHelper().getSnowCoverLayer();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Clearing before super.onStop leaves the layer empty, so the next visible camera update
        // fetches fresh data.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    public synchronized void refresh() {
        clearCache();
    }

    public synchronized void setSnowCoverCallback(MapControllerWrapper.StringListener tostCallback) {
        this.mCallback = tostCallback;
    }

    /**
     * gl and renderDataSource are not used; the call only runs the fetch check under the manager's
     * lock.
     */
    public synchronized void updateCamera(GL11 gl, RenderDataSource renderDataSource) {
        updateSnowCover();
    }

    private void clearCache() {
        mSnowCoverLayer.setCoverMap(null);
    }
}
