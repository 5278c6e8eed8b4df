/*
 * Collects route guide layers and, on each draw pass, switches the renderer to a perspective
 * projection and asks every layer to draw, in list order. Initialization unloads each layer's
 * painters. Prepare and release do nothing, and hit tests never claim a touch.
 */
package com.sysazo.components.map3.render.routeguide;

import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteGuideOverlay extends BaseLayer {

    private final RenderTarget mapController;
    private final RouteGuideLayer.RouteGuideCallback callback;
    private final List<RouteGuideLayer> layers = new LinkedList<RouteGuideLayer>();

    public RouteGuideOverlay(RenderTarget mapView, RenderDataSource source) {
        super(source);
        this.mapController = mapView;

        // The callback interface declares no methods, so this anonymous instance carries no
        // behavior.
        callback = new RouteGuideLayer.RouteGuideCallback() {
        };
    }

    @Override
    public synchronized void initialize() {
        for (RouteGuideLayer layer : layers) {
            layer.unloadPainters();
        }
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public synchronized void release() {
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource source) {
        NvGLCamera renderer = source.getRenderer();
        // The perspective projection is set before any layer draws, so every layer renders with
        // it.
        renderer.setProjectionPerspective();

        for (RouteGuideLayer layer : layers) {
            layer.draw(gl, renderer);
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        // Always reports no hit, whatever the touch.
        return false;
    }
}
