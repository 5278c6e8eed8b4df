// Stand-in for the native renderer's ご当地 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.localspot;

/**
 * ご当地レイヤ.
 */
public class LocalSpotLayer {
}
