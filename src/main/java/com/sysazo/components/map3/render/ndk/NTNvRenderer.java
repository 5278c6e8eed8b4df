// Stand-in for the native map renderer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.ndk;

import com.sysazo.components.map3.render.ndk.layer.NTNvGroupLayer;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

/**
 * メッシュデータを描画するレンダラ.
 */
public class NTNvRenderer {

    private final NTNvCamera mCamera = new NTNvCamera();
    private final NTNvGroupLayer mRootLayer = new NTNvGroupLayer();
    private INTNvMeshLoader mLoader;
    private NTNvPalette mPalette;

    public NTNvRenderer() {
    }

    public NTNvCamera getCamera() {
        return mCamera;
    }

    public NTNvGroupLayer getRootLayer() {
        return mRootLayer;
    }

    public void setLoader(INTNvMeshLoader loader) {
        mLoader = loader;
    }

    public void setPalette(NTNvPalette palette) {
        mPalette = palette;
    }

    /**
     * 描画に必要なデータの読み込み(ローダーが設定されていれば読み込み済みとする).
     */
    public boolean preLoad() {
        // Reports success exactly when a loader has been set. Nothing is read here, and after
        // destroy drops the loader this returns false again.
        return mLoader != null;
    }

    /**
     * ルートレイヤを描画する(メッシュ自体は描画しない).
     */
    public boolean draw(NTNvCanvas canvas) {
        // The whole frame is handed to the root layer with this renderer passed along, so layers
        // can reach the camera through getCamera. The result is whatever the layer tree returns.
        return mRootLayer.draw(canvas, this);
    }

    public void clearCache() {
    }

    /**
     * NDK内部インスタンスを取得(ネイティブが無いため常に0).
     */
    public long getNative() {
        // Always 0, so callers cannot use the result as a native handle.
        return 0;
    }

    public void destroy() {
        // The layer tree is emptied and the loader and palette references dropped before the
        // camera is destroyed.
        mRootLayer.clear();
        mLoader = null;
        mPalette = null;
        mCamera.destroy();
    }
}
