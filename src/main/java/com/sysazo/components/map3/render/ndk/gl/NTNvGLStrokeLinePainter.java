/*
 * Minimal stroke painter that creates a native single-colour line from a colour and a compress
 * value and frees it in destroy. It holds no bitmap, so onUnload has nothing to release, and
 * setArrow ignores its argument.
 */
package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

/**
 * 道路色のペインター.
 */
public class NTNvGLStrokeLinePainter implements INTNvGLStrokePainter{

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /** ネイティブハンドル. */
    private long mInstance = 0;

    /**
     * 単色でのコンストラクタ.
     */
    public NTNvGLStrokeLinePainter(int color, float compressValue) {
        mInstance = ndkCreate(color, compressValue);
    }

    private native long ndkCreate(int color, float compressValue);

    private native boolean ndkDestroy(long instance);

    /**
     * 解放させる.
     */
    @Override
    public void destroy(GL11 gl) {
        ndkDestroy(mInstance);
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
        //未実装
    }
}
