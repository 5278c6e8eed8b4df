/*
 * Base class for managers that draw with GL. Each one holds the MapRenderManager it was built with
 * and reaches the camera's providers through it. Subclasses must implement init. They may override
 * the lifecycle hooks, updateCamera and notifyHandlerEvent, which do nothing here. The helper
 * getters and invalidate fetch the camera again on every call.
 */
package com.sysazo.components.map3.render.manager;

import android.content.Intent;

import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.accessor.RenderAccessor;
import com.sysazo.components.map3.render.accessor.RenderDelegate;

import javax.microedition.khronos.opengles.GL11;

/**
 * GLを使って描画するマネージャのベースクラス
 */
public abstract class NTAbstractGLManager {

    /**
     * The shared render context, set once in the constructor; every helper getter and invalidate
     * reach the camera through it.
     */
    protected final MapRenderManager mMapGLContext;

    public NTAbstractGLManager(MapRenderManager mapGLContext) {
        mMapGLContext = mapGLContext;
    }

    public abstract void init();

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onUnload() {
    }

    /**
     * Empty by default; a subclass overrides it to act on the given GL11 handle and render data
     * source.
     */
    public void updateCamera(GL11 gl, RenderDataSource source) {
    }

    /**
     * GolLayer制御用のヘルパーを取得します.
     *
     * @return GolLayer制御用ヘルパー
     */
    public RenderAccessor getGLLayerHelper() {
        // Returns the camera's tile provider, typed here as a RenderAccessor.
        return mMapGLContext.getCamera().getTileProvider();
    }

    /**
     * MapGLRenderer制御用のヘルパーを取得します.
     *
     * @return MapGLRenderer制御用ヘルパー
     */
    public RenderDelegate getMapGLRendererHelper() {
        // Returns the camera's layer provider, typed here as a RenderDelegate.
        return mMapGLContext.getCamera().getLayerProvider();
    }

    /**
     * マップステータス情報を管理しているヘルパーを取得します.
     *
     * @return マップステータス情報を管理しているヘルパー
     */
    public ProjectionDelegate getMapStatusHelper() {
        // Returns the camera's camera provider, typed here as a ProjectionDelegate.
        return mMapGLContext.getCamera().getCameraProvider();
    }

    /**
     * カメラを再更新します.
     */
    public void invalidate() {
        // Hands off to the camera's refresh; this class draws nothing itself.
        mMapGLContext.getCamera().refresh();
    }

    /**
     * Intentの通知
     * @param event
     * @param intent
     */
    public void notifyHandlerEvent(HandlerEvent event, Intent intent) {
    }

}
