/*
 * Value object holding the fill color, outline color, outline width and zoom range used to build
 * an administrative polygon. The fields are final and are stored as given, with no checks.
 */
package com.sysazo.components.map3.render.manager.administrativepolygon;

import com.sysazo.components.map3.geo.FloatRange;

/**
 * map表示内容を保持
 */
public class NTAdministrativePolygonData {

    /** ポリゴン描画色 */
    private final int mPolygonColor;

    /** ポリゴン輪郭の描画色 */
    protected final int mPolylineColor;

    /** ポリゴン輪郭のライン幅 */
    protected final float mPolylineWidth;

    /** このポリゴンが表示されるズーム範囲 */
    private final FloatRange mZoomRange;

    /**
     * The zoomRange may be null, as it is in the defaults built by
     * NTAdministrativePolygonCondition.
     */
    public NTAdministrativePolygonData(int polygonColor, int polylineColor, float polylineWidth, FloatRange zoomRange) {
        mPolygonColor = polygonColor;
        mPolylineColor = polylineColor;
        mPolylineWidth = polylineWidth;
        mZoomRange = zoomRange;
    }

    public int getPolygonColor() {
        return mPolygonColor;
    }

    public int getPolylineColor() {
        return mPolylineColor;
    }

    public float getPolylineWidth() {
        return mPolylineWidth;
    }

    /**
     * Returns the stored reference itself, which may be null.
     */
    public FloatRange getZoomRange() {
        return mZoomRange;
    }
}
