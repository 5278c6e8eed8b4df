/*
 * Draws map frames on demand. A fixed-rate timer asks the listener whether to render at the
 * current time and requests a frame only once the previous one has finished. The mReadyToDraw flag
 * is shared between the timer thread and the render callback: drawFrame clears it while drawing
 * and sets it afterwards. The timer runs from onResume until onPause, and setFrameRate restarts it
 * with a new period. Touch and surface events are passed on to the listener.
 */
package com.sysazo.components.map3.render2;

import android.content.Context;
import android.view.MotionEvent;

import com.sysazo.components.map3.gesture.BaseGlSurfaceView;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MapRenderView extends BaseGlSurfaceView implements GlSurface {
    private Timer mTimer;

    private GlSurface.RenderListener mListener;
    private GL11 mGl;

    /**
     * Default timer period in milliseconds, roughly 60 frames per second.
     */
    private long mFrameInterval = 17l;
    private boolean mReadyToDraw;

    public MapRenderView(Context context, GlSurface.RenderListener listener) {
        super(context);
        mListener = listener;
        mReadyToDraw = false;
        super.setRenderer(new Renderer() {
            @Override
            public void drawFrame(GL10 gl) {
                // If the listener has been cleared, the flag stays false, so the timer requests no
                // further frames.
                mReadyToDraw = false;
                if (mListener == null) {
                    return;
                }

                mListener.drawFrame(mGl);

                mReadyToDraw = true;
            }

            @Override
            public void surfaceChanged(GL10 gl, int width, int height) {
                if (mListener != null) {
                    mListener.surfaceChanged(mGl, width, height);
                }
            }

            @Override
            public void surfaceCreated(GL10 gl, EGLConfig config) {
                // The GL object is cached as GL11 here, so the listener callbacks and getGL
                // receive this instance.
                mGl = (GL11) gl;
                if (mListener != null) {
                    mListener.surfaceCreated(mGl, config);
                }
            }
        });
        // render only when requested
        setRenderMode(0);
    }

    /**
     * 描画タイマーを開始する.
     */
    private void startTimer() {
        // Cancels any running timer so that a restart replaces it rather than adding a second one.
        stopTimer();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!mReadyToDraw) {
                    return;
                }
                // Cleared before asking the listener; it is restored right here if nothing is
                // rendered, otherwise drawFrame restores it.
                mReadyToDraw = false;

                boolean isRender = false;
                if (mListener != null) {
                    isRender = mListener.shouldRender(System.currentTimeMillis());
                }

                if (isRender) {
                    requestRender();
                } else {
                    mReadyToDraw = true;
                }
            }
        }, 0l, mFrameInterval);
    }

    /**
     * 描画タイマーを停止する.
     */
    private void stopTimer() {
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void clearListener() {
        mListener = null;
    }

    @Override
    public GL11 getGL() {
        return mGl;
    }

    @Override
    public void onPause() {
        stopTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set before the timer starts so that its first tick can request a frame.
        mReadyToDraw = true;
        startTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GlSurface.RenderListener listener = mListener;
        if (listener == null) {
            // Returning false reports the event as not consumed.
            return false;
        }
        return listener.handleTouch(event);
    }

    @Override
    public void setFrameRate(int frameRate) {
        // Integer division: 30 gives 33 ms, and 0 throws ArithmeticException.
        mFrameInterval = 1000 / frameRate;
        startTimer();
    }
}
