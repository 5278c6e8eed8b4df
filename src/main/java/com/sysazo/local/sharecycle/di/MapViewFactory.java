/*
 * Dagger factory that yields the MapEventFacade from MapModule.mapOverlay(), which builds it from
 * the module's MapActivity. get() returns that result, untyped.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.map.control.MapEventFacade;

import dagger.internal.Factory;

public final class MapViewFactory implements Factory {

    private final MapModule module;

    public MapViewFactory(MapModule module) {
        this.module = module;
    }

    public static MapViewFactory create(MapModule module) {
        return new MapViewFactory(module);
    }

    public MapEventFacade provideMapView() {
        // This step has no null check, so whatever the module returns, null included, reaches the
        // caller.
        return module.mapOverlay();
    }

    @Override
    public Object get() {
        return provideMapView();
    }
}
