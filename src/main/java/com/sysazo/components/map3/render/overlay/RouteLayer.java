/*
 * Draws and hit-tests a priority-sorted list of RouteOverlay objects. Each draw first destroys the
 * painters of routes queued in removedRoutes, sorts the live routes by ascending priority, renders
 * them in that order with a perspective projection, and then, if a one-shot flag is set, passes
 * selected ids from selectable routes to the render delegate. A touch becomes a small geographic
 * square around the touch point, offered to routes from highest priority down until one consumes
 * it. The layer's own monitor guards drawing, hit testing and initialization.
 */
package com.sysazo.components.map3.render.overlay;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.util.TouchState.TouchEventAction;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

public class RouteLayer extends BaseLayer {

    /**
     * Sorts ascending, so higher-priority routes are rendered later and sit at the end of the
     * list, which is where hitTestContent starts.
     */
    private static final Comparator<RouteOverlay> PRIORITY_ORDER = new Comparator<RouteOverlay>() {
        @Override
        public int compare(RouteOverlay lhs, RouteOverlay rhs) {
            if (lhs.getPriority() > rhs.getPriority()) {
                return 1;
            } else if (lhs.getPriority() < rhs.getPriority()) {
                return -1;
            }
            return 0;
        }
    };

    private final List<RouteOverlay> routes = Collections.synchronizedList(new LinkedList<RouteOverlay>());

    /**
     * Routes whose painters still need destroying; drawContent does that on the GL thread and then
     * clears the list.
     */
    private final List<RouteOverlay> removedRoutes = Collections.synchronizedList(new LinkedList<RouteOverlay>());

    private final RenderDelegate layerSource;
    private final RouteOverlay.StateListener stateListener;
    private NTNvCamera camera;
    private Context context;
    private int touchRadius;

    /** 選択状態更新の有効フラグ. */
    private boolean enabled = false;

    public RouteLayer(Context context, RenderDataSource renderSource) {
        super(renderSource);
        this.context = context;
        layerSource = renderSource.getLayerProvider();
        final float density = context.getResources().getDisplayMetrics().density;
        // The touch square's side in pixels, 28 density-independent pixels: at density 2.0 it is
        // 56.
        touchRadius = (int) (28 * density);
        // Any route reporting a press-state change triggers a redraw of this layer.
        stateListener = new RouteOverlay.StateListener() {
            @Override
            public void onStateChanged() {
                redraw();
            }
        };
        camera = new NTNvCamera();
    }

    private void updateCamera(RenderDataSource renderSource) {
        camera.set(renderSource.getRenderer());
    }

    /**
     * One-shot: enabled is cleared before scanning, so ids are collected only on the first frame
     * after setEnabled(true).
     */
    private synchronized void collectSelection(NvGLCamera nvCamera) {
        if (!enabled) {
            return;
        }
        enabled = false;
        for (RouteOverlay route : routes) {
            SelectionProvider provider = route.getOverlayInfo();
            if (provider == null || !provider.isSelectable()) {
                continue;
            }
            String[] ids = provider.getSelectedIds(nvCamera);
            if (ids == null || ids.length <= 0) {
                continue;
            }

            List<String> segments = new ArrayList<>(Arrays.asList(ids));
            // The LinkedHashSet drops duplicate ids while keeping their first-seen order; setNames
            // runs once for each route that returns ids, in list order.
            LinkedHashSet<String> set = new LinkedHashSet<>(segments);
            layerSource.setNames(set);
        }
    }

    /**
     * Removed routes are unloaded too, since their painters stay alive until the next drawContent
     * destroys them.
     */
    @Override
    public synchronized void initialize() {
        for (RouteOverlay route : routes) {
            route.onUnload();
        }
        for (RouteOverlay route : removedRoutes) {
            route.onUnload();
        }
    }

    @Override
    public void prepare(GL11 gl) {
        // do nothing.
    }

    public synchronized boolean hitTest(GeoBounds bound) {
        for (RouteOverlay route : routes) {
            if (route.isVisible() && route.touch(bound)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        // do nothing.
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource renderSource) {
        // Queued painters are destroyed before the empty check, so removal still takes effect when
        // no routes remain.
        for (RouteOverlay route : removedRoutes) {
            route.destroyPainters(gl);
        }
        removedRoutes.clear();

        if (routes.isEmpty()) {
            return;
        }

        // If the sort throws IllegalArgumentException, the routes are drawn in their existing
        // order.
        try {
            Collections.sort(routes, PRIORITY_ORDER);
        } catch (IllegalArgumentException ignored) {}

        // The camera copy taken here is what hitTestContent later uses to map touch points to the
        // world.
        updateCamera(renderSource);
        NvGLCamera nvCamera = renderSource.getRenderer();
        nvCamera.setProjectionPerspective();
        for (RouteOverlay route : routes) {
            route.render(gl, renderSource.getRenderer(), renderSource.getFloorData());
        }
        // Runs after rendering so providers read the camera state of the frame just drawn.
        collectSelection(nvCamera);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected synchronized boolean hitTestContent(TouchState touchState) {
        // CLEAR is passed to every route with null bounds so each one resets its press state; it
        // is never consumed.
        if (touchState.getAction() == TouchEventAction.CLEAR) {
            for (RouteOverlay route : routes) {
                route.onTouchEvent(touchState, null);
            }
            return false;
        }

        // Touches on the sky area of the view never hit a route.
        if (camera.getSkyRect().contains(touchState.getSource().x, touchState.getSource().y)) {
            return false;
        }

        NTGeoLocation center = camera.clientToWorld(touchState.getSource().x, touchState.getSource().y);
        // The square's side in degrees is touchRadius times degrees per pixel: 56 px at 0.00001
        // degrees per pixel gives 0.00056, so the square reaches 0.00028 degrees each way in both
        // latitude and longitude.
        double pixelRatio = GeoUtils.getDegreesPerPixel(center, camera.getTileZoomLevel(), camera.getTileSize());
        double radius = touchRadius * pixelRatio;
        double distance = radius / 2;

        NTGeoLocation minLocation = new NTGeoLocation(center.getLatitude() - distance, center.getLongitude() - distance);
        NTGeoLocation maxLocation = new NTGeoLocation(center.getLatitude() + distance, center.getLongitude() + distance);
        GeoBounds bound = new GeoBounds(minLocation, maxLocation);

        //priorityの高い方から走査する.
        for (ListIterator<RouteOverlay> iterator = routes.listIterator(routes.size()); iterator.hasPrevious(); ) {
            RouteOverlay route = iterator.previous();
            if (route.onTouchEvent(touchState, bound)) {
                return true;
            }
        }
        return false;
    }
}
