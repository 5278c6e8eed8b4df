/*
 * Keeps polygon styling (fill color, outline color, outline width) alongside a native GL polygon
 * and its bounding rect, both of which subclasses create. Each style setter stores its value,
 * pushes it to the native polygon when one exists, and then calls update. Drawing, overlap testing
 * and destroying all treat a missing polygon as nothing to do. The setters, onRender and
 * destroyGLPolygon share the instance lock, so the native polygon cannot be destroyed while
 * another of them is using it.
 */
package com.sysazo.components.map3.render.e.figure;

import android.content.Context;
import android.graphics.Color;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.ndk.gl.polygon.NTNvGLPolygon;

import javax.microedition.khronos.opengles.GL11;

/**
 * ポリゴンを表すオーバーレイです.
 */
public abstract class PolygonFigure extends FigureOverlay {

    /**
     * The default fill uses alpha 64 of 255, about a quarter opaque, and the default outline uses
     * the same RGB fully opaque.
     */
    private static final int DEFAUL_CENTER_COLOR = Color.argb(64, 255, 0, 64);
    private static final int DEFAUL_OUTSIDE_OLOR = Color.argb(255, 255, 0, 64);

    protected NTNvGLPolygon mNvGlPolygon;
    protected int mColor = DEFAUL_CENTER_COLOR;
    protected int mLineColor = DEFAUL_OUTSIDE_OLOR;
    protected float mLineWidth = 0;
    /**
     * Null until a subclass sets it and reset to null on destroy; while null, isInGeoRect reports
     * no overlap.
     */
    protected NTGeoRect mGeoRect;

    public PolygonFigure(Context context, boolean isMapNote) {
        super(context, isMapNote);
    }

    @Override
    boolean isInGeoRect(NTGeoRect geoRect) {
        if (mGeoRect == null) {
            return false;
        }
        return mGeoRect.intersects(geoRect);
    }

    @Override
    void destroy() {
        destroyGLPolygon();
    }

    /**
     * 指定のGLリソースなどリソースの破棄を行います.
     */
    protected synchronized void destroyGLPolygon() {
        if (mNvGlPolygon != null) {
            mNvGlPolygon.destroy();
            // Clearing both fields makes later renders, setters and overlap tests behave as if the
            // figure had no geometry.
            mNvGlPolygon = null;
            mGeoRect = null;
        }
    }

    @Override
    public void onUnload() {
    }

    @Override
    synchronized void onRender(GL11 gl, RenderDataSource dataSource) {
        if (mNvGlPolygon == null) {
            return;
        }
        mNvGlPolygon.render(dataSource.getRenderer());
    }

    @Override
    void dispose(GL11 gl) {
    }

    /**
     * ポリゴン内の色を取得します.
     *
     * @return ポリゴン内の色
     */
    public int getColor() {
        return mColor;
    }

    /**
     * ポリゴン内の色を設定します.
     *
     * @param color ポリゴン内の描画色
     */
    public synchronized void setColor(int color) {
        this.mColor = color;
        // Without a native polygon, only the field changes.
        if (mNvGlPolygon != null) {
            mNvGlPolygon.setColor(mColor);
        }
        update();
    }

    /**
     * ポリゴンの外郭線の色を取得します.
     *
     * @return ポリゴンの外郭線の色
     */
    public int getLineColor() {
        return mLineColor;
    }

    /**
     * ポリゴンの外郭線の色を設定します.
     *
     * @param color ポリゴンの外郭線の色
     */
    public synchronized void setLineColor(int color) {
        this.mLineColor = color;
        if (mNvGlPolygon != null) {
            mNvGlPolygon.setLineColor(mLineColor);
        }
        update();
    }

    /**
     * ポリゴンの外郭線の太さを取得します.
     *
     * @return ポリゴンの外郭線の太さ
     */
    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * ポリゴンの外郭線の太さを設定します.
     *
     * @param lineWidth ポリゴンの外郭線の太さ
     */
    public synchronized void setLineWidth(float lineWidth) {
        this.mLineWidth = lineWidth;
        if (mNvGlPolygon != null) {
            mNvGlPolygon.setLineWidth(mLineWidth);
        }
        update();
    }

    /**
     * ポリゴンの領域を取得します.
     *
     * @return ポリゴンを囲む矩形
     */
    public NTGeoRect getGeoRect() {
        return mGeoRect;
    }
}
