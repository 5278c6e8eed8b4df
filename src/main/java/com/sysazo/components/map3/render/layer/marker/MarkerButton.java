/*
 * Marker button drawn over the map. It shows a state-dependent icon sprite at the screen centre,
 * an arrow from the map centre to a target location, and a label with the geodesic distance
 * between them. Icon ids and visibility flags are set under the object lock and only mark state.
 * draw, called with a GL instance, builds sprite textures on demand, releases old ones after the
 * normal icon changes, and renders arrow, icon and label. Touches go through a TouchSprite; its
 * click callback reaches the ClickListener and its change callback the owning layer's Redrawer.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;

import com.sysazo.components.common.location.GeoCalculator;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.shape.ShapeRenderer;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.ui.touch.TouchSprite.SpriteState;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

public class MarkerButton {

    /**
     * Sentinel position the sprite is created at, before the owning layer places it with
     * setPosition.
     */
    public static final Vector2 INVALID_OFFSET = new Vector2(Float.MIN_VALUE, Float.MIN_VALUE);

    public interface ClickListener {
        public void onClick(MarkerButton button);
    }

    interface Redrawer {
        void redraw();
    }

    /**
     * Set by the owning layer; notifyRedraw does nothing while it is null.
     */
    Redrawer callback;
    protected Context context;
    protected Handler handler;

    private final TouchSprite stateButton;

    private PointF offset;

    private float scale;
    private float margin;

    private float textSize;

    private float strokeWidth;

    private int fillColor;
    private int outlineColor;

    private GlTexture iconTexture;

    private ShapeRenderer.RectDrawer shapeRenderer;

    private Paint textPaint;
    private Paint strokePaint;
    private int textColor;
    private int strokeColor;

    /**
     * -1 means no icon for that state; createIcon returns null for it and getState skips that
     * state.
     */
    private int normalIconId = -1;
    private int pressedIconId = -1;
    private int selectedIconId = -1;
    private int disabledIconId = -1;

    /**
     * Set when the normal icon id changes; draw clears it after releasing the sprites and label
     * texture so they are rebuilt.
     */
    private boolean iconChanged;

    private boolean enabled;
    private boolean indicatorVisible;
    private boolean arrowVisible;
    private boolean labelVisible;

    private NTGeoLocation location;

    private ClickListener listener;

    public MarkerButton(Context context) {
        this.fillColor = 0xffff7777;
        this.outlineColor = 0xffffffff;
        this.textColor = 0xffff0000;
        this.strokeColor = 0xffffffff;
        this.iconChanged = false;

        this.context = context;
        this.handler = new Handler();

        shapeRenderer = new ShapeRenderer.RectDrawer();

        scale = 1;
        scale *= context.getResources().getDisplayMetrics().density;
        // Scale and margin both equal the display density. On a density-2 screen the arrow body is
        // 2 pixels thick, and its outline reaches 2 pixels further on each side.
        margin = scale;

        location = new NTGeoLocation(GeoPosition.EMPTY_LOCATION);
        // Label offset from the screen centre: 10 and 35 pixels, each multiplied by density.
        offset = new PointF(10 * context.getResources().getDisplayMetrics().density,
                35 * context.getResources().getDisplayMetrics().density);

        textSize = 15 * context.getResources().getDisplayMetrics().density;
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;

        enabled = true;
        indicatorVisible = true;
        arrowVisible = true;
        labelVisible = true;

        this.textPaint = createTextPaint();
        this.strokePaint = createStrokePaint(textPaint);

        this.stateButton = createStateButton();
    }

    private Paint createStrokePaint(Paint paint) {
        // Copies the text paint so the outline shares its text size and anti-aliasing, then
        // switches it to stroke style in the stroke colour.
        Paint p = new Paint(paint);
        p.setColor(strokeColor);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    private final TextureSprite createIcon(final GL11 gl, final RenderDataSource renderer, int id) {
        // An id of -1 gives null, which leaves that state without a sprite.
        return id != -1 ? new TextureSprite(context, gl, id, renderer.getMarkerProvider()) : null;
    }

    /**
     * Fill rectangle area
     *
     * @param gl    GL11 object.
     * @param rect  Rectangle area.
     * @param color Fill color.
     */
    private void fillRect(GL11 gl, RectF rect, int color) {
        // Alpha is fixed at 1, so the colour's own alpha is ignored.
        shapeRenderer.draw(gl, rect.left, rect.top, rect.right, rect.bottom,
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f,
                1.0f);
    }

    /**
     * Draw arrow from the map center toward the location.
     *
     * @param gl     OpenGL instance.
     * @param camera NvGLCamera object for coordinate conversion.
     */
    private void drawArrow(GL11 gl, NvGLCamera camera) {
        if (location.equals(GeoPosition.EMPTY_LOCATION)) {
            return;
        }
        // Both ends are projected to ground coordinates: the map centre from the camera and the
        // marker location.
        final PointF center = camera.worldToGround(camera.getLocation());
        final PointF dst = camera.worldToGround(location);
        final float dx = dst.x - center.x;
        final float dy = dst.y - center.y;
        final float length = (float) Math.sqrt(dx * dx + dy * dy);
        // atan covers only -90 to 90 degrees, so 180 is added when the target lies left of the
        // centre; a dx of 0 divides to infinity and gives ±90.
        float degree = (float) Math.toDegrees(Math.atan(dy / dx));
        if (dst.x < center.x) {
            degree += 180;
        }

        // Splits scale into a band around y = 0, taking whole units alternately above and below;
        // for scale 2.0 this gives top 1 and bottom -1, a band 2 units thick.
        int top = 0, bottom = 0;
        float s = scale;
        while (s > 0) {
            if (s >= 1.0f) {
                top += 1;
                s -= 1.0f;
            } else {
                top -= s;
                s = 0;
            }
            if (s >= 1.0f) {
                bottom -= 1;
                s -= 1.0f;
            } else {
                bottom -= s;
                s = 0;
            }
        }
        gl.glPushMatrix();
        gl.glTranslatef(center.x, center.y, 0);
        gl.glRotatef(degree, 0, 0, 1);
        // The outline rectangle is wider by margin on both sides and drawn first, so the fill over
        // it leaves a margin-wide border.
        fillRect(gl, new RectF(0, top + margin, length, bottom - margin), outlineColor);
        fillRect(gl, new RectF(0, top, length, bottom), fillColor);
        gl.glPopMatrix();
    }

    /**
     * Return formatted String for showing distance for user.
     *
     * @param distance Distance in meter.
     * @return Formatted String.
     */
    public static String formatDistance(int distance) {
        int truncated;
        if (distance > 0) {
            // Rounds to the nearest 10 m, halves away from zero, since integer division cuts
            // toward zero: 1234 gives 1230 and 1235 gives 1240.
            truncated = ((distance + 5) / 10 * 10);
        } else if (distance < 0) {
            truncated = ((distance - 5) / 10 * 10);
        } else {    // 0m
            truncated = 0;
        }
        int km = truncated / 1000;
        int sub = truncated % 1000;

        // Negative values always land in the meter branch. From 1000 to 99,999 one decimal is
        // shown and cut, not rounded: 1230 gives sub 230, 2.3 cuts to 2, so "1.2㎞". From 100,000
        // whole kilometres are shown, and 10,000,000 or more is capped.
        if (truncated < 1000) {
            return (truncated % 1000) + "m";
        } else if (truncated < 100000) {
            return km + "." + new BigDecimal(Math.abs(sub) * 0.01).setScale(0, BigDecimal.ROUND_DOWN) + "㎞";
        } else if (truncated < 10000000) {
            return (truncated / 1000) + "㎞";
        }
        return "9999㎞";
    }

    /**
     * Draw distance label.
     */
    private void drawLabel(final GL11 gl, final NvGLCamera camera) {
        if (location.equals(GeoPosition.EMPTY_LOCATION)) {
            return;
        }
        // Distance runs from the camera location to the marker location, and the text bitmap is
        // rebuilt on every draw.
        final int distance = GeoCalculator.geodesicDistanceBetween(camera.getLocation(), location);
        final Bitmap bitmap = BitmapHelper.createTextBitmap(formatDistance(distance), textPaint, strokePaint);
        if (iconTexture == null) {
            iconTexture = new GlTexture(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
        } else {
            // The existing texture is reused when updateBitmap accepts the new bitmap; otherwise
            // it is released and replaced.
            if (!iconTexture.updateBitmap(gl, bitmap)) {
                iconTexture.release(gl);
                iconTexture = new GlTexture(gl, bitmap);
            }
        }
        // The bitmap is recycled once the texture has been built or updated from it.
        bitmap.recycle();
        // Drawn at the screen centre plus the density-scaled offset.
        iconTexture.draw(gl, camera, camera.getCenterPixelX() + offset.x, camera.getCenterPixelY() + offset.y, true);
    }

    /**
     * Create touch button.
     *
     * @return Button sprite instance.
     */
    private TouchSprite createStateButton() {
        final TouchSprite button = new TouchSprite(INVALID_OFFSET.x, INVALID_OFFSET.y);
        button.setTouchable(false);
        // Only onClick and onChanged act: a click reaches the ClickListener when one is set, and
        // any sprite change asks for a redraw.
        button.setListener(new TouchSprite.Listener() {
            @Override
            public void onDragStart(TouchSprite sprite, Vector2 position) {
            }

            @Override
            public void onDrag(TouchSprite sprite, Vector2 position) {
            }

            @Override
            public void onDragEnd(TouchSprite sprite) {
            }

            @Override
            public void onPress(TouchSprite sprite) {
            }

            @Override
            public void onClick(TouchSprite sprite) {
                if (listener != null) {
                    listener.onClick(MarkerButton.this);
                }
            }

            @Override
            public void onChanged(TouchSprite sprite) {
                notifyRedraw();
            }
        });
        return button;
    }

    /**
     * Create text paint.
     *
     * @return Paint object.
     */
    private Paint createTextPaint() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        return paint;
    }

    protected final void notifyRedraw() {
        if (callback != null) {
            callback.redraw();
        }
    }

    final void setPosition(final float x, final float y) {
        stateButton.setPosition(x, y);
    }

    /**
     * Synchronized with draw, so the id and the iconChanged flag change together; only a change of
     * the normal icon causes a texture rebuild.
     */
    public final synchronized void setNormalIconId(int id) {
        this.normalIconId = id;
        iconChanged = true;
        notifyRedraw();
    }

    final void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    final void setCallback(Redrawer callback) {
        this.callback = callback;
    }

    final void releaseTextures(GL11 gl) {
        stateButton.release(gl);
    }

    synchronized void draw(final GL11 gl, final RenderDataSource renderer) {
        if (!enabled) {
            return;
        }
        if (iconChanged) {
            stateButton.release(gl);
            if (iconTexture != null) {
                iconTexture.release(gl);
                iconTexture = null;
            }
            iconChanged = false;
        }
        // A sprite is built only for the current state, and only the first time that state is
        // shown.
        switch (getState()) {
            case NORMAL:
                // NORMAL is built even when the id is -1; createIcon then returns null and the
                // icon is skipped below.
                if (stateButton.getSprite(SpriteState.NORMAL) == null) {
                    stateButton.setSprite(createIcon(gl, renderer, normalIconId), SpriteState.NORMAL);
                }
                break;
            case PRESSED:
                if (pressedIconId != -1) {
                    if (stateButton.getSprite(SpriteState.PRESSED) == null) {
                        stateButton.setSprite(createIcon(gl, renderer, pressedIconId), SpriteState.PRESSED);
                    }
                }
                break;
            case SELECTED:
                if (selectedIconId != -1) {
                    if (stateButton.getSprite(SpriteState.SELECTED) == null) {
                        stateButton.setSprite(createIcon(gl, renderer, selectedIconId), SpriteState.SELECTED);
                    }
                }
                break;
            case DISABLED:
                if (disabledIconId != -1) {
                    if (stateButton.getSprite(SpriteState.DISABLED) == null) {
                        stateButton.setSprite(createIcon(gl, renderer, disabledIconId), SpriteState.DISABLED);
                    }
                }
                break;
        }
        final NvGLCamera camera = renderer.getRenderer();
        // The arrow is drawn in whatever projection the camera has on entry; the later switch to
        // ortho affects only the icon and label.
        if (arrowVisible) {
            drawArrow(gl, camera);
        }
        camera.setProjectionOrtho2D();
        // The icon is drawn only when a sprite exists for the state the button currently displays.
        if (indicatorVisible && stateButton.getSprite(stateButton.getDisplayState()) != null) {
            stateButton.draw(gl);
        }
        if (labelVisible) {
            drawLabel(gl, camera);
        }
    }

    public final synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyRedraw();
    }

    /**
     * Touches are ignored while the button is disabled or its icon is hidden; otherwise the sprite
     * decides.
     */
    final boolean hitTest(TouchState touchState) {
        if (!enabled) {
            return false;
        }
        if (!indicatorVisible) {
            return false;
        }
        if (stateButton.onTouch(touchState)) {
            return true;
        }
        return false;
    }

    /**
     * Drops sprite and label texture references without any GL release, so the next draw recreates
     * them.
     */
    final void reset() {
        stateButton.clearSprites();
        iconTexture = null;
        this.iconChanged = false;
    }

    public final synchronized void setArrowVisible(boolean visible) {
        this.arrowVisible = visible;
        notifyRedraw();
    }

    /**
     * Priority runs disabled, pressed, selected, normal. Each non-normal state is chosen only when
     * its icon id is set, otherwise the check moves to the next. Disabled also needs a normal icon
     * id.
     */
    public SpriteState getState() {
        if (!stateButton.isEnabled() && normalIconId != -1) {
            return SpriteState.DISABLED;
        }
        switch (stateButton.getTouchState()) {
            case PRESSED:
                if (pressedIconId != -1) {
                    return SpriteState.PRESSED;
                }
                break;
            default:
                break;
        }
        if (stateButton.isSelected() && selectedIconId != -1) {
            return SpriteState.SELECTED;
        }
        return SpriteState.NORMAL;
    }

    public final synchronized void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
        notifyRedraw();
    }
}
