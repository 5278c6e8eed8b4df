/*
 * Draws stroke batches with painters that are built only inside drawContent, where a GL11 is
 * available. setStrokeInfos just queues painter descriptions, and the next frame destroys the
 * current painters, converts the queue through StrokePainters.toPainters and empties it. Each
 * painter is then applied to every batch before the next painter starts. initialize calls onUnload
 * on each painter but keeps them, while release destroys and drops them.
 */
package com.sysazo.components.map3.render.e.stroke;

import android.content.Context;

import com.sysazo.components.map3.location.stroke.StrokePainter;
import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class StrokeLayer extends BaseLayer {

    private final List<StrokeBatch> segments = new LinkedList<StrokeBatch>();
    /**
     * A snapshot of segments, reused and retaken each frame, so batches are rendered from a copy
     * of the list.
     */
    private final List<StrokeBatch> activeSegments = new LinkedList<StrokeBatch>();
    private Context context;

    private List<INTNvGLStrokePainter> painters;
    /**
     * Pending painter descriptions; an empty list here means the current painters stay in use.
     */
    private List<StrokePainter> strokeInfos;

    public StrokeLayer(Context context, RenderDataSource dataSource) {
        super(dataSource);
        this.context = context;

        strokeInfos = new LinkedList<StrokePainter>();
        painters = new ArrayList<INTNvGLStrokePainter>();
    }

    private void releasePainters(GL11 gl) {
        for (INTNvGLStrokePainter inp : painters) {
            inp.destroy(gl);
        }
        painters.clear();
    }

    @Override
    public void initialize() {
        for (INTNvGLStrokePainter inp : painters) {
            inp.onUnload();
        }
    }

    public synchronized void addSegment(StrokeBatch segmentList) {
        segments.add(segmentList);
    }

    public synchronized void setStrokeInfos(List<StrokePainter> painters) {
        // drawContent ignores an empty queue, so passing an empty list does not remove existing
        // painters.
        strokeInfos.clear();
        strokeInfos.addAll(painters);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    @Override
    public void release() {
        // Destroys every painter, passing null in place of a GL context.
        releasePainters(null);
    }

    public synchronized void removeSegment(StrokeBatch buffer) {
        segments.remove(buffer);
    }

    /*
     * (非 Javadoc)
     * @see com.sysazo.components.map3.render.layer.BaseLayer#drawContent(javax.microedition.khronos.opengles.GL11,
     * com.sysazo.components.map3.render.RenderDataSource)
     */
    @Override
    protected synchronized void drawContent(GL11 gl, RenderDataSource dataSource) {
        if (!strokeInfos.isEmpty()) {
            releasePainters(gl);
            painters.addAll(StrokePainters.toPainters(strokeInfos));
            strokeInfos.clear();
        }

        if (painters.isEmpty() || segments.isEmpty()) {
            return;
        }

        dataSource.getRenderer().setProjectionPerspective();
        // addSegment and removeSegment lock the layer, not this list, and the method's own lock
        // already excludes them here.
        synchronized (segments) {
            activeSegments.clear();
            activeSegments.addAll(segments);
            for (final INTNvGLStrokePainter painter : painters) {
                for (final StrokeBatch segment : activeSegments) {
                    segment.render(dataSource.getRenderer(), painter);
                }
            }
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }
}
