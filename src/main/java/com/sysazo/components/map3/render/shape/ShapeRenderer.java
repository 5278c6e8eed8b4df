/*
 * Fills a rectangle with a flat colour through the OpenGL ES 1.1 fixed pipeline, reusing one
 * direct vertex buffer per drawer.
 */
package com.sysazo.components.map3.render.shape;

import com.sysazo.components.map3.render.util.BufferUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 単純な図形をOpenGLで描画する.
 */
public class ShapeRenderer {

    /**
     * 矩形を塗りつぶす.
     */
    public static class RectDrawer {

        /**
         * Eight floats hold the four 2D corners. The buffer is reused by every call and written
         * with absolute puts, which leave its position at 0 for glVertexPointer.
         */
        private final FloatBuffer vertices = BufferUtils.createFloatBuffer(new float[8]);

        public void draw(GL11 gl, float left, float top, float right, float bottom,
                         float red, float green, float blue, float alpha) {
            // Corners go in strip order top-left, bottom-left, top-right, bottom-right, so
            // GL_TRIANGLE_STRIP builds the triangles (TL,BL,TR) and (BL,TR,BR) that cover the
            // rectangle.
            vertices.put(0, left);
            vertices.put(1, top);
            vertices.put(2, left);
            vertices.put(3, bottom);
            vertices.put(4, right);
            vertices.put(5, top);
            vertices.put(6, right);
            vertices.put(7, bottom);

            // Texturing is switched off so the quad takes the plain colour, and switched back on
            // at the end.
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
            gl.glColor4f(red, green, blue, alpha);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            // The current colour is reset to opaque white so later draws are not tinted by this
            // one.
            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnable(GL10.GL_TEXTURE_2D);
        }
    }
}
