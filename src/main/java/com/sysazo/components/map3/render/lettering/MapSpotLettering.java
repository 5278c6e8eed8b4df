/*
 * Builds one map spot's lettering from an optional touchable label sprite, an optional origin dot
 * and a z-ordered list of extra elements created from the label style, then lays them out and
 * draws them in layers. computeBounds must run before draw, because it stores the position and the
 * combined label and dot rectangle that draw and the anchor calculation for additions read. draw
 * paints additions with negative z-order first, then the origin dot, then the label, then the
 * remaining additions, all with the same opacity and optional scale modifier. Touch handling goes
 * through the label alone, via updateLabelStyle and hitTest.
 */
package com.sysazo.components.map3.render.lettering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringAdditionStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class MapSpotLettering {

    /**
     * 追加レタリングの描画順比較クラス.
     */
    private static final Comparator<LetteringElement> priorityComparator = new Comparator<LetteringElement>() {
        @Override
        public int compare(LetteringElement additionItem1, LetteringElement additionItem2) {
            // Sorts by ascending z-order, so within each pass in draw lower values are drawn
            // first; for example z-orders 1, -2, -1 become -2, -1, 1.
            return additionItem1.getZOrder() - additionItem2.getZOrder();
        }
    };

    /**
     * Null when the constructor gets no sprite; draw, hitTest and releaseSprites then skip it.
     */
    private TouchSprite label;
    private GlTexture originDot;
    /**
     * Set only when the origin point is enabled; draw uses its red, green and blue but takes alpha
     * from the opacity instead.
     */
    private int originColor;
    private List<LetteringElement> additions;
    /**
     * Written by computeBounds and read by draw as the origin dot's position.
     */
    private Vector2 position = new Vector2();
    /**
     * Reused across calls; computeBounds returns this same object, so a caller's reference changes
     * on the next call.
     */
    private RectF bounds = new RectF();
    /**
     * Stays 0 when there is no sprite.
     */
    private float labelScale;

    /**
     * Leaves every element null, so draw renders nothing and hitTest returns false.
     */
    public MapSpotLettering() {
    }

    /**
     * labelStyle is dereferenced in every case, while sprite and originDot may be null.
     */
    public MapSpotLettering(Context context, NTMapSpotData mapSpot, NTMapSpotLetteringLabelStyle labelStyle,
                            TextureSprite sprite, GlTexture originDot) {
        if (sprite != null) {
            label = new TouchSprite(0, 0);
            label.setSprite(sprite, TouchSprite.SpriteState.NORMAL);
            label.setAnchor(labelStyle.getGravity());
            label.setOffset(labelStyle.getOffset());
            labelScale = labelStyle.getLabelScale();
        }
        if (labelStyle.getOriginPointEnable()) {
            this.originDot = originDot;
            this.originColor = labelStyle.getOriginPointColor();
        }

        if (labelStyle.getAdditionStyleList() != null) {
            List<LetteringElement> additions = new ArrayList<>();
            for (NTMapSpotLetteringAdditionStyle additionStyle : labelStyle.getAdditionStyleList()) {
                LetteringElement item = additionStyle.create(context, mapSpot);
                // Each addition gets the label scale even when there is no sprite.
                item.setScale(labelStyle.getLabelScale());
                additions.add(item);
            }
            // Collections.sort is stable, so additions with equal z-order keep the order of the
            // style list.
            Collections.sort(additions, priorityComparator);
            this.additions = additions;
        }
    }

    /**
     * アンカーから原点座標を求める.
     *
     * @param bounds 計算対象領域
     * @param anchor アンカー
     * @return 矩形領域の、指定されたアンカーを一とする座標
     */
    private Vector2 computeAnchorPoint(RectF bounds, Alignment anchor) {
        // Maps the anchor to a point on the combined label and dot rectangle; for example, BOTTOM
        // on (10,20,30,40) gives (20,40).
        switch (anchor) {
            case TOP_LEFT:
                return new Vector2(bounds.left, bounds.top);
            case LEFT:
                return new Vector2(bounds.left, bounds.centerY());
            case BOTTOM_LEFT:
                return new Vector2(bounds.left, bounds.bottom);
            case TOP:
                return new Vector2(bounds.centerX(), bounds.top);
            case CENTER:
                return new Vector2(bounds.centerX(), bounds.centerY());
            case BOTTOM:
                return new Vector2(bounds.centerX(), bounds.bottom);
            case TOP_RIGHT:
                return new Vector2(bounds.right, bounds.top);
            case RIGHT:
                return new Vector2(bounds.right, bounds.centerY());
            case BOTTOM_RIGHT:
                return new Vector2(bounds.right, bounds.bottom);
        }
        // Any Alignment value not matched above falls back to the origin.
        return new Vector2(0, 0);
    }

    private void drawAddition(GL11 gl, RenderDataSource dataSource, LetteringElement additionItem, NTMapSpotLetteringStyleInfoModifier modifier, float opacity) {
        // 各要素を描画する。
        Vector2 additionItemOrigin = computeAnchorPoint(bounds, additionItem.getAnchor());
        additionItem.setRenderTarget(additionItemOrigin);
        additionItem.setOpacity(opacity);
        additionItem.draw(gl, dataSource, modifier);
    }

    RectF computeBounds(Vector2 position, NTMapSpotLetteringStyleInfoModifier modifier) {
        this.position.set(position);
        // Clears the previous call's rectangle so it cannot carry into this layout.
        bounds.set(0, 0, 0, 0);

        // ラベルの表示領域
        if (label != null) {
            label.setPosition(this.position.x, this.position.y);
            if (modifier != null) {
                // The scale is applied before getBounds because the label's bounds depend on it.
                label.setScale(labelScale * modifier.getScale(), labelScale * modifier.getScale());
            } else {
                label.setScale(labelScale, labelScale);
            }
            BoundingBox labelBounds = label.getBounds();
            bounds.set(labelBounds.position.x, labelBounds.position.y, labelBounds.position.x
                    + labelBounds.width, labelBounds.position.y
                    + labelBounds.height);
        }
        // 原点ドットの領域を加える
        if (originDot != null) {
            float cx = originDot.getTextureWidth();
            float cy = originDot.getTextureHeight();
            // Spans a full texture size on each side of the position; for example, position
            // (100,50) with an 8x8 dot gives (92,42,108,58). When no label set the bounds, the
            // rect is still empty and RectF.union replaces it with this one.
            bounds.union(this.position.x - cx, this.position.y - cy, this.position.x + cx, this.position.y + cy);
        }

        return bounds;
    }

    void releaseSprites(GL11 gl) {
        if (label != null) {
            label.release(gl);
        }
    }

    void draw(GL11 gl, RenderDataSource dataSource, float opacity, NTMapSpotLetteringStyleInfoModifier modifier) {
        NvGLCamera renderer = dataSource.getRenderer();

        TouchSprite topLabel = label;

        if (topLabel != null) {
            if (modifier != null) {
                topLabel.setScale(labelScale * modifier.getScale(), labelScale * modifier.getScale());
            } else {
                topLabel.setScale(labelScale, labelScale);
            }
        }

        // 追加要素がある場合は、テキストの後ろに描画。
        if (additions != null) {
            for (LetteringElement additionItem : additions) {
                // Negative z-order additions go behind the origin dot and the label.
                if (additionItem.getZOrder() < 0) {
                    drawAddition(gl, dataSource, additionItem, modifier, opacity);
                }
            }
        }

        if (originDot != null) {
            originDot.setColor(Color.red(originColor) / 255f, Color.green(originColor) / 255f, Color.blue(originColor) / 255f);
            originDot.setAlpha(opacity);
            // Drawn at the position stored by the last computeBounds call.
            originDot.draw(gl, renderer, position.x, position.y, true);
        }

        // スプライトの描画
        if (topLabel != null) {
            topLabel.setOpacity(opacity);
            topLabel.draw(gl);
        }

        // 追加要素がある場合は、テキストの前に描画。
        if (additions != null) {
            for (LetteringElement additionItem : additions) {
                // Zero and positive z-order additions go in front of the label.
                if (additionItem.getZOrder() >= 0) {
                    drawAddition(gl, dataSource, additionItem, modifier, opacity);
                }
            }
        }
    }

    void updateLabelStyle(boolean touchable, TouchSprite.Listener listener) {
        TouchSprite topItem = label;

        if (topItem != null) {
            // Touch settings reach only the label; the dot and the additions never receive
            // touches.
            topItem.setTouchable(touchable);
            topItem.setListener(listener);
        }
    }

    boolean hitTest(TouchState touchState) {
        // False whenever there is no label, so only the label sprite can be hit.
        return label != null && label.onTouch(touchState);
    }
}
