/*
 * Turns annotation text into NTNvTextObject entries on a caller-supplied list instead of drawing
 * it. setFontPaint builds an NTNvTextPaint from the annotation and mat handles, the current ratio
 * and the custom typeface. drawText and drawCityText render text through that paint and pair the
 * result with the camera's world location, an origin, the offset and an angle. setCamera,
 * setWorkList and setFontPaint must all precede any draw, because each draw dereferences the
 * camera, list and paint.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;

import java.util.List;

public class NTNvTextCanvas extends NTNvCanvas implements NTNvCanvas.INTNvTextCanvas {

    private NTNvCamera mCamera;
    private NTNvTextPaint mTextPaint;
    private Typeface mCustomTypeface;

    /**
     * The ratio and the custom typeface are read only by setFontPaint, so changing them affects
     * only paints built afterwards.
     */
    private float mRatio = 1.0f;
    /**
     * City labels use these fixed origins in place of the paint's own origin: 7 for horizontal
     * text and 3 for vertical text.
     */
    private final int ORIGIN_CITY_HORIZON = 7;
    private final int ORIGIN_CITY_VIRTICAL = 3;

    private List<NTNvTextObject> mAnnoList;

    public NTNvTextCanvas() {
        super();
        super.setTextCanvas(this);
    }

    public void changeStringRatio(float diffRatio) {
        mRatio = diffRatio;
    }

    /**
     * 都市ラベルの描画.
     *
     * @param text       テキスト
     * @param clientX    クライアントX座標
     * @param clientY    クライアントY座標
     * @param angle      角度
     * @param fontHeight フォントの大きさ
     * @param horizontal 横表示かどうか
     * @return 正常に描画できたかどうか
     */
    @Override
    public boolean drawCityText(String text, float clientX, float clientY, int angle, float fontHeight, boolean horizontal) {
        // The height is set on the shared paint object, which later drawText calls also use until
        // setFontPaint replaces it.
        mTextPaint.setFontHeight(fontHeight);
        NTNvTextObject textObject;
        if (horizontal) {
            // The bullet flag is forced false and the seventh argument is true, which separates
            // city entries from those made by drawText.
            textObject = new NTNvTextObject(mTextPaint.drawText(text),
                    mCamera.clientToWorld(clientX, clientY),
                    false, ORIGIN_CITY_HORIZON, mTextPaint.getOffset(), angle, true,
                    mTextPaint.isForce());
        } else {
            // Vertical labels use the vertical rendering and store angle plus 90, so an angle of 0
            // is recorded as 90.
            textObject = new NTNvTextObject(mTextPaint.drawVirticalText(text),
                    mCamera.clientToWorld(clientX, clientY),
                    false, ORIGIN_CITY_VIRTICAL, mTextPaint.getOffset(), angle + 90, true,
                    mTextPaint.isForce());
        }
        mAnnoList.add(textObject);
        return true;
    }

    /**
     * テキスト描画.
     *
     * @param text       テキスト
     * @param clientX    クライアントX座標
     * @param clientY    クライアントY座標
     * @param angle      角度
     * @return 正常に描画できた場合にtrueを返す
     */
    @Override
    public boolean drawText(String text, float clientX, float clientY, int angle) {
        // Unlike city labels, this takes the bullet flag and origin from the paint and passes
        // false as the seventh argument.
        NTNvTextObject textObject = new NTNvTextObject(mTextPaint.drawText(text),
                mCamera.clientToWorld(clientX, clientY), mTextPaint.isBullet(),
                mTextPaint.getOrigin(), mTextPaint.getOffset(),
                angle, false, mTextPaint.isForce());

        mAnnoList.add(textObject);
        return true;
    }

    public void setCamera(NTNvCamera camera) {
        mCamera = camera;
    }
    
    /**
     * カスタムタイプフェイスを設定<br/>
     * 
     * @param typeface カスタムタイプフェイス
     */
    public void setCustomTypeface(Typeface typeface) {
        mCustomTypeface = typeface;
    }

    /**
     * 描画ペイントを設定.
     *
     * @param anno 注記データ
     * @param mat  マットデータ
     * @return 指定したデータから正常に描画ペイントが作成できたかどうか
     */
    @Override
    public boolean setFontPaint(long anno, long mat) {
        mTextPaint = new NTNvTextPaint(anno, mat, mRatio, mCustomTypeface);
        return true;
    }
    
    public void setWorkList(List<NTNvTextObject> anno) {
        mAnnoList = anno;
    }
}
