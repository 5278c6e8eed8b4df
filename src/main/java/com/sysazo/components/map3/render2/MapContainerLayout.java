/*
 * Hosts the map inside a FrameLayout and wires its parts together. setup builds the renderer,
 * controller, gesture handler, update timer and GL surface from the options, and puts the surface
 * at the bottom of the child stack. The surface calls back on the GL thread to create, resize,
 * decide whether to draw, and draw. Camera changes such as size, centre, zoom, tilt, rotation and
 * tracking mode are made between acquireLock and releaseLock. Touches go to the gesture handler,
 * whose callbacks either pass the touch to drawn objects through hitTest or move the map. The
 * started and resumed flags record lifecycle calls made before setup so that setup can replay
 * them.
 */
package com.sysazo.components.map3.render2;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapController;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.LocatedPoint;
import com.sysazo.components.map3.gesture.MapGestureHandler;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.timer.MapUpdateTimer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL11;

/**
 * マップのビュー.
 * {@link NTMapOptions} からGLサーフェス（{@link MapRenderView}）、{@link MapRenderer}、{@link MapController} を組み立て、
 * フラグメントのライフサイクル、描画タイマー、タッチ操作をマップに伝える.
 */
public class MapContainerLayout extends FrameLayout
        implements MapContainer, MapEventHost, GlSurface.RenderListener, MapGestureHandler.MapGestureListener {

    /**
     * Moves layout notifications from the GL thread onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NTMapOptions options;
    private MapRenderer renderer;
    private MapController controller;
    private MapControllerWrapper map;
    private MapRenderView surface;
    private MapGestureHandler gestureHandler;
    private MapUpdateTimer updateTimer;

    /**
     * Both listeners may be null. Each use copies the field into a local first, so the null check
     * and the call see the same object.
     */
    private MapControllerWrapper.ScrollListener layoutListener;
    private MapControllerWrapper.HitTestListener touchListener;

    /**
     * Requested lifecycle state, recorded even before setup so setup can catch up. The flags also
     * make repeated start, resume, pause and stop calls do nothing.
     */
    private boolean started;
    private boolean resumed;

    /** 最後にタッチされた位置 */
    private final PointF touchPoint = new PointF();
    /** 押下中の描画物があるか（スクロール開始で解除する） */
    private boolean pressing;
    /**
     * Set by onLongPress2 and cleared on the next down or at gesture end. While it is set,
     * onGestureEnd sends TOUCH_UP instead of the tap handling.
     */
    private boolean longPressing;
    /** 長押しスクロールの直前の位置 */
    private final PointF longPressPoint = new PointF();

    /**
     * Nothing is built here; the map exists only after setup.
     */
    public MapContainerLayout(Context context) {
        super(context);
    }

    // ---------------------------------------------------------------- MapContainer

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is its own view; the inflater and container are not used.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // マップの状態はオプションから組み立てるため、引き継ぐものはない
    }

    @Override
    public void onSaveState(Bundle outState) {
        // マップの状態はオプションから組み立てるため、保存するものはない
    }

    @Override
    public void addMapView(View view) {
        // Added views sit above the GL surface, which setup inserts at index 0, and clearState
        // later removes them.
        addView(view);
    }

    @Override
    public boolean isSetUp() {
        // controller is assigned only in setup, so a non-null controller means the whole map is
        // built.
        return controller != null;
    }

    @Override
    public void setup(NTMapOptions options) {
        // Options are stored first because handleTouch and the gesture callbacks read them.
        this.options = options;
        Context context = getContext();

        // The renderer is made before the controller, which takes it as an argument. The wrapper
        // then exposes the controller through getMap.
        renderer = new MapRenderer(context, this, options.getAccess(), options.isClearCache());
        controller = new MapController(context, options, this, renderer);
        map = new MapControllerWrapper(controller);

        // Gesture switches are copied into the handler once. onPan, onTilt and onRotate check the
        // same options again before acting.
        gestureHandler = new MapGestureHandler(context);
        gestureHandler.setListener(this);
        gestureHandler.setMultiTapEnabled(options.isTouchDirectionEnabled());
        gestureHandler.setTiltEnabled(options.isTouchTiltEnabled());
        gestureHandler.setPanEnabled(options.isMultiTouchScrollEnabled());
        gestureHandler.setMultiTapFlingEnabled(options.isMultiTouchFlingEnabled());

        updateTimer = new MapUpdateTimer(context);

        surface = new MapRenderView(context, this);
        // Index 0 keeps the GL surface beneath any views added through addMapView.
        addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.setFrameRate(options.getFrameRate());

        // ライフサイクルが先に進んでいれば追いつく
        if (started) {
            // Each flag is cleared before its call because start and resume return early when the
            // flag is already set. For example, start() before setup left started true, and
            // without the reset the renderer and timer would never start.
            started = false;
            start();
        }
        if (resumed) {
            resumed = false;
            resume();
        }
    }

    @Override
    public void start() {
        // The flag is set even when the map is not built yet, so setup can replay the call.
        if (started) {
            return;
        }
        started = true;
        if (!isSetUp()) {
            return;
        }
        // stop undoes these two steps in reverse order.
        renderer.onStart();
        updateTimer.start();
    }

    @Override
    public void resume() {
        if (resumed) {
            return;
        }
        resumed = true;
        if (!isSetUp()) {
            return;
        }
        // The renderer resumes before the surface, and pause reverses this so the surface stops
        // first.
        renderer.onResume();
        surface.onResume();
    }

    @Override
    public void pause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        if (!isSetUp()) {
            return;
        }
        surface.onPause();
        renderer.onPause();
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (!isSetUp()) {
            return;
        }
        updateTimer.stop();
        renderer.onStop();
    }

    @Override
    public void destroy() {
        // Before setup there is nothing to tear down. The surface and gesture listeners are
        // detached before the controller and renderer are destroyed.
        if (!isSetUp()) {
            return;
        }
        surface.clearListener();
        gestureHandler.setListener(null);
        controller.destroy();
        renderer.onDestroy();
    }

    @Override
    public void reset() {
        // The shared bitmap cache is cleared whether or not the map is built. markDirty is reached
        // only after setup, since the controller is null before then.
        BitmapHelper.getInstance().clearCache();
        if (isSetUp()) {
            controller.markDirty();
        }
    }

    @Override
    public MapControllerWrapper getMap() {
        return map;
    }

    /**
     * ビューの破棄時に、{@link #addMapView(View)} で追加されたビューを外す.
     */
    public void clearState() {
        // Walks the children from last to first so that removing one does not shift the indexes
        // still to be visited. Only the GL surface is kept.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != surface) {
                removeViewAt(i);
            }
        }
    }

    // ---------------------------------------------------------------- MapEventHost

    @Override
    public void update(long time) {
        // Each update advances the gesture handler's animation; the time argument is not used.
        gestureHandler.updateAnimation();
    }

    @Override
    public void detach() {
        // Detaching stops any fling still in progress.
        gestureHandler.stopFling();
    }

    @Override
    public void setOnMapLayoutListener(MapControllerWrapper.ScrollListener listener) {
        layoutListener = listener;
    }

    @Override
    public void setOnMapTouchListener(MapControllerWrapper.HitTestListener listener) {
        touchListener = listener;
    }

    // ---------------------------------------------------------------- GlSurface.RenderListener

    @Override
    public void surfaceCreated(GL11 gl, EGLConfig config) {
        renderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void surfaceChanged(GL11 gl, final int width, final int height) {
        // This runs on the GL thread, so the size is set and the map marked dirty under the
        // controller lock. The renderer is told only after the lock is released.
        controller.acquireLock();
        controller.setViewSize(width, height);
        controller.markDirty();
        controller.releaseLock();
        renderer.onSurfaceChanged(gl, width, height);

        // The scroll listener is called on the main thread with the new size. The field is read
        // when the post runs, so a listener set or cleared in between is the one used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MapControllerWrapper.ScrollListener listener = layoutListener;
                if (listener != null) {
                    listener.onScroll(width, height);
                }
            }
        });
    }

    @Override
    public void drawFrame(GL11 gl) {
        renderer.onDrawFrame(gl);
    }

    @Override
    public boolean shouldRender(long time) {
        // The controller's update decides, on each timer tick, whether a frame is drawn.
        return controller.update(time);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Touches are refused before setup (options is null) or when touch is disabled. Returning
        // false leaves the event unconsumed.
        if (options == null || !options.isTouchEnabled()) {
            return false;
        }
        // The raw position is kept for the later CLEAR and TOUCH_UP hit tests, which have no
        // coordinates of their own.
        touchPoint.set(event.getX(), event.getY());
        return gestureHandler.handleTouchEvent(event);
    }

    // ---------------------------------------------------------------- MapGestureHandler.MapGestureListener

    /**
     * 描画物へタッチを渡す.
     */
    private boolean dispatchHitTest(float x, float y, TouchState.TouchEventAction action) {
        // The controller is marked dirty after every hit test, whether or not anything was hit,
        // and the renderer's answer is returned.
        boolean hit = renderer.hitTest(new TouchState(new Vector2(x, y), action));
        controller.markDirty();
        return hit;
    }

    /**
     * 押下中の描画物を解除する.
     */
    private void clearPressed() {
        // CLEAR is sent once per press, at the last touched point, and only if the down landed on
        // a drawn object.
        if (pressing) {
            pressing = false;
            dispatchHitTest(touchPoint.x, touchPoint.y, TouchState.TouchEventAction.CLEAR);
        }
    }

    /**
     * 指定した画面座標を中心とする点を取得する（マップ中心の設定ならnull）.
     */
    private LocatedPoint focusAt(boolean mapCenter, float x, float y) {
        // Returns null for the map-centre setting or for a point with no world location. The zoom
        // and rotate calls then receive null as their focus.
        if (mapCenter) {
            return null;
        }
        NTGeoLocation location = controller.clientXYToWorld(x, y);
        if (location == null) {
            return null;
        }
        return new LocatedPoint(location, new PointF(x, y));
    }

    /**
     * スクロールする（追従は解除する）.
     */
    private void scrollBy(float distX, float distY) {
        controller.acquireLock();
        // Scrolling ends tracking; the mode is changed only when it is not already NONE.
        if (controller.getTrackingMode() != MapScaleUtils.FollowMode.NONE) {
            controller.setTrackingMode(MapScaleUtils.FollowMode.NONE, false);
        }
        controller.setCenterPoint(distX, distY, false, null);
        controller.releaseLock();
    }

    @Override
    public void onDown2(float fromX, float fromY) {
        // A new down resets the long-press state. pressing records whether the down landed on a
        // drawn object.
        touchPoint.set(fromX, fromY);
        longPressing = false;
        pressing = dispatchHitTest(fromX, fromY, TouchState.TouchEventAction.TOUCH_DOWN);
    }

    @Override
    public void onScroll2(float distX, float distY) {
        // Scrolling cancels any press. If the touch listener reports something at the last touch
        // point, the map is not moved.
        clearPressed();
        MapControllerWrapper.HitTestListener listener = touchListener;
        if (listener != null && listener.hasTouchAt(touchPoint.x, touchPoint.y)) {
            return;
        }
        scrollBy(distX, distY);
    }

    @Override
    public void onFlingStart(float originX, float originY) {
        MapControllerWrapper.HitTestListener listener = touchListener;
        // A fling that starts on a point the listener reports as a tap target is stopped at once.
        if (listener != null && listener.hasTapAt(originX, originY)) {
            gestureHandler.stopFling();
        }
    }

    @Override
    public void onFlingEnd() {
        MapControllerWrapper.HitTestListener listener = touchListener;
        if (listener != null) {
            // The boolean result of hasTouch is not used.
            listener.hasTouch();
        }
    }

    @Override
    public void onFling2(float distX, float distY) {
        // Fling distances are negated before scrolling, unlike onScroll2 and onPan, which pass
        // theirs unchanged.
        scrollBy(-distX, -distY);
    }

    @Override
    public void onDoubleTapSlide(float withoutSign, float deltaY) {
        // Slide distance is scaled by display density, so 100 dp make one zoom level. For example,
        // density 3 and deltaY 150 px give 150 / 300 = 0.5 levels.
        float zoomDiff = deltaY / (getResources().getDisplayMetrics().density * 100f);
        controller.acquireLock();
        controller.zoomBy(zoomDiff);
        controller.releaseLock();
    }

    @Override
    public void onSingleTapUp2(float x, float y) {
        // A tap-up ends any press and is always sent as TOUCH_UP at the tap position.
        pressing = false;
        dispatchHitTest(x, y, TouchState.TouchEventAction.TOUCH_UP);
    }

    @Override
    public void onDoubleTap2(float x, float y) {
        clearPressed();
        // Zooms in around the tapped point, or with a null focus when the options choose the map
        // centre.
        boolean mapCenter = options.getDoubleTapCenterPoint() == MapScaleUtils.ExtendedFocusPoint.MAP_CENTER;
        controller.acquireLock();
        controller.zoomInAt(focusAt(mapCenter, x, y), true, null);
        controller.releaseLock();
    }

    @Override
    public void onLongPress2(float x, float y) {
        // Remembers the press point as the base for onLongPressMove's scroll deltas.
        longPressing = true;
        longPressPoint.set(x, y);
        dispatchHitTest(x, y, TouchState.TouchEventAction.TOUCH_LONG_PRESS);
    }

    @Override
    public void onLongPressMove(float x, float y) {
        // If a drawn object accepts the drag, it consumes the move and the base point stays as it
        // was. Otherwise the map scrolls by base minus current; for example, base (100,100) and
        // move to (90,120) scroll by (10,-20).
        if (dispatchHitTest(x, y, TouchState.TouchEventAction.TOUCH_DRAG)) {
            return;
        }
        if (options.isLongPressScrollEnabled()) {
            scrollBy(longPressPoint.x - x, longPressPoint.y - y);
        }
        // The base moves even when long-press scrolling is off, so each move is measured from the
        // previous one.
        longPressPoint.set(x, y);
    }

    @Override
    public void onPan(float distX, float distY) {
        // Checked again here although setup already passed the same option to the gesture handler.
        if (!options.isMultiTouchScrollEnabled()) {
            return;
        }
        scrollBy(distX, distY);
    }

    @Override
    public void onScaleBegin2() {
    }

    @Override
    public void onScale2(float focusX, float focusY, float factor) {
        clearPressed();
        boolean mapCenter = options.getMultiTouchCenterPoint() == MapScaleUtils.FocusPoint.MAP_CENTER;
        controller.acquireLock();
        // The scale factor becomes zoom levels through log2. A pinch factor of 2 adds 1 level, and
        // 0.5 subtracts 1.
        float zoom = controller.getZoom() + (float) (Math.log(factor) / Math.log(2.0));
        controller.setZoomAround(zoom, focusAt(mapCenter, focusX, focusY), false, null);
        controller.releaseLock();
    }

    @Override
    public void onScaleEnd2(float focusX, float focusY) {
    }

    @Override
    public void onTap() {
        controller.acquireLock();
        // Zooms out with a null focus.
        controller.zoomOutAt(null, true, null);
        controller.releaseLock();
    }

    @Override
    public void onTilt(float distance) {
        // Tilt is ignored when the options disable it.
        if (!options.isTouchTiltEnabled()) {
            return;
        }
        controller.acquireLock();
        controller.tiltBy(distance);
        controller.releaseLock();
    }

    @Override
    public void onRotate(float focusX, float focusY, float degrees) {
        if (!options.isTouchDirectionEnabled()) {
            return;
        }
        boolean mapCenter = options.getMultiTouchCenterPoint() == MapScaleUtils.FocusPoint.MAP_CENTER;
        controller.acquireLock();
        // Rotating by hand drops heading-up tracking to plain following. The new bearing is the
        // current one minus the gesture's degrees.
        if (controller.getTrackingMode() == MapScaleUtils.FollowMode.FOLLOW_HEADINGUP) {
            controller.setTrackingMode(MapScaleUtils.FollowMode.FOLLOW, false);
        }
        controller.setRotationAround(controller.getBearing() - degrees, focusAt(mapCenter, focusX, focusY), false, null);
        controller.releaseLock();
    }

    @Override
    public void onGestureEnd() {
        // A long press ends with TOUCH_UP at the last touch point and skips the tap handling.
        // Otherwise any press is cleared and the listener's hasTap is called, with its result
        // unused.
        if (longPressing) {
            longPressing = false;
            dispatchHitTest(touchPoint.x, touchPoint.y, TouchState.TouchEventAction.TOUCH_UP);
            return;
        }
        clearPressed();
        MapControllerWrapper.HitTestListener listener = touchListener;
        if (listener != null) {
            listener.hasTap();
        }
    }

    @Override
    public boolean canScroll() {
        // Scrolling is always allowed.
        return true;
    }
}
