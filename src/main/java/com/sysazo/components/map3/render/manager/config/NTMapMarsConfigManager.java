/*
 * Obtains the main Mars config once and keeps it until unload. Each camera update returns early if
 * it is held; otherwise it asks the loader's cache, queues a request on a miss and retries on the
 * next update, and on a hit stores the main info and invalidates. onUnload clears the stored info,
 * so the following update starts the lookup again.
 */
package com.sysazo.components.map3.render.manager.config;

import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.common.value.config.NTMapMarsConfigMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestResult;
import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図設定(MarsConfig)の取得を管理するマネージャ.
 */
public class NTMapMarsConfigManager extends NTAbstractGLManager {

    private final INTMapMarsConfigLoader mLoader;
    private final NTMapMarsConfigMainRequestParam mRequestParam;
    private NTMapMarsConfigMainInfo mMainInfo;

    public NTMapMarsConfigManager(MapRenderManager mapGLContext, INTMapMarsConfigLoader loader) {
        super(mapGLContext);
        mLoader = loader;
        mRequestParam = new NTMapMarsConfigMainRequestParam();
        mMainInfo = null;
    }

    @Override
    public void init() {
        // 処理なし
    }

    @Override
    public synchronized void updateCamera(GL11 gl, RenderDataSource source) {
        super.updateCamera(gl, source);
        if (mMainInfo != null) {
            return;
        }
        NTMapMarsConfigMainRequestResult result = mLoader.getMainCacheData(mRequestParam);
        if (result == null) {
            // On a miss the same request parameter object is queued and nothing is stored, so each
            // later update queues it again until the cache returns a result.
            mLoader.addMainRequestQueue(mRequestParam);
            return;
        }
        mMainInfo = result.getMainInfo();
        invalidate();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
        mMainInfo = null;
    }
}
