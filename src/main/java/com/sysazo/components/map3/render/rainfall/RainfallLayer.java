/*
 * Wraps a native rainfall renderer that is given the screen density at construction. Each draw
 * hands the GL context and camera to the renderer, and a true result schedules another redraw, so
 * frames keep coming while it returns true. The 3D switch, snow-edge toggle and cache clearing
 * lock on the layer, the same monitor as drawing, so they take effect between frames.
 */
package com.sysazo.components.map3.render.rainfall;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.rainfall.NTNvRainfallRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

public class RainfallLayer extends BaseLayer {

    private NTNvRainfallRenderer rainfallRenderer;

    public RainfallLayer(Context context, RenderDataSource renderSource) {
        super(renderSource);
        rainfallRenderer = new NTNvRainfallRenderer();
        final float density = context.getResources().getDisplayMetrics().density;
        rainfallRenderer.setDensity(density);
    }

    @Override
    public void initialize() {
        // Do nothing.
    }

    @Override
    public void prepare(GL11 gl) {
        // Do nothing.
    }

    @Override
    public void release() {
        rainfallRenderer.destroy();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource renderSource) {
        // A true result means the renderer wants another frame, so redraw is requested to keep
        // drawing.
        if (rainfallRenderer.draw(gl, renderSource.getRenderer())) {
            redraw();
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        rainfallRenderer.setMeshLoader(meshLoader);
    }

    /**
     * Synchronized with drawContent, so the 3D switch never changes partway through a frame.
     */
    public synchronized void setThreeD(boolean included) {
        rainfallRenderer.switch3D(included);
    }

    public synchronized void setSnowEdgeEnabled(boolean enabled) {
        rainfallRenderer.setSnowEdge(enabled);
    }

    public synchronized void clearCache() {
        rainfallRenderer.clearDataCache();
    }

}
