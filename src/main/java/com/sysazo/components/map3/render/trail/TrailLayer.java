/*
 * Owns a list of TrailRenderer instances and draws those whose zoom range includes the current
 * tile zoom. addTrail gives each renderer a Host, through which it requests redraws, culls points
 * against the layer's bounding rectangle and reads the projection's zoom and rotation. Each
 * drawContent first releases the textures of pending trails. It then copies the GL camera into a
 * separate NTNvCamera, enlarged by 10%, to compute that bounding rectangle before drawing.
 * Iteration over trails happens while holding the list's lock, as a synchronizedList requires.
 */
package com.sysazo.components.map3.render.trail;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.RenderTarget;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class TrailLayer extends BaseLayer {

    private final RenderTarget target;
    private final ProjectionDelegate projection;
    /**
     * Working copy of the render camera, used only for the enlarged bounding rectangle and freed
     * in release.
     */
    private NTNvCamera camera;
    /**
     * Null until the first drawContent with at least one trail, so Host.contains returns false
     * before then.
     */
    private NTGeoRect boundingRect;
    private List<TrailRenderer> trails;
    private List<TrailRenderer> pendingTrails;

    public TrailLayer(RenderDataSource glDataSource, RenderTarget target) {
        super(glDataSource);

        this.target = target;
        this.projection = glDataSource.getCameraProvider();
        this.camera = new NTNvCamera();

        trails = Collections.synchronizedList(new LinkedList<TrailRenderer>());
        pendingTrails = Collections.synchronizedList(new LinkedList<TrailRenderer>());
    }

    private void drawTrails(GL11 gl, RenderDataSource dataSource) {
        float zoom = dataSource.getRenderer().getTileZoomLevel();
        synchronized (trails) {
            for (TrailRenderer tr : trails) {
                if (!tr.isInZoomRange(zoom)) {
                    continue;
                }
                tr.draw(gl, dataSource);
            }
        }
    }

    @Override
    public void initialize() {
        synchronized (trails) {
            // Only drops texture references; no GL release happens here.
            for (TrailRenderer tr : trails) {
                tr.clearTexture();
            }
            for (TrailRenderer tr : pendingTrails) {
                tr.clearTexture();
            }
        }
    }

    public void addTrail(TrailRenderer trail) {
        trail.setHost(new TrailRenderer.Host() {

            @Override
            public void invalidate() {
                TrailLayer.this.redraw();
            }

            @Override
            public boolean contains(final NTGeoLocation point) {
                if (boundingRect == null) {
                    return false;
                }
                return boundingRect.contains(point);
            }

            // Width and height carry the projection's zoom and rotation, which TrailRenderer reads
            // as the upper and lower zoom bounds of its scale interpolation.
            @Override
            public float getWidth() {
                return projection.getZoom();
            }

            @Override
            public float getHeight() {
                return projection.getRotation();
            }
        });

        synchronized (trails) {
            trails.add(trail);
        }
        super.redraw();
    }

    @Override
    public void prepare(GL11 gl) {
        // Nothing
    }

    @Override
    public void release() {
        camera.destroy();
    }

    @Override
    public void drawContent(GL11 gl, RenderDataSource glDataSource) {
        final NvGLCamera glCamera = glDataSource.getRenderer();

        synchronized (trails) {
            for (TrailRenderer tr : pendingTrails) {
                tr.releaseTexture(gl);
            }
            pendingTrails.clear();
        }

        // With no trails, the bounding rect is not refreshed and nothing is drawn.
        if (trails.size() == 0)
            return;

        glCamera.setProjectionPerspective();
        float worldWidth = glCamera.getClientWidth();
        float worldHeight = glCamera.getClientHeight();

        camera.set(glCamera);
        // Enlarged by 10% in each dimension, so 1080x1920 becomes 1188x2112 and points just off
        // screen still pass Host.contains.
        camera.setClientSize(worldWidth * 1.1f, worldHeight * 1.1f);
        boundingRect = camera.getBoundingRect();

        drawTrails(gl, glDataSource);

        glCamera.setProjectionPerspective();
    }

    @Override
    public boolean hitTestContent(TouchState touch) {
        return false;
    }

}
