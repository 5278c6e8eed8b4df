/*
 * Map layer that draws indoor floor geometry through a native renderer and, in parts mode,
 * receives symbol, one-way and text callbacks from an NTNvCanvas it registers itself with.
 * drawContent stores the GL context and camera for the frame before drawing, and the callbacks
 * depend on those stored values, so they only work while a frame is being drawn. A RectRegistry
 * cleared at the start of each frame drops symbols whose rectangle it rejects. Text is rendered
 * into a reusable bitmap and uploaded to one TextureSprite, and setFontPaint must run before
 * drawText.
 */
package com.sysazo.components.map3.render.indoor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.texture.BitmapTile;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.gl.indoor.NTNvIndoorRenderer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.support.RectRegistry;

import javax.microedition.khronos.opengles.GL11;

public class IndoorCanvas extends BaseLayer implements NTNvCanvas.INTNvOneWayCanvas, NTNvCanvas.INTNvSymbolCanvas,
        NTNvCanvas.INTNvTextCanvas {

    private NvGLCamera frameState;
    private final NTNvIndoorRenderer indoorRenderer;
    private final NTNvCanvas canvas;
    private final RectRegistry regionFilter;
    private boolean partsMode = false;
    private GL11 gl;

    private BitmapTile symbolPaint;

    private Bitmap textBitmap;
    private Canvas textCanvas;
    private NTNvPaletteAnnotationPaint annotationPaint;
    private NTNvPaletteMatPaint matPaint;
    private TextureSprite textRenderer;

    public IndoorCanvas(INTNvMeshLoader meshLoader, RenderDataSource dataSource) {
        super(dataSource);
        indoorRenderer = new NTNvIndoorRenderer(meshLoader);
        canvas = new NTNvCanvas();
        canvas.setSymbolCanvas(this);
        canvas.setTextCanvas(this);
        canvas.setOneWayCanvas(this);
        regionFilter = new RectRegistry(256);
    }

    @Override
    public void initialize() {
        // Dropping the sprite makes the next drawText build a new TextureSprite against the
        // current GL context instead of updating the old one.
        textRenderer = null;
    }

    public void setSymbolPaint(BitmapTile symbolPaint) {
        this.symbolPaint = symbolPaint;
    }

    public void setPalette(NTNvPalette palette) {
        // A null palette is ignored, so the renderer keeps whatever palette it already has.
        if (palette == null) {
            return;
        }
        indoorRenderer.setPalette(palette);
    }

    @Override
    public void prepare(GL11 gl) {
    }

    public NTFloorData[] pickFloor(NTGeoLocation location, int level) {
        return indoorRenderer.pickFloorArray(location, level);
    }

    @Override
    public void release() {
        indoorRenderer.destroy();
        canvas.destroy();
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource dataSource) {
        // Kept for the symbol and text callbacks, which receive no GL or camera arguments of their
        // own.
        this.gl = gl;

        frameState = dataSource.getRenderer();
        // Cleared every frame so symbol culling only compares against symbols placed in the
        // current frame.
        regionFilter.clear();
        if (partsMode) {
            // Only this path hands the canvas to the renderer, so the symbol and text callbacks
            // are reached through parts drawing.
            indoorRenderer.drawParts(gl, frameState, canvas);
        } else {
            indoorRenderer.drawShape(gl, frameState);
        }
    }

    public void setPartsMode(boolean partsMode) {
        this.partsMode = partsMode;
    }

    @Override
    public boolean drawCityText(String text, float x, float y, int fontSize, float angle, boolean isCenter) {
        return false;
    }

    // origin is a cell of a 3x3 grid numbered row by row from 1 (top left) to 9 (bottom right)
    private static PointF applyOrigin(final int width, final int height, final float x, final float y, final int origin) {
        // Vertical and horizontal shifts are chosen separately. For example, origin 5 with width
        // 10 and height 5 at (100, 50) gives (95, 48), because int division halves 5 to 2.
        final PointF point = new PointF(x, y);
        switch (origin) {
            case 4:
            case 5:
            case 6:
                point.y -= height / 2;
                break;
            case 7:
            case 8:
            case 9:
                point.y -= height;
                break;
            default:
                break;
        }
        switch (origin) {
            case 2:
            case 5:
            case 8:
                point.x -= width / 2;
                break;
            case 3:
            case 6:
            case 9:
                point.x -= width;
                break;
            default:
                break;
        }
        return point;
    }

    @Override
    public boolean drawSymbol(int style, int rotate, float x, float y, float centerX, float centerY) {
        if (symbolPaint == null) {
            return false;
        }
        // Rectangle centered on the anchor with the symbol's full size, used only for overlap
        // culling.
        float width = symbolPaint.getWidth() / 2.f;
        float height = symbolPaint.getHeight() / 2.f;
        RectF rect = new RectF(x - width, y - height, x + width, y + height);
        // A rejected symbol is skipped but still reported as handled; false is returned only when
        // no symbol paint is set.
        if (!regionFilter.tryAdd(rect)) {
            return true;
        }
        symbolPaint.draw(gl, frameState, style, rotate, x, y, centerX, centerY);
        return true;
    }

    @Override
    public boolean drawOneWay(int style, int rotate, float x, float y, float centerX, float centerY, int angle) {
        if (symbolPaint == null) {
            return false;
        }
        float width = symbolPaint.getWidth() / 2.f;
        float height = symbolPaint.getHeight() / 2.f;
        RectF rect = new RectF(x - width, y - height, x + width, y + height);
        if (!regionFilter.tryAdd(rect)) {
            return true;
        }
        // Uses the same culling as drawSymbol, and the extra angle is passed through to the tile.
        symbolPaint.draw(gl, frameState, style, rotate, x, y, centerX, centerY, angle);
        return true;
    }

    private void ensureBitmap(final int width, final int height) {
        if (textBitmap != null) {
            // The bitmap is reused, cleared to transparent, only when it is strictly larger in
            // both dimensions. A request equal or larger in either dimension recycles it and
            // allocates a new bitmap with a matching Canvas.
            if (width < textBitmap.getWidth() && height < textBitmap.getHeight()) {
                textBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            } else {
                textBitmap.recycle();
                textBitmap = null;
            }
        }
        if (textBitmap == null) {
            textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
        }
    }

    @Override
    public boolean drawText(String text, float x, float y, int angle) {
        // Requires setFontPaint to have run, since matPaint and annotationPaint are null until
        // then.
        final int padding = matPaint.getPadding();
        final float width = this.annotationPaint.getDrawWidth(text);
        final float height = this.annotationPaint.getDrawHeight(text);
        // Padding is added on both sides after truncating the measured size, so text 30.6 wide
        // with padding 4 gives 38.
        final int textWidth = (int) width + (padding << 1);
        final int textHeight = (int) height + (padding << 1);
        // Origin and offset placement apply only to unrotated text; the rotated branch draws at
        // the raw x, y.
        final PointF textOrigin = applyOrigin(textWidth, textHeight, x, y, annotationPaint.getOrigin());
        final PointF offset = annotationPaint.getOffset();
        textOrigin.offset(offset.x, offset.y);
        ensureBitmap(textWidth, textHeight);

        {
            matPaint.draw(textCanvas, 0, 0, textWidth, textHeight);
            annotationPaint.drawText(textCanvas, text, padding, padding);
            // The sprite is built once and then refreshed from the bitmap, so each call redraws
            // the single shared text texture.
            if (textRenderer == null) {
                textRenderer = new TextureSprite(this.gl, textBitmap);
            } else {
                textRenderer.updateBitmap(this.gl, textBitmap);
                textRenderer.updateBuffers();
            }
        }

        if (angle == 0) {
            textRenderer.drawAt(this.gl, frameState, textOrigin.x, textOrigin.y, 0);
        } else {
            // The screen angle combines the camera direction and the label angle; for example 100
            // plus 20 gives 120, which is flipped to 300 so the text reads upright.
            float degree = (frameState.getDirection() + angle) % 360.0f;
            // turn text that would appear upside down
            if (90 <= Math.abs(degree) && 270 >= Math.abs(degree)) {
                degree += 180;
            }
            textRenderer.drawAt(this.gl, frameState, x, y, degree);
        }
        return true;
    }

    public NTFloorData getFloor() {
        final NTFloorData floor = indoorRenderer.getFloor();
        // Returns an empty NTFloorData instead of null when the renderer has no floor.
        return floor == null ? new NTFloorData() : floor;
    }

    @Override
    public boolean setFontPaint(long paint, long matPaint) {
        // Wraps the two native paint handles; each call replaces the previous wrappers.
        this.annotationPaint = new NTNvPaletteAnnotationPaint(paint, 1.0f, null);
        this.matPaint = new NTNvPaletteMatPaint(matPaint);
        return true;
    }
}
