// Stand-in for the native renderer's メッシュ境界線 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * メッシュ境界線を描画するレイヤ.
 */
public class NTNvMeshLineLayer extends NTNvLayer {

    public NTNvMeshLineLayer() {
        super();
    }

    /**
     * 破棄処理.
     */
    public void destroy() {
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return true;
    }
}
