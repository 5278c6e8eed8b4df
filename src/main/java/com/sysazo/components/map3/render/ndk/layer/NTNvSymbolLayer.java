/*
 * Holds a handle to a native symbol layer that is created in the constructor. Drawing passes this
 * handle, together with the native handles of the canvas and the renderer, to native code, and
 * destroy releases the handle.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * NVDKのシンボル描画するためのレイヤ.<br>
 * このクラス自体は描画を行わず、NDKの描画Objectへの描画対象を管理する.
 */
public class NTNvSymbolLayer extends NTNvLayer {

    static {
        // Both libraries are loaded once, at class initialisation, before any constructor can call
        // ndkCreate.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate();

    private native int ndkDestroy(long inInstance);

    private native boolean ndkDraw(long inInstance, long inCanvas, long inRenderer);

    private long mInstance = 0;

    public NTNvSymbolLayer() {
        super();
        mInstance = ndkCreate();
    }

    /**
     * 破棄処理.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // After release the handle is zero, and any later draw passes zero to native code.
        mInstance = 0;
    }

    /**
     * ドローメソッド.
     */
    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }
}
