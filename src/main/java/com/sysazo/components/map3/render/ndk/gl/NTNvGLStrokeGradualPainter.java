/*
 * Creates a native stroke painter whose colour runs from a start colour to an end colour. Each
 * colour is split into red, green, blue and alpha components, each 0 to 255, before the native
 * call, and the single-colour constructor passes the same colour as both ends. destroy frees the
 * native object and zeroes the handle, the arrow flag is forwarded, and onUnload does nothing.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL11;

/**
 * 道路色のペインター.
 */
public class NTNvGLStrokeGradualPainter implements INTNvGLStrokePainter{

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /** ネイティブハンドル. */
    private long mInstance = 0;

    /**
     * 単色でのコンストラクタ.
     */
    public NTNvGLStrokeGradualPainter(float compressValue, int color) {
        this(compressValue, color, color);
    }

    /**
     * グラデーションパターンの場合のコンストラクタ.
     */
    public NTNvGLStrokeGradualPainter(float compressValue, int startColor, int endColor) {
        // For example, 0x80FF0000 is passed as red 255, green 0, blue 0 and alpha 128.
        mInstance = ndkCreate(compressValue, Color.red(startColor), Color.green(startColor), Color.blue(startColor), Color.alpha(startColor), 
                Color.red(endColor), Color.green(endColor), Color.blue(endColor), Color.alpha(endColor));
    }

    private native long ndkCreate(float compressValue, int startRed, int startGreen, int startBlue, int startAlpha, int endRed, int endGreen, int endBlue, int endAlpha);

    private native boolean ndkDestroy(long instance);

    private native boolean ndkGetArrow(long instance);

    private native boolean ndkSetArrow(long instance, boolean isArrow);

    /**
     * 解放させる.
     */
    @Override
    public void destroy(GL11 gl) {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public boolean getArrow() {
        return ndkGetArrow(mInstance);
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    @Override
    public void onUnload() {
        
    }

    @Override
    public void setArrow(boolean isArrow) {
        ndkSetArrow(mInstance, isArrow);
    }
}
