/*
 * Wraps a native elevation renderer as a map layer. The renderer exists only after createRenderer
 * runs. Until then, mesh loading, 3D switching, clearing, drawing and release all return without
 * effect. Drawing and clearing share the layer's lock, so a clear cannot run in the middle of a
 * frame.
 */
package com.sysazo.components.map3.render.e.elevation;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.elevation.NTNvElevationRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class ElevationLayer extends BaseLayer {

    private Context context;

    /**
     * Null until createRenderer runs, and every other method checks it first.
     */
    private NTNvElevationRenderer renderer5;

    public ElevationLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;
    }

    @Override
    public void initialize() {
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
        if (renderer5 == null) {
            return;
        }
        renderer5.setMeshLoader(loader);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        if (renderer5 == null) {
            return;
        }
        renderer5.destroy();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        if (renderer5 == null) {
            return;
        }
        // A true result from the native draw calls redraw, so the layer asks for another frame.
        if (renderer5.draw(gl, dataSource.getRenderer())) {
            redraw();
        }
    }

    public void set3D(boolean enabled) {
        if (renderer5 == null) {
            return;
        }
        renderer5.switch3D(enabled);
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    public void createRenderer() {
        renderer5 = new NTNvElevationRenderer();
        // Scales the renderer by the display density, for example 2.0 on a screen with twice the
        // baseline pixel density.
        renderer5.setDensity(context.getResources().getDisplayMetrics().density);
    }

    public synchronized void clearRenderer() {
        if (renderer5 == null) {
            return;
        }
        renderer5.clear();
    }
}
