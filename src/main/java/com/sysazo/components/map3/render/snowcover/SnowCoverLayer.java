/*
 * Draws snow cover observation markers from a SnowCoverMap, with one texture per CoverThickness.
 * setCoverMap and setResourceIds only store values and request a redraw, and the work happens in
 * drawContent on the GL thread. drawContent first rebuilds textures from any pending resource ids.
 * It then collects, for each thickness, the markers that lie inside the view and that gridFilter
 * accepts, and finally draws them with an alpha fade-in. Drawing, initialize and the setters are
 * synchronized on the layer, so the next frame sees values set from other threads whole.
 */
package com.sysazo.components.map3.render.snowcover;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.common.MapScaleUtils.CoverThickness;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.support.RectRegistry;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class SnowCoverLayer extends BaseLayer {

    private final Context context;
    private final Map<CoverThickness, GlTexture> textures = new EnumMap<CoverThickness, GlTexture>(CoverThickness.class);
    /**
     * Cleared at the start of each frame, so a marker is only rejected when tryAdd refuses its
     * rect against rects accepted earlier in the same frame.
     */
    private RectRegistry gridFilter = new RectRegistry(360);
    private SnowCoverMap coverMap;
    private Map<CoverThickness, Integer> resourceIds;
    /**
     * Non-null only until the next drawContent loads textures for it, at which point it becomes
     * resourceIds.
     */
    private Map<CoverThickness, Integer> pendingResourceIds;
    private final Map<CoverThickness, List<SnowCoverMap.SnowObservation>> visiblePoints =
            new EnumMap<CoverThickness, List<SnowCoverMap.SnowObservation>>(CoverThickness.class);

    public SnowCoverLayer(final Context context, final RenderDataSource glDataSource) {
        super(glDataSource);
        this.context = context;
    }

    /**
     * 描画対象の経緯度リストを構築する。
     */
    private List<SnowCoverMap.SnowObservation> collectVisible(NvGLCamera camera, CoverThickness thickness) {
        final List<SnowCoverMap.SnowObservation> ret = new LinkedList<SnowCoverMap.SnowObservation>();
        final GlTexture t = textures.get(thickness);
        if (t == null) {
            return ret;
        }
        final List<SnowCoverMap.SnowObservation> locations = coverMap.get(thickness);
        for (SnowCoverMap.SnowObservation loc : locations) {
            final PointF clientPos = camera.worldToClient(loc);

            // 範囲内
            final int w = t.getTextureWidth() / 2;
            final int h = t.getTextureHeight() / 2;
            final float sprW = w / 2.0f;
            final float sprH = h / 2.0f;
            final RectF sprRect = new RectF(clientPos.x - sprW, clientPos.y - sprH, clientPos.x + sprW, clientPos.y + sprH);
            // Resetting firstSeen makes a marker that leaves the view or is rejected fade in again
            // from zero when it next appears.
            if (!camera.isRectInView(sprRect) || !gridFilter.tryAdd(sprRect)) {
                // 表示しない
                loc.firstSeen = 0L;
                continue;
            }

            if (0L == loc.firstSeen) {
                loc.firstSeen = System.currentTimeMillis();
            }
            ret.add(loc);
        }
        return ret;
    }

    private void reloadTextures(GL11 gl, TextureCache markerProvider) {
        // Without new ids, the existing textures are kept as they are.
        if (pendingResourceIds == null) {
            return;
        }

        for (GlTexture t : textures.values()) {
            t.release(gl);
        }
        textures.clear();
        for (Map.Entry<CoverThickness, Integer> resourceID : pendingResourceIds.entrySet()) {
            GlTexture t = new GlTexture(context, gl, resourceID.getValue(), markerProvider, GL11.GL_NEAREST, GL11.GL_NEAREST);
            textures.put(resourceID.getKey(), t);
        }

        resourceIds = pendingResourceIds;
        pendingResourceIds = null;
    }

    /**
     * 描画対象のポイントをすべて描画する。
     */
    private void drawCover(GL11 gl, NvGLCamera camera, CoverThickness thickness) {
        GlTexture ic = textures.get(thickness);
        List<SnowCoverMap.SnowObservation> observations = visiblePoints.get(thickness);
        for (SnowCoverMap.SnowObservation loc : observations) {
            final boolean animated = loc.drawFading(gl, camera, ic);
            // A marker still fading keeps requesting redraws, so frames keep coming until every
            // visible marker reaches full alpha.
            if (animated) {
                super.redraw();
            }
        }
    }

    @Override
    public synchronized void initialize() {
        // Textures are dropped without release and the last loaded ids are queued again, so the
        // next drawContent builds them anew.
        textures.clear();

        if (resourceIds != null) {
            // 次回描画時にテクスチャを読み込み直す
            pendingResourceIds = resourceIds;
        }
    }

    public synchronized void setCoverMap(SnowCoverMap value) {
        coverMap = value;

        super.redraw();
    }

    public synchronized void setResourceIds(Map<CoverThickness, Integer> value) {
        pendingResourceIds = value;

        super.redraw();
    }

    @Override
    public void prepare(final GL11 gl) {
        // Nothing
    }

    @Override
    public void release() {
        // Nothing
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource glDataSource) {
        if (coverMap == null) {
            return;
        }

        reloadTextures(gl, glDataSource.getMarkerProvider());

        if (textures.isEmpty()) {
            return;
        }

        gridFilter.clear();

        NvGLCamera camera = renderer.getRenderer();
        camera.setProjectionOrtho2D();

        // Thicknesses are collected in declaration order, so earlier ones claim gridFilter space
        // first. A thickness without a texture gets an empty list, so drawCover never touches its
        // null texture.
        for (CoverThickness ct : CoverThickness.values()) {
            visiblePoints.put(ct, collectVisible(camera, ct));
        }

        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Drawn in reversed order, so the thickness collected first is painted last.
        for (CoverThickness ct : CoverThickness.reversedValues) {
            drawCover(gl, camera, ct);
        }

        // Blending is left as GL_ONE, GL_ONE_MINUS_SRC_ALPHA after this layer.
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    protected boolean hitTestContent(TouchState touch) {
        return false;
    }

    public synchronized boolean hasCoverMap() {
        return coverMap != null;
    }

}
