/*
 * Adapts the GLSurfaceView renderer callbacks to GL11 and forwards them to the create, resize and
 * draw hooks that subclasses implement. Drawing is guarded by a static lock shared by all
 * renderers, but a frame is still drawn when the lock cannot be taken in time.
 */
package com.sysazo.components.map3.render;

import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class GLRenderer implements GLSurfaceView.Renderer {

    /**
     * Any thread holding this static lock can delay every renderer's frame by up to 300
     * milliseconds, but cannot stop the frame.
     */
    public static ReentrantLock sRenderLock = new ReentrantLock();

    /**
     * コンストラクタ
     */
    public GLRenderer() {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        final GL11 gl11 = (GL11) gl;
        try {
            // ロックが取れなくても描画は行う
            if (sRenderLock.tryLock(300, TimeUnit.MILLISECONDS)) {
                drawFrame(gl11);
                // Unlocks only on the branch that acquired the lock; if drawFrame throws, the lock
                // stays held.
                sRenderLock.unlock();
            } else {
                drawFrame(gl11);
            }
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        final GL11 gl11 = (GL11) gl;

        // The viewport is set to the whole surface before the subclass hook runs, so resize sees
        // the new size already in effect.
        gl11.glViewport(0, 0, width, height);

        resize(gl11, width, height);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        final GL11 gl11 = (GL11) gl;

        createSurface(gl11);
    }

    /**
     * GLのサーフェス作成時に呼ばれるコールバック
     *
     * @param gl GLのインスタンス
     */
    protected abstract void createSurface(GL11 gl);

    /**
     * GLのリサイズ時に呼ばれるコールバック
     *
     * @param gl GLのインスタンス
     */
    protected abstract void resize(GL11 gl, int width, int height);

    /**
     * 描写時に呼ばれるコールバック
     *
     * @param gl GLのインスタンス
     */
    protected abstract void drawFrame(GL11 gl);
}
