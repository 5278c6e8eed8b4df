/*
 * Collects congestion segments into one native multi-segment for drawing and hit testing, and
 * keeps the Java segment objects so native hits can be mapped back. addSegment registers a segment
 * in both places. hitTest asks the native side for the hit segment's pointer and scans the list
 * for the segment that owns it. destroyAll destroys each segment and then the multi-segment.
 * Visibility starts false, and the layer checks it when handling taps but not when drawing.
 */
package com.sysazo.components.map3.render.traffic.congestion;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.LinkedList;
import java.util.List;

/**
 * 渋滞線ひとまとまり
 */
public class CongestionSegmentGroup  {

    private NTNvMultiSegment segment;
    private final List<CongestionSegment> segments;

    private boolean visible;

    public CongestionSegmentGroup() {
        segment = new NTNvMultiSegment();
        segments = new LinkedList<>();
        visible = false;
    }

    public synchronized CongestionSegment hitTest(NTNvCamera camera, RectF touchRect, float lineWidth, PointF intersectionPoint) {
        long ptr = segment.intersectsByGround(camera, touchRect, lineWidth, intersectionPoint);
        // Zero means no hit. A pointer that matches no listed segment also yields null.
        if (ptr == 0) {
            return null;
        }
        for(CongestionSegment s : segments) {
            if (s.matchesNative(ptr)) {
                return s;
            }
        }
        return null;
    }

    public synchronized void destroyAll() {
        for(CongestionSegment s : segments) {
            s.destroy();
        }
        segments.clear();
        segment.destroy();
    }

    /**
     * A segment is added to both the native group and the list, so hitTest can always resolve its
     * pointer.
     */
    public synchronized void addSegment(CongestionSegment newSegment) {
        segment.addSegment(newSegment);
        segments.add(newSegment);
    }

    public synchronized void drawSegments(NTNvGLCamera camera, INTNvGLStrokePainter painter, float lineWidth) {
        // A null painter draws nothing.
        if (painter == null) {
            return;
        }
        segment.render(camera, painter, lineWidth);
    }

    public final void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }
}
