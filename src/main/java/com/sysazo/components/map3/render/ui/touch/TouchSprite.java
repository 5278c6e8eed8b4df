/*
 * A sprite for OpenGL ES 1.1 that draws one of four textures according to its state, keeps a
 * screen-aligned hit box, and runs a small touch state machine. Input arrives through onTouch,
 * which sends each action to a handler that moves touchState between NORMAL, PRESSED and DRAG and
 * reports the change to the Listener. The hit box is recomputed only by draw and getBounds, while
 * onTouch tests against getActiveBounds, so hit tests use the box from the last of those calls or
 * the override box. Until a box has been computed with a non-null current image, every touch
 * misses.
 */
package com.sysazo.components.map3.render.ui.touch;

import android.graphics.PointF;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.util.TouchState.TouchEventAction;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.geom.BoundsUtil;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.TextureSprite;

import javax.microedition.khronos.opengles.GL11;

/**
 * タッチによる画像操作が可能なスプライト
 */
public class TouchSprite {

    /**
     * Sentinel meaning "no box yet". intersects treats any box equal to it as a miss, and
     * updateBounds replaces it with a new object instead of mutating it, because the instance is
     * shared by every sprite.
     */
    private static final BoundingBox EMPTY_BOUNDS = new BoundingBox(0, 0, 0, 0);

    /**
     * Anchor point in the same space as touch sources. draw translates to it first, and both
     * bounds paths add it.
     */
    private final Vector2 position;
    /**
     * Applied after rotation and scale in draw, so it is multiplied by scale but not by
     * imageScale, and it turns with the sprite.
     */
    private final Vector2 offset;
    /**
     * Scales both the offset and the image.
     */
    private final PointF scale;
    /**
     * Scales only the image, so the offset is not affected.
     */
    private final PointF imageScale;
    private float rotation = 0;
    /**
     * Trig cache kept in step with rotation by setRotation. It starts at the values for 0 degrees.
     */
    private float cosRotation = 1;
    private float sinRotation = 0;
    /**
     * Absolute values used to find the screen-aligned size of the rotated box.
     */
    private float absCos = 1;
    private float absSin = 0;
    private float opacity = 1f;

    /**
     * Hit box as x, y, width, height. After the first computation it is updated in place.
     */
    private BoundingBox bounds;
    /**
     * Used in place of bounds while hasOverrideBounds is true.
     */
    private BoundingBox overrideBounds;
    private boolean hasOverrideBounds;
    /**
     * When true, updateBounds includes rotation in the box. When false, rotation is ignored.
     */
    private boolean rotatedBounds = false;

    private MapScaleUtils.Alignment anchor = MapScaleUtils.Alignment.CENTER;

    private boolean visible = true;
    private boolean dragEnabled = false;
    private boolean touchable = true;
    private boolean enabled = true;
    private boolean selected = false;

    private TextureSprite normalImage;
    private TextureSprite pressedImage;
    private TextureSprite selectedImage;
    private TextureSprite disabledImage;

    /**
     * This is the nested enum. The onTouch parameters are the util TouchState event class, which
     * is why those parameters use the full name.
     */
    private TouchState touchState;
    private Listener listener;

    /**
     * コンストラクタ
     *
     * @param positionX 表示位置
     * @param positionY 表示位置
     */
    public TouchSprite(float positionX, float positionY) {
        super();

        // ポジション
        position = new Vector2(positionX, positionY);

        // ポジションからのオフセット
        offset = new Vector2(0, 0);

        scale = new PointF(1f, 1f);
        imageScale = new PointF(1f, 1f);

        // 回転角初期値
        rotation = 0;

        // 透過率の初期値
        opacity = 1f;

        // Starting from the sentinel makes intersects reject touches until updateBounds runs.
        bounds = EMPTY_BOUNDS;
        overrideBounds = EMPTY_BOUNDS;
        hasOverrideBounds = false;

        // 表示有効
        visible = true;

        // タッチ有効
        touchable = true;

        // タッチの状態
        resetTouchState();
    }

    /**
     * 現在の状態に対応する画像を取得する
     *
     * @param state 画像を取得する状態
     * @return 現在の状態に対応する画像
     */
    public TextureSprite getSprite(SpriteState state) {
        // Returns null for any state whose image was never set. getDisplayState only picks a
        // non-NORMAL state when its image exists.
        switch (state) {
            case NORMAL:
                return normalImage;
            case PRESSED:
                return pressedImage;
            case SELECTED:
                return selectedImage;
            case DISABLED:
                return disabledImage;
            default:
                return null;
        }
    }

    /**
     * タッチ操作の状態を取得する.
     *
     * @return タッチ操作の状態
     */
    public final TouchState getTouchState() {
        return touchState;
    }

    /**
     * 透過率の設定
     *
     * @param opacity 透過率
     */
    public final void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * 座標の設定
     *
     * @param positionX 表示位置
     * @param positionY 表示位置
     */
    public final void setPosition(float positionX, float positionY) {
        position.set(positionX, positionY);
    }

    /**
     * アンカーポイントの設定
     *
     * @param anchor アンカーポイント
     */
    public void setAnchor(MapScaleUtils.Alignment anchor) {
        // Listeners are notified only when the anchor actually changes.
        if (this.anchor != anchor) {
            this.anchor = anchor;
            notifyChanged();
        }
    }

    /**
     * 画像を設定
     *
     * @param img   描画画像
     * @param state 画像を設定する状態
     */
    public void setSprite(TextureSprite img, SpriteState state) {
        // Replacing an image does not notify the listener.
        switch (state) {
            case NORMAL:
                normalImage = img;
                break;
            case PRESSED:
                pressedImage = img;
                break;
            case SELECTED:
                selectedImage = img;
                break;
            case DISABLED:
                disabledImage = img;
                break;
        }
    }

    /**
     * タッチバウンドを設定する.
     *
     * @param bounds 設定するタッチバウンド
     */
    public void setOverrideBounds(BoundingBox bounds) {
        // Passing null clears the override, and hit tests fall back to the computed bounds. An
        // override equal to the empty box always misses.
        this.overrideBounds = bounds != null ? bounds : EMPTY_BOUNDS;
        this.hasOverrideBounds = bounds != null;
    }

    /**
     * 座標の設定
     *
     * @param position 表示位置
     */
    public final void setPosition(Vector2 position) {
        this.position.copyFrom(position);
    }

    /**
     * イベントリスナを設定.
     *
     * @param listener リスナ
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * リソース解放.
     *
     * @param gl GLオブジェクト
     */
    public void release(GL11 gl) {
        // Each image is released with the GL context and dropped. After this getCurrentSprite
        // returns null, so nothing is drawn and updateBounds leaves the last computed box in
        // place.
        TextureSprite normal = normalImage;
        if (normal != null) {
            normal.release(gl);
            normalImage = null;
        }
        TextureSprite pressed = pressedImage;
        if (pressed != null) {
            pressed.release(gl);
            pressedImage = null;
        }
        TextureSprite selected = selectedImage;
        if (selected != null) {
            selected.release(gl);
            selectedImage = null;
        }
        TextureSprite disabled = disabledImage;
        if (disabled != null) {
            disabled.release(gl);
            disabledImage = null;
        }
    }

    /**
     * 表示/非表示を設定
     *
     * @param visible 表示フラグ
     */
    public final void setVisible(boolean visible) {
        // Hiding cancels any press or drag, firing onDragEnd if a drag was active. Showing a
        // hidden sprite resets the touch state without callbacks. The listener is notified even
        // when visibility does not change.
        if (!visible) {
            cancelTouch();
        } else if (visible != this.visible) {
            resetTouchState();
        }
        this.visible = visible;
        notifyChanged();
    }

    /**
     * タッチイベント通知
     *
     * @param touchState タッチイベントデータ
     * @return 処理済みフラグ
     */
    public boolean onTouch(com.sysazo.components.map3.render.util.TouchState touchState) {
        // Stays false. Only a handler returning true marks the event as consumed.
        final boolean ret = false;
        if (!visible) {
            return ret;
        }

        if (!touchable) {
            return ret;
        }
        // A disabled sprite consumes any touch inside its active box, except CLEAR, without
        // changing state, so it still blocks touches beneath it. Touches outside the box, and
        // CLEAR, go on to the dispatch below.
        if (!enabled) {
            if (touchState.getAction() != TouchEventAction.CLEAR) {
                // 無効状態ではボタン内のタッチを処理済みとする.
                if (intersects(touchState.getSource())) {
                    return true;
                }
            }
        }
        // Each action goes to its own handler. Any action not listed here returns false.
        if (touchState.getAction() == TouchEventAction.TOUCH_DOWN) {
            if (handleTouchDown(touchState)) {
                return true;
            }
        } else if (touchState.getAction() == TouchEventAction.TOUCH_LONG_PRESS) {
            if (handleLongPress(touchState)) {
                return true;
            }
        } else if (touchState.getAction() == TouchEventAction.TOUCH_DRAG) {
            if (handleDrag(touchState)) {
                return true;
            }
        } else if (touchState.getAction() == TouchEventAction.TOUCH_UP) {
            // Ending a drag returns false from handleTouchUp, so that TOUCH_UP is not reported as
            // consumed.
            if (handleTouchUp(touchState)) {
                return true;
            }
        } else if (touchState.getAction() == TouchEventAction.CLEAR) {
            cancelTouch();
        }
        return ret;
    }

    /**
     * 表示角度の設定
     *
     * @param rotation 表示角度
     */
    public final void setRotation(float rotation) {
        // Brings the angle into 0..360 inclusive. For example, -450 becomes 270 and 450 becomes
        // 90, while 0 and 360 both stay as they are.
        while (rotation < 0) {
            rotation += 360.0f;
        }
        while (rotation > 360) {
            rotation -= 360.0f;
        }
        // An unchanged angle skips recomputing the trig.
        if (this.rotation == rotation) {
            return;
        }

        this.rotation = rotation;

        // The new angle affects only the next draw and bounds computation. No change is notified
        // here.
        double rad = Math.toRadians(this.rotation);
        cosRotation = (float) Math.cos(rad);
        sinRotation = (float) Math.sin(rad);
        absCos = Math.abs(cosRotation);
        absSin = Math.abs(sinRotation);
    }

    /**
     * オフセットの設定
     *
     * @param offsetX オフセット位置
     * @param offsetY オフセット位置
     */
    public final void setOffset(float offsetX, float offsetY) {
        // Returns early when equals reports the same value, so only a real change notifies
        // listeners.
        if (offset.equals(offsetX, offsetY)) {
            return;
        }
        offset.set(offsetX, offsetY);
        notifyChanged();
    }

    /**
     * オフセットの設定
     *
     * @param offset オフセット位置
     */
    public final void setOffset(Vector2 offset) {
        if (this.offset.equals(offset)) {
            return;
        }
        this.offset.copyFrom(offset);
        notifyChanged();
    }

    /**
     * 描画
     *
     * @param gl GLオブジェクト
     */
    public final void draw(GL11 gl) {
        // Bounds are refreshed even when hidden, so getBounds and hit tests follow the current
        // state.
        updateBounds();
        // A hidden sprite cancels any held touch on every frame. This does nothing when the state
        // is already NORMAL.
        if (!visible) {
            cancelTouch();
            return;
        }
        drawSprite(gl);
    }

    /**
     * 表示状態の取得.
     *
     * @return 表示状態
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * タッチ可否を設定する.
     *
     * @param touchable タッチ可能状態
     */
    public final void setTouchable(boolean touchable) {
        // Turning touch off cancels any press or drag. Turning it back on does not reset the
        // state, unlike setEnabled and setVisible.
        if (!touchable) {
            cancelTouch();
        }
        this.touchable = touchable;
        notifyChanged();
    }

    /**
     * タッチ可否を取得する.
     * 
     * @return タッチ状態
     */
    public final boolean isTouchable() {
        return touchable;
    }

    /**
     * スケールを設定する.
     *
     * @param scaleX スケール
     * @param scaleY スケール
     */
    public final void setScale(float scaleX, float scaleY) {
        if (scale.equals(scaleX, scaleY)) {
            return;
        }
        scale.set(scaleX, scaleY);
        notifyChanged();
    }

    /**
     * 押下可能状態を設定する.
     *
     * @param enabled 押下可能状態
     */
    public final void setEnabled(boolean enabled) {
        // Disabling cancels any held touch. Re-enabling resets the state to NORMAL without
        // callbacks.
        if (!enabled) {
            cancelTouch();
        } else if (enabled != this.enabled) {
            resetTouchState();
        }
        this.enabled = enabled;
        notifyChanged();
    }

    /**
     * 押下可能状態を取得する.
     * 
     * @return 押下可能状態
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 画像のスケールを設定する.
     * 
     * @param scaleX スケール値
     * @param scaleY スケール値
     */
    public final void setImageScale(float scaleX, float scaleY) {
        if (imageScale.equals(scaleX, scaleY)) {
            return;
        }
        imageScale.set(scaleX, scaleY);
        notifyChanged();
    }

    /**
     * 選択状態を設定する.
     *
     * @param selected 選択状態
     */
    public final void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            notifyChanged();
        }
    }

    /**
     * 選択状態を取得する.
     * 
     * @return 選択状態
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * スプライトのドラッグ操作を許可する.
     * 
     * @param dragEnabled ドラッグ許可
     */
    public final void setDragEnabled(boolean dragEnabled) {
        if (!this.dragEnabled && touchState == TouchState.DRAG) {
            cancelTouch();
        }
        if (this.dragEnabled != dragEnabled) {
            this.dragEnabled = dragEnabled;
            notifyChanged();
        }
    }

    /**
     * 現在表示状態における画像を取得する.
     *
     * @return 現在の表示状態における画像
     */
    public TextureSprite getCurrentSprite() {
        return getSprite(getDisplayState());
    }

    /**
     * 回転角を考慮したバウンドを使用するように設定する.
     * 
     * @param rotatedBounds 回転を考慮するなら true
     */
    public final void setRotatedBounds(boolean rotatedBounds) {
        // Takes effect at the next updateBounds and does not notify.
        this.rotatedBounds = rotatedBounds;
    }

    /**
     * スプライトを全てクリアします.
     */
    public void clearSprites() {
        // References are dropped without calling release, so the GL textures stay with whoever
        // else holds them.
        normalImage = null;
        pressedImage = null;
        selectedImage = null;
        disabledImage = null;
    }

    /**
     * 画像を描画する.
     *
     * @param gl GLオブジェクト
     */
    private void drawSprite(GL11 gl) {
        TextureSprite sprite = getCurrentSprite();
        if (sprite == null) {
            return;
        }

        // Push and pop keep this sprite's transform from leaking into later drawing.
        gl.glPushMatrix();

        // Vertices take the steps below in reverse order: shift by the anchor, scale by
        // imageScale, shift by the offset, scale by scale, rotate, then move to the position. For
        // a 64x32 texture with CENTER, texel (32,16) lands on the position plus the rotated,
        // scaled offset.
        final PointF draw_anchor = getAnchorOffset();

        gl.glTranslatef(position.x, position.y, 0f);
        gl.glRotatef(rotation, 0f, 0f, 1f);
        gl.glScalef(scale.x, scale.y, 1f);
        gl.glTranslatef(offset.x, offset.y, 0);
        gl.glScalef(imageScale.x, imageScale.y, 1f);
        gl.glTranslatef(-draw_anchor.x, -draw_anchor.y, 0f);

        // Opacity is set on the shared image each frame, because the same image may be reused for
        // other draws.
        sprite.setAlpha(opacity);
        sprite.draw(gl);

        gl.glPopMatrix();
    }

    /**
     * 現在の表示状態を判別する.
     *
     * @return 表示状態
     */
    public SpriteState getDisplayState() {
        // Priority order is DISABLED, then PRESSED, then SELECTED, then NORMAL, and each state
        // needs its image. For example, a disabled, selected sprite with no disabled image but a
        // selected image shows SELECTED. A sprite in DRAG never shows the pressed image.
        if (!enabled && disabledImage != null) {
            return SpriteState.DISABLED;
        }
        switch (touchState) {
        case PRESSED:
            if (pressedImage != null) {
                return SpriteState.PRESSED;
            }
            break;
        case NORMAL:
        case DRAG:
        default:
            break;
        }
        if (selected && selectedImage != null) {
            return SpriteState.SELECTED;
        }
        return SpriteState.NORMAL;
    }

    /**
     * 現在の画像サイズとアンカーから描画原点のずれを求める.
     *
     * @return アンカーのオフセット
     */
    public PointF getAnchorOffset() {
        // Works in texture pixels before any scaling. For a 64x32 texture, CENTER gives (32,16),
        // TOP_LEFT gives (0,0), and BOTTOM_RIGHT falls through to the default and keeps (64,32).
        // TOP sets y to 0 and BOTTOM keeps the full height.
        TextureSprite sprite = getCurrentSprite();
        if (sprite == null) {
            // With no image, the anchor is the origin.
            return new PointF();
        }
        float anchor_x = sprite.getTextureWidth();
        float anchor_y = sprite.getTextureHeight();
        switch (anchor) {
        case CENTER:
            anchor_x /= 2.0f;
            anchor_y /= 2.0f;
            break;
        case LEFT:
            anchor_y /= 2.0f;
            anchor_x = 0.0f;
            break;
        case RIGHT:
            anchor_y /= 2.0f;
            break;
        case TOP:
            anchor_x /= 2.0f;
            anchor_y = 0.0f;
            break;
        case BOTTOM:
            anchor_x /= 2.0f;
            break;
        case TOP_LEFT:
            anchor_x = 0.0f;
            anchor_y = 0.0f;
            break;
        case TOP_RIGHT:
            anchor_y = 0.0f;
            break;
        case BOTTOM_LEFT:
            anchor_x = 0.0f;
            break;
        default:
            break;
        }
        return new PointF(anchor_x, anchor_y);
    }

    /**
     * 座標の取得.
     *
     * @return 座標
     */
    public final Vector2 getPosition() {
        // Returns the live field, so changing the result moves the sprite.
        return position;
    }

    /**
     * バウンディングボックスを取得する.
     * 
     * @return バウンディングボックス
     */
    public BoundingBox getBounds() {
        // Recomputes first. getActiveBounds does not, so call this or draw before relying on the
        // stored box.
        updateBounds();
        return bounds;
    }

    /**
     * 現時点でアクティブなバウンドを取得する.
     * 
     * @return アクティブなバウンド
     */
    public BoundingBox getActiveBounds() {
        // A set override always wins over the computed box.
        return hasOverrideBounds ? overrideBounds : bounds;
    }

    /**
     * touch down処理を行う.
     * 
     * @param touchState タッチイベント
     * @return 処理された場合は true
     */
    private boolean handleTouchDown(com.sysazo.components.map3.render.util.TouchState touchState) {
        if (!touchable) {
            return false;
        }
        // A press starts only from NORMAL, so a second touch-down during a press or drag is not
        // consumed.
        if (this.touchState != TouchState.NORMAL) {
            return false;
        }
        boolean intersects = intersects(touchState.getSource());
        if (!intersects) {
            return false;
        }
        // The state changes before onPress, so the listener already sees PRESSED and the pressed
        // image.
        this.touchState = TouchState.PRESSED;
        notifyChanged();
        if (listener != null) {
            listener.onPress(this);
        }
        return true;
    }

    /**
     * hold処理を行う.
     * 
     * @param touchState タッチイベント
     * @return 処理された場合は true
     */
    private boolean handleLongPress(com.sysazo.components.map3.render.util.TouchState touchState) {
        // Long press only matters during a press.
        if (this.touchState != TouchState.PRESSED) {
            return false;
        }
        // Without drag permission, the press is cancelled back to NORMAL, so no onClick follows,
        // and the event is not consumed.
        if (!dragEnabled) {
            cancelTouch();
            notifyChanged();
            return false;
        }
        // Enters DRAG and passes the touch point to onDragStart as the starting point.
        this.touchState = TouchState.DRAG;
        notifyChanged();
        if (listener != null) {
            listener.onDragStart(this, touchState.getSource());
        }
        return true;
    }

    /**
     * タッチ地点が当たり判定に含まれているか調べる.
     * 
     * @param source タッチ地点
     * @return 含まれていれば true
     */
    private boolean intersects(Vector2 source) {
        // Tests the override box when one is set, otherwise the last computed box.
        BoundingBox bounds = getActiveBounds();
        if (EMPTY_BOUNDS.equals(bounds)) {
            return false;
        }
        return BoundsUtil.contains(bounds, source);
    }

    /**
     * ドラッグ処理を行う.
     *
     * @param touchState タッチイベント
     * @return ドラッグ中であれば true
     */
    private boolean handleDrag(com.sysazo.components.map3.render.util.TouchState touchState) {
        // While dragging, every drag event is consumed wherever it lands, and it is forwarded with
        // its point.
        if (this.touchState != TouchState.DRAG) {
            return false;
        }
        if (listener != null) {
            listener.onDrag(this, touchState.getSource());
        }
        return true;
    }

    /**
     * touch up処理を行う.
     * 
     * @param touchState タッチイベント
     * @return 処理された場合は true
     */
    private boolean handleTouchUp(com.sysazo.components.map3.render.util.TouchState touchState) {
        // A release after a press is a click. The release point is not hit-tested, and the state
        // returns to NORMAL before onClick runs.
        if (this.touchState == TouchState.PRESSED) {
            this.touchState = TouchState.NORMAL;
            notifyChanged();
            if (listener != null) {
                listener.onClick(this);
            }
            return true;
        }
        if (this.touchState != TouchState.DRAG) {
            return false;
        }
        // onDragEnd runs while the state is still DRAG, then the state resets.
        if (listener != null) {
            listener.onDragEnd(this);
        }
        this.touchState = TouchState.NORMAL;
        notifyChanged();
        return false;
    }

    /**
     * タッチ状態をクリア状態に戻す.
     */
    private void resetTouchState() {
        // Sends no notification. Callers that need listeners told call notifyChanged themselves.
        touchState = TouchState.NORMAL;
    }

    /**
     * バウンディングボックスを計算する.
     */
    private void updateBounds() {
        // With no current image, the previous box is kept.
        TextureSprite sprite = getCurrentSprite();
        if (sprite == null) {
            return;
        }
        // Combined scale of the image. For example, scale (2,2) with imageScale (1,1) gives (2,2),
        // so a 64x32 texture covers 128x64.
        final PointF scaleSize = new PointF(imageScale.x * scale.x, imageScale.y * scale.y);
        float boundsWidth = sprite.getTextureWidth() * scaleSize.x;
        float boundsHeight = sprite.getTextureHeight() * scaleSize.y;
        // The offset is scaled by scale only, matching its place in the draw transform.
        PointF boundsOffset = new PointF(offset.x * scale.x, offset.y * scale.y);
        if (rotatedBounds) {
            // Screen-aligned size of the rotated box. At 90 degrees a 128x64 box becomes 64x128.
            // At 45 degrees both sides are about 0.707 times (128+64), or 135.8.
            float w = absSin * boundsHeight + absCos * boundsWidth;
            float h = absSin * boundsWidth + absCos * boundsHeight;
            boundsOffset = alignToAnchor(boundsWidth, boundsHeight, w, h, boundsOffset);
            boundsWidth = w;
            boundsHeight = h;
        } else {
            // Unrotated case: the position plus the scaled offset, minus the scaled anchor. With
            // position (100,100), offset (5,0), scale 2 and CENTER on 64x32, x = 100+10-64 = 46
            // and y = 100-32 = 68, giving a box of (46,68,128,64).
            PointF draw_anchor = getAnchorOffset();
            boundsOffset = new PointF(
                    position.x + boundsOffset.x - draw_anchor.x * scaleSize.x,
                    position.y + boundsOffset.y - draw_anchor.y * scaleSize.y);
        }
        // The first computed box is a new object so the shared sentinel is never mutated. Later
        // boxes update that object in place, so anyone holding it from getBounds sees the change.
        if (bounds.equals(EMPTY_BOUNDS)) {
            bounds = new BoundingBox(boundsOffset.x, boundsOffset.y, boundsWidth, boundsHeight);
        } else {
            bounds.setBounds(boundsOffset.x, boundsOffset.y, boundsWidth, boundsHeight);
        }
    }

    /**
     * 回転を考慮してアンカーに合わせる.
     * 
     * @param originalWidth 回転による幅変化前の幅
     * @param originalHeight 回転による高さ変化前の高さ
     * @param newWidth 回転による幅変化後の幅
     * @param newHeight 回転による高さ変化後の高さ
     * @param baseOffset 元のアンカーオフセット値
     * @return アンカーに合わせた座標
     */
    private PointF alignToAnchor(float originalWidth, float originalHeight, float newWidth, float newHeight, PointF baseOffset) {
        // Turns the scaled offset by the current angle around the position, as draw does. The
        // switch below then moves from the anchor point to the box's minimum corner. The amount
        // depends on the anchor and on the quarter turn the angle falls in, with each upper limit
        // included.
        float x = position.x + baseOffset.x * cosRotation - baseOffset.y * sinRotation;
        float y = position.y + baseOffset.x * sinRotation + baseOffset.y * cosRotation;
        switch (anchor) {
            case TOP_LEFT:
                if (rotation <= 90.0F) {
                    x -= absSin * originalHeight;
                } else if (rotation <= 180.0F) {
                    x -= newWidth;
                    y -= absCos * originalHeight;
                } else if (rotation <= 270.0F) {
                    x -= absCos * originalWidth;
                    y -= newHeight;
                } else if (rotation <= 360.0F) {
                    y -= absSin * originalWidth;
                }
                break;
            case TOP:
                if (rotation <= 90.0F) {
                    x -= absCos * originalWidth / 2.0F + absSin * originalHeight;
                    y -= absSin * originalWidth / 2.0F;
                } else if (rotation <= 180.0F) {
                    x -= absCos * originalWidth / 2.0F + absSin * originalHeight;
                    y -= absSin * originalWidth / 2.0F + absCos * originalHeight;
                } else if (rotation <= 270.0F) {
                    x -= absCos * originalWidth / 2.0F;
                    y -= absSin * originalWidth / 2.0F + absCos * originalHeight;
                } else if (rotation <= 360.0F) {
                    x -= absCos * originalWidth / 2.0F;
                    y -= absSin * originalWidth / 2.0F;
                }
                break;
            case TOP_RIGHT:
                if (rotation <= 90.0F) {
                    x -= newWidth;
                    y -= absSin * originalWidth;
                } else if (rotation <= 180.0F) {
                    x -= absSin * originalHeight;
                    y -= newHeight;
                } else if (rotation <= 270.0F) {
                    y -= absCos * originalHeight;
                } else if (rotation <= 360.0F) {
                    x -= absCos * originalWidth;
                }
                break;
            case LEFT:
                if (rotation <= 90.0F) {
                    x -= absSin * originalHeight / 2.0F;
                    y -= absCos * originalHeight / 2.0F;
                } else if (rotation <= 180.0F) {
                    x -= absSin * originalHeight / 2.0F + absCos * originalWidth;
                    y -= absCos * originalHeight / 2.0F;
                } else if (rotation <= 270.0F) {
                    x -= absSin * originalHeight / 2.0F + absCos * originalWidth;
                    y -= absCos * originalHeight / 2.0F + absSin * originalWidth;
                } else if (rotation <= 360.0F) {
                    x -= absSin * originalHeight / 2.0F;
                    y -= absCos * originalHeight / 2.0F + absSin * originalWidth;
                }
                break;
            // The same for every angle. With position (100,100), no offset and a 64x128 box, the
            // corner is (68,36).
            case CENTER:
                x -= newWidth / 2.0F;
                y -= newHeight / 2.0F;
                break;
            case RIGHT:
                if (rotation <= 90.0F) {
                    x -= absSin * originalHeight / 2.0F + absCos * originalWidth;
                    y -= absCos * originalHeight / 2.0F + absSin * originalWidth;
                } else if (rotation <= 180.0F) {
                    x -= absSin * originalHeight / 2.0F;
                    y -= absCos * originalHeight / 2.0F + absSin * originalWidth;
                } else if (rotation <= 270.0F) {
                    x -= absSin * originalHeight / 2.0F;
                    y -= absCos * originalHeight / 2.0F;
                } else if (rotation <= 360.0F) {
                    x -= absSin * originalHeight / 2.0F + absCos * originalWidth;
                    y -= absCos * originalHeight / 2.0F;
                }
                break;
            case BOTTOM_LEFT:
                if (rotation <= 90.0F) {
                    y -= absCos * originalHeight;
                } else if (rotation <= 180.0F) {
                    x -= absCos * originalWidth;
                } else if (rotation <= 270.0F) {
                    x -= newWidth;
                    y -= absSin * originalWidth;
                } else if (rotation <= 360.0F) {
                    x -= absSin * originalHeight;
                    y -= newHeight;
                }
                break;
            case BOTTOM:
                if (rotation <= 90.0F) {
                    x -= absCos * originalWidth / 2.0F;
                    y -= absSin * originalWidth / 2.0F + absCos * originalHeight;
                } else if (rotation <= 180.0F) {
                    x -= absCos * originalWidth / 2.0F;
                    y -= absSin * originalWidth / 2.0F;
                } else if (rotation <= 270.0F) {
                    x -= absCos * originalWidth / 2.0F + absSin * originalHeight;
                    y -= absSin * originalWidth / 2.0F;
                } else if (rotation <= 360.0F) {
                    x -= absCos * originalWidth / 2.0F + absSin * originalHeight;
                    y -= absSin * originalWidth / 2.0F + absCos * originalHeight;
                }
                break;
            case BOTTOM_RIGHT:
                if (rotation <= 90.0F) {
                    x -= absCos * originalWidth;
                    y -= newHeight;
                } else if (rotation <= 180.0F) {
                    y -= absSin * originalWidth;
                } else if (rotation <= 270.0F) {
                    x -= absSin * originalHeight;
                } else if (rotation <= 360.0F) {
                    x -= newWidth;
                    y -= absCos * originalHeight;
                }
                break;
        }
        return new PointF(x, y);
    }

    /**
     * 現在保持しているタッチ状態をキャンセルする.
     * 
     * @return 常に true
     */
    private boolean cancelTouch() {
        // A press is dropped without onClick, and a drag ends with onDragEnd. Listeners are
        // notified only if the state was not already NORMAL.
        if (touchState != TouchState.NORMAL) {
            if (touchState == TouchState.DRAG && listener != null) {
                listener.onDragEnd(this);
            }
            resetTouchState();
            notifyChanged();
        }
        return true;
    }

    /**
     * 更新を通知する.
     */
    private void notifyChanged() {
        // A missing listener is allowed, so callers can notify without checking.
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    /**
     * スプライトの状態.
     */
    public enum SpriteState {
        /** 通常 */
        NORMAL,
        /** 押下時 */
        PRESSED,
        /** 選択時 */
        SELECTED,
        /** 無効時 */
        DISABLED
    }

    /**
     * タッチ状態.
     */
    public enum TouchState {
        /** 通常状態 */
        NORMAL,
        /** タッチ押下時 */
        PRESSED,
        /** ドラッグ状態 */
        DRAG,
    }

    /**
     * タッチリスナー.
     */
    public interface Listener {

        /**
         * 押下時イベント.
         * 
         * @param sprite スプライト
         */
        void onPress(TouchSprite sprite);

        /**
         * 押下後の離すイベント.
         * 
         * @param sprite スプライト
         */
        void onClick(TouchSprite sprite);

        /**
         * ドラッグ時のイベント.
         * 
         * @param sprite           スプライト
         * @param movedScreenPoint 移動先の座標
         */
        void onDrag(TouchSprite sprite, Vector2 movedScreenPoint);

        /**
         * ドラッグ開始イベント.
         *
         * @param sprite      ドラッグを開始したスプライト
         * @param startPoint  ドラッグ開始点
         * @see #onDragEnd(TouchSprite)
         */
        void onDragStart(TouchSprite sprite, Vector2 startPoint);

        /**
         * ドラッグ終了イベント.
         *
         * @param sprite ドラッグを終了したスプライト
         * @see #onDragStart(TouchSprite, Vector2)
         */
        void onDragEnd(TouchSprite sprite);

        /**
         * ボタン内容に変化があった場合に通知される.
         * 
         * @param sprite スプライト
         */
        void onChanged(TouchSprite sprite);
    }
}
