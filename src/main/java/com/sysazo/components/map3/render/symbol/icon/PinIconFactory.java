/*
 * Draws map marker bitmaps in code. createPin paints a pin at a given scale, and tintBitmap
 * recolors an existing bitmap toward a tint color while keeping each pixel's alpha.
 */
package com.sysazo.components.map3.render.symbol.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.sysazo.components.map3.render.texture.BitmapHelper;

public class PinIconFactory {

    public static Bitmap createPin(float scale) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (28 * scale), // width
                (int) (50 * scale), // height
                BitmapHelper.pixelConfig // config
        );

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Half the width, used as the circle's radius and as the y of its center. At scale 2 the
        // bitmap is 56x100 and h is 28, so l is (11,28), r is (44,28) and the tip c is (28,100).
        int h = bitmap.getWidth() / 2;

        Point l = new Point(bitmap.getWidth() / 5, h);
        Point r = new Point(bitmap.getWidth() * 4 / 5, h);
        Point c = new Point(h, bitmap.getHeight());

        paint.setColor(0xff8c262b);

        Path path = new Path();
        path.moveTo(l.x, l.y);
        path.lineTo(r.x, r.y);
        path.lineTo(c.x, c.y);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xffe14035);

        // The second triangle is inset by 2*scale at both upper corners and the tip, so the first
        // one shows as an outline.
        path = new Path();
        path.moveTo(l.x + 2 * scale, l.y);
        path.lineTo(r.x - 2 * scale, r.y);
        path.lineTo(c.x, c.y - 2 * scale);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(0xff8c262b);
        canvas.drawCircle(h, h, h, paint);

        paint.setColor(0xffe14035);
        // The circle is drawn the same way: the full-radius circle in the first color, then one
        // 1*scale smaller on top of it.
        canvas.drawCircle(h, h, h - 1 * scale, paint);


        paint.setColor(0xaaededed);
        canvas.drawCircle(h, h, h / 2, paint);

        return bitmap;
    }

    public static Bitmap tintBitmap(Bitmap bmp, int rgba) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();


        final int[] colors = new int[w * h];
        bmp.getPixels(colors, 0, w, 0, 0, w, h);

        int a = Color.alpha(rgba);
        int r = Color.red(rgba);
        int g = Color.green(rgba);
        int b = Color.blue(rgba);

        // The tint's alpha sets the blend weight. With a tint alpha of 128, rate is about 0.502,
        // so a red channel of 200 blended toward 0 gives (int)(200*0.498) = 99.
        float rate = a / 255.f;
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            // Only pixels whose whole ARGB value is 0 are skipped. Every other pixel keeps its own
            // alpha and has its RGB blended.
            if (colors[i] != 0) {
                int oa = Color.alpha(color);
                int or = Color.red(color);
                int og = Color.green(color);
                int ob = Color.blue(color);
                colors[i] = Color.argb(
                        oa,
                        (int) (or * (1.f - rate) + r * rate),
                        (int) (og * (1.f - rate) + g * rate),
                        (int) (ob * (1.f - rate) + b * rate)
                );
            }
        }

        return Bitmap.createBitmap(colors, 0, w, w, h, BitmapHelper.pixelConfig);
    }
}
