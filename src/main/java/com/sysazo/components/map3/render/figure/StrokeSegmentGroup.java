/*
 * Keeps a native multi-segment and a Java list of the same figure segments side by side. The
 * native side draws and hit-tests them as one, and the list maps a hit handle back to its Java
 * segment. addSegment feeds both, and render draws through the native object. The enabled flag
 * stays false until set and decides whether the layer considers the group for taps.
 */
package com.sysazo.components.map3.render.figure;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のセグメントをまとめて扱うためのクラス.
 */
public class StrokeSegmentGroup {

    private final NTNvMultiSegment multiSegment = new NTNvMultiSegment();
    private final List<GeoJsonFigureSegment> segments = new ArrayList<GeoJsonFigureSegment>();
    private boolean enabled = false;

    public synchronized GeoJsonFigureSegment hitTest(NTNvCamera camera, RectF touchRect, float touchRadius, PointF intersection) {
        // A result of 0 means nothing lies under touchRect; any other value is the handle of the
        // segment that was hit, and the native call fills intersection.
        long hit = multiSegment.intersectsByGround(camera, touchRect, touchRadius, intersection);
        if (hit == 0) {
            return null;
        }

        // Returns null if no segment in the list has the returned handle.
        for (GeoJsonFigureSegment l : segments) {
            if (l.matchesNative(hit)) {
                return l;
            }
        }
        return null;
    }

    public void destroy() {
        // Each segment is destroyed and the list is cleared, so a later hitTest can match nothing,
        // and then the native group is destroyed.
        for (GeoJsonFigureSegment l : segments) {
            l.destroy();
        }
        segments.clear();
        multiSegment.destroy();
    }

    /**
     * ストロークを構成するセグメントの追加を行います.
     *
     * @param segment 追加するセグメント
     */
    public void addSegment(GeoJsonFigureSegment segment) {
        // Both containers must receive every segment, or a native hit could not be mapped back to
        // a Java segment.
        multiSegment.addSegment(segment);
        segments.add(segment);
    }

    /**
     * 指定したペインタを利用してセグメントを描画します.
     *
     * @param camera  描画に利用するカメラ
     * @param painter 利用するペインタ
     */
    public void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }

        multiSegment.render(camera, painter);
    }

    /**
     * 描画状態を設定します.
     *
     * @param enabled 描画状態
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
    }

    /**
     * 表示状態を取得します.
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
