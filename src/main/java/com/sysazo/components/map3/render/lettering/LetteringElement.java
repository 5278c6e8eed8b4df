/*
 * Abstract base for pieces drawn as part of a map-spot lettering. It holds the z-order, anchor
 * alignment, screen render target, opacity and scale, and subclasses read these through protected
 * getters when they implement draw. Callers set the values before draw runs. Until they are set,
 * opacity and scale are zero and the render target is null, so setRenderTarget must be called
 * before any draw that reads the target.
 */
package com.sysazo.components.map3.render.lettering;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図上に表示する要素の親クラス.
 *
 */
public abstract class LetteringElement {

    /**
     * The z-order defaults to 0, and the anchor defaults to CENTER, until the setters are called.
     */
    private int zOrder = 0;
    private Alignment anchor = Alignment.CENTER;
    private Vector2 renderTarget;
    /**
     * Opacity and scale are left at 0, so a subclass that multiplies sizes by getScale draws
     * nothing visible until setScale is called.
     */
    private float opacity;
    private float scale;

    /**
     * Zオーダーを取得.
     *
     * @return
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * 拡大率を設定.
     *
     * @param scale
     */
    protected void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Zオーダーを変更.
     *
     * @param zOrder
     */
    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    /**
     * アンカー位置を変更.
     *
     * @param anchor
     */
    public void setAnchor(Alignment anchor) {
        this.anchor = anchor;
    }

    /**
     * レンダリング対象を設定.
     *
     * @param renderTarget
     */
    protected void setRenderTarget(Vector2 renderTarget) {
        // The vector is stored by reference, so later changes to the caller's vector move where
        // the element is drawn.
        this.renderTarget = renderTarget;
    }

    /**
     * 描画する.
     *
     * @param gl
     * @param dataSource
     * @param modifier 表示補正情報
     */
    protected abstract void draw(GL11 gl, RenderDataSource dataSource, NTMapSpotLetteringStyleInfoModifier modifier);

    /**
     * アンカー位置を取得.
     *
     * @return
     */
    public Alignment getAnchor() {
        return anchor;
    }

    /**
     * 不透明度を設定する.
     * @param opacity
     */
    protected void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * 拡大率を取得する.
     * @return 拡大率
     */
    protected float getScale() {
        return scale;
    }

    /**
     * レンダリング対象を取得.
     * @return
     */
    protected Vector2 getRenderTarget() {
        return renderTarget;
    }

    /**
     * 不透明度を取得する.
     * @return 不透明度
     */
    protected float getOpacity() {
        return opacity;
    }
}
