/*
 * Holds one MapActivity and hands out three map helpers built from it with each helper's
 * fromActivity method. MapViewFactory and MapOverlayFactory reach these helpers through this
 * module.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.ui.activity.MapActivity;
import com.sysazo.map.control.MapEventFacade;
import com.sysazo.map.control.MapFacade;
import com.sysazo.map.control.SpotLayerHelper;

/**
 * Activityに関するDI設定を行うモジュール。
 */
public final class MapModule {

    /**
     * Every helper is built from this activity, and each provider call invokes fromActivity again.
     */
    private final MapActivity mapActivity;

    /**
     * コンストラクタ。
     *
     * @param mapActivity Activity
     */
    public MapModule(MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    /**
     * MapFacade を提供します。
     *
     * @return MapFacade
     */
    public final MapFacade mapCore() {
        return MapFacade.fromActivity(mapActivity);
    }

    /**
     * MapEventFacade を提供します。
     *
     * @return MapEventFacade
     */
    public final MapEventFacade mapOverlay() {
        // Method names do not match the returned types: mapOverlay returns MapEventFacade, and
        // mapView returns SpotLayerHelper.
        return MapEventFacade.fromActivity(mapActivity);
    }

    /**
     * SpotLayerHelper を提供します。
     *
     * @return SpotLayerHelper
     */
    public final SpotLayerHelper mapView() {
        return SpotLayerHelper.fromActivity(mapActivity);
    }
}
