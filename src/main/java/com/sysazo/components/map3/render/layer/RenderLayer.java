/*
 * Contract for map layers: setup through initialize and prepare, per-frame draw, touch claiming
 * through hitTest, and release.
 */
package com.sysazo.components.map3.render.layer;

import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;

import javax.microedition.khronos.opengles.GL11;

public interface RenderLayer {

    void initialize();

    void prepare(GL11 gl);

    void draw(GL11 gl, RenderDataSource renderer);

    boolean hitTest(TouchState event);

    void release();

}
