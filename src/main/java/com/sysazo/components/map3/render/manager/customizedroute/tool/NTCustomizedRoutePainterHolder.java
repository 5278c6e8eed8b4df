/*
 * Holds the stroke painters built from one customized route line's stroke styles and passes
 * lifecycle calls on to each of them. createPainter replaces the list's contents with the painters
 * that StrokePainters.toPainters returns. dispose destroys each painter with the given GL
 * interface and then empties the list. onUnload only calls onUnload on each painter and keeps them
 * in the list.
 */
package com.sysazo.components.map3.render.manager.customizedroute.tool;

import com.sysazo.components.map3.location.stroke.StrokePainters;
import com.sysazo.components.map3.render.manager.customizedroute.NTCustomizedRouteLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * カスタマイズ経路ラインを描画するクラスへのラッパークラス。
 */
public class NTCustomizedRoutePainterHolder {

    /**
     * One list object serves the whole life of the holder; it is filled and emptied in place and
     * never replaced, so it is never null.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<>();

    private void destroyPainter(GL11 gl, List<INTNvGLStrokePainter> painterList) {
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.destroy(gl);
        }
    }

    private void unloadPainter(List<INTNvGLStrokePainter> painterList) {
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.onUnload();
        }
    }

    /**
     * 指定したラインのストロークスタイルから描画オブジェクトを作成する。
     *
     * @param lineInfo ルートの描画ライン情報
     */
    public void createPainter(NTCustomizedRouteLineInfo lineInfo) {
        // Clearing first makes this a replace, not an append: calling it twice with lines of two
        // and three styles leaves three painters, not five.
        mPainterList.clear();
        mPainterList.addAll(StrokePainters.toPainters(lineInfo.getStrokeStyleList()));
    }

    /**
     * 破棄する。
     *
     * @param gl OpenGLインターフェース
     */
    public void dispose(GL11 gl) {
        // Destroy must come before clear, because clearing first would leave no painters to
        // destroy.
        destroyPainter(gl, mPainterList);
        mPainterList.clear();
    }

    /**
     * ストローク描画器のリストを取得する。
     *
     * @return ストローク描画器のリスト
     */
    public List<INTNvGLStrokePainter> getPainterList() {
        // Returns the held list itself, not a copy, so a later createPainter or dispose changes
        // what the caller sees.
        return mPainterList;
    }

    /**
     * アンロードする。
     */
    public void onUnload() {
        // Unlike dispose, the painters stay in the list afterwards and can still be used or
        // destroyed.
        unloadPainter(mPainterList);
    }

}
