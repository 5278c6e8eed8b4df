/*
 * Dagger factory that yields the SpotLayerHelper from MapModule.mapView(), which builds it from
 * the module's MapActivity. get() returns the same object, untyped.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.map.control.SpotLayerHelper;

import dagger.internal.Factory;

public final class MapOverlayFactory implements Factory {

    private final MapModule module;

    public MapOverlayFactory(MapModule module) {
        this.module = module;
    }

    public static MapOverlayFactory create(MapModule module) {
        return new MapOverlayFactory(module);
    }

    public SpotLayerHelper provideMapOverlay() {
        // Unlike ConfigFactory, this step has no null check, so a null from the module passes
        // straight through.
        return module.mapView();
    }

    @Override
    public Object get() {
        return provideMapOverlay();
    }
}
