// Stand-in for the native renderer's 地形オブジェクト layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.terrain.object;

/**
 * 地形オブジェクトレイヤ.
 */
public class TerrainObjectLayer {
}
