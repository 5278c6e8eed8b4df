// Stand-in for the native renderer's 地形シェーディング layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.shading;

/**
 * 地形シェーディングレイヤ.
 */
public class TerrainShadingLayer {
}
