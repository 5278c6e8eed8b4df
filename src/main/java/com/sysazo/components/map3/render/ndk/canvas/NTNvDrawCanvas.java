package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.palette.NTNvConcatImage;

import java.util.Map;

public class NTNvDrawCanvas extends NTNvCanvas
        implements NTNvCanvas.INTNvOneWayCanvas, NTNvCanvas.INTNvShapeCanvas,
        NTNvCanvas.INTNvSymbolCanvas, NTNvCanvas.INTNvTextCanvas {

    private Canvas mCanvas = null;
    private final NTNvFontDrawCanvas mFontCanvas = new NTNvFontDrawCanvas();
    private final NTNvStrokeDrawCanvas mStrokeCanvas = new NTNvStrokeDrawCanvas();
    private final NTNvFillDrawCanvas mFillCanvas = new NTNvFillDrawCanvas();
    private NTNvConcatImage mSymbolImage = null;
    private NTNvConcatImage mMarkImage = null;

    public NTNvDrawCanvas() {
        super();
        super.setShapeCanvas(this);
        super.setTextCanvas(this);
        super.setSymbolCanvas(this);
        super.setOneWayCanvas(this);
        setAntiAlias(true);
    }

    /**
     * 都市ラベルの描画<br>
     * 注) このメソッドは{@link NTNvDrawCanvas#setFontPaint(long, long)}が正常呼び出された後に実行して下さい。<br>
     *
     * @param text       描画文字列
     * @param x          クライアント座標X
     * @param y          クライアント座標Y
     * @param angle      表示角度
     * @param fontHeight フォント高さ
     * @param horizontal 横書きフラグ
     * @return 成功した場合はtrue
     */
    @Override
    public boolean drawCityText(String text, float x, float y, int angle, float fontHeight, boolean horizontal) {
        return mFontCanvas.drawCityText(mCanvas, text, x, y, angle, fontHeight, horizontal);
    }

    /**
     * アイコン描画
     *
     * @param bx     アイコンX
     * @param by     アイコンY
     * @param x      クライアント座標X
     * @param y      クライアント座標Y
     * @param width  アイコン幅
     * @param height アイコン高さ
     * @param angle  角度
     * @return 成功した場合はtrue
     */
    @Override
    public boolean drawOneWay(int bx, int by, float x, float y, float width, float height, int angle) {
        if (mSymbolImage == null) {
            return false;
        }
        return mSymbolImage.draw(mCanvas, bx, by, x, y, width, height, angle);
    }

    /**
     * アイコン描画
     *
     * @param bx     アイコンX
     * @param by     アイコンY
     * @param x      クライアント座標X
     * @param y      クライアント座標Y
     * @param width  アイコン幅
     * @param height アイコン高さ
     * @return 成功した場合はtrue
     */
    @Override
    public boolean drawSymbol(int bx, int by, float x, float y, float width, float height) {
        return drawOneWay(bx, by, x, y, width, height, 0);
    }

    /**
     * 文字描画<br>
     * 注) このメソッドは{@link NTNvDrawCanvas#setFontPaint(long, long)}が正常呼び出された後に実行して下さい。<br>
     *
     * @param text  描画文字列
     * @param clientX クライアント座標X
     * @param clientY クライアント座標Y
     * @param angle 表示角度
     * @return 成功した場合はtrue
     */
    @Override
    public boolean drawText(String text, float clientX, float clientY, int angle) {
        return mFontCanvas.drawText(mCanvas, text, clientX, clientY, angle);
    }

    /**
     * パスの塗りつぶし描画
     *
     * @param path 描画パス
     * @return 成功した場合はtrue
     */
    @Override
    public boolean fillPath(Path path) {
        return mFillCanvas.fillPath(mCanvas, path);
    }

    /**
     * 図形描画
     *
     * @param left   左座標
     * @param top    上座標
     * @param right  右座標
     * @param bottom 下座標
     * @return 成功した場合はtrue
     */
    @Override
    public boolean fillRect(float left, float top, float right, float bottom) {
        return mFillCanvas.fillRect(mCanvas, left, top, right, bottom);
    }

    /**
     * Canvasを取得.
     *
     * @return Canvas
     */
    public Canvas getCanvas() {
        return mCanvas;
    }

    /**
     * アンチエイリアスの設定
     *
     * @param antiAlias アンチエイリアスを使用する場合はtrue
     */
    public void setAntiAlias(boolean antiAlias) {
        mStrokeCanvas.setAntiAlias(antiAlias);
        mFillCanvas.setAntiAlias(antiAlias);
        mFontCanvas.setAntiAlias(antiAlias);
    }

    /**
     * キャンバスをセット
     *
     * @param canvas キャンバス
     */
    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    /**
     * 塗りつぶす色を設定
     *
     * @param color カラー
     * @return 成功した場合はtrue
     */
    @Override
    public boolean setFillColor(int color) {
        return mFillCanvas.setFillColor(color);
    }

    /**
     * フォント拡大
     *
     * @param scale 拡大率
     */
    public void setFontExpand(float scale) {
        mFontCanvas.setFontExpand(scale);
    }

    /**
     * フォントの設定
     *
     * @param annoHandleA1  アノテーションハンドル
     * @param matHandleA1 マットハンドル
     * @return 成功した場合はtrue
     */
    @Override
    public boolean setFontPaint(long annoHandleA1, long matHandleA1) {
        return mFontCanvas.setFontPaint(annoHandleA1, matHandleA1);
    }

    public void setMarkImage(NTNvConcatImage concatImage) {
        mMarkImage = concatImage;
    }

    /**
     * 線の設定
     *
     * @param dashLine   種別
     * @param width  線の幅
     * @param color 線の色
     * @return 成功した場合はtrue
     */
    @Override
    public boolean setStrokePaint(int dashLine, int width, int color) {
        return mStrokeCanvas.setStrokePaint(dashLine, width, color);
    }

    public void setSymbolImage(NTNvConcatImage concatImage) {
        mSymbolImage = concatImage;
    }

    /**
     * テクスチャを設定する
     *
     * @param key テクスチャのキー
     * @return 成功した場合はtrue
     */
    @Override
    public boolean setTexture(String key) {
        return mFillCanvas.setTexture(key);
    }

    /**
     * テクスチャマップをセット.
     *
     * @param map テクスチャマップ
     */
    public void setTextureMap(Map<String, Bitmap> map) {
        mFillCanvas.setTextureMap(map);
    }

    /**
     * 線の描画
     *
     * @param path 描画パス
     * @return 成功した場合はtrue
     */
    @Override
    public boolean strokePath(Path path) {
        return mStrokeCanvas.strokePath(mCanvas, path);
    }
}
