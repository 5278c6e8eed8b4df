// Stand-in for the native renderer's バーチャルビュー拡張 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.virtualview;

/**
 * バーチャルビュー拡張レイヤ.
 */
public class VirtualViewLayer {
}
