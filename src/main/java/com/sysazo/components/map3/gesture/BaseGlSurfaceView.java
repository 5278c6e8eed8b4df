/*
 * Lets map code draw through a three-method interface instead of GLSurfaceView.Renderer.
 * setRenderer wraps the given renderer in an adapter and installs it, which starts the GL thread.
 * Each framework callback is then forwarded unchanged on that thread.
 */
package com.sysazo.components.map3.gesture;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * マップ描画用のGLサーフェス.
 * GLスレッドからのコールバックを {@link Renderer} に渡す.
 */
public class BaseGlSurfaceView extends GLSurfaceView {

    /**
     * GLスレッドから呼ばれる描画処理.
     */
    public interface Renderer {
        void surfaceCreated(GL10 gl, EGLConfig config);

        void surfaceChanged(GL10 gl, int width, int height);

        void drawFrame(GL10 gl);
    }

    public BaseGlSurfaceView(Context context) {
        super(context);
    }

    public BaseGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 描画処理を設定し、GLスレッドを開始する.
     *
     * @param renderer 描画処理
     */
    public void setRenderer(final Renderer renderer) {
        // GLSurfaceView accepts setRenderer only once per view, so a second call to this method
        // fails in the superclass.
        super.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // The renderer is captured by the adapter, so a null renderer fails only when the
                // first callback arrives.
                renderer.surfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.surfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.drawFrame(gl);
            }
        });
    }
}
