/*
 * Computes and draws the scale bar's geometry in pixels scaled by display density. computeRatio
 * maps a label's distance to a bar length and reports out-of-range lengths as -2 (too short) or -1
 * (too long), and findScale builds a substitute distance for a bar of maxLength. computeBoxRect
 * places a box maxLength wide and text-plus-padding tall according to anchor and anchorOffset.
 * computeBarRect and computeTextPosition then align the bar and the text inside that box. drawBar
 * paints the bar as outlined brackets through ShapeRenderer.RectDrawer.
 */
package com.sysazo.components.map3.render.scalebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.DistanceRatio;
import com.sysazo.components.map3.geo.Distance;
import com.sysazo.components.map3.render.shape.ShapeRenderer;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

public class ScaleBarLayout {
    /**
     * These factors are in dp; the constructor multiplies them by density to get pixels, and
     * offset is the inset from each anchored screen edge.
     */
    private final float offsetFactor = 7f;
    private final float paddingXFactor = 5f;
    private final float paddingYFactor = 2f;

    private float density;
    private float offset;
    private float minLength;
    private float maxLength;
    private PointF padding;
    private PointF anchorOffset;
    private ShapeRenderer.RectDrawer rectDrawer;
    private MapScaleUtils.Alignment anchor;
    private int bracketSize;
    private int barHeight;
    private int outlineWidth;
    private float textSize;
    private float strokeWidth;
    private int textColor;
    private int outlineColor;

    public ScaleBarLayout(Context context) {
        anchor = MapScaleUtils.Alignment.BOTTOM_RIGHT;
        density = context.getResources().getDisplayMetrics().density;
        rectDrawer = new ShapeRenderer.RectDrawer();
        offset = offsetFactor * density;
        padding = new PointF(paddingXFactor * density, paddingYFactor * density);
        anchorOffset = new PointF();

        // These are the bar length limits; with density 3 a bar may be 120 to 360 px long.
        maxLength = 120f * density;
        minLength = 40f * density;

        // Both values are truncated to whole pixels, so a density of 1.5 gives a 1 px bracket and
        // a 15 px bar.
        bracketSize = (int) (1 * density);
        barHeight = (int) (10 * density);
        outlineWidth = 1;

        textSize = 14 * density;
        strokeWidth = 1;
        textColor = Color.BLACK;
        outlineColor = Color.WHITE;
    }

    /**
     * Splits the ARGB int into RGB floats from 0 to 1 for the GL drawer; the color's own alpha is
     * ignored and 1 is passed.
     */
    private void fillRect(GL11 gl, RectF rect, int color) {
        rectDrawer.draw(gl, rect.left, rect.top, rect.right, rect.bottom, (float) Color.red(color) / 255, (float) Color.green(color) / 255, (float) Color.blue(color) / 255, 1);
    }

    // Returns the bar length in px, or -2 if it is too short and -1 if it is too long
    float computeRatio(float metersPerPx, ScaleLabel label) {
        // The -2 and -1 sentinels cannot collide with a real length, because any accepted length
        // is at least minLength, which is positive. A metersPerPx of 0 yields infinity and reports
        // too long.
        double targetLength = label.getDistance().toMeters() / metersPerPx;
        if (targetLength < minLength) {
            return -2.0F;
        }
        if (targetLength > maxLength) {
            return -1.0F;
        }
        return (float) targetLength;
    }

    Paint createTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    Paint createOutlinePaint(Paint textPaint) {
        // Copying the text paint keeps anti-aliasing and text size identical, so the stroked
        // outline lines up with the filled glyphs.
        Paint outlinePaint = new Paint(textPaint);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        return outlinePaint;
    }

    PointF computeTextPosition(RectF boxRect, ScaleLabel label) {

        float textX = boxRect.left;
        float textY = boxRect.top;

        // The text sits at the box top. Horizontally it either follows the left padding, is
        // centred in the box, or ends padding.x plus one bracket and two outline widths before the
        // right edge, so it clears the right bracket's outline.
        switch (anchor) {
            case TOP_LEFT:
            case LEFT:
            case BOTTOM_LEFT:
                textX = boxRect.left + padding.x;
                break;
            case TOP:
            case CENTER:
            case BOTTOM:
                textX = boxRect.left + boxRect.width() / 2 - label.getTextWidth() / 2;
                break;
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                textX = boxRect.right - label.getTextWidth() - padding.x - (bracketSize + outlineWidth * 2);
                break;
        }

        return new PointF(textX, textY);
    }

    RectF computeBoxRect(float w, float h, ScaleLabel scaleLabel) {
        RectF boxRect = new RectF();
        boxRect.left = 0;
        boxRect.top = 0;
        boxRect.right = maxLength;
        // The box height comes from the label's texture, so a label without a texture yields a box
        // only padding.y tall.
        boxRect.bottom = scaleLabel.getTextHeight() + padding.y;

        float x = 0, y = 0;

        // offset insets the box from each edge it is anchored to, centred axes get no inset, and
        // anchorOffset is added in every case. With w = 1080, maxLength 360 and offset 21,
        // BOTTOM_RIGHT gives x = 1080 - 360 - 21 = 699.
        switch (anchor) {
            case TOP_LEFT:
                x = anchorOffset.x + offset;
                y = anchorOffset.y + offset;
                break;
            case TOP:
                x = w / 2 - boxRect.width() / 2 + anchorOffset.x;
                y = anchorOffset.y + offset;
                break;
            case TOP_RIGHT:
                x = w - boxRect.width() + anchorOffset.x - offset;
                y = anchorOffset.y + offset;
                break;
            case LEFT:
                x = anchorOffset.x + offset;
                y = h / 2 - boxRect.height() / 2 + anchorOffset.y;
                break;
            case CENTER:
                x = w / 2 - boxRect.width() / 2 + anchorOffset.x;
                y = h / 2 - boxRect.height() / 2 + anchorOffset.y;
                break;
            case RIGHT:
                x = w - boxRect.width() + anchorOffset.x - offset;
                y = h / 2 - boxRect.height() / 2 + anchorOffset.y;
                break;
            case BOTTOM_LEFT:
                x = anchorOffset.x + offset;
                y = h - boxRect.height() + anchorOffset.y - offset;
                break;
            case BOTTOM:
                x = w / 2 - boxRect.width() / 2 + anchorOffset.x;
                y = h - boxRect.height() + anchorOffset.y - offset;
                break;
            case BOTTOM_RIGHT:
                x = w - boxRect.width() + anchorOffset.x - offset;
                y = h - boxRect.height() + anchorOffset.y - offset;
                break;
        }

        return new RectF(x, y, x + boxRect.width(), y + boxRect.height());
    }

    RectF computeBarRect(RectF boxRect, float width) {
        float barX = boxRect.left;

        // Left-anchored cases keep barX at the box's left edge. In every case the bar rests on the
        // box bottom and is barHeight tall.
        switch (anchor) {
            case TOP:
            case CENTER:
            case BOTTOM:
                barX = boxRect.left + (boxRect.width() / 2) - (width / 2);
                break;
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                barX = boxRect.right - width;
                break;
        }

        return new RectF(barX, boxRect.bottom - barHeight, barX + width, boxRect.bottom);
    }

    void setAnchorOffset(PointF value) {
        anchorOffset.set(value.x, value.y);
    }

    void setAnchor(MapScaleUtils.Alignment value) {
        anchor = value;
    }

    void drawBar(GL11 gl, RectF barRect) {

        float gradationCount = bracketSize;
        int j = 0;
        while (gradationCount > 0) {
            j++;
            if (gradationCount > 1) {
                gradationCount--;
            } else {
                gradationCount = 0;
            }
        }

        // Bracket thickness is split around each edge, with the odd pixel going inward. A
        // bracketSize of 3 gives left 2 and right 1, so the left bracket spans barRect.left - 1 to
        // barRect.left + 2.
        int left = bracketSize / 2 + bracketSize % 2;
        int right = bracketSize / 2;

        RectF leftRect, rightRect, bottomRect;
        leftRect = new RectF(barRect.left - right, barRect.top, barRect.left + left, barRect.bottom);
        rightRect = new RectF(barRect.right - left, barRect.top, barRect.right + right, barRect.bottom);
        bottomRect = new RectF(barRect.left - right, barRect.bottom - left, barRect.right + right, barRect.bottom + right);

        // The outline rectangles, grown by outlineWidth on every side, are filled first, so the
        // bracket fills drawn next cover their centres and leave only an outline-colored border.
        fillRect(gl, new RectF(leftRect.left - outlineWidth, leftRect.top - outlineWidth, leftRect.right + outlineWidth, leftRect.bottom + outlineWidth), outlineColor);
        fillRect(gl, new RectF(rightRect.left - outlineWidth, rightRect.top - outlineWidth, rightRect.right + outlineWidth, rightRect.bottom + outlineWidth), outlineColor);
        fillRect(gl, new RectF(bottomRect.left - outlineWidth, bottomRect.top - outlineWidth, bottomRect.right + outlineWidth, bottomRect.bottom + outlineWidth), outlineColor);
        fillRect(gl, leftRect, textColor);
        fillRect(gl, rightRect, textColor);
        fillRect(gl, bottomRect, textColor);
    }

    // NOTE:　サポートテーブルにないスケールをここで計算している
    DistanceRatio findScale(float metersPerPx, ScaleLabel label) {
        // Converts maxLength pixels to meters and then into the label's unit, truncating to a
        // whole number, and raises 0 to 1 so a distance is always shown. If the unit's meterFactor
        // is 1, 120 px at 0.5 m per px gives 60, drawn as a full maxLength bar.
        int suitablePxDistance = (int) (maxLength * metersPerPx / label.getDistance().getUnit().meterFactor);
        if (suitablePxDistance == 0) {
            suitablePxDistance = 1;
        }
        return new DistanceRatio(new Distance(new BigDecimal(suitablePxDistance), label.getDistance().getUnit()), maxLength);
    }

}
