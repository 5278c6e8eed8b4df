// Stand-in for the native renderer's シルエット layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.silhouette;

/**
 * シルエットレイヤ.
 */
public class SilhouetteLayer {
}
