/*
 * Common contract for route stroke painters: renderers register them by native handle, and each
 * painter has teardown, unload and arrow-flag hooks.
 */
package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

public interface INTNvGLStrokePainter {

    /**
     * インスタンス破棄.
     */
    public void destroy(GL11 gl);

    /**
     * アンロード時の処理.
     */
    public void onUnload();

    /**
     * 矢印を描画するか否かを設定します.
     */
    public void setArrow(boolean arrow);

    /**
     * ネイティブインスタンスを取得します.
     */
    public long getNative();
}
