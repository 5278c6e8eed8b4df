package com.sysazo.map.control;

import c.c.b.g;
import c.c.b.i;

import com.sysazo.map.MapContext;
import com.sysazo.map.controller.FigureLayerController;

public final class MapContextHelper {
    private final MapContext mapContext;
    private final FigureLayerController mapController;

    public MapContextHelper(MapContext mapContext) {
        i.b(mapContext, "mapContext");
        this.mapContext = mapContext;
        this.mapController = mapContext.getGestureComponent();
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(g marker) {
            this();
        }
    }
}
