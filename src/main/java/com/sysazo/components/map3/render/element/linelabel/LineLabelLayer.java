// Stand-in for the native renderer's 地名ラベル(線) layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.linelabel;

/**
 * 地名ラベル(線)レイヤ.
 */
public class LineLabelLayer {
}
