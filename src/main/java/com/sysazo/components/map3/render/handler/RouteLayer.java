/*
 * Registers a manager on the render context with an empty init; it adds nothing to the base
 * class's behaviour.
 */
package com.sysazo.components.map3.render.handler;

import com.sysazo.components.map3.render.MapRenderManager;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * ルートを扱うハンドラ.
 */
public class RouteLayer extends NTAbstractGLManager {

    public RouteLayer(MapRenderManager mapGLContext) {
        super(mapGLContext);
    }

    @Override
    public void init() {
    }
}
