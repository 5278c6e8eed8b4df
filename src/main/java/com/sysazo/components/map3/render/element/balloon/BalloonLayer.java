// Stand-in for the native renderer's ふきだし layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.balloon;

/**
 * ふきだしレイヤ.
 */
public class BalloonLayer {
}
