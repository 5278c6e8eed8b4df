/*
 * A base class for icons placed on the map by a symbol layer. It keeps a geographic location and a
 * drawing position, builds its icon textures on the GL thread, and turns touch-sprite events into
 * tap, select and drag hooks for subclasses. The layer attaches through setListener; each frame
 * calls update, then draw, which ends in postDraw to paint the callout after the icon. Icon
 * setters only mark iconDirty; the next update releases the sprite, and textures are rebuilt
 * whenever the sprite has no NORMAL texture. Most methods lock the instance, while location is
 * guarded by its own monitor.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.animation.DoubleAnimation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite.SpriteState;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

/**
 * シンボルレイヤーに追加する、地図上の位置に描画されるオーバーレイの基底クラス.<br>
 * アイコンの描画、タップ・選択・ドラッグの処理、吹き出し(ViewOverlay)の配置を行う.
 */
public abstract class DraggableOverlay {

    /** 描画位置が未定であることを表す点. */
    public static final Vector2 NO_POINT = new Vector2(Float.MIN_VALUE, Float.MIN_VALUE);

    /** 半透明表示時のα値. */
    private static final float TRANSLUCENT_ALPHA = 0.4f;

    /**
     * シンボルレイヤーとの連携インターフェース.
     */
    public interface Listener {
        PointF toScreen(NTGeoLocation geolocation);

        /**
         * handleDrag uses this to turn the dragged screen point back into a location; a null
         * result leaves the location unchanged.
         */
        NTGeoLocation toGeo(PointF screenlocation);

        /**
         * Called from invalidate, which every state change in this class goes through.
         */
        void redraw();

        /**
         * Receives the callout's animations so the layer can drive them; they are dropped while no
         * listener is attached.
         */
        void setListener(Animation2 animation);

        /**
         * handleDragEnd asks this about the dropped position; false makes the drag revert to its
         * start location.
         */
        boolean contains(float x, float y);

        /**
         * postDraw pauses the callout when overlap checking is on and this returns true.
         */
        boolean isOverlapped(DraggableOverlay symbol);

        float getZoom();

        float getRotation();
    }

    /**
     * Needed to load textures from icon resource ids and to draw the callout view.
     */
    protected Context context;

    /**
     * Null while detached; each use copies it into a local first, so a concurrent
     * setListener(null) between the check and the call cannot cause a NullPointerException.
     */
    private Listener listener;

    /**
     * Holds the per-state textures, anchor, rotation, touch and drag state; selection lives here,
     * not in a field of this class.
     */
    private final TouchSprite sprite;
    /**
     * Starts at NO_POINT, and draw skips the icon until a real position is set; getPosition hands
     * out this same object.
     */
    private final Vector2 position = new Vector2(NO_POINT);
    /**
     * An empty location (existValue false) means the overlay is not placed, so isAvailable is
     * false and getWorldX/getWorldY return Integer.MIN_VALUE.
     */
    private final NTGeoLocation location = new NTGeoLocation();
    /**
     * Copied when a drag starts so a drag dropped outside the layer can put the location back.
     */
    private final NTGeoLocation dragStartLocation = new NTGeoLocation();
    /**
     * Subtracted from the touch point while dragging and passed to the sprite on every update.
     */
    private final PointF offset = new PointF();
    /**
     * Recomputed by updateLayout; getBounds and the callout anchor point are derived from it.
     */
    private final RectF screenRect = new RectF();

    /**
     * iconBitmap and iconId are kept mutually exclusive by their setters; -1 means no resource id.
     */
    private Bitmap iconBitmap = null;
    private int iconId = -1;
    private int pressedIconId = -1;
    private int selectedIconId = -1;
    private int disabledIconId = -1;
    /**
     * Set by redraw; the next update releases the sprite so textures are rebuilt.
     */
    private boolean iconDirty = false;
    /**
     * Makes onInitialize run once per GL lifetime; release and resetState clear it.
     */
    private boolean initialized = false;

    private boolean visible = true;
    /**
     * If any of these four flags is true the sprite accepts touches (see updateTouchable).
     */
    private boolean touchable = false;
    private boolean tappable = false;
    private boolean selectable = false;
    private boolean draggable = false;
    /**
     * Returned by isOnGround: such icons draw with a perspective projection and have their bounds
     * projected through groundToClient.
     */
    private boolean tiltEnabled = false;
    private boolean rotateEnabled = false;
    private boolean lowPriority = false;

    /**
     * Set only by setDirection; nothing in this class clears it again.
     */
    private boolean fixedDirection = false;
    private float direction = 0;

    private int priority = 0;
    private float modelScale = 1.0f;
    private MapScaleUtils.OverlapMode overlapMode = MapScaleUtils.OverlapMode.NONE;
    private MapScaleUtils.Visibility visibility = MapScaleUtils.Visibility.VISIBLE;
    /**
     * Null means the overlay has no floor; see isOnFloor for how that compares with the map's
     * floor.
     */
    private NTFloorData floorData;
    /**
     * Null means visible at every zoom.
     */
    private FloatRange zoomRange;

    private final ViewOverlay callout;
    /**
     * Reapplied to the callout on every update.
     */
    private MapScaleUtils.RelativePosition calloutPosition = MapScaleUtils.RelativePosition.ABOVE;

    public DraggableOverlay(Context context) {
        this.context = context;
        this.sprite = createSprite();
        this.callout = createCallout();
    }

    /**
     * The sprite starts at NO_POINT, anchored at the bottom, neither touchable nor draggable until
     * the setters enable it.
     */
    private TouchSprite createSprite() {
        TouchSprite touchSprite = new TouchSprite(NO_POINT.x, NO_POINT.y);
        touchSprite.setAnchor(MapScaleUtils.Alignment.BOTTOM);
        touchSprite.setDragEnabled(false);
        touchSprite.setTouchable(false);
        touchSprite.setListener(new TouchSprite.Listener() {
            @Override
            public void onPress(TouchSprite target) {
            }

            @Override
            public void onClick(TouchSprite target) {
                handleClick();
            }

            @Override
            public void onDragStart(TouchSprite target, Vector2 startPoint) {
                // The start location is saved before the onDragStart hook, so a cancel restores
                // the value from before any hook change.
                dragStartLocation.set(location);
                DraggableOverlay.this.onDragStart();
            }

            @Override
            public void onDrag(TouchSprite target, Vector2 movedScreenPoint) {
                handleDrag(movedScreenPoint);
            }

            @Override
            public void onDragEnd(TouchSprite target) {
                handleDragEnd();
            }

            @Override
            public void onChanged(TouchSprite target) {
                invalidate();
            }
        });
        return touchSprite;
    }

    /**
     * Callout taps share handleClick with icon taps, so a tap on either toggles selection the same
     * way.
     */
    private ViewOverlay createCallout() {
        ViewOverlay overlay = new ViewOverlay();
        overlay.setListener(new ViewOverlay.ViewOverlayListener() {
            @Override
            public void onRefresh() {
                invalidate();
            }

            @Override
            public void onClick() {
                handleClick();
            }

            @Override
            public void onAnimation(DoubleAnimation animation) {
                final Listener l = listener;
                if (l != null) {
                    l.setListener(animation);
                }
            }

            @Override
            public void onShown() {
                invalidate();
            }
        });
        return overlay;
    }

    /**
     * Both cases can apply to one tap: onTap runs first, then selection toggles.
     */
    private void handleClick() {
        if (tappable) {
            onTap();
        }
        if (selectable) {
            setSelected(!isSelected());
        }
    }

    /**
     * The drag point is the touch point minus offset; e.g. touch (120, 300) with offset (0, -20)
     * gives position (120, 320). Without a listener the drag is ignored.
     */
    private void handleDrag(Vector2 point) {
        final Listener l = listener;
        if (l == null) {
            return;
        }
        position.set(point.x - offset.x, point.y - offset.y);
        sprite.setPosition(position);
        NTGeoLocation geo = l.toGeo(new PointF(position.x, position.y));
        if (geo != null) {
            applyLocation(geo);
        }
        onDragging();
        invalidate();
    }

    /**
     * Only the location is restored on cancel; position keeps the dropped point until the next
     * setPosition. With no listener the drag counts as a normal end.
     */
    private void handleDragEnd() {
        final Listener l = listener;
        if (l != null && !l.contains(position.x, position.y)) {
            applyLocation(dragStartLocation);
            onDragCancel();
        } else {
            onDragEnd();
        }
        invalidate();
    }

    /**
     * タッチ操作のいずれかが有効な場合のみアイコンがタッチを受け付ける.
     */
    private void updateTouchable() {
        sprite.setTouchable(touchable || tappable || selectable || draggable);
    }

    /**
     * Order of sources: resource id, then the caller's bitmap, then createIcon. A createIcon
     * bitmap is recycled right after the texture is made, so subclasses must return a new bitmap
     * on each call; the caller's bitmap is not recycled and can be reused on rebuilds.
     */
    private TextureSprite createTexture(GL11 gl, RenderDataSource dataSource) {
        if (iconId != -1) {
            return new TextureSprite(context, gl, iconId, dataSource.getMarkerProvider());
        }
        if (iconBitmap != null) {
            return new TextureSprite(gl, iconBitmap);
        }
        Bitmap bitmap = createIcon();
        if (bitmap == null) {
            return null;
        }
        TextureSprite texture = new TextureSprite(gl, bitmap);
        bitmap.recycle();
        return texture;
    }

    // ---- サブクラスで実装するフック ----

    /** アイコン画像を生成する(アイコン未設定時に使用). */
    abstract Bitmap createIcon();

    void onTap() {
    }

    void onSelect() {
    }

    void onDeselect() {
    }

    /**
     * Runs after dragStartLocation is saved.
     */
    void onDragStart() {
    }

    void onDragging() {
    }

    void onDragEnd() {
    }

    /**
     * Runs after the location has been put back to the drag start.
     */
    void onDragCancel() {
    }

    /** GLリソース生成後、最初の描画前に呼ばれる. */
    void onInitialize() {
    }

    /** GLリソース解放時に呼ばれる. */
    void onRelease() {
    }

    /** 毎フレームの更新時に呼ばれる. */
    void onUpdate() {
    }

    /** アイコンの再生成を要求する. */
    void redraw() {
        // The texture is not rebuilt here; the next update does it on the GL thread.
        iconDirty = true;
        invalidate();
    }

    /**
     * Called only when the listener goes from null to non-null; notifyDetached only for the
     * reverse.
     */
    void notifyAttached() {
    }

    void notifyDetached() {
    }

    /**
     * Called after every location change, including drag moves and drag cancel.
     */
    void notifyParent() {
    }

    // ---- シンボルレイヤーから呼ばれる処理 ----

    final synchronized void setListener(Listener listener) {
        // Swapping one non-null listener for another fires neither notification.
        final Listener old = this.listener;
        this.listener = listener;
        if (old == null && listener != null) {
            notifyAttached();
        } else if (old != null && listener == null) {
            notifyDetached();
        }
    }

    /**
     * 描画位置(スクリーンまたは地面座標)を設定する.
     */
    final synchronized void setPosition(Vector2 point) {
        // Copies into the existing object so holders of getPosition see the new value.
        position.set(point.x, point.y);
        sprite.setPosition(position);
    }

    /**
     * 描画の前に、回転・テクスチャ・吹き出しの配置を更新する.
     */
    synchronized void update(GL11 gl, RenderDataSource dataSource) {
        // onInitialize runs before any texture is created in this frame.
        if (!initialized) {
            onInitialize();
            initialized = true;
        }
        if (iconDirty) {
            sprite.release(gl);
            iconDirty = false;
        }
        final NvGLCamera camera = dataSource.getRenderer();
        // Example: direction 30 with rotation enabled and camera direction 90 gives -60; without
        // setDirection the rotation is 0 minus the camera direction, or 0 if rotation is off.
        float rotation = fixedDirection ? direction : 0;
        if (rotateEnabled) {
            rotation -= camera.getDirection();
        }
        sprite.setRotation(rotation);
        sprite.setOffset(offset.x, offset.y);
        // State textures are built only together with the normal one; states whose id is -1 get
        // none.
        if (sprite.getSprite(SpriteState.NORMAL) == null) {
            sprite.setSprite(createTexture(gl, dataSource), SpriteState.NORMAL);
            setStateTexture(gl, dataSource, pressedIconId, SpriteState.PRESSED);
            setStateTexture(gl, dataSource, selectedIconId, SpriteState.SELECTED);
            setStateTexture(gl, dataSource, disabledIconId, SpriteState.DISABLED);
        }
        callout.applyAnchor(calloutPosition);
        updateLayout(gl, camera, isOnGround());
        onUpdate();
    }

    /**
     * アイコンのスクリーン範囲を求め、吹き出しを配置する.
     */
    final synchronized void updateLayout(GL11 gl, NTNvGLCamera camera, boolean onGround) {
        // For ground icons the sprite bounds are shifted by the gap between the projected point
        // and the sprite position; e.g. box at (80, 150), position (100, 200), projected (110,
        // 180) gives left 90, top 130.
        BoundingBox box = sprite.getBounds();
        float left = box.position.x;
        float top = box.position.y;
        if (onGround) {
            PointF client = camera.groundToClient(sprite.getPosition());
            left += client.x - sprite.getPosition().x;
            top += client.y - sprite.getPosition().y;
        }
        screenRect.set(left, top, left + box.width, top + box.height);
        // screenRect is updated even with the callout hidden, because getBounds relies on it.
        if (!callout.isShown()) {
            return;
        }
        Vector2 point;
        switch (callout.getAnchor()) {
            case LEFT_OF:
                point = new Vector2(screenRect.left, screenRect.centerY());
                break;
            case RIGHT_OF:
                point = new Vector2(screenRect.right, screenRect.centerY());
                break;
            case BELOW:
                point = new Vector2(screenRect.centerX(), screenRect.bottom);
                break;
            case OVER:
                point = new Vector2(screenRect.centerX(), screenRect.centerY());
                break;
            // Unknown anchors fall back to top centre like ABOVE.
            case ABOVE:
            default:
                point = new Vector2(screenRect.centerX(), screenRect.top);
                break;
        }
        callout.setPosition(point);
    }

    /**
     * アイコンを描画する.
     */
    void draw(GL11 gl, RenderDataSource dataSource) {
        synchronized (this) {
            if (!visible) {
                return;
            }
            // Creates the normal texture if update has not done so yet.
            if (sprite.getSprite(SpriteState.NORMAL) == null) {
                sprite.setSprite(createTexture(gl, dataSource), SpriteState.NORMAL);
            }
            float opacity = 1.0f;
            // Only an overlay off the current floor with TRANCELUCENT visibility is dimmed;
            // off-floor overlays with other visibilities stay opaque.
            if (!isOnFloor(dataSource.getFloorData()) && visibility == MapScaleUtils.Visibility.TRANCELUCENT) {
                opacity = TRANSLUCENT_ALPHA;
            }
            sprite.setOpacity(opacity);
            // With no position yet the icon is skipped, but postDraw still runs for the callout.
            if (!position.equals(NO_POINT)) {
                final NvGLCamera camera = dataSource.getRenderer();
                if (isOnGround()) {
                    // Ground icons need the perspective projection; ortho 2D is restored
                    // afterwards for the draws that follow.
                    camera.setProjectionPerspective();
                    sprite.draw(gl);
                    camera.setProjectionOrtho2D();
                } else {
                    sprite.draw(gl);
                }
            }
        }
        // Called outside the lock, so the callout draw does not hold this instance's monitor.
        postDraw(gl);
    }

    /**
     * アイコンの後に吹き出しを描画する.
     */
    final void postDraw(GL11 gl) {
        final Listener l = listener;
        // Pause state is recomputed every frame, so a callout unpauses as soon as the overlap
        // ends.
        callout.setPaused(isOverlapCheckEnabled() && l != null && l.isOverlapped(this));
        if (!callout.hasView()) {
            return;
        }
        callout.draw(gl, context);
        callout.drawOverlay(gl);
        callout.flushPending();
    }

    /**
     * タッチ処理(吹き出し、アイコンの順).
     *
     * @param touchState      タッチ状態
     * @param localTouchState 描画座標系に変換したタッチ状態
     * @return 処理した場合true
     */
    boolean handleTouch(TouchState touchState, TouchState localTouchState) {
        if (!visible) {
            return false;
        }
        // The callout is tested first, so a touch on a callout over the icon never reaches the
        // icon.
        if (callout.hasView() && callout.hitTest(localTouchState)) {
            return true;
        }
        return sprite.onTouch(localTouchState);
    }

    /**
     * 表示範囲でのタッチ判定.
     *
     * @param touchState タッチ状態
     * @return 処理した場合true
     */
    final boolean hitTest(TouchState touchState) {
        // Unlike handleTouch, this uses the touch state as given and ignores the callout.
        if (!visible) {
            return false;
        }
        return sprite.onTouch(touchState);
    }

    /**
     * 表示範囲を設定する(タッチ判定に用いる).
     */
    final void setDisplayBounds(BoundingBox bounds) {
        sprite.setOverrideBounds(bounds);
    }

    /**
     * GLリソースを解放する.
     */
    final synchronized void release(GL11 gl) {
        sprite.release(gl);
        // Resets the callout's GL state along with the sprite's textures.
        callout.initGl(gl);
        initialized = false;
        onRelease();
    }

    /**
     * GLコンテキスト再生成時にテクスチャを破棄する.
     */
    synchronized void resetState() {
        // Drops textures and the callout without any GL call, for when the context is already
        // gone.
        sprite.clearSprites();
        callout.recycle();
        iconDirty = false;
        initialized = false;
    }

    /**
     * 描画の更新を要求する.
     */
    protected final void invalidate() {
        final Listener l = listener;
        if (l != null) {
            l.redraw();
        }
    }

    final void applyOffset(PointF offset) {
        this.offset.set(offset);
    }

    final void applyLocation(NTGeoLocation location) {
        synchronized (this.location) {
            this.location.set(location);
        }
        notifyParent();
    }

    final void applyDraggable(boolean draggable) {
        this.draggable = draggable;
        sprite.setDragEnabled(draggable);
        updateTouchable();
    }

    void updatePosition(PointF offset) {
        applyOffset(offset);
        invalidate();
    }

    final void updateLocation(NTGeoLocation location) {
        applyLocation(location);
        invalidate();
    }

    /**
     * Returns 1 for every zoom.
     */
    final float getZoomScale(float zoom) {
        // モデルはズームに関わらず同じピクセルサイズで表示する.
        return 1.0f;
    }

    // ---- 状態の取得 ----

    final int getWorldX() {
        synchronized (location) {
            // Integer.MIN_VALUE marks an overlay without a location.
            return location.existValue() ? location.getLongitudeMillSec() : Integer.MIN_VALUE;
        }
    }

    final int getWorldY() {
        synchronized (location) {
            return location.existValue() ? location.getLatitudeMillSec() : Integer.MIN_VALUE;
        }
    }

    final boolean isVisibleAtZoom(float zoom) {
        final FloatRange range = zoomRange;
        return range == null || range.contains(zoom);
    }

    /**
     * Map floor null: true if this overlay has no floor or an outdoor one. Overlay floor null:
     * true if the map floor is not indoor. Both set: true only for equal floor IDs.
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

    final boolean isOverlapCheckEnabled() {
        return overlapMode != MapScaleUtils.OverlapMode.NONE;
    }

    final boolean isDragging() {
        return sprite.getTouchState() == TouchSprite.TouchState.DRAG;
    }

    final Vector2 getPosition() {
        return position;
    }

    /**
     * アイコンと表示中の吹き出しを合わせたスクリーン範囲.
     */
    final synchronized RectF getBounds() {
        // Returns a copy; the callout is added only when shown, having a view and not paused.
        RectF bounds = new RectF(screenRect);
        if (callout.isShown() && callout.hasView() && !callout.isPaused()) {
            bounds.union(callout.getBounds());
        }
        return bounds;
    }

    final void setRelativePosition(MapScaleUtils.RelativePosition position) {
        // Changes only the callout's anchor; the next update puts calloutPosition back.
        callout.applyAnchor(position);
    }

    final boolean isOnGround() {
        return tiltEnabled;
    }

    final boolean isFixedDirection() {
        return fixedDirection;
    }

    final float getFixedDirection() {
        return direction;
    }

    // ---- 公開API ----

    public final NTGeoLocation getLocation() {
        synchronized (location) {
            // Returns a copy so callers cannot change the location outside its lock.
            return new NTGeoLocation(location);
        }
    }

    public final boolean isAvailable() {
        synchronized (location) {
            return location.existValue();
        }
    }

    public final synchronized void setIcon(Bitmap bitmap) {
        this.iconBitmap = bitmap;
        // The id is cleared because createTexture would prefer it over the bitmap.
        this.iconId = -1;
        redraw();
    }

    public final synchronized void setIconId(int iconId) {
        this.iconBitmap = null;
        this.iconId = iconId;
        redraw();
    }

    /**
     * 状態(通常・押下・選択・無効)ごとのアイコンを設定する. -1 の状態は通常のアイコンで描画する.
     */
    public final synchronized void setIconIds(int normalIconId, int pressedIconId, int selectedIconId, int disabledIconId) {
        // State ids are stored before setIconId so the rebuild it triggers picks them up.
        this.pressedIconId = pressedIconId;
        this.selectedIconId = selectedIconId;
        this.disabledIconId = disabledIconId;
        setIconId(normalIconId);
    }

    private void setStateTexture(GL11 gl, RenderDataSource dataSource, int stateIconId, SpriteState state) {
        if (stateIconId != -1) {
            sprite.setSprite(new TextureSprite(context, gl, stateIconId, dataSource.getMarkerProvider()), state);
        }
    }

    public final synchronized void setGravity(MapScaleUtils.Alignment gravity) {
        sprite.setAnchor(gravity);
        invalidate();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setTouchable(boolean touchable) {
        this.touchable = touchable;
        updateTouchable();
    }

    public final void setTappable(boolean tappable) {
        this.tappable = tappable;
        updateTouchable();
    }

    public final boolean isTappable() {
        return tappable;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
        updateTouchable();
        // Turning selection off on a selected overlay also fires onDeselect.
        if (!selectable && isSelected()) {
            setSelected(false);
        }
    }

    public final boolean isSelectable() {
        return selectable;
    }

    public final void setSelected(boolean selected) {
        // No-op when unchanged, so onSelect and onDeselect fire only on real transitions.
        if (sprite.isSelected() == selected) {
            return;
        }
        sprite.setSelected(selected);
        if (selected) {
            onSelect();
        } else {
            onDeselect();
        }
        invalidate();
    }

    public final boolean isSelected() {
        return sprite.isSelected();
    }

    public final boolean isDraggable() {
        return draggable;
    }

    public final void setTiltEnabled(boolean tiltEnabled) {
        this.tiltEnabled = tiltEnabled;
        invalidate();
    }

    public final void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        invalidate();
    }

    public final void setDirection(float direction) {
        this.direction = direction;
        this.fixedDirection = true;
        invalidate();
    }

    public final void setPriority(int priority) {
        this.priority = priority;
        invalidate();
    }

    public final int getPriority() {
        return priority;
    }

    public final void setLowPriority(boolean lowPriority) {
        // Unlike most setters this does not request a redraw.
        this.lowPriority = lowPriority;
    }

    public final boolean isLowPriority() {
        return lowPriority;
    }

    public final void setOverlapMode(MapScaleUtils.OverlapMode overlapMode) {
        this.overlapMode = overlapMode;
        invalidate();
    }

    public final MapScaleUtils.OverlapMode getOverlapMode() {
        return overlapMode;
    }

    public final void setVisibility(MapScaleUtils.Visibility visibility) {
        this.visibility = visibility;
        invalidate();
    }

    public final MapScaleUtils.Visibility getVisibility() {
        return visibility;
    }

    public final void setFloorData(NTFloorData floorData) {
        this.floorData = floorData;
        invalidate();
    }

    public final void setZoomRange(FloatRange zoomRange) {
        this.zoomRange = zoomRange;
        invalidate();
    }

    public final void setModelScale(float modelScale) {
        this.modelScale = modelScale;
        invalidate();
    }

    public final float getModelScale() {
        return modelScale;
    }

    /**
     * 吹き出しに表示するViewを設定する.
     */
    public final void setCalloutView(View view) {
        callout.setView(view);
    }

    /**
     * アイコンに対する吹き出しの位置を設定する.
     */
    public final void setCalloutPosition(MapScaleUtils.RelativePosition position) {
        calloutPosition = position;
        callout.setAnchor(position);
    }

    public final void showCallout(boolean animate) {
        callout.showWithAnimation(animate, 200);
        invalidate();
    }

    public final void hideCallout() {
        callout.hide();
        invalidate();
    }

    public final boolean isCalloutShown() {
        return callout.isShown();
    }
}
