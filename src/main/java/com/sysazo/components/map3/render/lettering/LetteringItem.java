/*
 * Holds one map spot's lettering, with a prebuilt style for each route mode. It picks, draws,
 * hit-tests and fades the style that matches the spot's route state. create builds the styles and
 * copies the margin, zoom range, priority and grouping option from the style info. computeBounds
 * projects the spot to the screen and pads the style's box. draw reuses those bounds if they were
 * computed since the last draw, culls by zoom and draw area, and fades out disabled items in alpha
 * steps of 0.2. Taps reach onClick and are passed to the ClickListener.
 */
package com.sysazo.components.map3.render.lettering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils.RouteMode;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * LetteringのItem情報.
 *
 */
public class LetteringItem implements TouchSprite.Listener {

    /**
     * A shared fallback, returned when neither the resolved route mode nor DEFAULT has a style.
     */
    private static final MapSpotLettering emptyStyle = new MapSpotLettering();
    private Context context;
    private NTGeoLocation location;
    private Map<RouteMode, MapSpotLettering> styles;
    private RectF bounds;
    private ClickListener clickListener;
    private Vector2 renderTarget;
    private NTMapSpotData mapSpot;
    private boolean animationEnabled; // フェードアニメーションを行うかどうか
    private boolean enabled;
    private int priority;
    private NTMapSpotLetteringStyleInfoModifier modifier;
    private NTMapSpotLetteringGroupingOption groupingOption;
    private float boundingBoxMargin;
    private FloatRange zoomRange;
    private AnimationListener animationListener;
    /**
     * Set by computeBounds and cleared after a draw completes. While it is true, the bounds are
     * fresh and draw skips recomputing them.
     */
    private boolean needsLayout;
    private boolean onRoute;
    private boolean alongRoute;

    /**
     * alpha starts at 0, and draw does nothing while it is 0. The item stays hidden until
     * setEnabled(true) or setAnimationEnabled(false) sets alpha to 1.
     */
    private float alpha = 0f;

    private LetteringItem(Context aContext, NTMapSpotData aData) {
        needsLayout = false;
        animationEnabled = true;
        enabled = true;
        onRoute = false;
        alongRoute = false;

        renderTarget = new Vector2();
        bounds = new RectF();
        context = aContext;
        mapSpot = aData;
        location = aData.getDispCoordinate();
        styles = new HashMap<RouteMode, MapSpotLettering>();
        modifier = null;
    }

    /**
     * インスタンスを生成する.
     * @param gl
     * @param letteringObject
     * @param context
     * @param outlineTexture
     * @param cache
     * @return
     */
    public static LetteringItem create(GL11 gl, NTMapSpotLetteringObject letteringObject, Context context, TextureSprite outlineTexture, TextureCache cache) {
        NTMapSpotData spotData = letteringObject.getMapSpot();
        LetteringItem item = new LetteringItem(context, spotData);
        NTMapSpotLetteringStyleInfo styleInfo = letteringObject.getStyleInfo();

        // スタイルの生成
        for (RouteMode routeMode : RouteMode.values()) {
            NTMapSpotLetteringLabelStyle labelStyle = styleInfo.getLabelStyle(routeMode);
            if (labelStyle == null) {
                continue;
            }

            TextureSprite sprite = null;
            if (labelStyle.getLabelSource() == NTMapSpotLetteringLabelStyle.LabelSource.ICON_RESOURCE) {
                // Icon resources are loaded through the shared texture cache.
                sprite = new TextureSprite(context, gl, labelStyle.getIconResource(), cache);
            } else if (labelStyle.getLabelSource() == NTMapSpotLetteringLabelStyle.LabelSource.VIEW) {
                Bitmap viewBitmap = letteringObject.getViewBitmapMap().get(routeMode);
                if (viewBitmap != null) {
                    sprite = new TextureSprite(gl, viewBitmap);
                    // The bitmap is recycled once it is uploaded, so the lettering object's bitmap
                    // for this mode cannot be drawn again afterwards.
                    viewBitmap.recycle();
                }
            }
            // A style is stored even when the sprite is null. For example, a VIEW source with no
            // bitmap for this mode still gets a style.
            item.putStyle(routeMode, new MapSpotLettering(context, spotData, labelStyle, sprite, outlineTexture));
        }
        // Runs after the styles are built. These values feed culling, padding, priority and
        // grouping.
        item.applyStyleInfo(styleInfo);
        return item;
    }

    private void putStyle(RouteMode routeMode, MapSpotLettering style) {
        styles.put(routeMode, style);
    }

    /**
     * スタイル情報を適用.
     *
     * @param styleInfo
     */
    private void applyStyleInfo(NTMapSpotLetteringStyleInfo styleInfo) {
        boundingBoxMargin = styleInfo.getBoundingBoxMargin();
        zoomRange = styleInfo.getZoomRange();
        priority = styleInfo.getPriority();
        groupingOption = styleInfo.getGroupingOption();
    }

    private boolean isInZoomRange(float zoom) {
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoom);
    }

    private MapSpotLettering getCurrentStyle() {
        RouteMode routeMode = resolveStyleKey();
        // Each mode is served by its own entry when one exists. For example, onRoute and
        // alongRoute both true resolve to ALONG_ROUTE, and DEFAULT is used only if that entry is
        // absent.
        if (styles.containsKey(routeMode)) {
            return styles.get(routeMode);
        }

        MapSpotLettering lettering = styles.get(RouteMode.DEFAULT);
        if (lettering == null) {
            return emptyStyle;
        }

        return lettering;
    }

    /**
     * World座標をもとに境界四角形を計算する.
     *
     * @param renderer
     * @param modifier
     * @return
     */
    RectF computeBounds(NvGLCamera renderer, NTMapSpotLetteringStyleInfoModifier modifier) {
        // Marks the bounds fresh, so the next draw uses them instead of recomputing.
        needsLayout = true;
        // The projection writes into renderTarget, the same vector that getRenderTarget returns.
        renderer.worldToClient(location, renderTarget);
        RectF bbox = getCurrentStyle().computeBounds(renderTarget, modifier);
        // Resetting to an empty rect first makes the union below copy bbox exactly. Example: bbox
        // (10,20,50,40) with margin 5 ends as (5,15,55,45).
        bounds.set(0, 0, 0, 0);
        bounds.union(bbox);
        bounds.union(bounds.left - boundingBoxMargin, bounds.top - boundingBoxMargin);
        bounds.union(bounds.right + boundingBoxMargin, bounds.bottom + boundingBoxMargin);
        // The same RectF instance is returned every time, so the caller's value changes on the
        // next call.
        return bounds;
    }

    /**
     * MapSpotデータを取得する.
     * @return
     */
    public NTMapSpotData getMapSpot() {
        return mapSpot;
    }

    @Override
    public void onPress(TouchSprite button) {
        // 今のところ何もしない
    }

    @Override
    public void onDragStart(TouchSprite button, Vector2 pos) {
        // 今のところ何もしない
    }

    @Override
    public void onDrag(TouchSprite button, Vector2 delta) {
        // 今のところ何もしない
    }

    @Override
    public void onDragEnd(TouchSprite button) {
        // 今のところ何もしない
    }

    @Override
    public void onClick(TouchSprite button) {
        if (clickListener != null) {
            // Reports the item's own spot to the listener, if one is set.
            clickListener.onMapSpotLetteringClick(mapSpot);
        }
    }

    @Override
    public void onChanged(TouchSprite button) {
        // 今のところ何もしない
    }

    /**
     * The animation listener to be informed when animation is occurred.
     *
     * @param listener
     */
    void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setModifier(NTMapSpotLetteringStyleInfoModifier modifier) {
        // equals is called on the argument, so null is not accepted here. clearModifier removes a
        // modifier.
        if (modifier.equals(this.modifier)) {
            return;
        }
        this.modifier = modifier;
    }

    public void releaseStyles(GL11 gl) {
        for (Map.Entry<RouteMode, MapSpotLettering> entry : styles.entrySet()) {
            entry.getValue().releaseSprites(gl);
        }
    }

    /**
     * フェードアニメーションのON,OFFを設定する.
     * @param animationEnabled
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        // Turning the fade off makes the item fully opaque at once.
        if (!this.animationEnabled) {
            alpha = 1f;
        }
    }

    /**
     * 指定した位置にLetteringがあるか.
     * @param state
     * @return
     */
    boolean isVisibleIn(TouchState state) {
        // A disabled item never hits, even while it is still fading out.
        if (!enabled) {
            return false;
        }
        return getCurrentStyle().hitTest(state);
    }

    /**
     * 描画する.
     * @param gl
     * @param dataSource 画面情報
     * @return
     */
    boolean draw(GL11 gl, RenderDataSource dataSource) {
        // An alpha at or below 0 is clamped to 0 and nothing is drawn, which ends a fade-out.
        if (alpha <= 0f) {
            alpha = 0f;
        } else {
            NvGLCamera renderer = dataSource.getRenderer();
            // Outside the zoom range, draw returns false without drawing or changing alpha.
            if (!isInZoomRange(renderer.getTileZoomLevel())) {
                return false;
            }
            if (!needsLayout) {
                // 境界が未計算の場合のみ計算する
                computeBounds(renderer, modifier);
            }
            // The item is culled when its padded bounds miss the draw area.
            if (!RectF.intersects(renderer.getDrawArea(), bounds)) {
                return false;
            }
            // A modifier marked invisible disables the item, which then fades. A visible modifier
            // does not re-enable it here.
            if (modifier != null && !modifier.isVisible()) {
                setEnabled(modifier.isVisible());
            }
            if (enabled) {
                // 何もしない
            } else if (animationEnabled) {
                // From alpha 1, the drawn alpha goes 0.8, 0.6, 0.4, 0.2, then near 0. After about
                // five frames the alpha check stops drawing. Each step notifies the animation
                // listener.
                alpha -= 0.2f;
                if (animationListener != null) animationListener.onAnimationStep();
            } else {
                // アニメーション無効かつenabledはfalse
                return false;
            }
            getCurrentStyle().draw(gl, dataSource, alpha, modifier);
            needsLayout = false;
            // Returns false while the item fades out, so a fading item is drawn but reported as
            // not shown.
            return enabled;

        }
        return false;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    /**
     * 有効・無効を設定する.
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Enabling resets alpha to 1 so the item reappears at once. Disabling leaves alpha for
        // draw to fade.
        this.enabled = enabled;
        if (this.enabled) {
            this.alpha = 1f;
        }
    }

    /**
     * 優先度を取得する.
     * @return
     */
    public int getPriority() {
        // A modifier's priority overrides the priority from the style info.
        if (modifier != null) {
            return modifier.getPriority();
        }
        return priority;
    }

    /**
     * ハイライトを設定する.
     * @param highlighted
     */
    public void setHighlighted(boolean highlighted) {
        for (Map.Entry<RouteMode, MapSpotLettering> entry : styles.entrySet()) {
            // Each route mode's style is updated, not just the current one, and this item is
            // passed along.
            entry.getValue().updateLabelStyle(highlighted, this);
        }
    }

    public Vector2 getRenderTarget() {
        return renderTarget;
    }

    /**
     * ルート上かどうかを設定します。
     * @param onRoute
     */
    public void setOnRoute(boolean onRoute) {
        this.onRoute = onRoute;
    }

    /**
     * ルート沿いかどうかを設定します。
     * @param alongRoute
     */
    public void setAlongRoute(boolean alongRoute) {
        this.alongRoute = alongRoute;
    }

    /**
     * 有効かどうかを返します。
     * @return
     */
    public boolean isEnabled() {
        return enabled;
    }

    RouteMode resolveStyleKey() {
        // Not on the route gives DEFAULT. On the route and along it gives ALONG_ROUTE. On the
        // route only gives OFF_ROUTE.
        if (!onRoute) {
            return RouteMode.DEFAULT;
        }
        if (alongRoute) {
            return RouteMode.ALONG_ROUTE;
        }
        return RouteMode.OFF_ROUTE;
    }

    public NTMapSpotLetteringStyleInfoModifier getModifier() {
        return modifier;
    }

    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return groupingOption;
    }

    public void clearModifier() {
        if (modifier == null) {
            return;
        }
        modifier = null;
    }

    /**
     * The listener interface to be informed when animation is occurred in {@link LetteringItem}.
     */
    public interface AnimationListener {
        void onAnimationStep();
    }

    /**
     * MapSpotLetteringのクリックイベントを通知するクラス.
     */
    public interface ClickListener {
        void onMapSpotLetteringClick(NTMapSpotData mapSpot);
    }
}
