/*
 * Converts raw Android touch events into map gesture callbacks (pan, scroll, fling, long press,
 * double-tap slide, tilt, rotation and zoom) through one shared state field. handleTouchEvent is
 * the entry point. updateMultiTouch first decides whether one or two fingers are down. The event
 * then goes to the double-tap, single-touch or two-finger handler, and afterwards to a
 * ScaleGestureDetector and a GestureDetector whose callbacks, implemented here, also read and
 * change the state. Inertia is seeded into a Scroller when a finger lifts but only advances while
 * the owner keeps calling updateAnimation, and single taps are delayed 300 ms through a Handler so
 * a following tap can cancel them.
 */
package com.sysazo.components.map3.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * マップ上でのジェスチャーを処理する
 * シングルタップ、ダブルタップ、マルチタップの処理を行う
 */
public final class MapGestureHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Marks a position as not yet set; Float.MIN_VALUE is the smallest positive float, not a
     * negative number. Point fields are built as new PointF objects from its coordinates, so
     * setting a field never changes this constant.
     */
    private static final PointF UNSET_POINT = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);

    /**
     * The state field holds one value at a time, and the touch handlers and detector callbacks
     * both test it to decide what an event becomes, so a new value must be checked against
     * isDoubleTapState, isMultiTapState and every comparison below.
     */
    public enum GestureState {
        /** 何もしていない状態 */
        NONE,
        /** マルチタッチ終了後（マルチタッチ中の操作なし） */
        AFTER_MULTI_EVENT_NONE,
        /** マルチタッチ終了後（マルチタッチ中の操作あり） */
        AFTER_MULTI_EVENT_DONE,
        /** マルチタッチ終了後のスクロール */
        AFTER_SCROLL,
        /** シングルタップ通知済み */
        SINGLE_TAP_UP,
        /** スクロール */
        SCROLL,
        /** スクロール不可 */
        SCROLL_BLOCK,
        /** フリック */
        FLING,
        /** ロングタップ */
        LONG_PRESS,
        /** ダブルタップ */
        DOUBLE_TAP,
        /** ダブルタップスライド */
        DOUBLE_TAP_SLIDE,
        /** ダブルタップフリック */
        DOUBLE_TAP_FLING,
        /** マルチタップ */
        MULTI_TAP,
        /** マルチタップリセット */
        MULTI_TAP_RESET,
        /** マルチタップで拡大縮小のみ有効 */
        MULTI_TAP_SCALE,
        /** マルチタップで回転のみ有効 */
        MULTI_TAP_DIRECTION,
        /** マルチタップ回転、拡大縮小が有効 */
        MULTI_TAP_DIRECTION_SCALE,
        /** マルチタップ傾き有効 */
        MULTI_TAP_TILT,
        /** マルチタップフリック */
        MULTI_TAP_FLING,
    }

    /**
     * Receives every recognized gesture. Signs differ by callback: onScroll2 and onPan get
     * previous position minus current, onDoubleTapSlide gets current minus previous, and onFling2
     * gets the Scroller's step in the finger's direction.
     */
    public static interface MapGestureListener {
        /** タッチ開始 */
        public void onDown2(float fromX, float fromY);

        /** スクロール */
        public void onScroll2(float distX, float distY);

        /** フリック開始 */
        public void onFlingStart(float originX, float originY);

        /** フリック終了 */
        public void onFlingEnd();

        /** フリック */
        public void onFling2(float distX, float distY);

        /** ダブルタップスライド */
        public void onDoubleTapSlide(float withoutSign, float deltaY);

        /** シングルタップアップ */
        public void onSingleTapUp2(float x, float y);

        /** ダブルタップ */
        public void onDoubleTap2(float x, float y);

        /** ロングプレス */
        public void onLongPress2(float x, float y);

        /** ロングプレス移動 */
        public void onLongPressMove(float x, float y);

        /** パン */
        public void onPan(float distX, float distY);

        /** スケール開始 */
        public void onScaleBegin2();

        /** ズーム */
        public void onScale2(float focusX, float focusY, float factor);

        /** スケール終了 */
        public void onScaleEnd2(float focusX, float focusY);

        /** タップ */
        public void onTap();

        /** 傾き */
        public void onTilt(float distance);

        /** 回転 */
        public void onRotate(float focusX, float focusY, float degrees);

        /** イベント終了通知 */
        public void onGestureEnd();

        /** スクロール可能かどうか */
        public boolean canScroll();
    }

    /**
     * Kept so handleTouchEvent can rebuild the ScaleGestureDetector.
     */
    private Context context;
    /**
     * The fling start and the position reads in the update methods happen inside synchronized
     * blocks on this object.
     */
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Not final because handleTouchEvent may replace it.
     */
    private ScaleGestureDetector scaleDetector;

    private GestureState state = GestureState.NONE;
    private MapGestureListener listener;

    /**
     * Where the remaining finger was when two-finger touch ended; during AFTER_SCROLL, the
     * previous finger position.
     */
    private PointF lastScrollPoint;
    /**
     * Last Scroller position already reported, so each animation step sends only the difference.
     */
    private PointF flingPosition;
    /**
     * Anchor of the double tap, then the previous position while sliding.
     */
    private PointF doubleTapPoint;
    /**
     * Milliseconds of the last slide move; Integer.MIN_VALUE means no earlier sample, so no
     * velocity is computed yet.
     */
    private long lastDoubleTapTime;
    /**
     * Slide velocity in pixels per second, used for the fling when the finger lifts.
     */
    private PointF doubleTapVelocity;

    /**
     * Finger positions at the previous two-finger event; pan deltas are the move of their
     * midpoint.
     */
    private PointF lastPointer0;
    private PointF lastPointer1;
    /**
     * Finger positions when the two-finger gesture began or at the last tilt step; tilt is
     * measured from them.
     */
    private PointF initialPoint0;
    private PointF initialPoint1;
    /**
     * Pivot for inertial rotation and zoom in updateMultiTapFling, set by rotation and by onScale.
     */
    private PointF focusPoint;
    /**
     * Ids of the pointers at index 0 and 1 at the last reinitialisation; Integer.MIN_VALUE forces
     * updateMultiTouch to start over.
     */
    private int pointerId0;
    private int pointerId1;
    /**
     * Time and pan velocity in pixels per second (previous minus current) for two-finger and
     * after-two-finger movement; Integer.MIN_VALUE means no sample.
     */
    private long lastMultiTime;
    private PointF multiVelocity;

    /**
     * multiTapEnabled is read only by isAngleChanged, tiltEnabled only by isBeyondSlop, panEnabled
     * only by dispatchPan.
     */
    private boolean multiTapEnabled = true;
    private boolean tiltEnabled = true;
    private boolean panEnabled = true;
    private boolean multiTapFlingEnabled = true;

    /**
     * True while an update method is stepping inertia; stopFling uses it to drop the state.
     */
    private boolean animating = false;

    /**
     * Last finger angle in degrees (0 to 359), time of the previous rotation step, and rotation
     * speed in degrees per second.
     */
    private int lastAngle;
    private long lastRotateTime;
    private float rotateVelocity;

    /**
     * Finger distance at the last zoom step, with Integer.MIN_VALUE meaning it is reseeded on next
     * use, plus that step's time and speed in pixels per second.
     */
    private float lastSpan;
    private long lastScaleTime;
    private float scaleVelocity;


    private float scrollThreshold;
    private float minSpan;
    private float doubleTapSlop;
    private float angleScale;

    private float maxFlingVelocity;
    private float maxDoubleTapFlingVelocity;

    /**
     * True while the latest event carried more than one pointer.
     */
    private boolean multiTouch = false;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built this
     * object.
     */
    private final Handler handler = new Handler();

    /**
     * Reused holder for the position that tapRunnable reports.
     */
    private PointF tapUpPoint = new PointF();
    /**
     * Posted 300 ms after a tap; handleSingleTouch removes it on the next down, so a second tap
     * within that time cancels it.
     */
    private final Runnable tapRunnable = new Runnable() {

        @Override
        public void run() {
            fireSingleTapUp(tapUpPoint.x, tapUpPoint.y);
        }
    };

    /**
     * コンストラクタ
     * 
     * @param context
     */
    public MapGestureHandler(Context context) {
        this.context = context;
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        // All thresholds are pixels scaled by screen density: at density 2 the scroll threshold is
        // 24 px, the span change 60 px, the slop 20 px, one tilt unit 8 px, and the fling caps
        // 12000 and 4000 px/s.
        float density = context.getResources().getDisplayMetrics().density;
        scrollThreshold = 12 * density;
        minSpan = 30 * density;
        doubleTapSlop = 10 * density;
        angleScale = 4 * density;
        maxFlingVelocity = 6000 * density;
        maxDoubleTapFlingVelocity = 2000 * density;
        // Allocates all point fields, which every handler writes into with set, so it must run
        // before any event.
        resetState();
    }

    /**
     * 経過時間を取得する
     * 
     * @param startTime 開始時間
     * @return　経過時間（秒）
     */
    private float getElapsedSeconds(long startTime) {
        // Wall-clock milliseconds since startTime.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed == 0) {
            //経過時間が0の場合は0除算を避けるため最小値を返す
            return 0.0005f;
        }
        // Example: 16 ms gives 0.016 s, so a 10 px move becomes 625 px/s; the 0.0005 s floor turns
        // the same move into 20000 px/s, which the fling cap later limits.
        return elapsed / 1000f;
    }

    /**
     * パン操作を通知する
     * 
     * @param x X方向の移動量
     * @param y Y方向の移動量
     */
    private void dispatchPan(float x, float y) {
        // Only live two-finger panning passes this switch; updateMultiTapFling calls onPan
        // directly.
        if (!panEnabled) {
            return;
        }
        if (listener != null) {
            listener.onPan(x, y);
        }
    }

    /**
     * フリック開始処理
     * 
     * @param e
     * @param velocityX x方向速度
     * @param velocityY y方向速度
     */
    private void startFling(MotionEvent e, float velocityX, float velocityY) {
        // Uses the general cap; double-tap slides call startFlingLimited with the lower one.
        startFlingLimited(e, velocityX, velocityY, maxFlingVelocity);
    }

    /**
     * フリック開始処理
     * 
     * @param e
     * @param velocityX x方向速度
     * @param velocityY y方向速度
     * @param maxVelocity 最大速度
     */
    private void startFlingLimited(MotionEvent e, float velocityX, float velocityY, float maxVelocity) {

        // Squared speeds are compared so a square root is taken only when the cap is exceeded, and
        // both axes are then scaled by the same rate to keep the direction. Example with cap 6000:
        // (8000, 6000) has speed 10000, rate about 1.667, giving (4800, 3600).
        final float squareVel = velocityX * velocityX + velocityY * velocityY;
        final float maxSquareVel = maxVelocity * maxVelocity;
        if (squareVel > maxSquareVel) {
            float rate = (float)Math.sqrt(squareVel / maxSquareVel);
            velocityX /= rate;
            velocityY /= rate;
        }

        // The Scroller starts at the lifting finger's position so later steps are deltas from
        // there; the integer min and max bounds leave it effectively unbounded, and the speeds are
        // truncated to int.
        synchronized (scroller) {
            flingPosition.set(e.getX(), e.getY());
            scroller.fling((int)flingPosition.x, (int)flingPosition.y, (int)velocityX, (int)velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    /**
     * 角度が変化したかどうかを判定する
     * 
     * @param newAngle
     * @param oldAngle
     * @return 角度が8度以上の変化があればtrue、なければfalse
     */
    private boolean isAngleChanged(int newAngle, int oldAngle) {
        // Rotation cannot start while multi-touch is disabled or once the gesture is locked to
        // zooming.
        if (!multiTapEnabled) {
            return false;
        }
        if (state == GestureState.MULTI_TAP_SCALE) {
            return false;
        }
        // Takes the shorter way around the circle: from 3 to 355 the raw difference is 352 and the
        // shorter arc 8, which meets the 8-degree threshold.
        final int diff = Math.abs(newAngle - oldAngle) % 360;
        return Math.min(diff, 360 - diff) >= 8;
    }

    /**
     * マルチタッチの開始・終了を判定し、状態を更新する
     * 
     * @param e タッチイベント
     */
    private void updateMultiTouch(MotionEvent e) {

        final int pointCount = e.getPointerCount();
        if (pointCount > 1) {
            multiTouch = true;
        } else {
            // The lift itself still counts two pointers, so this runs on the following move or up.
            // The remaining finger becomes the scroll origin, and the state records whether the
            // gesture stayed plain MULTI_TAP with at most panning (AFTER_MULTI_EVENT_NONE) or
            // reached any other state (AFTER_MULTI_EVENT_DONE).
            if (multiTouch && pointCount == 1) {
                if (listener != null) {
                    listener.onGestureEnd();
                }

                lastScrollPoint.set(e.getX(), e.getY());
                state = (state == GestureState.MULTI_TAP) ? GestureState.AFTER_MULTI_EVENT_NONE : GestureState.AFTER_MULTI_EVENT_DONE;
            }
            multiTouch = false;
            return;
        }

        // A second finger landing, or one of two lifting, clears the stored ids so the block below
        // recaptures the starting positions.
        if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP || (e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (pointCount == 2) {
                pointerId0 = Integer.MIN_VALUE;
                pointerId1 = Integer.MIN_VALUE;
            }
        }

        // Runs when a new pointer pair is seen; any state other than NONE or MULTI_TAP becomes
        // MULTI_TAP_RESET, which reruns detection but skips the next velocity sample in
        // handleTouchEvent.
        if (pointerId0 != e.getPointerId(0) || pointerId1 != e.getPointerId(1)) {
            if (listener != null) {
                listener.onGestureEnd();
            }

            state = (state == GestureState.NONE || state == GestureState.MULTI_TAP) ? GestureState.MULTI_TAP : GestureState.MULTI_TAP_RESET;

            lastPointer0.set(e.getX(0), e.getY(0));
            lastPointer1.set(e.getX(1), e.getY(1));
            initialPoint0.set(e.getX(0), e.getY(0));
            initialPoint1.set(e.getX(1), e.getY(1));
            final float deltaX = lastPointer1.x - lastPointer0.x;
            final float deltaY = lastPointer1.y - lastPointer0.y;
            lastSpan = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);

            // Both arguments hold current positions here, so this is the angle from finger 0 to
            // finger 1.
            lastAngle = calculateAngle(lastPointer0.x, lastPointer0.y, initialPoint1.x, initialPoint1.y);

            pointerId0 = e.getPointerId(0);
            pointerId1 = e.getPointerId(1);
        }
    }

    /**
     * 傾き操作のスライド量が一定以上か判定する
     * 
     * @param distX 1本目の指の移動量
     * @param distY 2本目の指の移動量
     * @return 移動量の条件を満たせばtrue、満たさない場合false
     */
    private boolean isBeyondSlop(float distX, float distY) {
        // The parameters hold the vertical moves of the two fingers, not x and y. Tilt needs both
        // to move at least the slop in the same direction: with a 20 px slop, 25 and 22 pass,
        // while 25 and -22 (a pinch) do not.
        if (!tiltEnabled) {
            return false;
        }
        if (distX >= doubleTapSlop && distY >= doubleTapSlop || distX <= -doubleTapSlop && distY <= -doubleTapSlop) {
            return true;
        }
        return false;
    }

    /**
     * ステータスをリセットする
     */
    private void resetState() {
        // Called only from the constructor here. It allocates fresh points rather than reusing
        // them, and sets the time, angle and span fields to Integer.MIN_VALUE, which the handlers
        // test as no earlier sample.
        state = GestureState.NONE;
        multiTouch = false;

        lastScrollPoint = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        flingPosition = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        doubleTapPoint = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        doubleTapVelocity = new PointF(0, 0);

        lastPointer0 = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        lastPointer1 = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        initialPoint0 = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        initialPoint1 = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        focusPoint = new PointF(UNSET_POINT.x, UNSET_POINT.y);
        multiVelocity = new PointF(0, 0);

        lastDoubleTapTime = Integer.MIN_VALUE;

        pointerId0 = Integer.MIN_VALUE;
        pointerId1 = Integer.MIN_VALUE;
        lastMultiTime = Integer.MIN_VALUE;

        lastAngle = Integer.MIN_VALUE;
        lastRotateTime = Integer.MIN_VALUE;
        rotateVelocity = 0;

        lastSpan = Integer.MIN_VALUE;
        lastScaleTime = Integer.MIN_VALUE;
        scaleVelocity = 0;
    }

    /**
     * シングルタッチ処理
     * 
     * @param event タッチイベント
     */
    private void handleSingleTouch(MotionEvent event) {
        // Compares the full action without masking; with one pointer the index bits are zero, so
        // the plain constants match.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending delayed tap and any running inertia before the
                // gesture starts over from NONE.
                handler.removeCallbacks(tapRunnable);

                stopFling();
                if (listener != null) {
                    listener.onDown2(event.getX(), event.getY());
                }
                state = GestureState.NONE;
                break;
            // 移動する場合
            case MotionEvent.ACTION_MOVE:
                // Moves matter here only during a long press or after a two-finger gesture;
                // ordinary drags arrive through GestureDetector.onScroll.
                if (state == GestureState.LONG_PRESS) {
                    if (listener != null) {
                        listener.onLongPressMove(event.getX(), event.getY());
                    }
                } else if (state == GestureState.AFTER_MULTI_EVENT_NONE || state == GestureState.AFTER_MULTI_EVENT_DONE) {
                    // lastScrollPoint is not updated in this branch, so the finger must travel
                    // scrollThreshold in total from where the two-finger touch ended before
                    // scrolling starts.
                    float distX = lastScrollPoint.x - event.getX();
                    float distY = lastScrollPoint.y - event.getY();
                    double distance = Math.sqrt(distX * distX + distY * distY);

                    if (distance >= scrollThreshold) {
                        state = GestureState.AFTER_SCROLL;
                    }
                } else if (state == GestureState.AFTER_SCROLL) {
                    // Velocity is measured between consecutive moves; the first sample may reach
                    // back to the last two-finger event, because lastMultiTime is still set then.
                    float distX = lastScrollPoint.x - event.getX();
                    float distY = lastScrollPoint.y - event.getY();
                    if (lastMultiTime != Integer.MIN_VALUE) {
                        final float elapsedSec = getElapsedSeconds(lastMultiTime);

                        multiVelocity.set(distX / elapsedSec, distY / elapsedSec);
                    }
                    lastMultiTime = System.currentTimeMillis();

                    listener.onScroll2(distX, distY);
                    lastScrollPoint.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // multiVelocity is previous minus current, so it is negated to give the Scroller
                // the finger's direction.
                if (state == GestureState.AFTER_SCROLL) {
                    state = GestureState.FLING;
                    startFling(event, -multiVelocity.x, -multiVelocity.y);
                } else if (state == GestureState.AFTER_MULTI_EVENT_DONE) {
                    state = GestureState.MULTI_TAP_FLING;
                    startFling(event, -multiVelocity.x, -multiVelocity.y);
                } else {
                    // Any other lift just ends the gesture; the break skips the velocity reset
                    // below.
                    if (listener != null && state != GestureState.NONE) {
                        listener.onGestureEnd();
                    }
                    break;
                }
                // Clears the sample so the next gesture starts without a stale velocity.
                lastMultiTime = Integer.MIN_VALUE;
                multiVelocity.set(0, 0);
                break;
        }
    }

    /**
     * スパンが変化したかどうかを判定する。
     * 
     * @param newSpan
     * @param oldSpan
     * @return スパンが変化した場合はtrue、変化していない場合はfalse
     */
    private boolean isSpanChanged(float newSpan, float oldSpan) {
        // Must be strictly greater than minSpan, for example 60 px at density 2; against the
        // Integer.MIN_VALUE span the difference is huge, so it reports a change.
        return Math.abs(newSpan - oldSpan) > minSpan;
    }

    /**
     * タッチされた座標を受け取り、通知する
     * 
     * @param x タッチされたX座標
     * @param y タッチされたY座標
     */
    private synchronized void fireSingleTapUp(float x, float y) {
        // tapRunnable and onSingleTapConfirmed can both call this for one tap; whichever comes
        // first sets SINGLE_TAP_UP and the other is ignored, with synchronized making test and set
        // one step.
        if (state != GestureState.SINGLE_TAP_UP) {
            state = GestureState.SINGLE_TAP_UP;

            if (listener != null) {
                listener.onSingleTapUp2(x, y);
            }
        }
    }

    /**
     * ダブルタッチ処理
     * 
     * @param event タッチイベント
     */
    private void handleDoubleTapTouch(MotionEvent event) {
        // Reached after onDoubleTapEvent has set DOUBLE_TAP on the second down; the later events
        // of that touch come here.
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float distX = x - doubleTapPoint.x;
                final float distY = y - doubleTapPoint.y;

                // The finger must leave the slop square around the tap point before sliding
                // starts, and the first slide report then carries the whole move from that point.
                if (state == GestureState.DOUBLE_TAP) {
                    // スライドする場合、ダブルタップスライドステータスに変更する
                    if (Math.abs(distX) >= doubleTapSlop || Math.abs(distY) >= doubleTapSlop) {
                        state = GestureState.DOUBLE_TAP_SLIDE;
                    } else {
                        break;
                    }
                }

                if (listener != null) {
                    listener.onDoubleTapSlide(distX, distY);
                }

                // doubleTapPoint moves to each new position, so reports and velocity are per move,
                // current minus previous.
                if (lastDoubleTapTime != Integer.MIN_VALUE) {
                    final float elapsedSec = getElapsedSeconds(lastDoubleTapTime);
                    doubleTapVelocity.set(distX / elapsedSec, distY / elapsedSec);
                }
                lastDoubleTapTime = System.currentTimeMillis();
                doubleTapPoint.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Slide deltas already follow the finger, so the velocity goes to the Scroller
                // without negation, capped at the lower double-tap speed; the break leaves
                // DOUBLE_TAP_FLING for updateFling.
                if (state == GestureState.DOUBLE_TAP_SLIDE) {
                    state = GestureState.DOUBLE_TAP_FLING;
                    startFlingLimited(event, doubleTapVelocity.x, doubleTapVelocity.y, maxDoubleTapFlingVelocity);
                    lastDoubleTapTime = Integer.MIN_VALUE;
                    doubleTapVelocity.set(0, 0);
                    break;
                } else if (state == GestureState.DOUBLE_TAP) {
                    if (listener != null) {
                        listener.onDoubleTap2(event.getX(), event.getY());
                    }
                }
                doubleTapPoint.set(UNSET_POINT.x, UNSET_POINT.y);
                state = GestureState.NONE;
                break;
        }
    }

    /**
     * ダブルタッチ処理中の状態かどうかを取得する
     * 
     * @return ダブルタッチ処理中の状態あればtrue、なければfalse
     */
    private boolean isDoubleTapState() {
        // DOUBLE_TAP_FLING is not included, so events after the lift go to handleSingleTouch
        // again.
        switch (state) {
            case DOUBLE_TAP:
            case DOUBLE_TAP_SLIDE:
                return true;
            default:
                return false;
        }
    }

    /**
     * マルチタッチ処理
     * 
     * @param event タッチイベント
     */
    private void handleMultiTouch(MotionEvent event) {
        // Only indices 0 and 1 are read, so a third finger is ignored here.
        final float x0 = event.getX(0);
        final float y0 = event.getY(0);
        final float x1 = event.getX(1);
        final float y1 = event.getY(1);
        // States where a mode is still being chosen or rotation or tilt is active; MULTI_TAP_SCALE
        // falls to the final else, which only pans while the zoom comes from onScale.
        if (state == GestureState.MULTI_TAP || state == GestureState.MULTI_TAP_RESET || state == GestureState.MULTI_TAP_DIRECTION || state == GestureState.MULTI_TAP_TILT
                || state == GestureState.MULTI_TAP_DIRECTION_SCALE) {

            if (state == GestureState.MULTI_TAP || state == GestureState.MULTI_TAP_RESET) {
                boolean tilt = false;
                final int angle = calculateAngle(x0, y0, x1, y1);
                // calculateAngle gives 90 or 270 when the fingers are side by side, so 60 to 120
                // after modulo 180 means their line is within 30 degrees of horizontal; only then
                // can tilt start.
                final int verticalAngle = angle % 180;
                if (60 <= verticalAngle && verticalAngle <= 120) {
                    final float deltaY0 = y0 - initialPoint0.y;
                    final float deltaY1 = y1 - initialPoint1.y;
                    // Tilt is checked before zoom and rotation. Entering it moves the baseline and
                    // clears rotation, zoom and pan velocities, so lifting after a tilt starts no
                    // inertia from earlier samples.
                    if (isBeyondSlop(deltaY0, deltaY1)) {
                        state = GestureState.MULTI_TAP_TILT;
                        initialPoint0.set(x0, y0);
                        initialPoint1.set(x1, y1);
                        lastRotateTime = Integer.MIN_VALUE;
                        rotateVelocity = 0;

                        lastScaleTime = Integer.MIN_VALUE;
                        scaleVelocity = 0;

                        lastMultiTime = Integer.MIN_VALUE;
                        multiVelocity.set(0, 0);

                        tilt = true;
                    }
                }

                final float deltaX = x1 - x0;
                final float deltaY = y1 - y0;
                final float span = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                boolean transit = false;
                // Zoom is checked next: a span change beyond minSpan from the starting span locks
                // the gesture to MULTI_TAP_SCALE, clears rotation inertia, and sets lastSpan to
                // Integer.MIN_VALUE so onScale reseeds it.
                if (!tilt && isSpanChanged(span, lastSpan)) {
                    lastSpan = Integer.MIN_VALUE;
                    state = GestureState.MULTI_TAP_SCALE;
                    lastRotateTime = Integer.MIN_VALUE;
                    rotateVelocity = 0;
                    transit = true;
                }

                // Rotation is checked last, only when neither tilt nor zoom was chosen in this
                // event.
                if (!tilt && !transit && isAngleChanged(angle, lastAngle)) {
                    state = GestureState.MULTI_TAP_DIRECTION;
                    lastAngle = angle;
                    lastScaleTime = Integer.MIN_VALUE;
                    scaleVelocity = 0;
                    transit = true;
                }

                // With no mode chosen, the midpoint move is sent as a pan: a midpoint moving from
                // (100, 100) to (110, 95) gives (-10, 5).
                if (!tilt && !transit) {
                    dispatchPan((lastPointer0.x + lastPointer1.x - (x0 + x1)) / 2, (lastPointer0.y + lastPointer1.y - (y0 + y1)) / 2);
                    return;
                }
            }

            if (state == GestureState.MULTI_TAP_TILT) {
                // Vertical move of the midpoint since the last step, divided by angleScale and
                // negated so moving up is positive. With angleScale 8, both fingers 16 px higher
                // give a midpoint change of -16 and onTilt(2). The baseline moves after each
                // report, so values are increments.
                float distance = ((y0 + y1) - (initialPoint0.y + initialPoint1.y)) / 2 / angleScale;
                distance *= -1;
                if (distance == 0) {
                    // 変化量が0の場合は何もしない
                    return;
                }
                if (listener != null) {
                    listener.onTilt(distance);
                }
                initialPoint0.set(x0, y0);
                initialPoint1.set(x1, y1);
            } else if (state == GestureState.MULTI_TAP_DIRECTION || state == GestureState.MULTI_TAP_DIRECTION_SCALE) {
                // While rotating, a span change beyond minSpan adds zoom; onScaleBegin2 is sent
                // here because onScale only acts in the scale states.
                if (state == GestureState.MULTI_TAP_DIRECTION) {
                    final float deltaX = x1 - x0;
                    final float deltaY = y1 - y0;
                    final float span = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    if (isSpanChanged(span, lastSpan)) {
                        if (listener != null) {
                            listener.onScaleBegin2();
                        }

                        lastSpan = Integer.MIN_VALUE;
                        state = GestureState.MULTI_TAP_DIRECTION_SCALE;
                    }
                }

                // Rotation and rotate-with-zoom also pan with the midpoint.
                float panX = (lastPointer0.x + lastPointer1.x - (x0 + x1)) / 2;
                float panY = (lastPointer0.y + lastPointer1.y - (y0 + y1)) / 2;
                dispatchPan(panX, panY);

                final int angle = calculateAngle(x0, y0, x1, y1);
                // Wraps the change into -180 to 180 so crossing zero works: from 350 to 5 the raw
                // change -345 becomes +15.
                int angleDelta = angle - lastAngle;
                if (angleDelta > 180) {
                    angleDelta -= 360;
                } else if (angleDelta < -180) {
                    angleDelta += 360;
                }
                // rotateVelocity in degrees per second feeds updateMultiTapFling after the fingers
                // lift.
                if (lastRotateTime != Integer.MIN_VALUE) {
                    final float elapsedSec = getElapsedSeconds(lastRotateTime);
                    rotateVelocity = angleDelta / elapsedSec;
                }
                lastRotateTime = System.currentTimeMillis();

                if (angleDelta == 0) {
                    // 変化量が0の場合は何もしない
                    return;
                }

                // The midpoint is the pivot, saved in focusPoint for inertial rotation.
                final float focusX = (x0 + x1) / 2;
                final float focusY = (y0 + y1) / 2;
                focusPoint.set(focusX, focusY);
                if (listener != null) {
                    listener.onRotate(focusX, focusY, angleDelta);
                }

                lastAngle = angle;
            }
        } else {
            dispatchPan((lastPointer0.x + lastPointer1.x - (x0 + x1)) / 2, (lastPointer0.y + lastPointer1.y - (y0 + y1)) / 2);
        }
    }

    /**
     * マルチタップ処理中の状態かどうかを取得する
     * 
     * @return マルチタップ処理中の状態あればtrue、なければfalse
     */
    private boolean isMultiTapState() {
        // MULTI_TAP_FLING is not included, so two fingers landing during that inertia make
        // handleTouchEvent restart at MULTI_TAP.
        switch (state) {
            case MULTI_TAP:
            case MULTI_TAP_RESET:
            case MULTI_TAP_SCALE:
            case MULTI_TAP_DIRECTION:
            case MULTI_TAP_DIRECTION_SCALE:
            case MULTI_TAP_TILT:
                return true;
            default:
                return false;
        }
    }

    /**
     * シングルタッチ慣性スクロール処理
     */
    private void updateFling() {
        // Steps only one-finger and double-tap-slide inertia; each call advances the Scroller by
        // elapsed time and reports the move since the previous call.
        if (state != GestureState.FLING && state != GestureState.DOUBLE_TAP_FLING) {
            return;
        }

        animating = true;

        float flingBy = 0f;
        float distX = 0f;
        float distY = 0f;
        synchronized (scroller) {
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                flingBy = scroller.getCurrX();
                // Distances are new minus old position, in the finger's direction; double-tap
                // inertia reuses onDoubleTapSlide, so the listener gets it as further sliding.
                distX = flingBy - flingPosition.x;
                distY = scroller.getCurrY() - flingPosition.y;
                flingPosition.set(flingBy, scroller.getCurrY());
            }
        }
        if (listener != null) {
            if (state == GestureState.FLING) {
                listener.onFling2(distX, distY);
            } else if (state == GestureState.DOUBLE_TAP_FLING) {
                listener.onDoubleTapSlide(distX, distY);
            }
        }

        // onFlingEnd is sent only for one-finger flings; double-tap inertia ends without it.
        if (scroller.isFinished()) {
            if (listener != null && state == GestureState.FLING) {
                listener.onFlingEnd();
            }

            animating = false;
            state = GestureState.NONE;
        }
    }

    /**
     * マルチタッチフリック処理
     */
    private void updateMultiTapFling() {

        if (state != GestureState.MULTI_TAP_FLING) {
            return;
        }
        // With this feature off, the inertia is dropped at the first animation step.
        if (!multiTapFlingEnabled) {
            state = GestureState.NONE;
            return;
        }

        animating = true;

        float distX = 0f;
        float distY = 0f;
        synchronized (scroller) {
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                final float x = scroller.getCurrX();
                final float y = scroller.getCurrY();
                // Old minus new, the same sign as dispatchPan, because startFling received the
                // negated pan velocity.
                distX = flingPosition.x - x;
                distY = flingPosition.y - y;
                flingPosition.set(x, y);
            }
        }
        // Treats each call as 1/60 s: a rotateVelocity of 120 gives a 2-degree step, and the speed
        // then drops by 10% per call; truncation to int makes the step 0 once the speed is below
        // 60 in magnitude.
        final int newAngle = lastAngle + (int)(rotateVelocity / 60);
        int angleDiff = newAngle - lastAngle;
        while (angleDiff >= 360) {
            angleDiff -= 360;
        }
        // Puts the step into 0 to 359, so a step of -2 is reported as 358, the same turn modulo
        // 360. rotateEnabled is true when the step is zero, and onRotate is then skipped.
        while (angleDiff < 0) {
            angleDiff += 360;
        }
        lastAngle = newAngle;
        rotateVelocity *= 0.9f;
        final boolean rotateEnabled = (angleDiff == 0);

        // After a live zoom the span holds Integer.MIN_VALUE, so it is rebuilt from the last
        // finger positions.
        if (lastSpan == Integer.MIN_VALUE) {
            final float spanX = lastPointer1.x - lastPointer0.x;
            final float spanY = lastPointer1.y - lastPointer0.y;
            lastSpan = (float)Math.sqrt(spanX * spanX + spanY * spanY);
        }
        // Growth speed is doubled and shrink speed halved and made positive, then one sixtieth is
        // added to the span, floored at minSpan. With lastSpan 200, scaleVelocity 300 gives span
        // 210 and factor 1.05, while -300 gives 202.5 and factor 200/202.5, about 0.988.
        final float velocity = scaleVelocity < 0 ? (scaleVelocity / -2f) : (scaleVelocity * 2f);
        float factorSpan = lastSpan + velocity / 60;
        factorSpan = factorSpan < minSpan ? minSpan : factorSpan;
        final float factor = (scaleVelocity < 0 ? (lastSpan / factorSpan) : (factorSpan / lastSpan));
        lastSpan = factorSpan;
        scaleVelocity *= 0.9f;
        // scaleEnabled is true when the factor is within 1% of 1, and onScale2 is then skipped.
        final boolean scaleEnabled = Math.abs(factor - 1f) < 0.01f;

        if (listener != null) {
            listener.onPan(distX, distY);
            if (!rotateEnabled) {
                listener.onRotate(focusPoint.x, focusPoint.y, angleDiff);
            }
            if (!scaleEnabled) {
                if (factor > 0) {
                    listener.onScale2(focusPoint.x, focusPoint.y, factor);
                }
            }
        }

        // Inertia ends only when the pan Scroller has finished and both rotation and zoom steps
        // have dropped to nothing.
        if (scroller.isFinished()) {
            if (rotateEnabled && scaleEnabled) {
                animating = false;
                state = GestureState.NONE;
            }
        }
    }

    /**
     * 角度を取得する
     * 
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @return 角度
     */
    public int calculateAngle(float x0, float y0, float x1, float y1) {
        // atan2 gets the x difference first, so 0 means finger 1 is directly below finger 0
        // (screen y grows downward) and 90 means it is to the right. Degrees are truncated toward
        // zero and negatives shifted up, giving 0 to 359: dx -10, dy 0 gives -90, then 270.
        int angle = (int)(Math.atan2(x1 - x0, y1 - y0) * 180.0 / Math.PI);
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * 慣性スクロール処理を停止する
     */
    public void stopFling() {
        // Called on every single-finger down; it drops any inertia state and, if the Scroller is
        // still running, stops it and sends onFlingEnd.
        if (animating) {
            animating = false;
            state = GestureState.NONE;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            if (listener != null) {
                listener.onFlingEnd();
            }
            state = GestureState.NONE;
        }
    }

    public void setListener(MapGestureListener listener) {
        // Later events go to the new receiver.
        this.listener = listener;
    }

    /**
     * マルチタッチを許可または許可しないを設定する
     * 
     * @param enabled マルチタッチを許可する場合true、許可しない場合false
     */
    public void setMultiTapEnabled(boolean enabled) {
        // Read only by isAngleChanged, so false blocks starting two-finger rotation while panning,
        // zoom and tilt still work.
        multiTapEnabled = enabled;
    }

    /**
     * タッチイベントを処理する
     * 
     * @param event 処理するタッチイベント
     * @return イベントを処理した場合はtrue
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Must run first: it updates multiTouch and, on a new pointer pair, the state and
        // baselines the handlers below rely on.
        updateMultiTouch(event);

        if (!multiTouch) {
            if (isDoubleTapState()) {
                // シングルタップ通知を取り消してからダブルタッチイベントを処理する
                handler.removeCallbacks(tapRunnable);
                handleDoubleTapTouch(event);
            } else {
                // シングルタッチイベントを処理する
                handleSingleTouch(event);
            }
        } else {
            // Entering two-finger handling from any other state ends the current gesture and
            // starts detection.
            if (!isMultiTapState()) {
                state = GestureState.MULTI_TAP;
                if (listener != null) {
                    listener.onGestureEnd();
                }
            }

            handleMultiTouch(event);

            // Pan velocity between consecutive two-finger events, skipped right after a reset and
            // during tilt; lastPointer is updated only after handleMultiTouch, so the handlers
            // still see the previous positions.
            if (lastMultiTime != Integer.MIN_VALUE && state != GestureState.MULTI_TAP_RESET && state != GestureState.MULTI_TAP_TILT) {
                final float distX = (lastPointer0.x + lastPointer1.x - (event.getX(0) + event.getX(1))) / 2;
                final float distY = (lastPointer0.y + lastPointer1.y - (event.getY(0) + event.getY(1))) / 2;

                final float elapsedSec = getElapsedSeconds(lastMultiTime);

                multiVelocity.set(distX / elapsedSec, distY / elapsedSec);
            }
            lastMultiTime = System.currentTimeMillis();

            lastPointer0.set(event.getX(0), event.getY(0));
            lastPointer1.set(event.getX(1), event.getY(1));
        }

        if (scaleDetector != null) {
            // Read before the event is fed, so the event that ends a zoom is still kept from
            // GestureDetector.
            final boolean started = scaleDetector.isInProgress();
            scaleDetector.onTouchEvent(event);
            if (!multiTouch && scaleDetector.isInProgress()) {
                // シングルタッチ中にスケールが開始された場合は検出器を作り直す
                scaleDetector = new ScaleGestureDetector(context, this);
                // The new detector is fed the same event so it starts tracking from it.
                scaleDetector.onTouchEvent(event);
            }
            // While zooming, the event never reaches GestureDetector, so the same fingers fire no
            // scroll, fling or long press.
            if (state == GestureState.MULTI_TAP_SCALE || started || scaleDetector.isInProgress()) {
                return true;
            }
        }

        // GestureDetector sees only single-finger events outside rotation and tilt, and its result
        // becomes the return value, such as onDown's true for the down event.
        if (!multiTouch && state != GestureState.MULTI_TAP_DIRECTION
                && state != GestureState.MULTI_TAP_DIRECTION_SCALE
                && state != GestureState.MULTI_TAP_TILT) {
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * アニメーションを更新する
     */
    public void updateAnimation() {
        // Must be called repeatedly, for example once per frame, for inertia to progress; at most
        // one of the two updates acts, depending on the state.
        updateFling();
        updateMultiTapFling();
    }

    /**
     * マップの傾きを許可または許可しないを設定する
     * 
     * @param enabled 傾きを許可する場合true、許可しない場合false
     */
    public void setTiltEnabled(boolean enabled) {
        // Read only by isBeyondSlop, so a tilt already in progress continues.
        tiltEnabled = enabled;
    }

    /**
     * スクロールを許可または許可しないを設定する
     * 
     * @param enabled スクロールを許可する場合true、許可しない場合false
     */
    public void setPanEnabled(boolean enabled) {
        // Affects only live two-finger panning through dispatchPan; one-finger scrolling and the
        // pan step of two-finger inertia still reach the listener.
        panEnabled = enabled;
    }

    /**
     * マルチタッチ終了後のフリックを許可または許可しないを設定する
     * 
     * @param enabled マルチタッチ終了後のフリックを許可する場合true、許可しない場合false
     */
    public void setMultiTapFlingEnabled(boolean enabled) {
        // Checked at every animation step, so turning it off also ends two-finger inertia already
        // running.
        multiTapFlingEnabled = enabled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // The double tap is handled in onDoubleTapEvent and handleDoubleTapTouch.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // Only the second down marks the double tap; its moves and lift go to
        // handleDoubleTapTouch, which handleTouchEvent picks from this state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            state = GestureState.DOUBLE_TAP;
            doubleTapPoint.set(x, y);
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true makes handleTouchEvent report the down as consumed, so the view keeps
        // receiving the rest of the touch.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a real scroll becomes a fling, so SCROLL_BLOCK, long press and double-tap states do
        // not fling from here; startFling sets flingPosition before onFlingStart reads it.
        if (state != GestureState.SCROLL) {
            return false;
        }

        state = GestureState.FLING;
        startFling(e2, velocityX, velocityY);

        if (listener != null) {
            listener.onFlingStart(flingPosition.x, flingPosition.y);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // A long press is ignored during double-tap or two-finger gestures; afterwards moves go to
        // onLongPressMove.
        if (!isDoubleTapState() && !isMultiTapState()) {
            state = GestureState.LONG_PRESS;

            if (listener != null) {
                listener.onLongPress2(event.getX(), event.getY());
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom steps are reported only after handleMultiTouch has chosen a scale state.
        if (state != GestureState.MULTI_TAP_SCALE && state != GestureState.MULTI_TAP_DIRECTION_SCALE) {
            return false;
        }

        // The first call after a reset only records the span, so no jump is reported from an old
        // distance.
        if (lastSpan == Integer.MIN_VALUE) {
            lastSpan = detector.getCurrentSpan();
            return false;
        }

        final float span = detector.getCurrentSpan();
        // The factor is relative to the previous step: 200 px to 220 px gives 1.1.
        final float factor = span / lastSpan;
        if (lastScaleTime != Integer.MIN_VALUE) {
            final float elapsedSec = getElapsedSeconds(lastScaleTime);
            scaleVelocity = (span - lastSpan) / elapsedSec;
        }
        lastScaleTime = System.currentTimeMillis();

        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        if (listener != null) {
            listener.onScale2(detector.getFocusX(), detector.getFocusY(), factor);
        }
        lastSpan = span;
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (state != GestureState.MULTI_TAP_SCALE && state != GestureState.MULTI_TAP_DIRECTION_SCALE) {
            return;
        }

        if (listener != null) {
            listener.onScaleEnd2(detector.getFocusX(), detector.getFocusY());
        }
        // Reset so the next zoom, live or inertial, reseeds the span.
        lastSpan = Integer.MIN_VALUE;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling applies only from NONE or SCROLL; during a long press, a double tap or after a
        // two-finger gesture, GestureDetector's scrolls are ignored.
        if (state != GestureState.NONE && state != GestureState.SCROLL) {
            return true;
        }

        // The first scroll only switches the state and does not report its distance; if the
        // listener refuses scrolling, the state becomes SCROLL_BLOCK and the rest of the drag is
        // ignored.
        if (state == GestureState.NONE) {
            state = GestureState.SCROLL;
            if (!listener.canScroll()) {
                state = GestureState.SCROLL_BLOCK;
            }
        } else {
            if (listener != null) {
                listener.onScroll2(distanceX, distanceY);
            }
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // If the state still records a two-finger touch in which nothing was recognized, the tap
        // is reported through onTap instead of onSingleTapUp2.
        if (state == GestureState.AFTER_MULTI_EVENT_NONE) {
            if (listener != null) {
                listener.onTap();
            }
        } else if (state == GestureState.NONE) {
            fireSingleTapUp(event.getX(), event.getY());
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The tap is posted with a 300 ms delay; a down within that time cancels it, and
        // onSingleTapConfirmed may deliver it first, with fireSingleTapUp keeping only one report.
        if (state == GestureState.NONE) {
            tapUpPoint.set(event.getX(), event.getY());
            handler.postDelayed(tapRunnable, 300);
        }
        return true;
    }
}
