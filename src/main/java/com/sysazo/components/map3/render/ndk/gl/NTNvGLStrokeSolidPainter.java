/*
 * Draws a filled circle of the given thickness into a square texture and creates a native painter
 * from the texture side and the thickness. The private ndkCallbackGetBitmap is not called from
 * Java and hands that bitmap to the native side. The arrow flag and an expand value are read and
 * written natively. destroy disposes GL resources only when given a GL object, then frees the
 * native instance and recycles the bitmap, and onUnload calls ndkOnLoad.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL11;

/**
 * 一定幅で繰り返しを行うlinePainterクラス.
 */
public class NTNvGLStrokeSolidPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * bitmap.
     */
    private final Bitmap mBitmap;

    /** ネイティブハンドル. */
    private long mInstance = 0;

    private int mTexName;

    /**
     * 単色での設定のコンストラクタ.
     */
    public NTNvGLStrokeSolidPainter(int color, float thickness) {
        // The two-argument form creates the painter with the arrow flag false.
        this(color, thickness, false);
    }

    /**
     * 単色での設定のコンストラクタ.
     */
    public NTNvGLStrokeSolidPainter(int color, float thickness, boolean isArrow) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // The texture side is calcTextureSize of the truncated thickness, and the circle is
        // centred at thickness/2 with radius thickness/2. For example, a thickness of 10 draws a
        // circle centred at (5,5) with radius 5 in the top-left corner, and any larger texture
        // area stays transparent.
        int height = NTNvGLTexture.calcTextureSize((int) thickness);
        mBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawCircle(thickness / 2f, thickness / 2f, thickness / 2f, paint);
        mInstance = ndkCreate(height, thickness);
        ndkSetArrow(mInstance, isArrow);
    }

    private Bitmap ndkCallbackGetBitmap() {
        return mBitmap;
    }

    private native long ndkCreate(int x, float y);

    private native boolean ndkDestroy(long instance);

    private native boolean ndkDispose(long instance);

    private native boolean ndkGetArrow(long instance);

    private native float ndkGetExpand(long instance);

    private native boolean ndkOnLoad(long instance);

    private native boolean ndkSetArrow(long instance, boolean isArrow);

    private native boolean ndkSetExpand(long instance, float expand);

    @Override
    public void destroy(GL11 gl) {
        // GL-side disposal runs only when a GL object is given; destroying the native instance and
        // recycling the bitmap happen in every case.
        if (gl != null) {
            ndkDispose(mInstance);
        }
        ndkDestroy(mInstance);
        mBitmap.recycle();
        // After this the handle is 0 and the bitmap that ndkCallbackGetBitmap returns is recycled,
        // so the painter must not be used again.
        mInstance = 0;
    }

    public boolean getArrow() {
        return ndkGetArrow(mInstance);
    }

    public float getExapnd() {
        return ndkGetExpand(mInstance);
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

    public void setExpand(float expand) {
        ndkSetExpand(mInstance, expand);
    }
}
