// Stand-in for the native renderer's プローブ情報 layer, which is not rebuilt: keeps what callers set, draws nothing.
package com.sysazo.components.map3.render.element.probeinfo;

/**
 * プローブ情報レイヤ.
 */
public class ProbeInfoLayer {
}
