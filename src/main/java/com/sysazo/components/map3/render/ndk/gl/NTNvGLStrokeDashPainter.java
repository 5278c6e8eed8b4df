/*
 * Prepares the texture bitmap for a repeating stroke segment, either a filled rectangle in one
 * colour or a copy of a supplied bitmap, and creates a native painter from the texture size, the
 * drawn size and the repeat interval. The private ndkCallbackGetBitmap returns that bitmap and is
 * not called from Java, so it serves the native side. destroy disposes native GL resources only
 * when a GL object is passed, then destroys the instance and recycles the bitmap. onUnload calls
 * ndkOnLoad.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL11;

/**
 * DrawCall用の一定幅で繰り返しを行うlinePainterクラス.
 */
public class NTNvGLStrokeDashPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private final Bitmap mBitmap;
    private long mInstance = 0;

    /**
     * 単色での設定のコンストラクタ.
     */
    public NTNvGLStrokeDashPainter(int color, float dashLength, float thickness, float repeatInterval, boolean isArrow) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Texture dimensions come from calcTextureSize of the truncated sizes, while the rectangle
        // is drawn at the exact length and thickness from the top-left corner, so any extra
        // texture area stays transparent.
        int width = NTNvGLTexture.calcTextureSize((int) dashLength);
        int height = NTNvGLTexture.calcTextureSize((int) thickness);
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawRect(0, 0, dashLength, thickness, paint);
        mInstance = ndkCreate(width, height, dashLength, thickness, repeatInterval);
        ndkSetArrow(mInstance, isArrow);
    }

    /**
     * bitmap指定のコンストラクタ.<br>
     * bitmapのサイズが実際の大きさとなります.
     */
    public NTNvGLStrokeDashPainter(Bitmap bitmap, float repeatInterval) {
        // Passing the bitmap width as the length makes the scale in the three-argument constructor
        // exactly 1.
        this(bitmap, bitmap.getWidth(), repeatInterval);
    }

    /**
     * bitmap指定のコンストラクタ.
     */
    public NTNvGLStrokeDashPainter(Bitmap bitmap, float length, float repeatInterval) {
        int width = NTNvGLTexture.calcTextureSize(bitmap.getWidth());
        int height = NTNvGLTexture.calcTextureSize(bitmap.getHeight());
        // The scale stretches the segment to the requested length. For example, a 20-pixel-wide
        // bitmap with a length of 40 gives a scale of 2, which doubles the texture size and drawn
        // size sent to native code while the stored bitmap keeps its unscaled size.
        float scale = length / bitmap.getWidth();
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // This constructor never calls ndkSetArrow, so the arrow flag stays at its native initial
        // value until setArrow is called.
        mInstance = ndkCreate((int) (width * scale), (int) (height * scale), bitmap.getWidth() * scale, bitmap.getHeight() * scale, repeatInterval);
    }

    private Bitmap ndkCallbackGetBitmap() {
        return mBitmap;
    }

    private native long ndkCreate(int textureX, int textureY, float sizeX, float sizeY, float repeatInterval);

    private native boolean ndkDestroy(long instance);

    private native boolean ndkDispose(long instance);

    private native boolean ndkOnLoad(long instance);

    private native boolean ndkSetArrow(long instance, boolean isArrow);

    /**
     * 解放させる.
     */
    @Override
    public void destroy(GL11 gl) {
        // Without a GL object the dispose step is skipped, but the native instance is still
        // destroyed, the bitmap recycled and the handle zeroed.
        if (gl != null) {
            ndkDispose(mInstance);
        }
        ndkDestroy(mInstance);
        mBitmap.recycle();
        mInstance = 0;
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    @Override
    public void onUnload() {
        ndkOnLoad(mInstance);
    }

    @Override
    public void setArrow(boolean isArrow) {
        ndkSetArrow(mInstance, isArrow);
    }
}
