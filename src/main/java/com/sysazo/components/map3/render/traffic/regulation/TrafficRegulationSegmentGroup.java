/*
 * Wraps a single native multi-segment for one road grade. Segments are added to it, it is rendered
 * with one painter at a time, and destroy releases only the multi-segment because no Java-side
 * list of segments is kept.
 */
package com.sysazo.components.map3.render.traffic.regulation;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

public class TrafficRegulationSegmentGroup {

    private NTNvMultiSegment multiSegment = new NTNvMultiSegment();

    public synchronized void destroy() {
        this.multiSegment.destroy();
    }

    public synchronized void addSegment(TrafficRegulationSegment segment) {
        this.multiSegment.addSegment(segment);
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter, float baseWidth) {
        // A null painter skips rendering.
        if (painter == null) {
            return;
        }
        this.multiSegment.render(camera, painter, baseWidth);
    }
}
