/*
 * Draws 3D building meshes as a map layer through a native building renderer that is fed by the
 * given mesh loader. The palette and the exclusion rectangles are pushed into that renderer from
 * outside. drawContent renders only once a palette is set and the camera tilt is at least 1.0.
 * Setting a different palette object, or a change in the palette's mode between frames, clears the
 * renderer's cache so buildings are rebuilt. When a draw returns true, the layer asks for another
 * redraw.
 */
package com.sysazo.components.map3.render.overlay.building;

import android.graphics.Rect;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.building.NTNvBuildingRenderer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * ビルレイヤ。
 */
public class BuildingLayer extends BaseLayer {
    private NTNvPalette palette = null;
    private final NTNvBuildingRenderer renderer4;
    /**
     * -1 means no mode has been seen yet, so the first frame whose palette mode is not -1 clears
     * the cache and records that mode.
     */
    private static int unsetMode = -1;
    private int mode = unsetMode;

    /**
     * コンストラクタ
     *
     * @param loader ビルメッシュローダ
     * @param source 描画用情報
     */
    public BuildingLayer(final INTNvMeshLoader loader, final RenderDataSource source) {
        super(source);
        renderer4 = new NTNvBuildingRenderer(loader);
    }

    @Override
    public void initialize() {

    }

    /**
     * 3Dのパレットを設定。
     *
     * @param palette 3Dのパレット
     */
    public void setPalette(NTNvPalette palette) {
        // Setting the same instance again is ignored so the cache is not cleared for nothing; any
        // other instance, null included, replaces it and clears the cache.
        if (this.palette == palette) {
            return;
        }
        this.palette = palette;
        renderer4.setPalette(this.palette);
        renderer4.clearCache();
    }

    @Override
    public void prepare(GL11 gl) {

    }

    /**
     * 除外領域設定
     *
     * @param excludes 除外領域
     */
    public synchronized void setExcludes(final Rect[] excludes) {
        // An empty array keeps the exclusions set earlier; the array itself must not be null.
        if (excludes.length == 0) {
            return;
        }
        renderer4.setExcludes(excludes);
    }

    @Override
    public synchronized void release() {
        renderer4.destroy();
    }

    @Override
    protected synchronized void drawContent(final GL11 gl, final RenderDataSource source) {
        final NTNvCamera camera = renderer.getRenderer();

        // Below a tilt of 1.0 no buildings are drawn at all.
        if (camera.getTilt() < 1.0f) {
            return;
        }

        if (palette == null) {
            return;
        }

        // The palette can change mode without being replaced, so the mode is compared every frame.
        if( mode != palette.getMode() ){
            mode = palette.getMode();
            renderer4.clearCache();
        }

        final boolean ret = renderer4.draw(gl, camera);
        // A true result from the renderer requests a redraw so that another frame follows.
        if (ret) {
            super.redraw();
        }
    }

    @Override
    protected boolean hitTestContent(final TouchState state) {
        return false;
    }
}
