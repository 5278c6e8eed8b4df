package com.sysazo.components.map3.render.layer;

import android.annotation.SuppressLint;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

public abstract class BaseLayer implements RenderLayer {

    private boolean visible = true;

    protected final RenderDataSource renderer;

    /**
     * コンストラクタ
     *
     * @param renderer レンダラ
     */
    public BaseLayer(final RenderDataSource renderer) {
        this.renderer = renderer;
    }

    @SuppressLint("WrongCall")
    @Override
    public void draw(final GL11 gl, final RenderDataSource renderer) {
        if (visible) {
            drawContent(gl, renderer);
        }
    }

    /**
     * 描画コンテンツを記述するためのメソッド
     * マップフレームワークから直接呼び出すことを禁止する
     */
    abstract protected void drawContent(final GL11 gl, final RenderDataSource renderer);

    /**
     * Set layer visible or not.
     *
     * @param visible  if true, show layer.
     */
    public void setVisible2(final boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        redraw();
    }

    /**
     * Return {@code true} if layer is visible and contain touch point.
     *
     * @param touchState TouchState object.
     */
    @Override
    public boolean hitTest(final TouchState touchState) {
        if (visible) {
            return hitTestContent(touchState);
        }
        return false;
    }

    /**
     * 座標のヒットテストコンテンツを記述するためのメソッド
     * マップフレームワークから直接呼び出すことを禁止する
     */
    abstract protected boolean hitTestContent(final TouchState touchState);

    /**
     * 再描画要求を投げるメソッド.
     * コンテンツ側でデータセットが完了した際等に呼び出してください.
     */
    protected final void redraw() {
        if (renderer != null) {
            renderer.refresh();
        }
    }

    public boolean isVisible2() {
        return visible;
    }
}
