/*
 * Drives the normal tracking map. On entry it marks the state started and switches the parts
 * layout to DEFAULT on the main thread. Each location fix goes to the tracking manager first, then
 * an overlay reset is posted to the main thread. Exit is always allowed and clears the started
 * flag.
 */
package com.sysazo.map.control.mode;

import android.os.Bundle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.map.MapContext;
import com.sysazo.map.MapOptions;
import com.sysazo.map.control2.MapControl;
import com.sysazo.map.control2.MapMode;
import com.sysazo.map.controller.MapPartsController;

/**
 * 通常の地図表示の状態。
 */
public class TrackingMapState extends MapModeState {

    public TrackingMapState(MapContext map, MapControl controller, MapMode mode) {
        super(map, controller, mode);
    }

    @Override
    public void onLocationChanged(NTGeoLocation location, float accuracy, int direction) {
        trackingManager.updateLocation(location, direction, accuracy);
        // The reset is posted only after updateLocation has returned, so it follows the new
        // position.
        map.runOnMainThread(new Runnable(){
            @Override
            public void run() {
                overlayManager.resetParts();
            }
        });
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
                setLayout(MapPartsController.MapLayout.DEFAULT);
            }
        });
        return true;
    }

    @Override
    public void setLocked(boolean locked) {
        // Only an unlock in heading-up tracking switches the rotate mode to FOLLOW. The following
        // mode is set to the locked value in every case.
        if(!locked) {
            MapScaleUtils.FollowMode followMode = locationManager.getTrackingMode();
            if(followMode == MapScaleUtils.FollowMode.FOLLOW_HEADINGUP){
                setRotateMode(MapOptions.CameraMode.FOLLOW,true);
            }
        }
        trackingManager.setFollowingMode(locked);
    }
}
