// Stand-in for the native renderer's 地名ラベル(面) layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.arealabel;

/**
 * 地名ラベル(面)レイヤ.
 */
public class AreaLabelLayer {
}
