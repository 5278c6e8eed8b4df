/*
 * Draws text with a white outline and trims long text. draw erases the default rendering and
 * paints the string twice at the same point, first as a wide white stroke and then filled in the
 * current text colour, so the fill sits inside the outline. onMeasure replaces the text with a
 * shortened copy ending in "…" when the measured width is over 180 dp. It keeps that copy in
 * shortenedText so the next measure pass can recognise it.
 */
package com.sysazo.local.sharecycle.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {

    // onMeasureで縮めて設定した文字列
    private String shortenedText;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Divides pixels by the display density, e.g. 540 px at density 3.0 gives 180 dp.
     */
    private static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Clearing with CLEAR mode wipes everything super.draw produced, including any background,
        // so only the two drawText passes below stay visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        final String textStr = (String) getText();
        final int textColor = getCurrentTextColor();
        final int textSize = (int) getTextSize();

        final Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // 縁取り線の設定
        textPaint.setStrokeWidth(8);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        // 縁取り線の色
        textPaint.setColor(Color.WHITE);
        // FILL未設定で縁取り線のみで描画される
        textPaint.setStyle(Paint.Style.STROKE);

        // 縦位置の設定
        Rect textRect = new Rect();
        // The bounds come from the stroke paint at the view's text size and are used only to place
        // the baseline.
        textPaint.getTextBounds(textStr, 0, textStr.length(), textRect);
        final int baseX = 0;
        // Centres the glyph box vertically, e.g. height 100, bounds height 30 and bottom 6 give 50
        // + 15 - 6 = 59. The x position is fixed at 0, so padding and gravity are not applied.
        final int baseY = getHeight() / 2 + textRect.height()/2 - textRect.bottom;

        // 縁取り線で描画
        canvas.drawText(textStr, baseX, baseY, textPaint);

        // 縁取り線を解除
        textPaint.setStrokeWidth(0);
        // 本文文字の色に設定
        textPaint.setColor(textColor);
        // 塗りつぶしに設定し、縁取り線の上から描画される
        textPaint.setStyle(Paint.Style.FILL);

        // 文字を描画
        canvas.drawText(textStr, baseX, baseY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 幅が180dpを超える場合は文字数を縮めて末尾に…を付ける
        final int almostWidthDp = 180;
        final int measuredWidth = getMeasuredWidth();
        float measuredWidthDp = pxToDp(measuredWidth, getContext());
        float measuredTextCountRate = measuredWidthDp / almostWidthDp;
        CharSequence text = getText();
        // setText starts a new measure pass, and the equals check stops that pass from shortening
        // the already shortened string again.
        if (measuredTextCountRate > 1.0f && !text.toString().equals(shortenedText)) {
            // Keeps a share of characters in inverse proportion to the overflow, e.g. 270 dp gives
            // a rate of 1.5, so 30 characters become 20 plus "…".
            int subStringRange = (int) (text.length() / measuredTextCountRate);
            shortenedText = String.format("%s…", text.subSequence(0, subStringRange));
            setText(shortenedText);
        }
    }
}
