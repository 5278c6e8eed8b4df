/*
 * Holds segments of one road class. Each segment is added both to a native multi-segment, which
 * renders them together, and to a Java list. render strokes the whole multi-segment with one
 * painter and width, and destroy releases each segment and then the multi-segment.
 */
package com.sysazo.components.map3.render.traffic.fine;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.LinkedList;
import java.util.List;

public class TrafficFineSegmentGroup {

    private NTNvMultiSegment mMultiSegment = new NTNvMultiSegment();

    /**
     * Mirrors the segments added to the multi-segment, so destroy can release each one
     * individually.
     */
    private final List<TrafficFineSegment> segments = new LinkedList<>();

    public synchronized void destroy() {
        for (TrafficFineSegment segment : segments) {
            segment.destroy();
        }
        segments.clear();
        mMultiSegment.destroy();
    }

    public synchronized void addSegment(TrafficFineSegment segment) {
        mMultiSegment.addSegment(segment);

        segments.add(segment);
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter, float baseWidth) {
        // A null painter is ignored, so the multi-segment is never rendered without one.
        if (painter == null) {
            return;
        }
        mMultiSegment.render(camera, painter, baseWidth);
    }
}
