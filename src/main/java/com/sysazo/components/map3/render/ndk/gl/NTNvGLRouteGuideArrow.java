/*
 * Wraps a native route guide arrow renderer that is created in the constructor. Painters are
 * registered by their native handles, then a route handle, a position on the route, and body and
 * head lengths are set. render draws using only the camera's native handle. destroy frees the
 * native instance and zeroes the handle. The boolean results of all native calls are ignored.
 */
package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

/**
 * ルート描画クラス.
 */
public class NTNvGLRouteGuideArrow {

    static {
        // Runs once when the class is initialised, so the native methods are bound before the
        // constructor calls ndkCreate.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvRendererUtil");
    }

    /** ネイティブインスタンス. */
    private long mInstance;

    /**
     * コンストラクタ.
     */
    public NTNvGLRouteGuideArrow() {
        super();
        mInstance = ndkCreate();
    }

    private native boolean ndkAddPainter(long instance, long pThemeRouteGuideStroke);

    private native boolean ndkClearPainter(long instance);

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkRender(long instance, long pCamera);

    private native boolean ndkSetBodyLength(long instance, float nLength);

    private native boolean ndkSetHeadLength(long instance, float nLength);

    private native boolean ndkSetRoute(long instance, long pRoute);

    private native boolean ndkSetRoutePosition(long instance, int nIconType, int nRouteIndex, int nPointIndex);

    /**
     * 描画に使うペインタを追加します。
     */
    public void addPainter(INTNvGLStrokePainter theStroke) {
        // Only the painter's native handle is passed; clearPainter removes every registered
        // painter at once.
        ndkAddPainter(mInstance, theStroke.getNative());
    }

    /**
     * 登録されるペインタ情報をクリアします。
     */
    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    /**
     * 解放させる.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // After destroy the handle is 0, and any later call passes 0 to native code.
        mInstance = 0;
    }

    /**
     * ルートを描画します.
     */
    public void render(GL11 gl, NTNvCamera camera) {
        ndkRender(mInstance, camera.getNative());
    }

    /**
     * bodyの長さをセットします。
     */
    public void setBodyLength(float nLength) {
        ndkSetBodyLength(mInstance, nLength);
    }

    /**
     * headの長さをセットします。
     */
    public void setHeadLength(float nLength) {
        ndkSetHeadLength(mInstance, nLength);
    }

    /**
     * 描画するルートをセットします。
     */
    public void setRoute(long route) {
        ndkSetRoute(mInstance, route);
    }

    /**
     * ルート上の描画位置を設定します.
     */
    public void setRoutePosition(int routeIndex, int linkIndex, int viewIndex) {
        // The three indices are forwarded positionally to the native call.
        ndkSetRoutePosition(mInstance, routeIndex, linkIndex, viewIndex);
    }
}
