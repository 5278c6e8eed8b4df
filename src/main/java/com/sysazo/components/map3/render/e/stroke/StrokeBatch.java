/*
 * Collects regulation segments into one native multi-segment so that a painter draws all of them
 * in one render call. Every method holds the batch's lock, so adding, rendering and destroying
 * never overlap, and a null painter skips rendering.
 */
package com.sysazo.components.map3.render.e.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

/**
 * ストロークを描画するバッチクラスです.
 */
public class StrokeBatch {

    private NTNvMultiSegment renderer;

    public StrokeBatch() {
        this.renderer = new NTNvMultiSegment();
    }

    public synchronized void destroy() {
        renderer.destroy();
    }

    public synchronized void addSegment(RegulationSegment segment) {
        renderer.addSegment(segment);
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        renderer.render(camera, painter);
    }
}
