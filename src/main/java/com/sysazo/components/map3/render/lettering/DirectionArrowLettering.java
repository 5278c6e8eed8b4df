/*
 * Draws a triangular direction arrow at a geographic location as a lettering element. draw
 * switches the camera to a perspective projection, projects the location onto the ground plane,
 * derives a size from the map's metres per pixel and passes them to drawArrow, which transforms
 * and renders one static triangle shared by all instances. The camera then returns to a 2D
 * orthographic projection.
 */
package com.sysazo.components.map3.render.lettering;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.support.GeoUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 方向矢印用レタリングクラス.
 */
public class DirectionArrowLettering extends LetteringElement {

    private final NTGeoLocation location;
    /**
     * Heading in degrees, passed to glRotatef after the camera direction is subtracted in draw.
     */
    private final int direction;

    /**
     * Triangle with its tip at the origin and its base one unit below, so translating to the
     * origin puts the tip on the location and rotation turns the arrow around it.
     */
    private static final FloatBuffer arrowVertices = BufferUtils.createFloatBuffer(new float[] { //
    0.0f, 0.0f, //
            -0.5f, -1f, //
            0.5f, -1f, });

    private static final ByteBuffer arrowColors = BufferUtils.createByteBuffer(new byte[] { //
    (byte) 255, (byte) 66, 0, (byte) 230, //
            (byte) 255, (byte) 82, 0, 0, //
            (byte) 255, (byte) 82, 0, 0, });

    public DirectionArrowLettering(NTGeoLocation location, int direction) {
        this.location = location;
        this.direction = direction;
    }

    /**
     * 矢印部分の描画を行う.
     */
    private void drawArrow(GL11 gl, PointF origin, float scale, float degrees) {
        // 座標移動, スケーリング, 回転.
        gl.glTranslatef(origin.x, origin.y, 0.0f);
        gl.glScalef(scale, scale, 1.0f);
        gl.glRotatef(degrees, 0.0f, 0.0f, 1.0f);

        // 描画領域の確定、および頂点・色指定.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, arrowVertices);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, arrowColors);

        // A fan of three vertices draws exactly one triangle.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 3);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        // Resets the current color to opaque white once the color array is off, so later drawing
        // is not tinted by the arrow's vertex colors.
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    @Override
    protected void draw(GL11 gl, RenderDataSource dataSource, NTMapSpotLetteringStyleInfoModifier modifier) {
        NvGLCamera renderer = dataSource.getRenderer();

        // Saves the matrix so the translate, scale and rotate done in drawArrow are undone by the
        // pop at the end.
        gl.glPushMatrix();

        renderer.setProjectionPerspective();
        PointF origin = renderer.worldToGround(location);
        // Example: 2 metres per pixel gives 100; 0.5 gives 400, which the check below caps at 200.
        float scale = 200f / GeoUtils.getMetersPerPixel(location, renderer.getTileZoomLevel(), renderer.getTileSize());
        if (scale > 200) {
            scale = 200;
        }

        scale *= getScale();
        if (modifier != null) {
            scale *= modifier.getScale();
        }
        // Subtracting the camera direction keeps the arrow on its own heading relative to the map
        // as the view rotates.
        drawArrow(gl, origin, scale, direction - renderer.getDirection());

        renderer.setProjectionOrtho2D();

        gl.glPopMatrix();
    }


}
