/*
 * Stroke painter backed by a native colour stroke, which is solid or dashed depending on the
 * constructor. Both constructors create the native object, then set the arrow flag natively only
 * when it is true. getArrow and setArrow forward to native code, destroy frees the native object,
 * and onUnload does nothing.
 */
package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

/**
 * 道路色のペインター.
 */
public class NTNvGLStrokeColorPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /** ネイティブハンドル. */
    private long mInstance = 0;

    /**
     * 実線パターンの場合のコンストラクタ.
     */
    public NTNvGLStrokeColorPainter(int color, float compressValue, boolean isArrow, boolean isEnableLineCap) {
        mInstance = ndkCreateSolid(color, compressValue, isEnableLineCap);
        // When false, the arrow call is skipped and the native object keeps its own initial flag.
        if (isArrow) {
            ndkSetArrow(mInstance, isArrow);
        }
    }

    /**
     * 点線パターンの場合のコンストラクタ.
     */
    public NTNvGLStrokeColorPainter(int color, float compressValue, boolean isArrow, float[] compressArray) {
        // The dashed variant passes the float array to native creation in place of the line-cap
        // flag.
        mInstance = ndkCreateDashed(color, compressValue, compressArray);
        if (isArrow) {
            ndkSetArrow(mInstance, isArrow);
        }
    }

    private native long ndkCreateDashed(int color, float compressValue, float[] compressArray);

    private native long ndkCreateSolid(int color, float compressValue, boolean isEnableLineCap);

    private native boolean ndkDestroy(long instance);

    private native boolean ndkGetArrow(long instance);

    private native boolean ndkSetArrow(long instance, boolean isArrow);

    /**
     * 解放させる.
     */
    @Override
    public void destroy(GL11 gl) {
        ndkDestroy(mInstance);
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
