/*
 * Draws map symbols over the map and routes touches to them. addSymbol gives each symbol a
 * listener backed by the projection delegate. removeSymbol moves symbols to a pending list, and
 * drawContent releases their GL resources there before drawing. Each frame drawSymbols drops
 * symbols by position, zoom and floor, sorts the rest by importance so the most important claim
 * collision space first, then re-sorts them so that order ends up drawn on top. Hit testing walks
 * the last drawn list backwards, so the topmost symbol sees a touch first.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.support.RectRegistry;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SymbolLayer extends BaseLayer {

    /**
     * Shared fallback floor, used when the data source reports no floor, so the comparators always
     * get a non-null currentFloor.
     */
    private static final NTFloorData defaultFloor = new NTFloorData();

    private Context context;

    private SymbolNode node;

    private final ProjectionDelegate mapProjector;

    private final RenderDelegate mapModel;

    private NTNvCamera viewCamera;

    private NTNvCamera groundCamera;

    private NTFloorData currentFloor;

    /**
     * Symbols taken out since the last frame; drawContent releases their GL resources and then
     * empties this list.
     */
    private List<DraggableOverlay> removedSymbols;

    private List<DraggableOverlay> activeSymbols;

    /**
     * Symbols that passed the last frame's filters, left in drawing order; hitTestContent reads
     * it, so touches match what was last drawn.
     */
    private List<DraggableOverlay> drawList;

    /**
     * Bounds claimed by symbols during the current frame; cleared at the start of each
     * drawContent.
     */
    private RectRegistry collisionChecker;

    /**
     * Orders symbols for claiming space: dragging first, then higher priority, then those on the
     * current floor, then lower overlap mode value, then symbols not marked low priority.
     */
    private final Comparator<DraggableOverlay> priorityComparator = new Comparator<DraggableOverlay>() {
        @Override
        public int compare(DraggableOverlay lhs, DraggableOverlay rhs) {
            if (lhs.isDragging()) {
                return -1;
            } else if (rhs.isDragging()) {
                return 1;
            }
            if (lhs.getPriority() > rhs.getPriority()) {
                return -1;
            } else if (lhs.getPriority() < rhs.getPriority()) {
                return 1;
            }
            if (lhs.isOnFloor(currentFloor) && !rhs.isOnFloor(currentFloor)) {
                return -1;
            } else if (!lhs.isOnFloor(currentFloor) && rhs.isOnFloor(currentFloor)) {
                return 1;
            }
            if (lhs.getOverlapMode() != rhs.getOverlapMode()) {
                return lhs.getOverlapMode().value - rhs.getOverlapMode().value;
            }
            if (!lhs.isLowPriority() && rhs.isLowPriority()) {
                return -1;
            } else if (lhs.isLowPriority() && !rhs.isLowPriority()) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Mostly the reverse of priorityComparator: dragging last, higher priority and current-floor
     * symbols later, then ascending screen y. Drawing in this order paints the most important
     * symbols last, on top. Two equal ground symbols at y 100 and 300 draw the 100 one first.
     */
    private final Comparator<DraggableOverlay> screenYComparator = new Comparator<DraggableOverlay>() {
        @Override
        public int compare(DraggableOverlay lhs, DraggableOverlay rhs) {
            if (lhs.isDragging()) {
                return 1;
            } else if (rhs.isDragging()) {
                return -1;
            }
            if (lhs.getPriority() > rhs.getPriority()) {
                return 1;
            } else if (lhs.getPriority() < rhs.getPriority()) {
                return -1;
            }
            if (lhs.isOnFloor(currentFloor) && !rhs.isOnFloor(currentFloor)) {
                return 1;
            } else if (!lhs.isOnFloor(currentFloor) && rhs.isOnFloor(currentFloor)) {
                return -1;
            }
            float a, b;
            // Positions of the same kind are compared directly; a ground position is only
            // converted to client coordinates when the two symbols differ.
            if (lhs.isOnGround() == rhs.isOnGround()) {
                a = lhs.getPosition().y;
                b = rhs.getPosition().y;
            } else {
                a = toScreenPoint(lhs).y;
                b = toScreenPoint(rhs).y;
            }
            if (a > b) {
                return 1;
            } else if (a == b) {
                return 0;
            }
            return -1;
        }

        // groundCamera is copied from the renderer at the start of drawSymbols, so this conversion
        // matches the frame being drawn.
        private Vector2 toScreenPoint(DraggableOverlay object) {
            if (object.isOnGround()) {
                PointF transformed = groundCamera.groundToClient(object.getPosition());
                return new Vector2(transformed.x, transformed.y);
            } else {
                // if object is fixed in the view, fixed point is the screen position
                return object.getPosition();
            }
        }
    };

    public SymbolLayer(Context context, RenderDataSource mediator) {
        super(mediator);

        this.context = context;

        this.mapProjector = mediator.getCameraProvider();
        this.mapModel = mediator.getLayerProvider();
        this.viewCamera = new NTNvCamera();
        this.groundCamera = new NTNvCamera();
        this.currentFloor = defaultFloor;

        // The layer's own lock, not the list wrappers, guards the iterations in initialize and
        // drawContent.
        activeSymbols = Collections.synchronizedList(new LinkedList<DraggableOverlay>());
        removedSymbols = Collections.synchronizedList(new LinkedList<DraggableOverlay>());
        drawList = new LinkedList<>();
        collisionChecker = new RectRegistry(256);
    }

    /**
     * OVERLAP tries to register once and is drawn either way. FLEXIBLE_OVERLAP first tries the
     * current layout, then lays the symbol out again at each relative position except OVER until
     * one fits. If none fits, it keeps the last position tried and stays unregistered. Other modes
     * register nothing.
     */
    private void placeWithOverlap(GL11 gl, NvGLCamera camera, DraggableOverlay symbol) {
        RectF bound = symbol.getBounds();
        switch (symbol.getOverlapMode()) {
            case OVERLAP:
                collisionChecker.tryAdd(bound, symbol);
                break;
            case FLEXIBLE_OVERLAP:
                if (collisionChecker.tryAdd(bound, symbol)) {
                    break;
                }
                for (MapScaleUtils.RelativePosition position : MapScaleUtils.RelativePosition.values()) {
                    if (position == MapScaleUtils.RelativePosition.OVER) {
                        continue;
                    }
                    symbol.setRelativePosition(position);
                    symbol.updateLayout(gl, camera, symbol.isOnGround());
                    bound = symbol.getBounds();
                    if (collisionChecker.tryAdd(bound, symbol)) {
                        break;
                    }
                }
            // FLEXIBLE_OVERLAP falls through to here, which only ends the switch.
            default:
                break;
        }
    }

    /**
     * Called only from drawContent, which holds the lock and has already set the projection to 2D
     * and set viewCamera's enlarged client size.
     */
    private void drawSymbols(GL11 gl, RenderDataSource mediator) {
        NvGLCamera camera = mediator.getRenderer();
        groundCamera.set(camera);
        final float zoom = camera.getTileZoomLevel();
        currentFloor = mediator.getFloorData();
        if (currentFloor == null) {
            currentFloor = defaultFloor;
        }
        drawList.clear();
        Vector2 tmp = new Vector2();
        for (DraggableOverlay symbol : activeSymbols) {
            int lon = symbol.getWorldX();
            int lat = symbol.getWorldY();
            // Integer.MIN_VALUE in either coordinate means the symbol has no world position, so it
            // is skipped.
            if (lon == Integer.MIN_VALUE || lat == Integer.MIN_VALUE) {
                continue;
            }
            // A dragging symbol skips culling and keeps the position it already has.
            if (!symbol.isDragging()) {
                // viewCamera's client size is 1.2 times the real one, so symbols just past the
                // edge are still laid out; a 1080x1920 view is tested as 1296x2304.
                if (!viewCamera.isLocationInView(lat, lon)) {
                    continue;
                }
                if (!symbol.isVisibleAtZoom(zoom)) {
                    continue;
                }
                // A symbol passes if it is on the current floor or its visibility is anything but
                // INVISIBLE.
                if (symbol.isOnFloor(mediator.getFloorData()) || symbol.getVisibility() != MapScaleUtils.Visibility.INVISIBLE) {
                    if (symbol.isOnGround()) {
                        camera.worldToGround(lat, lon, tmp);
                    } else {
                        camera.worldToClient(lat, lon, tmp);
                    }
                    symbol.setPosition(tmp);
                } else {
                    continue;
                }
            }
            drawList.add(symbol);
        }
        try {
            Collections.sort(drawList, priorityComparator);
        } catch (IllegalArgumentException ignore) {
            // an inconsistent ordering leaves the list in its previous order
        }
        // Each symbol updates its layout first, so its bounds are current before it claims space.
        for (DraggableOverlay entity : drawList) {
            entity.update(gl, mediator);
            if (!entity.isOverlapCheckEnabled()) {
                continue;
            }
            placeWithOverlap(gl, mediator.getRenderer(), entity);
        }
        try {
            Collections.sort(drawList, screenYComparator);
        } catch (IllegalArgumentException ignore) {
            // an inconsistent ordering leaves the list in its previous order
        }
        // Symbols draw with GL_SRC_ALPHA blending; afterward the blend function is set to GL_ONE
        // for the source factor.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        for (DraggableOverlay entity : drawList) {
            entity.draw(gl, mediator);
        }
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public synchronized void initialize() {
        for (DraggableOverlay symbol : activeSymbols) {
            symbol.resetState();
        }
        for (DraggableOverlay symbol : removedSymbols) {
            symbol.resetState();
        }
    }

    @Override
    public void prepare(GL11 gl) {
		/*
		 * do nothing
		 */
    }

    @Override
    public void release() {
        viewCamera.destroy();
        groundCamera.destroy();
    }

    public void setDirection(float direction) {
        SymbolNode node = this.node;
        if (node != null) {
            node.setDirection(direction);
        }
    }

    public void setLocation(NTGeoLocation location) {
        // Does nothing until a node has been set.
        SymbolNode node = this.node;
        if (node != null) {
            node.setLocation(location);
        }
    }

    /**
     * A null symbol is ignored. Adding the same symbol twice puts it in the list twice.
     */
    public synchronized void addSymbol(DraggableOverlay symbol) {
        if (symbol == null) {
            return;
        }
        symbol.setListener(new DraggableOverlay.Listener() {
            @Override
            public PointF toScreen(NTGeoLocation geolocation) {
                return mapProjector.toScreen(geolocation);
            }

            @Override
            public NTGeoLocation toGeo(PointF screenlocation) {
                return mapProjector.toGeo(screenlocation);
            }

            @Override
            public void redraw() {
                SymbolLayer.this.redraw();
            }

            @Override
            public void setListener(Animation2 animation) {
                mapProjector.setListener(animation);
            }

            @Override
            public boolean contains(float x, float y) {
                return mapProjector.contains(x, y);
            }

            @Override
            public boolean isOverlapped(DraggableOverlay symbol) {
                // True when the symbol did not win a place in the collision registry during the
                // last frame.
                return !collisionChecker.contains(symbol);
            }

            @Override
            public float getZoom() {
                return mapProjector.getZoom();
            }

            @Override
            public float getRotation() {
                return mapProjector.getRotation();
            }
        });
        activeSymbols.add(symbol);
        super.redraw();
    }

    /**
     * A symbol that is not active is ignored. Its listener is removed at once, but its GL
     * resources are released on the next drawContent.
     */
    public synchronized void removeSymbol(DraggableOverlay symbol) {
        if (!activeSymbols.remove(symbol)) {
            return;
        }
        symbol.setListener((DraggableOverlay.Listener) null);
        removedSymbols.add(symbol);
        redraw();
    }

    /**
     * The old node is removed before the new one is added, so setting the same node again removes
     * it and adds it back.
     */
    public void setNode(SymbolNode node) {
        SymbolNode oldNode = this.node;
        if (oldNode != null) {
            removeSymbol(oldNode);
        }
        this.node = node;
        if (node == null) {
            return;
        }
        addSymbol(node);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource mediator) {
        NvGLCamera camera = mediator.getRenderer();

        collisionChecker.clear();

        for (DraggableOverlay symbol : removedSymbols) {
            symbol.release(gl);
        }
        removedSymbols.clear();

        if (activeSymbols.isEmpty()) {
            drawList.clear();
            return;
        }
        camera.setProjectionOrtho2D();
        final float w = camera.getClientWidth() * 1.2f;
        final float h = camera.getClientHeight() * 1.2f;
        viewCamera.set(camera);
        viewCamera.setClientSize(w, h);
        drawSymbols(gl, mediator);
        camera.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean hitTestContent(final TouchState touchState) {
        // Symbols get both the raw touch and one mapped to screen offset coordinates.
        PointF xy = mapProjector.toScreenOffset(touchState.getSource());

        TouchState localTouchState = new TouchState(
                new Vector2(xy.x, xy.y),
                touchState.getAction()
        );

        // Walks from the end, since the last symbol drawn lies on top.
        for (ListIterator<DraggableOverlay> iterator = drawList.listIterator(drawList.size()); iterator.hasPrevious(); ) {
            DraggableOverlay entity = iterator.previous();
            if (entity.handleTouch(touchState, localTouchState)) {
                return true;
            }
        }
        return false;
    }

    public SymbolNode getNode() {
        return node;
    }

    public NTGeoLocation getLocation() {
        // Returns null when no node is set.
        SymbolNode node = this.node;
        if (node == null) {
            return null;
        }
        return node.getLocation();
    }
}
