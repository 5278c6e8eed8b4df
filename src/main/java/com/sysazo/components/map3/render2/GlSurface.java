/*
 * Contract between the map's GL surface and its owner. The surface calls RenderListener on the GL
 * thread to create, resize and draw, asks shouldRender on each timer tick whether a frame is
 * needed, and forwards touches. The owner drives pause, resume and the frame rate.
 */
package com.sysazo.components.map3.render2;

import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL11;

/**
 * マップを描画するGLサーフェス.
 */
public interface GlSurface {

    /**
     * サーフェスの描画・タッチを受け取るリスナー.
     */
    interface RenderListener {
        /** サーフェス作成時（GLスレッド） */
        void surfaceCreated(GL11 gl, EGLConfig config);

        /** サーフェスのサイズ変更時（GLスレッド） */
        void surfaceChanged(GL11 gl, int width, int height);

        /** 描画時（GLスレッド） */
        void drawFrame(GL11 gl);

        /**
         * 描画タイマーの周期ごとに呼ばれる.
         *
         * @param time 現在時刻
         * @return 描画が必要ならtrue
         */
        boolean shouldRender(long time);

        /** タッチイベント */
        boolean handleTouch(MotionEvent event);
    }

    void clearListener();

    GL11 getGL();

    void onPause();

    void onResume();

    void setFrameRate(int frameRate);
}
