/*
 * Debug layer that outlines, in blue, each tile that the data source reports in getOverlays. The
 * layer is hidden when created. Each frame, it anchors the drawing at the top-left corner of the
 * tile under the camera at the integer zoom level, rotates and scales it to match the camera, and
 * draws each tile as a square offset by whole tiles from that anchor. One reused four-vertex
 * buffer holds each rectangle in turn.
 */
package com.sysazo.components.map3.render.e.tilegrid;

import android.graphics.PointF;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;
import com.sysazo.components.map3.render.util.TouchState;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * タイルの描画範囲をデバック表示するためのレイヤクラス。
 */
public class TileGridLayer extends BaseLayer {

    private final FloatBuffer vertexBuffer;

    public TileGridLayer(final RenderDataSource dataSource) {
        super(dataSource);
        // Holds 4 vertices of 2 floats each. drawRect overwrites every value before each draw, so
        // the starting ones are never drawn.
        vertexBuffer = BufferUtils.createFloatBuffer(new float[]{
                1, 1,
                1, 1,
                1, 1,
                1, 1,
        });
        // Hidden by default; it has to be turned on explicitly to show the grid.
        super.setVisible2(false);
    }

    @Override
    public void initialize() {
        // 処理なし
    }

    @Override
    protected void drawContent(final GL11 gl, final RenderDataSource dataSource) {
        final NvGLCamera camera = renderer.getRenderer();
        final List<TileIndex> overlays = renderer.getOverlays();

        final int tileSize = camera.getTileSize();
        gl.glPushMatrix();
        {
            // Uses the tile that contains the camera location at the truncated zoom level as the
            // grid origin.
            final TileIndex currentTile = new TileIndex(GeoCalculator.toWgsDatum(camera.getLocation()),
                    (int) camera.getTileZoomLevel());
            final PointF origin = camera.worldToGround(NTNvTile.getLocation(currentTile, 0, 0));
            // Scales up by the fractional part of the zoom; for example, zoom 15.5 uses level-15
            // tiles drawn at 1.5x.
            final float zoomFactor = camera.getTileZoomLevel() % 1 + 1;

            gl.glTranslatef(origin.x, origin.y, 0);
            // Rotates against the camera direction, so the grid stays aligned with the rotated
            // map.
            gl.glRotatef(-camera.getDirection(), 0, 0, 1);
            gl.glScalef(zoomFactor, zoomFactor, 1);
            drawTileGrid(gl, overlays, currentTile, tileSize);
        }
        // Restores the matrix, so these transforms do not leak into later layers.
        gl.glPopMatrix();
    }

    /**
     * Writes the corners in the order left-top, left-bottom, right-bottom, right-top, then draws
     * them as a closed line loop.
     */
    private void drawRect(final GL11 gl, final float left, final float top, final float right, final float bottom) {
        vertexBuffer.put(0, left);
        vertexBuffer.put(1, top);
        vertexBuffer.put(2, left);
        vertexBuffer.put(3, bottom);
        vertexBuffer.put(4, right);
        vertexBuffer.put(5, bottom);
        vertexBuffer.put(6, right);
        vertexBuffer.put(7, top);

        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, vertexBuffer);

        gl.glColor4f(0, 0, 1, 1);
        gl.glLineWidth(3);
        gl.glDrawArrays(GL11.GL_LINE_LOOP, 0, 4);
        // Resets the line width and color to 1 and white, so later drawing is not blue or thick.
        gl.glLineWidth(1);
        gl.glColor4f(1, 1, 1, 1);

        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
    }

    private void drawTileGrid(final GL11 gl, final List<TileIndex> overlays, final TileIndex currentTile, final int tileSize) {
        for (TileIndex tileIndex : overlays) {
            // Positions come from tile-index differences times tileSize; for example, a tile one
            // column right of the anchor gets left = tileSize and right = 2 * tileSize.
            final int left = (tileIndex.getX() - currentTile.getX()) * tileSize;
            final int top = (tileIndex.getY() - currentTile.getY()) * tileSize;
            final int right = left + tileSize;
            final int bottom = top + tileSize;

            drawRect(gl, left, top, right, bottom);
        }
    }

    @Override
    public void prepare(final GL11 gl) {
        // 処理なし
    }

    @Override
    public void release() {
        // 処理なし
    }

    @Override
    protected boolean hitTestContent(final TouchState touchState) {
        // タッチ処理なし
        return false;
    }
}
