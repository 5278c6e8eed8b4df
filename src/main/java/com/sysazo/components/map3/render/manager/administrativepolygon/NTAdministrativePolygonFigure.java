/*
 * Turns NvGLBinary polygon bytes and styling data into a drawable PolygonFigure that carries a
 * code string. The constructor does the whole build in one pass: a temporary builder takes the
 * bytes, the geographic bounds are read, colors, width and zoom range are applied, the GL polygon
 * is built and the builder is released.
 */
package com.sysazo.components.map3.render.manager.administrativepolygon;

import android.content.Context;

import com.sysazo.components.map3.render.e.figure.PolygonFigure;
import com.sysazo.components.map3.render.ndk.gl.polygon.NTNvGLBinaryPolygonBuilder;

/**
 * ポリゴン生成機構
 */
class NTAdministrativePolygonFigure extends PolygonFigure {

    private String mCode;

    NTAdministrativePolygonFigure(Context context, String code, byte[] polygonData, NTAdministrativePolygonData data) {
        super(context, true);
        mCode = code;
        createNvGlPolygon(polygonData, data);
    }

    /**
     * NvGLBinary形式のByte情報からPolygon情報を取得する
     *
     * @param polygonData バイナリデータ
     * @param data        Polygonの見た目データ
     */
    private void createNvGlPolygon(byte[] polygonData, NTAdministrativePolygonData data) {
        NTNvGLBinaryPolygonBuilder builder = new NTNvGLBinaryPolygonBuilder();
        builder.setBinary(polygonData);

        mGeoRect = builder.getGeoRect();
        builder.setColor(data.getPolygonColor());
        builder.setLineColor(data.getPolylineColor());
        builder.setLineWidth(data.getPolylineWidth());
        setZoomRange(data.getZoomRange());
        mNvGlPolygon = builder.build();
        // The builder is destroyed right after build, and the built polygon is kept in
        // mNvGlPolygon.
        builder.destroy();
    }

    /**
     * Frees the GL polygon through the superclass's destroyGLPolygon.
     */
    void destroy() {
        destroyGLPolygon();
    }
}
