/*
 * Prepares the map while it is initializing. On entry it marks the state started, hides all map
 * parts on the main thread, and copies the event manager's rotate mode, font scale, 3D building,
 * skyview and swept-path settings into the location and tracking managers. Following is switched
 * off. Exit is always allowed and clears the started flag.
 */
package com.sysazo.map.control.mode;

import android.os.Bundle;

import com.sysazo.map.MapContext;
import com.sysazo.map.control2.MapControl;
import com.sysazo.map.control2.MapMode;
import com.sysazo.map.controller.MapPartsController;

/**
 * 地図初期化中の状態。
 */
public class InitMapState extends MapModeState {

    public InitMapState(MapContext map, MapControl controller, MapMode mode) {
        super(map, controller, mode);
    }

    @Override
    public boolean canExit() {
        started = false;
        return true;
    }

    @Override
    public boolean enter(Bundle params) {
        started = true;
        map.runOnMainThread(new Runnable(){
            @Override
            public void run() {
                setLayout(MapPartsController.MapLayout.NONE);
            }
        });
        // The layout change is handed to runOnMainThread, while these settings are applied
        // directly on the calling thread.
        applyRotateMode(map.getEventManager().getRotateMode(), false);
        applyModeFlags(true, false);
        locationManager.setZoomLevel(map.getEventManager().getFontSize().scale);
        locationManager.setAnnotationVisible(map.getEventManager().isBuilding3d());
        locationManager.setLocked(map.getEventManager().isSkyview());
        trackingManager.setSweptPathVisible(map.getEventManager().isSweptPath());
        trackingManager.setFollowingMode(false);
        return true;
    }
}
