/*
 * Renders a text label into a bitmap: a rounded background rectangle, then the text drawn twice,
 * first as an outline and then as a fill, inset by a padding. Text size, outline width, padding
 * and corner radius come from screen density. By default the outline and background are
 * transparent, so only black 12dp text shows. Each setter changes the paints and calls
 * markDirty(), so the label is redrawn on the next frame.
 */
package com.sysazo.components.map3.render.layer.typhoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.texture.BitmapHelper;

public class TextOverlay extends BitmapOverlay {

    private String text;

    private Paint strokePaint, textPaint, backgroundPaint;

    private float padding, cornerRadius;

    public TextOverlay(Context context, NTGeoLocation location, String text) {
        super(context, location);

        this.text = text;

        float dp = context.getResources().getDisplayMetrics().density;

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(12 * dp);

        // Copying textPaint gives the outline the same size and anti-aliasing, so sizes measured
        // with strokePaint also fit the filled text.
        strokePaint = new Paint(textPaint);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * dp);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        padding = 2 * dp;
        cornerRadius = 3 * dp;
    }

    @Override
    protected Bitmap createBitmap(Context context) {
        if (TextUtils.isEmpty(text)) return null;

        Paint.FontMetrics metrics = strokePaint.getFontMetrics();

        // The baseline goes at padding plus the ascent's magnitude, so glyph tops begin at the
        // padding.
        float top = Math.abs(metrics.ascent);
        int width = (int) strokePaint.measureText(text);
        int height = (int) Math.ceil(metrics.bottom - metrics.top);
        // Full font height, plus both paddings, minus the rounded descent. With dp=2, bottom-top
        // of 20.3 gives 21, padding 4 gives (int)(8.5)=8, and a bottom of 4.2 gives 4, so height
        // is 21+8-4=25 before roundUpEven.
        height += (int) ((padding * 2) + 0.5f) - (int) (textPaint
                .getFontMetrics().bottom + 0.5f);

        width = BitmapHelper.roundUpEven(width + (int) ((padding * 2) + 0.5f));
        height = BitmapHelper.roundUpEven(height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, BitmapHelper.pixelConfig);
        Canvas canvas = new Canvas(bitmap);

        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        // The outline is drawn first so the fill covers its inner half and only a rim shows around
        // the glyphs.
        canvas.drawText(text, padding, padding + top, strokePaint);
        canvas.drawText(text, padding, padding + top, textPaint);

        return bitmap;
    }

    /**
     * The value is applied as raw pixels, unlike the constructor's 12dp; both paints are set so
     * measurement and outline stay matched.
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        markDirty();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        markDirty();
    }

    public void setColors(int textColor, int strokeColor) {
        textPaint.setColor(textColor);
        strokePaint.setColor(strokeColor);
        markDirty();
    }
}
