/*
 * Draws a ring bitmap whose stroke fades in around the circle. This comes from a sweep gradient
 * drawn on a rotated canvas.
 */
package com.sysazo.components.map3.render.symbol.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.sysazo.components.map3.render.texture.BitmapHelper;

public class RingIconFactory {

    public static Bitmap createRing(float scale) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (128 * scale), // width
                (int) (128 * scale), // height
                BitmapHelper.pixelConfig // config
        );

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * scale);
        paint.setAntiAlias(true);
        int h = bitmap.getWidth() / 2;
        // At scale 1 the bitmap is 128 px with its center at 64, the radius is 32 and the stroke
        // is 8 px wide, so the ring covers radii 28 to 36.
        int r = h / 2;


        int[] colors = {
                0x004444ff,
                0xff4444ff,
                0xff3333ff
        };

        float[] positions = {
                0.0f,
                0.75f,
                1.0f
        };

        SweepGradient sweepGradient = new SweepGradient(h, h, colors, positions);
        paint.setShader(sweepGradient);
        // A sweep gradient starts on the positive x axis (3 o'clock). Rotating 270 degrees about
        // the center moves that start to 12 o'clock, so the ring is transparent at the top and
        // becomes opaque over the next three quarters of the circle.
        canvas.rotate(270, h, h);
        canvas.drawCircle(h, h, r, paint);

        return bitmap;
    }
}
