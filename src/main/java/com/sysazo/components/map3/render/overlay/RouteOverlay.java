/*
 * Draws a route object through GL stroke painters and turns touches that hit the route into a
 * NORMAL/PRESSED state. Painters are built inside render, and only when the pending creator list
 * is a different object from the current one, so a new list must be assigned to trigger a rebuild.
 * Drawing is skipped on indoor floors and outside the optional zoom range. Every change of press
 * state notifies the state listener. A long press after a press calls onTouchDown, and a release
 * after a press calls onTouchUp.
 */
package com.sysazo.components.map3.render.overlay;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.geo.GeoBounds;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoute;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.util.TouchState.TouchEventAction;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 経路のレイヤ.
 */
public abstract class RouteOverlay {

    public enum PressState {
        NORMAL,
        PRESSED
    }

    public interface TouchListener {
        void onTouchDown(RouteOverlay route, float x, float y);
        void onTouchUp(RouteOverlay route, float x, float y);
    }

    public interface StateListener {
        void onStateChanged();
    }

    private NTNvRoute route;

    private List<INTNvGLStrokePainter> painters;
    /**
     * Compared with currentPaints by reference in render; null means no painters should exist.
     */
    private List<NTNvRoutePaintCreator> pendingPaints;
    private List<NTNvRoutePaintCreator> currentPaints;

    private TouchListener touchListener;
    private StateListener stateListener;

    /**
     * Null accepts every zoom level.
     */
    private FloatRange zoomRange;

    /** タッチ操作可否フラグ. */
    private boolean touchEnabled;
    /** 状態遷移有効フラグ. */
    private boolean longPressEnabled;

    /** タッチ状態. */
    private PressState touchState;

    private void fireTouchUp(Vector2 v) {
        if (touchListener != null) {
            touchListener.onTouchUp(this, v.x, v.y);
        }
    }

    /**
     * Only a NORMAL overlay with touch enabled can be pressed. The state listener runs before the
     * onPressed hook, and true marks the event as consumed.
     */
    private boolean tryPress(TouchState state) {
        if (touchEnabled && touchState == PressState.NORMAL) {
            touchState = PressState.PRESSED;
            notifyStateChanged();
            onPressed();
            return true;
        }
        return false;
    }

    private void fireTouchDown(Vector2 v) {
        if (touchListener != null) {
            touchListener.onTouchDown(this, v.x, v.y);
        }
    }

    /**
     * The state is reset to NORMAL before the listeners run, so they already see NORMAL.
     */
    private boolean tryRelease(TouchState state) {
        if (touchState == PressState.PRESSED) {
            setNormal();
            notifyStateChanged();
            fireTouchUp(state.getSource());
            return true;
        }
        return false;
    }

    /**
     * Ends the press, so a following TOUCH_UP finds NORMAL and returns false without calling
     * onTouchUp.
     */
    private boolean tryLongPress(TouchState state) {
        if (touchState == PressState.PRESSED) {
            setNormal();
            notifyStateChanged();
            fireTouchDown(state.getSource());
            return true;
        }
        return false;
    }

    /**
     * Notifies only on a real change, so repeated CLEAR or drag events stay silent.
     */
    private void resetTouch() {
        if (touchState != PressState.NORMAL) {
            setNormal();
            notifyStateChanged();
        }
    }

    private void setNormal() {
        touchState = PressState.NORMAL;
    }

    public int getPriority() {
        return route.getPriority();
    }

    private void onPressed() {
        // Do nothing.
    }

    /**
     * Does nothing when currentPaints is null. Clearing it means the next render rebuilds from any
     * non-null pendingPaints.
     */
    public synchronized void destroyPainters(GL11 gl) {
        if (currentPaints == null) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            painter.destroy(gl);
        }
        painters.clear();
        currentPaints = null;
    }

    protected synchronized void render(GL11 gl, NTNvCamera camera, NTFloorData floor) {
        if (currentPaints != pendingPaints) {
            // Detaches painters from the route before destroying them, then adopts the pending
            // list and creates one painter per creator, in list order.
            route.clearPainter();
            destroyPainters(gl);
            currentPaints = pendingPaints;
            if (currentPaints != null) {
                for (NTNvRoutePaintCreator creator : currentPaints) {
                    INTNvGLStrokePainter painter = creator.create();
                    painters.add(painter);
                    route.addPainter(painter);
                }
            }
        }

        // Painter sync above still runs on indoor floors, so switching back outdoors draws current
        // painters.
        if (floor.isIndoor()) {
            return;
        }

        if (!isWithinZoom(camera.getTileZoomLevel())) {
            return;
        }

        route.render(camera);
    }

    final boolean isWithinZoom(float tileZoom) {
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(tileZoom);
    }

    protected synchronized boolean touch(GeoBounds bounds) {
        if (bounds == null) {
            return false;
        }
        return route.touch(bounds);
    }

    /**
     * CLEAR always resets and is never consumed. A hit while long press is disabled is consumed
     * with no state change. For example, TOUCH_DOWN on a NORMAL, enabled, visible route that hits
     * the bounds returns true and sets PRESSED.
     */
    protected boolean onTouchEvent(TouchState touchState, GeoBounds bounds) {
        if (touchState.getAction() == TouchEventAction.CLEAR) {
            resetTouch();
            return false;
        }

        if (!isVisible() || !touchEnabled) {
            return false;
        }

        if (!touch(bounds)) {
            return false;
        }

        if (!longPressEnabled) {
            return true;
        }

        if (touchState.getAction() == TouchEventAction.TOUCH_DOWN) {
            if (tryPress(touchState)) {
                return true;
            }

        } else if (touchState.getAction() == TouchEventAction.TOUCH_LONG_PRESS) {
            if (tryLongPress(touchState)) {
                return true;
            }

        } else if (touchState.getAction() == TouchEventAction.TOUCH_UP) {
            if (tryRelease(touchState)) {
                return true;
            }

        } else if (touchState.getAction() == TouchEventAction.TOUCH_DRAG) {
            // A drag on the route cancels a press without any touch listener call and is not
            // consumed.
            resetTouch();
        }

        return false;
    }

    public boolean isVisible() {
        return route.isVisible();
    }

    /**
     * Unlike destroyPainters, this keeps both the painters and currentPaints, so no rebuild
     * follows.
     */
    protected void onUnload() {
        if (currentPaints == null) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            painter.onUnload();
        }
    }

    protected void notifyStateChanged() {
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

    /**
     * Null here means the overlay offers no selection info.
     */
    SelectionProvider getOverlayInfo() {
        return null;
    }
}
