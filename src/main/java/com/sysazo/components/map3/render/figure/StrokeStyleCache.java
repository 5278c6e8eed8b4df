/*
 * Builds and holds the painters for one line info's stroke style list, and remembers the style tag
 * they were built from so the layer can detect a style change and rebuild them.
 */
package com.sysazo.components.map3.render.figure;

import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * ライン情報のストローク描画に用いるペインタを保持するクラス.
 */
public class StrokeStyleCache {
    private Object strokeStyleTag;
    private List<INTNvGLStrokePainter> painters;

    private StrokeStyleCache(Object tag, List<INTNvGLStrokePainter> painters) {
        strokeStyleTag = tag;
        this.painters = painters;
    }

    public static StrokeStyleCache create(NTGeoJsonFigureLineInfo lineInfo) {
        List<INTNvGLStrokePainter> painters = StrokePainters.toPainters(lineInfo.getStrokeStyleList());
        return new StrokeStyleCache(lineInfo.getStrokeStyleTag(), painters);
    }

    /**
     * Calls onUnload on each painter; the painter list itself is kept.
     */
    public void unload() {
        for (INTNvGLStrokePainter p : painters) {
            p.onUnload();
        }
    }

    /**
     * The GL argument may be null, which is what the layer's release passes.
     */
    public void destroy(GL11 gl) {
        for (INTNvGLStrokePainter p : painters) {
            p.destroy(gl);
        }
    }

    public Object getTag() {
        return strokeStyleTag;
    }

    public List<INTNvGLStrokePainter> getPainters() {
        return painters;
    }
}
