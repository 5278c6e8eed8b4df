/*
 * Draws a location marker with OpenGL ES 1.1. In location mode it draws a band from the line
 * location to the ground location, then a textured icon at the ground location. In heading mode it
 * draws only the icon, turned by the heading relative to the camera direction. updateFrom copies
 * state from a LocationMarker or HeadingMarker overlay and sets dirty when the icon source
 * changes. draw later frees the old sprite and builds a new one with the GL handle. The view owns
 * the sprite: releaseMarker frees it, and reset drops it without freeing.
 */
package com.sysazo.components.map3.render.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.e.modellayer.LocationAwareOverlay;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.shape.ShapeRenderer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class LocationMarkerView {

    /**
     * Heading mode assigns this one instance as the line location by reference, so every view in
     * heading mode shares it.
     */
    public static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();

    protected Context context;

    /**
     * A null mode means no overlay has been applied, and draw then returns without drawing.
     */
    private enum LocationMode {
        LOCATION,
        HEADING,
    }

    private ShapeRenderer.RectDrawer rectPainter;

    private LocationMode mode;

    private boolean visible;

    private PointF scale;
    private PointF offset;
    private float heading;

    private float alpha;
    private int innerColor;
    private int outerColor;

    private float innerWidth;
    private float outerWidth;

    /**
     * -1 means no resource icon; with a null bitmap as well, no icon is drawn.
     */
    private int resourceId = -1;
    private Bitmap bitmap = null;

    /**
     * Set by updateFrom when the resource id or bitmap changes; drawMarkerIcon clears it after
     * freeing the old sprite, because only draw has a GL handle.
     */
    private boolean dirty = false;

    private TextureSprite marker;

    public LocationMarkerView(Context context) {
        this.context = context;
        this.rectPainter = new ShapeRenderer.RectDrawer();

        this.mode = null;

        this.visible = false;

        this.alpha = 1;
        this.innerColor = Color.WHITE;
        this.outerColor = Color.WHITE;

        this.innerWidth = 0;
        this.outerWidth = 0;

        this.resourceId = -1;

        this.offset = new PointF(0, 0);

        // Both locations start empty, so draw returns at its existValue check until updateFrom
        // supplies real ones.
        this.groundLocation = new NTGeoLocation(GeoPosition.EMPTY_LOCATION);
        this.location = new NTGeoLocation(GeoPosition.EMPTY_LOCATION);
    }

    private NTGeoLocation location;

    private NTGeoLocation groundLocation;

    /**
     * Turns the ARGB int into 0–1 floats and multiplies its alpha by the view alpha, e.g. colour
     * alpha 128 with view alpha 0.5 gives about 0.25.
     */
    private void drawRect(GL11 gl11, RectF rect, int color) {
        rectPainter.draw(gl11,
                rect.left, rect.top, rect.right, rect.bottom,
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f * alpha
        );
    }

    /**
     * GL applies these transforms to vertices in reverse order: the texture is moved so its centre
     * sits at the origin, then scaled, rotated about that centre and moved to position; push and
     * pop keep the caller's matrix.
     */
    private void drawMarker(GL11 gl11, Vector2 position, float rotation) {
        gl11.glPushMatrix();
        gl11.glTranslatef(position.x, position.y, 0);
        gl11.glRotatef(rotation, 0, 0, 1);
        gl11.glScalef(scale.x, scale.y, 1);
        gl11.glTranslatef(-offset.x, -offset.y, 0);
        marker.draw(gl11);
        gl11.glPopMatrix();
    }

    private void drawLine(GL11 gl11, RenderDataSource dataSource) {
        if (!location.existValue()) {
            return;
        }

        NvGLCamera renderer = dataSource.getRenderer();

        renderer.setProjectionPerspective();

        PointF screenPos1 = renderer.worldToGround(location);
        PointF screenPos2 = renderer.worldToGround(groundLocation);

        float dx = (screenPos2.x - screenPos1.x);
        float dy = (screenPos2.y - screenPos1.y);

        // atan(dy/dx) only spans -90 to 90 degrees, so 180 is added when the end lies left of the
        // start; e.g. dx=-3, dy=0 gives 0, then 180.
        float lineWidth = (float) Math.sqrt(dx * dx + dy * dy);
        float lineAngle = (float) Math.toDegrees(Math.atan(dy / dx));
        if (screenPos2.x < screenPos1.x) {
            lineAngle += 180;
        }

        // For whole widths this splits innerWidth across the axis, alternating above and below;
        // e.g. innerWidth 3 gives y1=2, y2=-1, a band 3 units high.
        int y1 = 0;
        int y2 = 0;

        float sum = innerWidth;

        while (sum > 0.0f) {
            if (sum >= 1.0f) {
                y1++;
                sum -= 1.0f;
            } else {
                y1 -= sum;
                sum = 0.0f;
            }

            if (sum >= 1.0f) {
                y2--;
                sum -= 1.0f;
            } else {
                y2 -= sum;
                sum = 0.0f;
            }
        }

        gl11.glPushMatrix();
        gl11.glTranslatef(screenPos1.x, screenPos1.y, 0);
        gl11.glRotatef(lineAngle, 0, 0, 1);

        final int srcFactor = GL10.GL_SRC_ALPHA;
        final int dstFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;

        // Standard alpha blending for the band; afterwards the blend is set to GL_ONE /
        // GL_ONE_MINUS_SRC_ALPHA for what is drawn next.
        gl11.glBlendFunc(srcFactor, dstFactor);

        // The outer rectangle extends outerWidth past each inner edge, e.g. y1=2, y2=-1 and
        // outerWidth 1 give 3 to -2; it is drawn first so the inner band covers its middle.
        if (outerWidth > 0) {
            drawRect(gl11, new RectF(0, y1 + outerWidth, lineWidth, y2 - outerWidth), outerColor);
        }

        if (innerWidth > 0) {
            drawRect(gl11, new RectF(0, y1, lineWidth, y2), innerColor);
        }

        gl11.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl11.glPopMatrix();
    }

    private void releaseMarkerIcon(GL11 gl11) {
        if (marker != null) marker.release(gl11);
    }

    private void drawMarkerIcon(GL11 gl11, RenderDataSource dataSource) {
        // The old sprite is freed here, not in updateFrom, because freeing needs the GL handle.
        if (dirty) {
            releaseMarkerIcon(gl11);
            dirty = false;
            marker = null;
        }

        // With no icon source nothing is created; any old sprite was already freed above.
        if (resourceId == -1 && bitmap == null) {
            return;
        }

        if (marker == null) {
            marker = createMarker(gl11, dataSource);
        }

        NvGLCamera renderer = dataSource.getRenderer();

        renderer.setProjectionPerspective();

        PointF screenPos1, screenPos2;
        float lineAngle;

        // In heading mode the camera direction is subtracted so the icon keeps its map heading as
        // the map rotates. Otherwise the angle of the vector from the ground point to the line
        // point is used, plus 90; e.g. dx=1, dy=0 gives 90, and dx=-1, dy=0 gives 270.
        if (mode == LocationMode.HEADING) {
            lineAngle = heading - renderer.getDirection();
        } else {
            screenPos1 = renderer.worldToGround(location);
            screenPos2 = renderer.worldToGround(groundLocation);

            float dx = (screenPos1.x - screenPos2.x);
            float dy = (screenPos1.y - screenPos2.y);

            final float baseAngle = (0 <= dx) ? 90 : 90 + 180;
            final float tanAngle = (float) Math.toDegrees(Math.atan(dy / dx));

            lineAngle = (baseAngle + tanAngle);
        }

        // Centring the offset makes drawMarker scale and rotate about the texture centre.
        offset.set(
                marker.getTextureWidth() / 2f,
                marker.getTextureHeight() / 2f
        );

        // The icon is anchored at the ground location, not the line location.
        Vector2 position = new Vector2();
        dataSource.getRenderer().worldToGround(groundLocation, position);

        drawMarker(gl11, position, lineAngle);
    }

    /**
     * A resource id takes precedence over a bitmap. A bitmap whose density differs from the screen
     * is rescaled; e.g. screen 480 dpi, bitmap 160 dpi gives ratio 3, so 32×32 becomes 96×96.
     */
    private TextureSprite createMarker(GL11 gl11, RenderDataSource dataSource) {
        if (resourceId != -1) {
            return new TextureSprite(context, gl11, resourceId, dataSource.getMarkerProvider());
        } else if (bitmap != null) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();

            Bitmap bmp = bitmap;

            // scale the bitmap to the screen density
            if (dm.densityDpi != bitmap.getDensity()) {
                double ratio = (double) dm.densityDpi / bitmap.getDensity();
                int w = (int) (bitmap.getWidth() * ratio);
                int h = (int) (bitmap.getHeight() * ratio);
                bmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
            return new TextureSprite(gl11, bmp);
        } else {
            return null;
        }
    }

    /**
     * Forgets the sprite without freeing its GL resources; the next draw with an icon source
     * creates a new one.
     */
    void reset() {
        marker = null;
        dirty = false;
    }

    void releaseMarker(GL11 gl11) {
        releaseMarkerIcon(gl11);
    }

    /**
     * A null overlay clears the mode, so draw stops drawing. An overlay of any other type leaves
     * every field as it was.
     */
    final void updateFrom(RenderDataSource renderSource, LocationAwareOverlay fillSource) {
        if (fillSource == null) {
            mode = null;
            return;
        }

        renderSource.getRenderer();
        NTFloorData floorData = renderSource.getFloorData();

        boolean status = fillSource.isVisible();

        if (fillSource instanceof LocationMarker) {
            mode = LocationMode.LOCATION;
            LocationMarker s = (LocationMarker) fillSource;
            visible = status && s.isGroundVisible();
            scale = s.getMarkerScale();
            alpha = s.getFloorScale(floorData);

            groundLocation = s.getGroundLocation();
            location = s.getLineLocation();

            heading = s.getGroundHeading();

            innerColor = s.getInnerColor();
            innerWidth = s.getInnerWidth();

            outerColor = s.getOuterColor();
            outerWidth = s.getOuterWidth();

            // Both checks compare by identity, so only a different id or a different Bitmap object
            // marks the sprite for rebuilding.
            if (resourceId != s.getResourceId()) {
                dirty = true;
                resourceId = s.getResourceId();
            }

            if (bitmap != s.getBitmap()) {
                dirty = true;
                bitmap = s.getBitmap();
            }
        } else if (fillSource instanceof HeadingMarker) {
            mode = LocationMode.HEADING;
            HeadingMarker s = (HeadingMarker) fillSource;
            visible = status && s.isGroundVisible();
            scale = s.getMarkerScale();
            alpha = s.getFloorScale(floorData);

            groundLocation = s.getGroundLocation();
            location = LocationMarkerView.EMPTY_LOCATION;

            heading = s.getGroundHeading();

            if (resourceId != s.getResourceId()) {
                dirty = true;
                resourceId = s.getResourceId();
            }

            if (bitmap != s.getBitmap()) {
                dirty = true;
                bitmap = s.getBitmap();
            }
        }
    }

    /**
     * Returns early when hidden or fully transparent; the band is drawn before the icon so the
     * icon lies on top.
     */
    protected synchronized void draw(GL11 gl11, RenderDataSource dataSource) {
        if (!visible || alpha == 0) {
            return;
        }

        try {
            if (!groundLocation.existValue()) {
                return;
            }

            if (mode == LocationMode.LOCATION) {
                drawLine(gl11, dataSource);
            } else if (mode != LocationMode.HEADING) {
                return;
            }

            drawMarkerIcon(gl11, dataSource);
        } catch (NullPointerException e) {
        }
    }
}
