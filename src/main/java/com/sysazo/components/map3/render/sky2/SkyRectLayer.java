/*
 * Fills one rectangle of the screen with a flat color, running horizontally from 0 to the client
 * width and vertically from the sky rect's bottom edge to the client height. The four color
 * components share -1 as an "unset" marker, and nothing is drawn while any component holds it.
 * drawContent switches the renderer to a 2D orthographic projection and then calls drawRect, which
 * draws a four-vertex triangle strip.
 */
package com.sysazo.components.map3.render.sky2;

import android.content.Context;

import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 空領域に色を描画するクラス.
 *
 */
public class SkyRectLayer extends BaseLayer {

    /**
     * Each component is -1 while unset; resetColor sets all four to -1.
     */
    private float red;
    private float green;
    private float blue;
    private float alpha;
    private Context context;

    /**
     * コンストラクタ.
     * @param context
     * @param dataSource
     */
    public SkyRectLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;
        // Starting unset means a new layer draws nothing.
        resetColor();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        // 色が未設定(-1)の場合は描画しない
        if (red != -1 && green != -1 && blue != -1 && alpha != -1) {
            NvGLCamera renderer = dataSource.getRenderer();
            renderer.setProjectionOrtho2D();
            drawRect(gl, 0, renderer.getSkyRect().bottom, renderer.getClientWidth(), renderer.getClientHeight());
        }
    }

    private void drawRect(GL11 gl, float left, float top, float right, float bottom) {
        gl.glColor4f(red, green, blue, alpha);

        // The vertex order is top-left, top-right, bottom-left, bottom-right, so the strip's two
        // triangles cover the whole rectangle.
        FloatBuffer vertices = BufferUtils.toFloatBuffer(new float[] {
                left, top,
                right, top,
                left, bottom,
                right, bottom
        });
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected boolean hitTestContent(TouchState state) {
        return false;
    }

    @Override
    public void prepare(GL11 gl) { }

    @Override
    public synchronized void initialize() {
    }

    @Override
    public void release() {
    }

    public synchronized void resetColor() {
        red = -1;
        green = -1;
        blue = -1;
        alpha = -1;
    }
}
