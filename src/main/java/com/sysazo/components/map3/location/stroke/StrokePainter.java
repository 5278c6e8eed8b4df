/*
 * Base for stroke styles that holds a width; createPainter returns null unless a subclass
 * overrides it.
 */
package com.sysazo.components.map3.location.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

public abstract class StrokePainter {

    final float width;

    StrokePainter(float width) {
        this.width = width;
    }

    INTNvGLStrokePainter createPainter() {
        return null;
    }
}
