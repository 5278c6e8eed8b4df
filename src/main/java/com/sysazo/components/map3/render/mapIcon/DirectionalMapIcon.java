/*
 * Draws a direction arrow on the map as one triangle at a geographic location, turned to a fixed
 * bearing. draw switches to a perspective projection, projects the location to ground coordinates
 * and derives a scale from meters per pixel. It passes the position, scale and relative angle to
 * drawIcon, which makes the GL calls. Afterwards it restores the orthographic projection and the
 * saved matrix.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.icon.SpotLabel;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.support.GeoUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 方向可変マップアイコン.
 */
public class DirectionalMapIcon implements SpotLabel.LabelDrawable {

    // アイコンの基準とする大きさ
    private static float referenceSize = 200.0f;
    // 描画する最大のスケール
    private static float maxScale = 200.0f;

    // vertex buffer
    private static final FloatBuffer vertexBuffer = BufferUtils.toFloatBuffer(new float[]{
            0.0f, 0.0f,
            -0.5f, -1.0f,
            0.5f, -1.0f,
    });

    // color buffer
    private static final ByteBuffer colorBuffer = BufferUtils.toByteBuffer(new byte[]{
            (byte) 0xFF, 0x42, 0x00, (byte) 0xE6,
            (byte) 0xFF, 0x52, 0x00, 0x00,
            (byte) 0xFF, 0x52, 0x00, 0x00,
    });

    private final NTGeoLocation location;
    /**
     * Degrees, since it feeds glRotatef after the camera direction is subtracted, so the icon
     * turns with the map.
     */
    private final int bearing;

    public DirectionalMapIcon(NTGeoLocation location, int bearing) {
        this.location = location;
        this.bearing = bearing;
    }

    private static void drawIcon(GL11 gl, PointF position, float scale, float angle) {
        // In this order, vertices are first rotated about the apex at the origin, then scaled,
        // then moved, so the tip stays on the location.
        gl.glTranslatef(position.x, position.y, 0.0f);
        gl.glScalef(scale, scale, 1.0f);
        gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 3);

        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        // Puts back the blend mode and a white current color so later draws do not inherit this
        // icon's settings.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    @Override
    public boolean draw(GL11 gl, RenderDataSource dataSource) {
        NvGLCamera camera = dataSource.getRenderer();

        gl.glPushMatrix();
        camera.setProjectionPerspective();

        PointF position = camera.worldToGround(location);
        float meters = GeoUtils.getMetersPerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        // Sized to span referenceSize meters, capped at maxScale: at 2 m per pixel the scale is
        // 100; at 0.5 m per pixel, 400 is clamped to 200.
        float scale = (referenceSize / meters) > maxScale ? maxScale : (referenceSize / meters);
        drawIcon(gl, position, scale, bearing - camera.getDirection());

        // Undoes the perspective setup and pushed matrix so labels drawn after this one are
        // unaffected.
        camera.setProjectionOrtho2D();
        gl.glPopMatrix();
        return false;
    }

}
