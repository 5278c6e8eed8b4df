// Stand-in for the native renderer's 地形シンボル layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.terrain.symbol;

/**
 * 地形シンボルレイヤ.
 */
public class TerrainSymbolLayer {
}
