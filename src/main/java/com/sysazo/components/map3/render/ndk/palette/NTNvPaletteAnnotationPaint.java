/*
 * Wraps a native annotation style handle and builds Android Paint objects from it to draw and
 * measure text that may span several lines. set reads the color, size and bold/italic flags
 * through the native getters. From these it builds a fill paint, an outline paint only when the
 * outline color is nonzero, and a separate measuring paint that sets line spacing and block
 * height. Every draw and measure method splits the text on a literal backslash-n sequence.
 * drawText stacks the lines downward, while drawVirticalText turns each line into a column, read
 * right to left, with one character per row. Text size is multiplied by mRatio, which reaches the
 * paints only through set or setFontHeight.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

public class NTNvPaletteAnnotationPaint {
    /**
     * As a regex this matches a backslash followed by n, so line breaks arrive as those two
     * characters in the text and not as a newline character.
     */
    private static final String SPLIT = "\\\\n";
    private static final Typeface TYPEFACE_BOLD_ITALIC = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
    private static final Typeface TYPEFACE_BOLD = Typeface.defaultFromStyle(Typeface.BOLD);
    private static final Typeface TYPEFACE_ITALIC = Typeface.defaultFromStyle(Typeface.ITALIC);
    private static final Typeface TYPEFACE_NOMAL = Typeface.defaultFromStyle(Typeface.NORMAL);

    /**
     * Native style handle read by every getter; isValid treats zero as no style.
     */
    private long mInstance;
    private Paint mInPaint = null;
    private Paint mOutPaint = null;
    /**
     * Used only to measure and to step between lines; it is built from the flag-based typeface
     * even when the caller passes a typeface, and it is stroked whenever an outline exists.
     */
    private Paint mCalcPaint = null;
    /**
     * Ceiling of one line's height, from the font metrics top to bottom, of the measuring paint.
     */
    private float mDrawHeight;
    private float mRatio = 1.0f;

    /**
     * Ratio 1 and a null typeface, so the style comes from the native bold and italic flags.
     */
    public NTNvPaletteAnnotationPaint(long instance) {
        this(instance, 1.0f, null);
    }

    public NTNvPaletteAnnotationPaint(long instance, final float ratio, final Typeface typeface) {
        // Assigned before set because createInPaint sizes text through getFontSize, which reads
        // mRatio.
        mRatio = ratio;
        set(instance, typeface);
    }

    /**
     * Reads mInstance, so the handle must already be stored; a null typeface falls back to the
     * native bold/italic choice.
     */
    private Paint createInPaint(Typeface typeface) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ndkGetInColor(mInstance));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getFontSize());
        paint.setFilterBitmap(true);
        paint.setTypeface((typeface == null) ? getBaseTypeface() : typeface);
        return paint;
    }

    /**
     * An outline color of 0 means no outline and yields null; otherwise it copies base so text
     * size and typeface carry over, then switches to a 2-pixel stroke.
     */
    private Paint createOutPaint(Paint base) {
        int color = ndkGetOutColor(mInstance);
        if (0 == color) {
            return null;
        }
        Paint paint = new Paint(base);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setFilterBitmap(true);
        return paint;
    }

    /**
     * Maps the two native flags to one of four cached default typefaces; both set gives bold
     * italic.
     */
    private Typeface getBaseTypeface() {
        boolean isBold = ndkIsBold(mInstance);
        boolean isItalic = ndkIsItalic(mInstance);

        Typeface typeface;
        if (isBold && isItalic) {
            typeface = TYPEFACE_BOLD_ITALIC;
        } else if (isBold) {
            typeface = TYPEFACE_BOLD;
        } else if (isItalic) {
            typeface = TYPEFACE_ITALIC;
        } else {
            typeface = TYPEFACE_NOMAL;
        }

        return typeface;
    }

    /**
     * mInstance must be assigned first because each create method reads it, and the outline paint
     * is derived from the fill paint just built.
     */
    public void set(long instance, Typeface typeface) {
        mInstance = instance;
        mInPaint = createInPaint(typeface);
        mOutPaint = createOutPaint(mInPaint);
        mCalcPaint = createInPaint(null);
        if (null != mOutPaint) {
            mCalcPaint = createOutPaint(mCalcPaint);
        }
        Paint.FontMetrics metrics = mCalcPaint.getFontMetrics();
        // For example, metrics top -20.3 and bottom 5.1 give 25.4, stored as 26.
        mDrawHeight = (float) Math.ceil(metrics.bottom - metrics.top);
    }

    public boolean isValid() {
        return 0 != mInstance;
    }

    /**
     * The height is scaled by mRatio before use, so 20 with ratio 1.5 sets size 30 on all paints
     * and recomputes mDrawHeight to match.
     */
    public void setFontHeight(float height) {
        height *= mRatio;

        mInPaint.setTextSize(height);
        if (null != mOutPaint) {
            mOutPaint.setTextSize(height);
        }
        mCalcPaint.setTextSize(height);

        Paint.FontMetrics metrics = mCalcPaint.getFontMetrics();
        mDrawHeight = (float) Math.ceil(metrics.bottom - metrics.top);
    }

    /**
     * Only stores the value; existing paints keep their size until set or setFontHeight runs
     * again.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public float getRatio() {
        return mRatio;
    }

    /**
     * Reads the native size on every call and scales it; with native size 12 and ratio 2 the
     * result is 24.
     */
    public float getFontSize() {
        return ndkGetFontSize(mInstance) * mRatio;
    }

    public PointF getOffset() {
        return new PointF(ndkGetOffsetX(mInstance), ndkGetOffsetY(mInstance));
    }

    public int getInColor() {
        return ndkGetInColor(mInstance);
    }

    public int getOutColor() {
        return ndkGetOutColor(mInstance);
    }

    public int getOrigin() {
        return ndkGetOriginID(mInstance);
    }

    public boolean isBold() {
        return ndkIsBold(mInstance);
    }

    public boolean isItalic() {
        return ndkIsItalic(mInstance);
    }

    public boolean isUnderLine() {
        return ndkIsUnderLine(mInstance);
    }

    public boolean isBullet() {
        return ndkIsBullet(mInstance);
    }

    public boolean isForce() {
        return ndkIsForce(mInstance);
    }

    /**
     * y is the top of the block and each baseline sits one text size lower, so with y 0, size 20
     * and two lines the baselines are 20 and 40. Every outline is drawn before any fill, so the
     * fill sits on top.
     */
    public void drawText(Canvas canvas, String text, float x, float y) {
        String[] division = text.split(SPLIT);

        // 袋文字を書き込み.
        if (null != mOutPaint) {
            float outY = y + mCalcPaint.getTextSize();
            for (int i = 0; i < division.length; i++) {
                canvas.drawText(division[i], x, outY, mOutPaint);
                outY += mCalcPaint.getTextSize();
            }
        }

        // 中文字を書き込み.
        y += mCalcPaint.getTextSize();
        for (int i = 0; i < division.length; i++) {
            canvas.drawText(division[i], x, y, mInPaint);
            y += mCalcPaint.getTextSize();
        }
    }

    public void drawVirticalText(Canvas canvas, String text, float x, float y) {
        String[] division = text.split(SPLIT);

        // The first line is the rightmost column; with three lines, size 10 and x 0, the columns
        // are at 20, 10 and 0.
        float nowX = x + (division.length - 1) * mCalcPaint.getTextSize();

        for (int i = 0; i < division.length; i++) {
            // The first character's baseline is one text size below y, and each later character
            // steps down by one size.
            float current = y + mCalcPaint.getTextSize();
            for (int j = 0; j < division[i].length(); j++) {
                String conv = "" + division[i].charAt(j);
                // The outline is drawn before the fill for each character, so the fill covers the
                // stroke.
                if (null != mOutPaint) {
                    canvas.drawText(conv, nowX, current, mOutPaint);
                }
                canvas.drawText(conv, nowX, current, mInPaint);
                current += mCalcPaint.getTextSize();
            }
            nowX -= mCalcPaint.getTextSize();
        }
    }

    /**
     * One full line height plus one text size for each extra line, so mDrawHeight 26, size 20 and
     * three lines give 66; an empty string splits into one element and gives mDrawHeight.
     */
    public float getDrawHeight(String text) {
        String[] division = text.split(SPLIT);

        float nextHeight = mDrawHeight;
        nextHeight += mCalcPaint.getTextSize() * (division.length - 1);

        return nextHeight;
    }

    /**
     * The tallest column sets the height; because the value starts at mDrawHeight, an empty line
     * (length 0) cannot make it smaller.
     */
    public float getDrawVirticalHeight(String text) {
        String[] division = text.split(SPLIT);

        float virticalHeight = mDrawHeight;

        for (String s : division) {
            float nextHeight = mDrawHeight;
            nextHeight += mCalcPaint.getTextSize() * (s.length() - 1);
            virticalHeight = Math.max(virticalHeight, nextHeight);
        }

        return virticalHeight;
    }


    /**
     * Each line becomes one column one text size wide.
     */
    public float getDrawVirticalWidth(String text) {
        String[] division = text.split(SPLIT);

        return mCalcPaint.getTextSize() * division.length;
    }

    /**
     * Measures with the fill paint's typeface so the widths match what is drawn, then restores the
     * flag-based typeface the measuring paint was built with; the result is the width of the
     * widest line.
     */
    public float getDrawWidth(String text) {
        mCalcPaint.setTypeface(mInPaint.getTypeface());
        float length = 0;

        String[] division = text.split(SPLIT);
        for (String s : division) {
            float work = mCalcPaint.measureText(s);
            if (length <= work) {
                length = work;
            }
        }
        mCalcPaint.setTypeface(getBaseTypeface());
        return length;
    }

    /**
     * Native accessors that read the style behind the handle; each Java getter calls across on
     * every use and caches nothing.
     */
    private native float ndkGetOffsetX(long instance);

    private native float ndkGetOffsetY(long instance);

    private native int ndkGetFontSize(long instance);

    private native int ndkGetInColor(long instance);

    private native int ndkGetOutColor(long instance);

    private native int ndkGetOriginID(long instance);

    private native boolean ndkIsBold(long instance);

    private native boolean ndkIsItalic(long instance);

    private native boolean ndkIsUnderLine(long instance);

    private native boolean ndkIsBullet(long instance);

    private native boolean ndkIsForce(long instance);
}
