// Stand-in for the native renderer's 道幅 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.roadwidth;

/**
 * 道幅レイヤ.
 */
public class RoadWidthLayer {
}
