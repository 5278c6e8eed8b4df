/*
 * Draws a location accuracy circle as a colour-graded disc with an optional outline, sized in
 * meters on the map ground plane. One shared unit circle of 130 vertices is built once. Each
 * instance keeps its own colours in a byte buffer that applyStyle fills: fill colour at the centre
 * vertex and stroke colour at every rim vertex, so GL blends a gradient between them. drawCircle
 * moves to the projected centre and scales the unit circle by radius over meters per pixel. Until
 * a location is set, nothing is drawn.
 */
package com.sysazo.components.map3.render.layer.accuracy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.OverlayStyle;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.support.GeoUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Draw accuracy circle.
 */
public class AccuracyCircleLayer {

    /**
     * Sentinel meaning no location yet; drawCircle returns early while the location still equals
     * it.
     */
    private static final NTGeoLocation NULL_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    private final NTGeoLocation location = new NTGeoLocation(NULL_LOCATION);
    private float[] strokeRgba = {1, 0, 0, 1};
    /**
     * Four RGBA bytes per vertex for the 130 circle vertices: bytes 0 to 3 are the centre, then
     * one group per rim vertex.
     */
    private final ByteBuffer vertexColors = ByteBuffer.allocateDirect(4 * (128 + 2));
    private float radius = 0;
    private float strokeWidth = 0;
    private static final FloatBuffer CIRCLE_VERTICES;

    static {
        // Prepare circle vertices.
        final float[] arrays = new float[2 * (128 + 2)];
        int pos = 0;
        arrays[pos++] = 0;
        arrays[pos++] = 0;
        // Steps 0 and 128 give the same point, so the 129 rim vertices close the fan; x comes from
        // sine and y from cosine, starting at (0, 1).
        for (int i = 0; i <= 128; ++i) {
            final double rad = 2.0 * Math.PI * i / 128;
            arrays[pos++] = (float) Math.sin(rad);
            arrays[pos++] = (float) Math.cos(rad);
        }
        CIRCLE_VERTICES = BufferUtils.toFloatBuffer(arrays);
    }

    public AccuracyCircleLayer(Context context) {
        // Outline width of one density unit, for example 3.0 pixels on a display with density 3.
        this.strokeWidth = context.getResources().getDisplayMetrics().density * 1;
    }

    /**
     * Set center vertex color.
     *
     * @param color The color of center vertex.
     */
    private void setCenterColor(int color) {
        // Colour parts are 0 to 255; the byte cast wraps values over 127 to negative, but GL reads
        // them as unsigned bytes, so 200 still arrives as 200.
        vertexColors.put(0, (byte) Color.red(color));
        vertexColors.put(1, (byte) Color.green(color));
        vertexColors.put(2, (byte) Color.blue(color));
        vertexColors.put(3, (byte) Color.alpha(color));
    }

    /**
     * Set rim vertex color.
     *
     * @param color The color of rim vertex.
     */
    private void setRimColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);
        for (int i = 0; i <= 128; ++i) {
            // Offset 4 skips the centre vertex; i runs from 0 to 128 to fill all 129 rim entries.
            vertexColors.put(4 * i + 4 + 0, (byte) r);
            vertexColors.put(4 * i + 4 + 1, (byte) g);
            vertexColors.put(4 * i + 4 + 2, (byte) b);
            vertexColors.put(4 * i + 4 + 3, (byte) a);
        }
    }

    /**
     * Set stroke color.
     *
     * @param color The color of stroke.
     */
    private void setStrokeColor(int color) {
        strokeRgba[0] = Color.red(color) / 255.f;
        strokeRgba[1] = Color.green(color) / 255.f;
        strokeRgba[2] = Color.blue(color) / 255.f;
        strokeRgba[3] = Color.alpha(color) / 255.f;
    }

    /**
     * Set circle radius.
     *
     * @param radius The radius of accuracy circle. in meter.
     */
    public void setRadius(float radius) {
        if (radius < 0) {
            this.radius = 0;
        } else {
            this.radius = radius;
        }
    }

    /**
     * Set location for accuracy circle center.
     *
     * @param location The location of accuracy circle center.
     */
    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    /**
     * Set accuracy circle style.
     *
     * @param style Overlay style object.
     */
    public void applyStyle(OverlayStyle style) {
        setCenterColor(style.getFillColor());
        setRimColor(style.getStrokeColor());
        setStrokeColor(style.getBorderColor());
    }

    /**
     * Draw accuracy circle content.
     *
     * @param gl     OpenGL instance.
     * @param camera NvGLCamera object for coordinate conversion.
     */
    protected void drawCircle(GL11 gl, NvGLCamera camera) {
        if (location.equals(NULL_LOCATION)) {
            return;
        }
        camera.setProjectionPerspective();

        gl.glPushMatrix();
        final PointF center = camera.worldToGround(location);
        final float metersPerPix = GeoUtils.getMetersPerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        // Converts meters to ground pixels: a 50 m accuracy at 0.5 m per pixel gives scale 100, so
        // the unit-radius vertices land 100 pixels from the centre.
        final float scale = radius / metersPerPix;
        gl.glTranslatef(center.x, center.y, 0);
        gl.glScalef(scale, scale, 1);
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL11.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, CIRCLE_VERTICES);
        gl.glColorPointer(4, GL11.GL_UNSIGNED_BYTE, 0, vertexColors);
        // Fan over all 130 vertices: the centre plus 129 rim points, the last repeating the first
        // to close the disc.
        gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 130);
        gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
        if (0 != strokeWidth) {
            gl.glLineWidth(strokeWidth);
            gl.glColor4f(strokeRgba[0], strokeRgba[1], strokeRgba[2], strokeRgba[3]);
            // The outline uses indices 2 to 129; index 129 sits where index 1 does, so these 128
            // points cover the whole rim.
            gl.glDrawArrays(GL11.GL_LINE_LOOP, 2, 128);
        }
        // Sets blending to ONE, ONE_MINUS_SRC_ALPHA and the colour to opaque white, so later draws
        // are not tinted by the stroke colour.
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }
}
