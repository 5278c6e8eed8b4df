/*
 * Factory for the stroke painter that a route line is drawn with.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

/**
 * ルートの線描画ペインタを生成する.
 */
public interface NTNvRoutePaintCreator {

    INTNvGLStrokePainter create();
}
