/*
 * Draws traffic-congestion lines through a native renderer that reads mesh data from a supplied
 * loader. The constructor creates the native instance and attaches the loader's native handle.
 * Each draw pushes the current palette and then renders with the camera. The native side calls
 * back into ndkCallbackCreateStorokePainter to get solid or dashed stroke painters, and clear,
 * clearStrokePainter and destroy are synchronized with draw.
 */
package com.sysazo.components.map3.render.ndk.gl.traffic;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * 渋滞路線描画クラス
 */
public class NTNvTrafficRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    // インスタンス
    private long mInstance = 0;

    /**
     * コンストラクタ
     */
    public NTNvTrafficRenderer(INTNvMeshLoader meshLoader) {
        // The native instance exists before the loader is dereferenced, so a null meshLoader
        // throws on the next line after creation.
        mInstance = ndkCreate();
        ndkSetLoader(mInstance, meshLoader.getNative());
    }

    /**
     * リソースを削除する.
     */
    public synchronized void clear() {
        ndkClear(mInstance);
    }

    /**
     * キャッシュされているストロークペインターをクリアする
     */
    public synchronized void clearStrokePainter() {
        ndkClearStrokePainter(mInstance);
    }

    /**
     * リソースを破棄する.
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * 描画処理を行う.
     *
     * @param gl GLコンテキスト
     * @param camera カメラ
     * @param palette パレット
     */
    public synchronized void draw(GL11 gl, NTNvCamera camera, NTNvPalette palette) {
        // Without a palette nothing is drawn, and neither the palette nor the render call reaches
        // the native side.
        if (null == palette) {
            return;
        }

        // The palette is pushed before every render, so a palette swapped between frames takes
        // effect on the next draw.
        ndkSetPalette(mInstance, palette.getNative());

        // 描画.
        ndkRender(mInstance, camera.getNative());
    }

    // --------------------------------------------------
    // Native Methods
    // --------------------------------------------------

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkSetLoader(long instance, long loader);

    private native boolean ndkSetPalette(long instance, long palette);

    private native boolean ndkClear(long instance);

    private native boolean ndkClearStrokePainter(long instance);

    private native boolean ndkRender(long instance, long camera);

    // --------------------------------------------------
    // Callback Native Method
    // --------------------------------------------------

    /**
     * [Native Callback Method]
     * IGLStokePainterの生成
     *
     * @param col      基準となる色
     * @param size     太さ
     * @param painterType 0: 実線, それ以外: 破線
     * @return 生成したペインターのネイティブインスタンス
     */
    public long ndkCallbackCreateStorokePainter(int col, int size, int painterType) {
        NTNvGLStrokeDashPainter mPainterDash;
        NTNvGLStrokeSolidPainter mPainterJoin;
        // Only this native handle leaves the method; neither Java painter object is stored by this
        // class.
        long native_ = 0;

        if (painterType == 0) {
            mPainterJoin = new NTNvGLStrokeSolidPainter(col, size, true);
            native_ = mPainterJoin.getNative();
        } else {
            // The extra dash arguments scale with the width. For size 4, this passes 3*4 = 12 and
            // 4.
            mPainterDash = new NTNvGLStrokeDashPainter(col, size, 3 * size, size, true);
            native_ = mPainterDash.getNative();
        }
        return native_;
    }

}
