/*
 * A touchable image button drawn as an OpenGL sprite, with optional drawable resources for its
 * normal, pressed, selected and disabled looks. draw only makes sure the texture for the current
 * state is loaded, decoding it from resources once and caching it on the TouchSprite.
 * drawWithBounds then puts the sprite at an anchor point of a parent box, shifted by the offset,
 * and renders it. Touches arrive through hitTest: the sprite's click goes to the public
 * ClickListener and its change event goes to the package-level ActionCallback. The dirty flag
 * makes the next draw drop the cached textures, and reset clears them without a GL context.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

/**
 * A small image button rendered as an OpenGL texture sprite,
 * used by ViewOverlay for its children.
 */
public class ImageButton2 {

    public interface ClickListener {
        void onClick(ImageButton2 button);
    }

    interface ActionCallback {
        void onAction();
    }

    private ActionCallback callback;
    private ClickListener clickListener;
    private PointF offset;
    /**
     * When true, the next draw releases every cached texture, so each state image is decoded and
     * uploaded again the next time it is needed.
     */
    private boolean dirty = false;

    /**
     * A value of -1 marks a state with no image of its own; getState then falls back to a
     * lower-priority state instead of returning that one.
     */
    private int normalResId;
    private int pressedResId;
    private int selectedResId;
    private int disabledResId;

    private final TouchSprite sprite;
    private MapScaleUtils.Alignment anchor;

    public ImageButton2() {
        this.offset = new PointF();
        this.normalResId = -1;
        this.pressedResId = -1;
        this.selectedResId = -1;
        this.disabledResId = -1;
        this.sprite = createSprite();
        this.anchor = MapScaleUtils.Alignment.TOP_LEFT;
    }

    /**
     * Must run with a live GL context. The bitmap is recycled as soon as the TextureSprite has
     * been built, so it must not be used after this call.
     */
    private final TextureSprite loadTexture(GL11 gl, Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        TextureSprite texture = new TextureSprite(gl, bitmap);
        bitmap.recycle();
        return texture;
    }

    /**
     * Finds the point on the box's edge or centre named by the anchor and gives the sprite the
     * same alignment, so the sprite's matching corner or edge lands on that point. For a box at
     * (10, 20) with width 100 and height 40, RIGHT gives (110, 40) and TOP_RIGHT gives (110, 20).
     */
    private Vector2 computeAnchorPosition(BoundingBox bounds) {
        Vector2 pos = new Vector2();
        float x = bounds.position.x;
        float y = bounds.position.y;
        float w = bounds.width;
        float h = bounds.height;
        float rx = x + w;
        float ry = y + h;

        sprite.setAnchor(anchor);
        switch (anchor) {
            case RIGHT:
                pos.x = rx;
                pos.y = y + h / 2.0f;
                break;
            case LEFT:
                pos.x = x;
                pos.y = y + h / 2.0f;
                break;
            // BOTTOM has no break, so it falls into BOTTOM_LEFT with x already moved to the
            // horizontal centre: the same box gives (60, 60).
            case BOTTOM:
                x += w / 2.0f;
            case BOTTOM_LEFT:
                pos.x = x;
                pos.y = ry;
                break;
            case BOTTOM_RIGHT:
                pos.x = rx;
                pos.y = ry;
                break;
            case TOP_LEFT:
                pos.x = x;
                pos.y = y;
                break;
            case TOP_RIGHT:
                pos.x = rx;
                pos.y = y;
                break;
            case CENTER:
                pos.x = x + w / 2.0f;
                pos.y = y + h / 2.0f;
                break;
            case TOP:
                pos.x = x + w / 2.0f;
                pos.y = y;
                break;
        }
        return pos;
    }

    /**
     * The sprite starts at NO_POINT, centred, visible and not draggable, until drawWithBounds
     * gives it a real position.
     */
    private TouchSprite createSprite() {
        TouchSprite touchSprite = new TouchSprite(DraggableOverlay.NO_POINT.x, DraggableOverlay.NO_POINT.y);
        touchSprite.setAnchor(MapScaleUtils.Alignment.CENTER);
        touchSprite.setDragEnabled(false);
        touchSprite.setVisible(true);
        touchSprite.setListener(new TouchSprite.Listener() {
            @Override
            public void onClick(TouchSprite target) {
                if (clickListener != null) {
                    clickListener.onClick(ImageButton2.this);
                }
            }

            @Override
            public void onDrag(TouchSprite target, Vector2 pos) {
            }

            @Override
            public void onChanged(TouchSprite target) {
                notifyClick();
            }

            @Override
            public void onPress(TouchSprite target) {
            }

            @Override
            public void onDragStart(TouchSprite target, Vector2 pos) {
            }

            @Override
            public void onDragEnd(TouchSprite target) {
            }
        });
        return touchSprite;
    }

    private final void notifyClick() {
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Drops the cached textures without a GL context and clears any pending dirty request, so the
     * next draw reloads them.
     */
    final void reset() {
        sprite.clearSprites();
        dirty = false;
    }

    /**
     * Frees the sprite's GL textures on the given context, so draw creates them again on the next
     * frame.
     */
    final void initGl(GL11 gl) {
        sprite.release(gl);
    }

    /**
     * Renders nothing itself. It only loads the texture for the state getState reports, one state
     * at a time, so unused states never cost a decode.
     */
    final void draw(GL11 gl, Context context) {
        if (dirty) {
            sprite.release(gl);
            dirty = false;
        }

        switch (getState()) {
            case DISABLED:
                // With no image for the state, nothing is loaded and the switch is left early.
                if (disabledResId == -1) return;
                if (sprite.getSprite(TouchSprite.SpriteState.DISABLED) == null) {
                    sprite.setSprite(loadTexture(gl, context, disabledResId), TouchSprite.SpriteState.DISABLED);
                }
                break;
            case NORMAL:
                if (sprite.getSprite(TouchSprite.SpriteState.NORMAL) == null) {
                    sprite.setSprite(loadTexture(gl, context, normalResId), TouchSprite.SpriteState.NORMAL);
                }
                break;
            case SELECTED:
                if (selectedResId == -1) return;
                if (sprite.getSprite(TouchSprite.SpriteState.SELECTED) == null) {
                    sprite.setSprite(loadTexture(gl, context, selectedResId), TouchSprite.SpriteState.SELECTED);
                }
                break;
            case PRESSED:
                if (pressedResId == -1) return;
                if (sprite.getSprite(TouchSprite.SpriteState.PRESSED) == null) {
                    sprite.setSprite(loadTexture(gl, context, pressedResId), TouchSprite.SpriteState.PRESSED);
                }
                break;
        }
    }

    /**
     * Skips the button while it is hidden or before draw has loaded a texture for its current
     * state. With an anchor point of (110, 40) and an offset of (-8, 4), the sprite is placed at
     * (102, 44).
     */
    final void drawWithBounds(GL11 gl, BoundingBox bounds) {
        if (!sprite.isVisible() || sprite.getCurrentSprite() == null) {
            return;
        }
        Vector2 anchorPos = computeAnchorPosition(bounds);
        Vector2 pos = new Vector2(anchorPos.x + offset.x, anchorPos.y + offset.y);
        sprite.setPosition(pos);
        sprite.draw(gl);
    }

    /**
     * The sprite consumes the touch and reports whether it was handled, and that result decides
     * whether the parent stops looking for a target.
     */
    final boolean hitTest(TouchState touchState) {
        return sprite != null && sprite.onTouch(touchState);
    }

    /**
     * Synchronized so visibility changes from other threads do not interleave with each other.
     */
    public final synchronized void hide() {
        sprite.setVisible(false);
    }

    public final synchronized void show() {
        sprite.setVisible(true);
    }

    /**
     * Priority order: disabled, then pressed, then selected, then normal, and each state counts
     * only when its image is set. For example, a pressed and selected button with no pressed image
     * reports SELECTED, as long as a selected image exists.
     */
    public TouchSprite.SpriteState getState() {
        if (!sprite.isEnabled() && disabledResId != -1) {
            return TouchSprite.SpriteState.DISABLED;
        }
        switch (sprite.getTouchState()) {
            case PRESSED:
                if (pressedResId != -1) {
                    return TouchSprite.SpriteState.PRESSED;
                }
                break;
        }
        if (sprite.isSelected() && selectedResId != -1) {
            return TouchSprite.SpriteState.SELECTED;
        }
        return TouchSprite.SpriteState.NORMAL;
    }
}
