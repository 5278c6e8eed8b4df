// Stand-in for the native renderer's 地形文字 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.terrain.text;

/**
 * 地形文字レイヤ.
 */
public class TerrainTextLayer {
}
