// Stand-in for the native renderer's canvas, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.ndk;

import android.graphics.Path;

/**
 * ネイティブ描画からコールバックされるキャンバス.
 */
public class NTNvCanvas {

    /** 線・面描画キャンバス. */
    public interface INTNvShapeCanvas {
        boolean fillPath(Path path);

        boolean fillRect(float left, float top, float right, float bottom);

        boolean setFillColor(int color);

        boolean setStrokePaint(int dashLine, int width, int color);

        boolean setTexture(String key);

        boolean strokePath(Path path);
    }

    /** 文字描画キャンバス. */
    public interface INTNvTextCanvas {
        /**
         * Unlike drawText, takes a font height and a horizontal flag in addition to position and
         * angle.
         */
        boolean drawCityText(String text, float x, float y, int angle, float fontHeight, boolean horizontal);

        boolean drawText(String text, float x, float y, int angle);

        /**
         * Takes two long handles, the same type that getNative returns for this canvas.
         */
        boolean setFontPaint(long annoHandle, long matHandle);
    }

    /** シンボル描画キャンバス. */
    public interface INTNvSymbolCanvas {
        boolean drawSymbol(int bx, int by, float x, float y, float width, float height);
    }

    /** 一方通行描画キャンバス. */
    public interface INTNvOneWayCanvas {
        /**
         * Same parameters as drawSymbol in INTNvSymbolCanvas plus an int angle.
         */
        boolean drawOneWay(int bx, int by, float x, float y, float width, float height, int angle);
    }

    /** マーク描画キャンバス. */
    public interface INTNvMarkCanvas {
        boolean drawMark(String text, float x, float y, float width, float height);

        boolean setMarkPaint(int size, int mat, int color, int iconPointX, int iconPointY);
    }

    /**
     * Each field holds one callback from its setter, replaced by a later call and nulled by
     * destroy.
     */
    private INTNvShapeCanvas mShapeCanvas;
    private INTNvTextCanvas mTextCanvas;
    private INTNvSymbolCanvas mSymbolCanvas;
    private INTNvOneWayCanvas mOneWayCanvas;
    private INTNvMarkCanvas mMarkCanvas;

    /**
     * All five callbacks start as null until their setters are called.
     */
    public NTNvCanvas() {
    }

    public void setShapeCanvas(INTNvShapeCanvas canvas) {
        mShapeCanvas = canvas;
    }

    public void setTextCanvas(INTNvTextCanvas canvas) {
        mTextCanvas = canvas;
    }

    public void setSymbolCanvas(INTNvSymbolCanvas canvas) {
        mSymbolCanvas = canvas;
    }

    public void setOneWayCanvas(INTNvOneWayCanvas canvas) {
        mOneWayCanvas = canvas;
    }

    public void setMarkCanvas(INTNvMarkCanvas canvas) {
        mMarkCanvas = canvas;
    }

    /**
     * NDK内部インスタンスを取得(ネイティブが無いため常に0).
     */
    public long getNative() {
        return 0;
    }

    /**
     * Drops all five callbacks so the canvas keeps no references to them; the setters can fill
     * them again afterwards.
     */
    public void destroy() {
        mShapeCanvas = null;
        mTextCanvas = null;
        mSymbolCanvas = null;
        mOneWayCanvas = null;
        mMarkCanvas = null;
    }
}
