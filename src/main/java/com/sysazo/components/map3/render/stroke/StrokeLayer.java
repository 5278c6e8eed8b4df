/*
 * Draws a set of StrokeSegments once for each painter. Segments may be added or removed from any
 * thread through pendingSegments; each draw, while holding that list's lock, copies it into
 * renderSegments and renders every segment with every painter. Nothing is drawn until setPainters
 * supplies at least one painter.
 */
package com.sysazo.components.map3.render.stroke;

import android.content.Context;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class StrokeLayer extends BaseLayer {

    private final List<StrokeSegment> pendingSegments = Collections.synchronizedList(new LinkedList<StrokeSegment>());
    private final List<StrokeSegment> renderSegments;

    private Context context;

    private List<INTNvGLStrokePainter> painters;


    public StrokeLayer(Context context, RenderDataSource renderSource) {
        super(renderSource);
        this.context = context;
        renderSegments = new LinkedList<>();
        painters = new ArrayList<>();
    }

    @Override
    public void initialize() {
        // do nothing.
    }

    public void addSegment(StrokeSegment segment) {
        synchronized (pendingSegments) {
            pendingSegments.add(segment);
        }
    }

    /**
     * Replaces the layer's painter list with a copy of the given one, so later changes to the
     * caller's list do not reach drawing.
     */
    public void setPainters(List<INTNvGLStrokePainter> painters) {
        this.painters.clear();
        this.painters.addAll(painters);
    }

    @Override
    public void prepare(GL11 gl) {
        // do nothing.
    }

    @Override
    public void release() {
        // do nothing.
    }

    public void removeSegment(StrokeSegment segment) {
        synchronized (pendingSegments) {
            pendingSegments.remove(segment);
        }
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource renderSource) {
        // With no painters the layer skips even the projection setup.
        if (painters.isEmpty()) {
            return;
        }

        renderSource.getRenderer().setProjectionPerspective();
        // The lock is held for the whole render, so addSegment and removeSegment wait until the
        // frame is done.
        synchronized (pendingSegments) {
            renderSegments.clear();
            renderSegments.addAll(pendingSegments);
            // Painters form the outer loop: painters A and B with segments s1 and s2 draw A s1, A
            // s2, B s1, B s2, so all of one painter's strokes go down before the next painter's.
            for (INTNvGLStrokePainter painter : painters) {
                for (StrokeSegment segment : renderSegments) {
                    segment.render(gl, renderSource.getRenderer(), renderSource.getFloorData(), painter);
                }
            }
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

}
