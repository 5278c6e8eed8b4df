// Stand-in for the native renderer's 背景 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * 背景を描画するレイヤ.
 */
public class NTNvBackgroundLayer extends NTNvLayer {

    public NTNvBackgroundLayer() {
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
