/*
 * Records a movement trail as a list of points and draws a sprite at a thinned-out subset of them.
 * addPoint appends points at least minPointDistance apart and trims the oldest beyond maxPoints.
 * draw, called by the owning layer on the GL thread, loads the sprite texture on demand and
 * recomputes through updateRenderPoints which points to draw, keeping markers about 48
 * density-independent pixels apart. It then draws each point the Host reports inside the view.
 * Point lists and the texture are guarded by this object's monitor, and draw does nothing until a
 * Host is set.
 */
package com.sysazo.components.map3.render.trail;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.support.GeoUtils;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL11;

public class TrailRenderer {

    /**
     * Implemented by the owning layer: invalidate requests a redraw, contains culls points, and
     * width and height serve as the upper and lower zoom bounds for the sprite scale.
     */
    interface Host {
        void invalidate();

        boolean contains(NTGeoLocation point);

        float getWidth();

        float getHeight();
    }

    protected Context context;
    private PointF scale;
    private PointF offset;
    private TextureSprite texture;
    private LinkedList<TrailPoint> points;
    private LinkedList<TrailPoint> renderPoints;      // 点の間隔を調整し、描画する点だけを保持するリスト
    private FloatRange zoomFilter;
    private float spacingPixels;        // ポイント間の隙間(ピクセル)
    Host host;
    private int minPointDistance;       // ポイント間の最小距離
    private int maxPoints;              // 最大ポイント数
    private boolean visible;

    /**
     * Set by setResourceId so that the next draw releases the current texture and builds one from
     * the new id.
     */
    private boolean reloadPending = false;
    private int resourceId = -1;

    private float minScale = 1.0f;
    private int lastZoomLevel;
    /**
     * Forces a full rebuild of renderPoints on the first draw.
     */
    private boolean firstFrame;

    public TrailRenderer(Context context) {
        this.context = context;
        points = new LinkedList<TrailPoint>();
        renderPoints = new LinkedList<TrailPoint>();
        minPointDistance = 30;
        spacingPixels = context.getResources().getDisplayMetrics().density * 48.0f;
        visible = true;

        scale = new PointF(1.0f, 1.0f);
        offset = new PointF(0.0f, 0.0f);

        maxPoints = 10000;
        lastZoomLevel = -1;
        firstFrame = true;
    }

    /**
     * 描画対象の点リストを更新する
     */
    private void updateRenderPoints(NvGLCamera camera, boolean zoomChanged) {

        int zoom = (int)camera.getTileZoomLevel();
        // Both the spacing and lastZoomLevel use the integer part of the tile zoom, so fractional
        // zoom changes never trigger a rebuild.
        float metersPerPixel = GeoUtils.getMetersPerPixel(camera.getLocation(), (int) camera.getTileZoomLevel(), camera.getTileSize());
        float spacingMetersF = spacingPixels * metersPerPixel;
        lastZoomLevel = zoom;

        if (zoomChanged) {

            // 点の間隔の調整
            renderPoints.clear();
            // Keeps the first point, then sums weights and keeps a point once the sum exceeds the
            // spacing. With 100 m spacing and weights 40, 40, 40, the third point is kept at 120 m
            // and the sum restarts at 0.
            float spacing = 0;

            for (TrailPoint p : points) {

                if (renderPoints.size() == 0) {
                    renderPoints.add(p);
                    continue;
                }
                spacing += p.getWeight();

                if (spacing > spacingMetersF) {
                    spacing = 0;
                    renderPoints.add(p);
                }
            }
        } else {

            // renderPointsの最後と同じ点をpointsから検索して、その位置以降の点を点の間隔を調整しつつ、引き続き描画対象とする
            int startIndex = -1;
            if (renderPoints.size() != 0) {

                TrailPoint lastRenderPoint = renderPoints.getLast();

                // TrailPoint does not override equals, so this finds the same instance, searching
                // from the newest end.
                for (int i = points.size() - 1; i >= 0; i--) {
                    if (lastRenderPoint.equals(points.get(i))) {
                        startIndex = i;
                        break;
                    }
                }
            }

            // Distance restarts at 0 from the last drawn point, so only points after it are
            // examined and earlier choices stay fixed.
            float spacing = 0;
            for (int i = startIndex + 1; i < points.size(); i++) {
                TrailPoint p = points.get(i);

                if (renderPoints.size() == 0) {
                    renderPoints.add(p);
                    continue;
                }
                spacing += p.getWeight();

                if (spacing > spacingMetersF) {
                    spacing = 0;
                    renderPoints.add(p);
                }
            }
        }
    }

    private void drawAt(GL11 gl, Vector2 worldPos) {
        gl.glPushMatrix();

        gl.glTranslatef(worldPos.x, worldPos.y, 0.0f);
        gl.glRotatef(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glScalef(scale.x, scale.y, 1.0f);
        // Shifting by the offset, which is half the texture size, centers the scaled sprite on the
        // ground position.
        gl.glTranslatef(-offset.x, -offset.y, 0.0f);

        texture.draw(gl);
        gl.glPopMatrix();

    }

    private float getHostWidth() {
        Host h = host;
        if (h != null) {
            return h.getWidth();
        }
        // -1 signals that no host is attached, and draw then skips scaling.
        return -1.0f;
    }

    private float getHostHeight() {
        Host h = host;
        if (h != null) {
            return h.getHeight();
        }
        return -1.0f;
    }

    /**
     * Drops the texture reference without a GL release, unlike releaseTexture.
     */
    void clearTexture() {
        texture = null;
        reloadPending = false;
    }

    public void setResourceId(int value) {
        resourceId = value;
        reloadPending = true;

        notifyHost();
    }

    synchronized void releaseTexture(GL11 gl) {
        if (texture != null) {
            texture.release(gl);
            texture = null;
        }
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public synchronized boolean addPoint(NTGeoLocation location) {

        // The first point has weight 0 because it has no predecessor.
        if (points.size() == 0 && maxPoints > 0) {
            points.add(new TrailPoint(location, 0));
            notifyHost();
            return true;
        }

        int distance = GeoCalculator.geodesicDistanceBetween(points.getLast().getLocation(), location);
        // Points closer than minPointDistance to the last point are rejected and cause no redraw.
        if (distance < minPointDistance) {
            return false;
        }

        // 始点から終点まで
        points.add(new TrailPoint(location, distance));

        // Trimmed points are removed from renderPoints too, so the oldest drawn markers disappear
        // with them.
        while (points.size() > maxPoints) {
            TrailPoint p = points.removeFirst();
            renderPoints.remove(p);
        }

        notifyHost();

        return true;
    }

    protected final void notifyHost() {
        Host h = host;
        if (h != null) {
            h.invalidate();
        }
    }

    public void setVisible(boolean value) {
        visible = value;

        notifyHost();
    }

    final boolean isInZoomRange(float currentZoom) {
        if (zoomFilter == null) {
            return true;
        }
        if (zoomFilter.contains(currentZoom)) {
            return true;
        }
        return false;
    }

    public void draw(GL11 gl, RenderDataSource glDataSource) {

        if (!visible) {
            return;
        }

        if (host == null) {
            return;
        }

        synchronized (this) {

            // テクスチャの再読み込み
            if (reloadPending) {
                if (texture != null) {
                    texture.release(gl);
                    texture = null;
                }
                reloadPending = false;
            }

            if (texture == null) {
                if (resourceId == -1) {
                    return;
                }

                texture = new TextureSprite(context, gl, resourceId, glDataSource.getMarkerProvider());
            }

            final NvGLCamera camera = glDataSource.getRenderer();

            // 縮小縮尺の計算
            float tempScale = 1.0f;
            // Scales linearly from minScale at the minimum zoom to 1 at the maximum: with minScale
            // 0.5, bounds 10 and 20 and zoom 15, the result is 0.5 + 5/10 * 0.5 = 0.75.
            if (minScale != 1.0f) {
                final float maxZoom = getHostWidth();
                final float minZoom = getHostHeight();
                if (maxZoom != -1.0f && minZoom != -1.0f) {
                    tempScale = minScale + (camera.getTileZoomLevel() - minZoom) / (maxZoom - minZoom) * (1.0f - minScale);
                }
            }

            // 描画時に必要な情報を初期化
            scale.set(tempScale, tempScale);
            offset.set((float) texture.getTextureWidth() / 2.0f, (float) texture.getTextureHeight() / 2.0f);

            // 描画対象の点を更新
            final boolean zoomChanged = firstFrame || (lastZoomLevel != (int)camera.getTileZoomLevel());
            firstFrame = false;
            updateRenderPoints(camera, zoomChanged);

            // renderPointsの先頭から順に描画
            Vector2 worldPos = new Vector2();
            for (TrailPoint p : renderPoints) {
                // Points outside the host's bounding rectangle are skipped but remain in
                // renderPoints.
                if (!host.contains(p.getLocation())) {
                    continue;
                }
                glDataSource.getRenderer().worldToGround(p.getLocation(), worldPos);
                drawAt(gl, worldPos);
            }
        }
    }
}
