/*
 * Base class for drawable layers. Callers invoke draw, which skips hidden layers and otherwise
 * delegates to the subclass's onDraw; the boolean result reports whether drawing succeeded.
 */
package com.sysazo.components.map3.render.ndk.layer;

import android.annotation.SuppressLint;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * レイヤベースクラス.
 */
public abstract class NTNvLayer {

    /**
     * Layers start out visible.
     */
    private boolean mIsVisible = true;

    /**
     * 表示/非表示の設定.
     *
     * @param visible 表示/非表示
     */
    public void setVisible(boolean visible) {
        this.mIsVisible = visible;
    }

    /**
     * 表示/非表示の取得.
     *
     * @return 表示ならtrue
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * ドローイングコール.<br>
     * この関数をコールさせるとonDraw()ドローを実行する<br>
     *
     * @param canvas   キャンバス
     * @param renderer レンダラ
     */
    @SuppressLint("WrongCall")
    public boolean draw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // A hidden layer returns true, so callers treat skipping a hidden layer as success rather
        // than failure.
        if (!mIsVisible) {
            // 非表示状態のときは処理を中断
            return true;
        }
        return onDraw(canvas, renderer);
    }

    /**
     * ドローメソッド.
     */
    protected abstract boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer);
}
