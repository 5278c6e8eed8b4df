/*
 * Holds a map context together with the FigureLayerController returned by its getGestureComponent,
 * which is read once at construction.
 */
package com.sysazo.map.control;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sysazo.map.MapContext;
import com.sysazo.map.controller.FigureLayerController;

public final class MapContextHelper {
    private final MapContext mapContext;
    private final FigureLayerController mapController;

    public MapContextHelper(MapContext mapContext) {
        // A null mapContext is rejected with an exception here, before any field is set.
        Intrinsics.checkParameterIsNotNull(mapContext, "mapContext");
        this.mapContext = mapContext;
        this.mapController = mapContext.getGestureComponent();
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Stateless holder; the marker constructor only delegates to the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
