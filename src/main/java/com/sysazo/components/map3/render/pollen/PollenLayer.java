/*
 * Wraps a native pollen renderer that is given the screen density at construction. Each draw hands
 * the GL context and camera to the renderer, and a true result schedules another redraw, so frames
 * keep coming while it returns true. Release, drawing, the 3D switch and cache clearing all lock
 * on the layer, so none of them overlaps a frame.
 */
package com.sysazo.components.map3.render.pollen;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.pollen.NTNvPollenRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

public class PollenLayer extends BaseLayer {

    private final NTNvPollenRenderer pollenRenderer;

    public PollenLayer(Context context, RenderDataSource renderSource) {
        super(renderSource);
        pollenRenderer = new NTNvPollenRenderer();
        final float density = context.getResources().getDisplayMetrics().density;
        pollenRenderer.setDensity(density);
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
    public synchronized void release() {
        pollenRenderer.destroy();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource render) {
        // A true result means the renderer wants another frame, so redraw is requested to keep
        // drawing.
        if (pollenRenderer.draw(gl, render.getRenderer())) {
            redraw();
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    /**
     * Passes the loader straight to the native renderer, which uses it to get the meshes it draws.
     */
    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        pollenRenderer.setMeshLoader(meshLoader);
    }

    public synchronized void setThreeD(boolean included) {
        pollenRenderer.switch3D(included);
    }

    public synchronized void clearCache() {
        pollenRenderer.clearDataCache();
    }

}
