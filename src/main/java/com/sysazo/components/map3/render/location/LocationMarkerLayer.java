/*
 * Draws one LocationMarkerView per location overlay in each frame. drawContent takes the
 * delegate's current overlays, sizes a pool of views to match, pairs the i-th view with the i-th
 * overlay to update and draw it, and then empties the pending list. The pool is read under its own
 * lock in initialize and ensureViewCount, and touches are never claimed.
 */
package com.sysazo.components.map3.render.location;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.e.modellayer.LocationAwareOverlay;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class LocationMarkerLayer extends BaseLayer {

    private Context context;

    private RenderTarget target;

    private final RenderDelegate delegate;

    private List<LocationAwareOverlay> pendingMarkers;

    private List<LocationMarkerView> views;

    /**
     * A matching count keeps the existing views; any change releases the GL resources of every
     * view and builds reqCount new ones, e.g. going from 3 overlays to 2 discards all 3 views and
     * creates 2.
     */
    private void ensureViewCount(GL11 gl11, int reqCount) {
        final int views_count = views.size();
        if (reqCount == views_count) {
            return;
        }

        synchronized (views) {
            for (LocationMarkerView view : views) {
                view.releaseMarker(gl11);
            }
            views.clear();
        }
        for (int i = 0; i < reqCount; ++i) {
            views.add(new LocationMarkerView(context));
        }
    }

    public LocationMarkerLayer(Context context, RenderDataSource dataSource, RenderTarget target) {
        super(dataSource);
        this.context = context;
        this.target = target;
        this.delegate = dataSource.getLayerProvider();
        this.pendingMarkers = new LinkedList<>();
        this.views = new LinkedList<>();
    }

    @Override
    public synchronized void initialize() {
        synchronized (views) {
            for (LocationMarkerView view : views) {
                view.reset();
            }
        }
    }

    @Override
    public void prepare(GL11 gl11) {
    }

    @Override
    public void setVisible2(boolean isVisible) {
        super.setVisible2(isVisible);
        // Requests a redraw so the visibility change shows without waiting for other map updates.
        super.redraw();
    }

    @Override
    public void release() {
    }

    @Override
    protected synchronized void drawContent(GL11 gl11, RenderDataSource dataSource) {
        List<LocationAwareOverlay> layers = this.delegate.getCurrentList();
        if (layers != null) {
            this.pendingMarkers.addAll(layers);
        }
        int count = 0;
        if (this.pendingMarkers != null) {
            count = this.pendingMarkers.size();
        }
        ensureViewCount(gl11, count);
        // ensureViewCount has made views.size() equal count, so get(i) stays in range for every
        // pending overlay.
        for (int i = 0; i < count; ++i) {
            LocationMarkerView view = this.views.get(i);

            LocationAwareOverlay layer = this.pendingMarkers.get(i);
            view.updateFrom(dataSource, layer);
            view.draw(gl11, dataSource);
        }
        // Clearing stops overlays from piling up, since each frame appends the delegate's list
        // again.
        this.pendingMarkers.clear();
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }
}
