/*
 * Base class for map labels: each label turns a geographic location into a textured sprite drawn
 * at a screen point, and forwards touches to the subclass's onClick. LabelLayer sets the screen
 * point with setPoint and then calls draw with a GL context. The texture is built lazily inside
 * draw, either from a resource ID or bitmap, or from the subclass's createBitmap. Setters that
 * change how the label looks call notifyUpdate, which reaches the listener that the owning layer
 * installs so the map is redrawn. Setters and draw synchronize on the label, so changes from other
 * threads can't interleave with building or drawing a sprite.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite.SpriteState;

import javax.microedition.khronos.opengles.GL11;

/**
 * アイコンレイヤーに追加するラベルのクラスです.<br>
 */
public abstract class BaseLabel {
    /**
     * Sentinel for a label with no position yet; LabelLayer skips a label whose millisecond
     * latitude or longitude equals Integer.MIN_VALUE.
     */
    public static final NTGeoLocation NO_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * The sprite starts at this point, and draw skips the actual rendering while the sprite's
     * position still equals it.
     */
    public static final Vector2 NO_POINT = new Vector2(Float.MIN_VALUE, Float.MIN_VALUE);

    protected Context context;
    private final TouchSprite renderer;
    /**
     * Holds the label's own instance, which setLocation overwrites in place, so a caller's object
     * is never kept.
     */
    private NTGeoLocation location = new NTGeoLocation(NO_LOCATION.getLatitude(), NO_LOCATION.getLongitude());
    private int priority = 0;
    private PointF offset = new PointF();
    private MapScaleUtils.Visibility visibility = MapScaleUtils.Visibility.VISIBLE;
    /**
     * -1 means no resource; when a resource is set, createTexture uses it and ignores the bitmap.
     */
    private int resourceId = -1;
    private Bitmap bitmap = null;

    UpdateListener updateListener;
    private FloatRange zoomRange;
    private NTFloorData floorData;

    /**
     * Set by setResourceId and consumed by the next draw, which releases the old textures so they
     * are rebuilt from the new resource.
     */
    private boolean dirty = false;

    /**
     * コンストラクタ.<br>
     *
     * @param context コンテキスト
     */
    public BaseLabel(Context context) {
        this.context = context;
        this.renderer = createRenderer();
        // A new label can't receive touches until setActive(true) is called.
        this.setActive(false);
    }

    /**
     * A resource ID wins over a bitmap; if neither is set the result is null. A bitmap whose
     * density differs from the screen's is rescaled first, so it shows at the same physical size
     * as a resource image.
     */
    private TextureSprite createTexture(GL11 gl, RenderDataSource dataSource, int resourceId, Bitmap bitmap) {
        if (resourceId != -1) {
            return new TextureSprite(context, gl, resourceId, dataSource.getMarkerProvider());
        } else if (bitmap != null) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics.densityDpi != bitmap.getDensity()) {
                // Example: a 40x20 bitmap at 160 dpi on a 480 dpi screen gives scale 3.0, so a
                // 120x60 copy is made.
                double scale = (double) metrics.densityDpi / bitmap.getDensity();
                bitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        (int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale),
                        true
                );
            }
            return new TextureSprite(gl, bitmap);
        }
        return null;
    }

    /**
     * Builds the sprite for a state from the label's resource or bitmap when hasContent allows it;
     * otherwise it builds the sprite from the subclass's createBitmap.
     */
    private final TextureSprite createTextureForState(GL11 gl, RenderDataSource dataSource, SpriteState state) {
        if (hasContent(state)) {
            switch (state) {
                default:
                    return createTexture(gl, dataSource, resourceId, bitmap);
            }
        }
        Bitmap bitmap = createBitmap();
        TextureSprite sprite = new TextureSprite(gl, bitmap);
        // The bitmap is recycled as soon as the sprite exists, so createBitmap must return a
        // Bitmap that nothing else still uses.
        bitmap.recycle();
        return sprite;
    }

    /**
     * Only NORMAL can use the resource or bitmap; every other state falls back to createBitmap.
     */
    private boolean hasContent(SpriteState state) {
        switch (state) {
            case NORMAL:
                return resourceId != -1 || bitmap != null;
            default:
                return false;
        }
    }

    /**
     * Of the sprite's callbacks, only click is passed to onClick and change to notifyUpdate; press
     * and drag events are ignored.
     */
    private TouchSprite createRenderer() {
        TouchSprite renderer = new TouchSprite(NO_POINT.x, NO_POINT.y);
        renderer.setListener(new TouchSprite.Listener() {
            @Override
            public void onPress(TouchSprite object) {
            }

            @Override
            public void onClick(TouchSprite object) {
                BaseLabel.this.onClick();
            }

            @Override
            public void onDragStart(TouchSprite object, Vector2 delta) {
            }

            @Override
            public void onDrag(TouchSprite object, Vector2 delta) {
            }

            @Override
            public void onDragEnd(TouchSprite object) {
            }

            @Override
            public void onChanged(TouchSprite object) {
                BaseLabel.this.notifyUpdate();
            }
        });
        return renderer;
    }

    private void clearBitmap() {
        bitmap = null;
    }

    /**
     * ラベルの優先度を取得する.<br>
     *
     * @return ラベルの優先度
     * @hide
     */
    public final int getPriority() {
        return priority;
    }

    /**
     * リソースIDを設定する.
     *
     * @param resourceId リソースID
     */
    public final synchronized void setResourceId(int resourceId) {
        // Dropping the bitmap keeps the new resource as the only image source.
        clearBitmap();
        this.resourceId = resourceId;
        this.dirty = true;
        notifyUpdate();
    }

    /**
     * 表示するフロアを設定する.
     */
    public final synchronized void setFloorData(NTFloorData floorData) {
        this.floorData = floorData;
    }

    /**
     * 表示座標を設定する.<br>
     *
     * @param location 座標
     */
    final synchronized void setLocation(NTGeoLocation location) {
        this.location.set(location);
        notifyUpdate();
    }

    /**
     * 表示状態を設定する.<br>
     *
     * @param visibility 表示状態
     */
    public final synchronized void setVisibility(MapScaleUtils.Visibility visibility) {
        this.visibility = visibility;
        notifyUpdate();
    }

    /**
     * 基準位置を設定する.
     *
     * @param anchor 基準位置
     */
    public final synchronized void setAnchor(MapScaleUtils.Alignment anchor) {
        renderer.setAnchor(anchor);
    }

    /**
     * ズーム範囲を設定する.
     */
    public final void setZoomRange(FloatRange zoomRange) {
        this.zoomRange = zoomRange;
        notifyUpdate();
    }

    /**
     * 更新リスナーを設定する.
     *
     * @param listener 更新リスナー
     */
    final void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * 描画位置を設定する.
     *
     * @param point 描画位置
     */
    final void setPoint(Vector2 point) {
        renderer.setPosition(point);
    }

    synchronized void releaseGl(GL11 gl) {
        renderer.release(gl);
    }

    /**
     * 描画を有効化する.
     *
     * @param enabled 有効化するかどうか
     */
    public final synchronized void setEnabled(boolean enabled) {
        renderer.setVisible(enabled);
    }

    /**
     * ズーム範囲内か判定する.
     *
     * @param zoom ズーム値
     * @return 範囲内か判定
     */
    final boolean isInZoomRange(float zoom) {
        // A null range means the label is shown at every zoom level.
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoom);
    }

    /**
     * タッチ判定を行う.
     *
     * @param point タッチ位置
     * @return タッチされたかどうか
     */
    final boolean hitTest(TouchState point) {
        return renderer.onTouch(point);
    }

    /**
     * 描画する.
     *
     * @param gl         GLコンテキスト
     * @param dataSource レンダーデータプロバイダ
     * @return 描画可能ならtrue
     */
    boolean draw(GL11 gl, RenderDataSource dataSource) {
        // isReady follows the sprite's visibility as set by setEnabled; false tells the caller
        // that nothing was prepared or drawn.
        if (!isReady()) {
            return false;
        }
        synchronized (this) {
            // The old textures must be released with this GL context before a sprite is looked up,
            // otherwise the stale image would still be found and reused.
            if (dirty) {
                renderer.release(gl);
                dirty = false;
            }
            final SpriteState state = getState();
            // Textures are only made here, on the first draw after creation, reset or a resource
            // change.
            if (renderer.getSprite(state) == null) {
                renderer.setSprite(createTextureForState(gl, dataSource, state), state);
            }
            float opacity = 1.0f;
            // Dimming applies only to TRANCELUCENT labels off the current floor; on-floor labels
            // stay fully opaque.
            if (!isOnFloor(dataSource.getFloorData()) && visibility == MapScaleUtils.Visibility.TRANCELUCENT) {
                opacity = 0.4f;
            }
            // A label that has no screen point yet still returns true, because its sprite was
            // prepared even though nothing was drawn.
            if (!renderer.getPosition().equals(NO_POINT)) {
                renderer.setOffset(offset.x, offset.y);
                renderer.setOpacity(opacity);
                renderer.draw(gl);
            }
            return true;
        }
    }

    /**
     * 表示状態を取得する.<br>
     *
     * @return 表示状態
     */
    public final MapScaleUtils.Visibility getVisibility() {
        return visibility;
    }

    /**
     * ラベルを有効化する.
     *
     * @param active 有効化
     */
    public final synchronized void setActive(boolean active) {
        renderer.setTouchable(active);
    }

    /**
     * Both floors null gives true. If only one side is null, the label is on floor when the other
     * side is not indoor. Otherwise the floor IDs must match, e.g. map floor 3 and label floor 3
     * gives true.
     */
    final boolean isOnFloor(NTFloorData floorData) {
        if (floorData == null) {
            if (this.floorData == null) {
                return true;
            }
            return !this.floorData.isIndoor();
        }
        if (this.floorData == null) {
            return !floorData.isIndoor();
        }
        return floorData.getFloorID() == this.floorData.getFloorID();
    }

    /**
     * 描画可能状態か判定する.
     *
     * @return 描画可能状態ならtrue
     */
    public final boolean isReady() {
        return renderer.isVisible();
    }

    /**
     * ラベルの幅を取得.<br>
     *
     * @return ラベルの幅
     */
    public final float getWidth() {
        // Before the first draw there is no NORMAL sprite, so the call fails and 0 is returned.
        try {
            return renderer.getSprite(SpriteState.NORMAL).getTextureWidth();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * ラベルの高さを取得.<br>
     *
     * @return ラベルの高さ
     */
    public final float getHeight() {
        try {
            return renderer.getSprite(SpriteState.NORMAL).getTextureHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    protected final void notifyUpdate() {
        // Reading the field once means a listener swapped out between the check and the call can't
        // turn into a null call.
        final UpdateListener listener = this.updateListener;
        if (listener != null) {
            listener.onUpdate();
        }
    }

    /**
     * ラベルの座標を取得する.
     *
     * @return ラベルの座標
     */
    public final NTGeoLocation getLocation() {
        // Returns a new object, so callers can't move the label by changing the result.
        return new NTGeoLocation(location);
    }

    final int getLatitudeMillSec() {
        return location.getLatitudeMillSec();
    }

    final int getLongitudeMillSec() {
        return location.getLongitudeMillSec();
    }

    /**
     * ラベルの描画位置を取得する.<br>
     *
     * @return ラベルの描画位置
     * @hide
     */
    final Vector2 getPoint() {
        return new Vector2(renderer.getPosition());
    }

    /**
     * サブクラス内でのクリック時処理
     */
    abstract void onClick();

    /**
     * ラベルをリセットする.<br>
     *
     * @hide
     */
    void reset() {
        // Clearing the sprites makes the next draw rebuild them; dirty is cleared because nothing
        // is left to release.
        renderer.clearSprites();
        dirty = false;
    }

    /**
     * Always NORMAL here; together with hasContent this means the resource and bitmap path is the
     * only one used unless a subclass returns another state.
     */
    public SpriteState getState() {
        return SpriteState.NORMAL;
    }

    /**
     * ラベルの画像を生成する.
     *
     * @return ラベルの画像
     */
    abstract Bitmap createBitmap();

    /**
     * 更新リスナー.
     */
    interface UpdateListener {
        /**
         * 更新した際に実行される.
         */
        void onUpdate();
    }
}
