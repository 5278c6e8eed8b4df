/*
 * Lists what the renderer reads from its data source: the delegates and caches it uses, the GL
 * camera, the floor data, the layer and source key lists, the overlay tile indices, and a refresh
 * call.
 */
package com.sysazo.components.map3.render;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.accessor.RenderAccessor;

import java.util.List;

/**
 * 描画に必要なデータを取得するインターフェースです。
 */
public interface RenderDataSource {

    /**
     * The getter names do not match their return types, so callers should go by the return type.
     */
    RenderDelegate getLayerProvider();

    ProjectionDelegate getCameraProvider();

    TextureCache getMarkerProvider();

    RenderAccessor getTileProvider();

    /** カメラ */
    NvGLCamera getRenderer();

    /** フロア情報 */
    NTFloorData getFloorData();

    /** レイヤーキーリスト */
    String[] getLayerNames();

    /** ソースキーリスト */
    String[] getSourceNames();

    /**
     * Returns the overlay tile indices as a list.
     */
    List<TileIndex> getOverlays();

    /**
     * Takes no arguments and returns nothing, so any effect of a refresh shows only through the
     * other getters.
     */
    void refresh();
}
