/*
 * Draws annotation items in a 2D orthographic projection and hides those that would crowd each
 * other. addItems and removeItems change a pending list and request a redraw. Each drawContent
 * pass sorts that list so items shown last time come first, then walks it. The walk skips items
 * that are outside the draw area, too close to a shown item from the same source, or rejected by
 * the rectangle grid. Items that pass go into visibleItems, which steers the next pass's ordering,
 * and get a background tile plus their own texture drawn. Nothing draws until setRenderer supplies
 * the tile renderer.
 */
package com.sysazo.components.map3.render.annotation.collision;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.texture.BitmapTile;
import com.sysazo.components.map3.support.RectRegistry;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class AnnotationLayer extends BaseLayer {
    private final RectRegistry grid = new RectRegistry(128);
    // Items drawn in the previous pass come first.
    private final Comparator<AnnotationItem> priorityComparator = new Comparator<AnnotationItem>() {
        @Override
        public int compare(AnnotationItem lhs, AnnotationItem rhs) {
            // Two items in the same group compare equal, and Collections.sort is stable, so
            // pending order is kept inside each group and earlier-added items win ties.
            if (visibleItems.contains(lhs) && !visibleItems.contains(rhs))
                return -1;
            if (!visibleItems.contains(lhs) && visibleItems.contains(rhs))
                return 1;
            return 0;
        }
    };
    private final List<AnnotationItem> pendingItems = Collections.synchronizedList(new LinkedList<AnnotationItem>());
    private final List<AnnotationItem> visibleItems = new LinkedList<>();
    private BitmapTile tileRenderer;
    private float minDistanceSquared;

    public AnnotationLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        // The minimum spacing is 320 density-independent pixels converted to screen pixels and
        // stored squared, so the distance check needs no square root; at density 2.0 that is 640
        // px, stored as 409600.
        final int minDistance = 320;
        float width = minDistance * context.getResources().getDisplayMetrics().density;
        minDistanceSquared = (width * width);
    }

    @Override
    public void initialize() {
    }

    public void setRenderer(BitmapTile render) {
        this.tileRenderer = render;
    }

    /**
     * Each incoming item is marked visible before it is queued, because the draw loop skips items
     * whose flag is false; duplicates are not filtered out.
     */
    public synchronized void addItems(LinkedList<AnnotationItem> annots) {
        for (AnnotationItem item : annots) {
            item.setVisible(true);
        }
        pendingItems.addAll(annots);
        redraw();
    }

    @Override
    public void prepare(GL11 gl) {

    }

    @Override
    public void release() {
    }

    /**
     * removeAll drops every matching entry by equals, and the change appears on the redraw
     * requested below.
     */
    public synchronized void removeItems(LinkedList<AnnotationItem> annots) {
        pendingItems.removeAll(annots);
        redraw();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        // Without a tile renderer nothing is drawn and visibleItems keeps the contents of the last
        // pass.
        if (tileRenderer == null)
            return;
        NvGLCamera camera = dataSource.getRenderer();
        camera.setProjectionOrtho2D();
        drawAnnotations(gl, camera, pendingItems);
    }

    private void drawAnnotations(GL11 gl, NvGLCamera camera, List<AnnotationItem> drawList) {
        if (drawList == null)
            return;

        // Sorting has to happen before visibleItems is cleared, since the comparator reads the
        // previous pass's visible set.
        Collections.sort(drawList, priorityComparator);

        grid.clear();
        visibleItems.clear();

        PointF screenPos = new PointF(0, 0);
        for (AnnotationItem item : drawList) {
            if (!item.isVisible())
                continue;

            camera.worldToClient(item.getLocation(), screenPos);
            // Example box: an item of width 40 and height 60 centred at screen (100, 200) spans
            // (80, 170) to (120, 230).
            float radiusX = item.getWidth() / 2;
            float radiusY = item.getHeight() / 2;
            float x1 = screenPos.x - radiusX;
            float y1 = screenPos.y - radiusY;
            float x2 = screenPos.x + radiusX;
            float y2 = screenPos.y + radiusY;

            if (!camera.getDrawArea().intersects(x1, y1, x2, y2))
                continue;

            // This check runs before the grid, so an item too near a same-source item is dropped
            // without taking grid space.
            if (collidesWithVisible(camera, item, screenPos)) {
                continue;
            }

            // The grid was cleared at the start of this pass, so it holds only boxes of items
            // accepted earlier in this loop; if it does not accept the box, the item is skipped.
            if (!grid.tryAdd(x1, y1, x2, y2))
                continue;

            visibleItems.add(item);
            // The tile size is multiplied by the item's scale, whereas the box tested above uses
            // the unscaled size.
            tileRenderer.draw(gl, camera, (int) item.getOffset().x, (int) item.getOffset().y, screenPos.x, screenPos.y, item.getWidth() * item.getScale(), item.getHeight() * item.getScale());

            if (item.getModel() == null)
                item.loadModel(gl);
            item.getModel().draw(gl, camera, screenPos.x, screenPos.y, true);
        }
    }

    /**
     * Compares only with shown items that share the candidate's source and are not equal to it.
     * Projected centres 300 px apart give 90000, which is under 409600 at density 2.0 and counts
     * as a collision.
     */
    private boolean collidesWithVisible(NvGLCamera camera, AnnotationItem item, PointF screenPos) {
        for (AnnotationItem vis : visibleItems) {
            if (!item.sharesSourceWith(vis) || item.equals(vis))
                continue;

            PointF collider = camera.worldToClient(vis.getLocation());
            if ((screenPos.x - collider.x) * (screenPos.x - collider.x) + (screenPos.y - collider.y) * (screenPos.y - collider.y) < minDistanceSquared)
                return true;
        }
        return false;
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }
}
