/*
 * Shows an Android View on the map as a touchable sprite, with ImageButton2 children placed around
 * it. On the GL thread, draw rasterises the view into a bitmap (tinted for the pressed state),
 * uploads it as a texture when none is cached, and prepares the children's textures; drawOverlay
 * then draws the sprite and positions each child against the sprite's bounds. setView, setAnchor
 * and requestRefresh set needsRefresh and ask the listener for a redraw, but refresh requests are
 * muted while runUpdating holds the updating flag. showWithAnimation can grow the sprite
 * horizontally through a DoubleAnimation handed to the listener; pendingShow then lets
 * flushPending reveal the children and fire onShown. The children list is guarded by its own lock.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.sysazo.components.map3.animation.DoubleAnimation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.BoundingBox;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.util.TouchState;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renders an Android View on the map as an OpenGL texture.
 * The view is rasterised into a Bitmap and uploaded as a texture,
 * then drawn as a sprite.
 */
public class ViewOverlay {

    interface ViewOverlayListener {
        void onRefresh();

        void onClick();

        void onAnimation(DoubleAnimation animation);

        void onShown();
    }

    private ViewOverlayListener listener;
    private boolean shown = false;
    /**
     * While true, hitTest ignores touches and drawOverlay draws nothing.
     */
    private boolean paused = false;
    private DoubleAnimation animator;
    /**
     * Set only inside runUpdating, to stop onRefresh from firing for sprite changes made there.
     */
    private boolean updating = false;
    /**
     * Set when the show finishes (straight away, or when the animation ends), and consumed by
     * flushPending.
     */
    private boolean pendingShow = false;
    /**
     * Consumed by draw, which releases the cached textures so the view is rasterised again.
     */
    private boolean needsRefresh = false;
    /**
     * ARGB colour passed to tintBitmap when the pressed texture is built.
     */
    private int tintColor = 0x7F0000FF;
    private final TouchSprite sprite;

    /**
     * anchor holds the position asked for through setAnchor, and currentAnchor holds the one last
     * applied; setPaused reapplies anchor.
     */
    private MapScaleUtils.RelativePosition anchor = MapScaleUtils.RelativePosition.ABOVE;
    private MapScaleUtils.RelativePosition currentAnchor = MapScaleUtils.RelativePosition.ABOVE;

    private final List<ImageButton2> children;

    private View view;

    private synchronized void runUpdating(Runnable runnable) {
        updating = true;
        runnable.run();
        updating = false;
    }

    /**
     * Wraps the view in a temporary FrameLayout, measures it, and draws it into an ARGB_8888
     * bitmap of the measured size. Returns null when either side measures 0. The view must have no
     * other parent, since addView rejects a view that already has one.
     */
    private Bitmap renderViewToBitmap(View view) {
        if (view == null) return null;
        FrameLayout host = new FrameLayout(view.getContext());
        host.addView(view);
        host.measure(-2, -2);

        Bitmap out = null;
        if (host.getMeasuredWidth() > 0 && host.getMeasuredHeight() > 0) {
            out = Bitmap.createBitmap(host.getMeasuredWidth(), host.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            host.layout(0, 0, host.getMeasuredWidth(), host.getMeasuredHeight());
            host.draw(canvas);
        }
        // Detaching the view lets the next rasterisation add it to a new host again.
        host.removeView(view);
        return out;
    }

    /**
     * Returns null for a null or zero-size view; draw treats that as no texture.
     */
    private final TextureSprite createNormalTexture(GL11 gl) {
        Bitmap bitmap = renderViewToBitmap(view);
        if (bitmap != null) {
            TextureSprite texture = new TextureSprite(gl, bitmap);
            bitmap.recycle();
            return texture;
        }
        return null;
    }

    /**
     * Builds the texture from a tinted copy of the rendered view. Both bitmaps are recycled after
     * the upload.
     */
    private final TextureSprite createPressedTexture(GL11 gl) {
        Bitmap bitmap = renderViewToBitmap(view);
        if (bitmap != null) {
            Bitmap tinted = PinIconFactory.tintBitmap(bitmap, tintColor);
            TextureSprite texture = new TextureSprite(gl, tinted);
            tinted.recycle();
            bitmap.recycle();
            return texture;
        }
        return null;
    }

    /**
     * Bottom alignment matches the default ABOVE anchor. The sprite starts hidden and untouchable
     * until it is shown.
     */
    private TouchSprite createSprite() {
        TouchSprite touchSprite = new TouchSprite(DraggableOverlay.NO_POINT.x, DraggableOverlay.NO_POINT.y);
        touchSprite.setAnchor(MapScaleUtils.Alignment.BOTTOM);
        touchSprite.setDragEnabled(false);
        touchSprite.setTouchable(false);
        touchSprite.setVisible(false);
        touchSprite.setListener(new TouchSprite.Listener() {
            @Override
            public void onClick(TouchSprite target) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onDrag(TouchSprite target, Vector2 pos) {
            }

            @Override
            public void onChanged(TouchSprite target) {
                notifyListener();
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

    private final void notifyListener() {
        if (updating) return;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public ViewOverlay() {
        this.sprite = createSprite();
        this.children = new LinkedList<>();
        this.view = null;
    }

    /**
     * The new view is only rasterised on the next draw, after requestRefresh has marked the old
     * textures stale.
     */
    final synchronized void setView(View view) {
        this.view = view;
        requestRefresh();
    }

    /**
     * The requested position is stored first, so setPaused can restore it later.
     */
    public final synchronized void setAnchor(MapScaleUtils.RelativePosition position) {
        anchor = position;
        applyAnchor(position);
        requestRefresh();
    }

    /**
     * Ignored until a texture exists, so positions set before the first draw are lost.
     */
    final void setPosition(Vector2 pt) {
        if (sprite.getCurrentSprite() == null) return;
        sprite.setPosition(pt);
        sprite.getBounds();
    }

    void setListener(ViewOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the children's textures and then its own, so everything is rebuilt on the next
     * draw.
     */
    final synchronized void initGl(GL11 gl) {
        synchronized (children) {
            for (ImageButton2 child : children) {
                child.initGl(gl);
            }
        }
        sprite.release(gl);
    }

    /**
     * Children are prepared first. The main texture is only built while a view is set and the
     * sprite is visible.
     */
    final void draw(GL11 gl, Context context) {
        synchronized (children) {
            for (ImageButton2 child : children) {
                child.draw(gl, context);
            }
        }

        if (view != null && sprite.isVisible()) {
            if (needsRefresh) {
                sprite.release(gl);
                needsRefresh = false;
            }

            switch (getState()) {
                case NORMAL:
                    if (sprite.getSprite(TouchSprite.SpriteState.NORMAL) == null) {
                        TextureSprite texture = createNormalTexture(gl);
                        // A zero-size view gives no texture; break reaches the notifyListener call
                        // below, so another refresh is requested instead of returning.
                        if (texture == null) break;
                        sprite.setSprite(texture, TouchSprite.SpriteState.NORMAL);
                    }
                    return;
                case PRESSED:
                    if (sprite.getSprite(TouchSprite.SpriteState.PRESSED) == null) {
                        TextureSprite texture = createPressedTexture(gl);
                        if (texture == null) break;
                        sprite.setSprite(texture, TouchSprite.SpriteState.PRESSED);
                    }
                    return;
                default:
                    return;
            }
            // Reached only when a texture could not be built.
            notifyListener();
        }
    }

    /**
     * Only touchability changes here, and isEnabled reads it back. Whether the sprite is drawn is
     * decided by showWithAnimation and hide.
     */
    public final synchronized void setVisible(boolean visible) {
        sprite.setTouchable(visible);
    }

    /**
     * With animation and a listener, any running animation is finished first. The image x-scale
     * then grows from 0 to 1 over durationMs (for example 300 ms), and only at the end is
     * pendingShow set. Without animation or without a listener, pendingShow is set at once.
     */
    public final synchronized void showWithAnimation(boolean animate, int durationMs) {
        sprite.setVisible(true);
        shown = true;
        if (animate && listener != null) {
            if (animator != null && !animator.isFinished()) {
                animator.finish();
            }
            animator = new DoubleAnimation(0.0, 1.0);
            animator.setListener(new DoubleAnimation.Listener() {
                @Override
                public void onUpdate(double value) {
                    sprite.setImageScale((float) value, 1);
                }
            });
            animator.setListener(new MapControllerWrapper.CameraStateListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onUpdate() {
                }

                @Override
                public void onFinish() {
                    sprite.setImageScale(1, 1);
                    pendingShow = true;
                }
            });
            sprite.setImageScale(0, 1);
            animator.setDuration(durationMs);
            listener.onAnimation(animator);
        } else {
            pendingShow = true;
        }
    }

    public synchronized boolean hasView() {
        return view != null;
    }

    /**
     * Children are tested before the main sprite, so a button drawn over the view takes the touch
     * first.
     */
    final boolean hitTest(TouchState touchState) {
        if (paused) return false;
        synchronized (children) {
            for (ImageButton2 child : children) {
                if (child.hitTest(touchState)) return true;
            }
        }
        return sprite != null && sprite.onTouch(touchState);
    }

    final MapScaleUtils.RelativePosition getAnchor() {
        return currentAnchor;
    }

    /**
     * Maps the relative position to the opposite sprite alignment: ABOVE anchors the sprite's
     * bottom edge on the point, so the view sits above it, and OVER centres it. runUpdating keeps
     * the sprite's change events from triggering onRefresh during this.
     */
    final synchronized void applyAnchor(MapScaleUtils.RelativePosition position) {
        runUpdating(new Runnable() {
            @Override
            public void run() {
                currentAnchor = position;
                switch (position) {
                    case LEFT_OF:
                        sprite.setAnchor(MapScaleUtils.Alignment.RIGHT);
                        break;
                    case RIGHT_OF:
                        sprite.setAnchor(MapScaleUtils.Alignment.LEFT);
                        break;
                    case ABOVE:
                        sprite.setAnchor(MapScaleUtils.Alignment.BOTTOM);
                        break;
                    case BELOW:
                        sprite.setAnchor(MapScaleUtils.Alignment.TOP);
                        break;
                    case OVER:
                        sprite.setAnchor(MapScaleUtils.Alignment.CENTER);
                        break;
                }
            }
        });
    }

    /**
     * Children are placed against the sprite's active bounds even when the sprite itself is not
     * drawn this frame.
     */
    final void drawOverlay(GL11 gl) {
        if (paused) return;

        if (sprite.isVisible() && sprite.getCurrentSprite() != null) {
            sprite.draw(gl);
        }
        synchronized (children) {
            for (ImageButton2 child : children) {
                child.drawWithBounds(gl, sprite.getActiveBounds());
            }
        }
    }

    public final synchronized void setPressed(boolean value) {
        sprite.setEnabled(value);
    }

    /**
     * Ignored unless the overlay is shown, and a no-op when the value does not change. Pausing
     * reapplies the requested anchor.
     */
    final void setPaused(boolean paused) {
        if (!shown) return;
        if (this.paused == paused) return;

        this.paused = paused;
        if (this.paused) {
            applyAnchor(anchor);
        }
    }

    public final synchronized boolean isEnabled() {
        return sprite.isTouchable();
    }

    /**
     * Converts the box to left, top, right, bottom: a box at (5, 10) with width 20 and height 30
     * gives (5, 10, 25, 40).
     */
    public final synchronized RectF getBounds() {
        BoundingBox bb = sprite.getActiveBounds();
        return new RectF(bb.position.x, bb.position.y, bb.position.x + bb.width, bb.position.y + bb.height);
    }

    /**
     * Hides the children, ends any running show animation, and hides the sprite, which also makes
     * drawOverlay skip it.
     */
    public final synchronized void hide() {
        synchronized (children) {
            for (ImageButton2 child : children) {
                child.hide();
            }
        }
        if (animator != null && !animator.isFinished()) {
            animator.finish();
        }
        shown = false;
        sprite.setVisible(false);
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * Only sets a flag and notifies the listener; the GL work happens in the next draw.
     */
    public final void requestRefresh() {
        needsRefresh = true;
        notifyListener();
    }

    /**
     * Clears all cached textures without a GL context and drops any pending refresh, since nothing
     * is left to release.
     */
    final void recycle() {
        synchronized (children) {
            for (ImageButton2 child : children) {
                child.reset();
            }
        }
        sprite.clearSprites();
        needsRefresh = false;
    }

    final boolean isPaused() {
        return paused;
    }

    /**
     * Runs at most once per show, because the flag is cleared after the children are shown and
     * onShown has fired.
     */
    final void flushPending() {
        if (pendingShow) {
            synchronized (children) {
                for (ImageButton2 child : children) {
                    child.show();
                }
            }
            if (listener != null) {
                listener.onShown();
            }
            pendingShow = false;
        }
    }

    /**
     * Only PRESSED or NORMAL is ever reported, and the touch state alone decides which.
     */
    public TouchSprite.SpriteState getState() {
        switch (sprite.getTouchState()) {
            case PRESSED:
                return TouchSprite.SpriteState.PRESSED;
            default:
                return TouchSprite.SpriteState.NORMAL;
        }
    }
}
