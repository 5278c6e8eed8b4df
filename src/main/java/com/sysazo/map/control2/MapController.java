/*
 * Dispatches map lifecycle calls, gestures and events to whichever MapModeState is current. The
 * constructor registers an init state and a tracking state in a table keyed by MapMode and makes
 * the init state current. onCreate must run before other calls, because it enters the init state
 * and then tries to switch to tracking. Every other method forwards to currentMode, so its
 * behaviour depends on the active state. Mode changes go through switchMode, which asks the
 * current state whether it can exit.
 */
package com.sysazo.map.control2;

import android.content.res.Configuration;
import android.os.Bundle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.mode.InitMapState;
import com.sysazo.map.control.mode.MapModeState;
import com.sysazo.map.control.mode.TrackingMapState;

import java.util.HashMap;
import java.util.Set;

public class MapController implements MapControl {

    private final MapContext map;
    /**
     * Keyed by each state's own getMode(); registering a second state with the same mode replaces
     * the first.
     */
    private final HashMap<MapMode, MapModeState> modes;

    /**
     * Set to the init state in the constructor, so calls made before onCreate reach a state that
     * has not yet entered.
     */
    private MapModeState currentMode;

    public MapController(MapContext map) {
        this.map = map;
        this.modes = new HashMap<MapMode, MapModeState>();

        registerModes();

        currentMode = modes.get(MapMode.INIT_MAP);
    }

    private void registerMode(MapModeState mode) {
        modes.put(mode.getMode(), mode);
    }

    private void registerModes() {
        // The mode passed to each state's constructor becomes its table key through registerMode.
        registerMode(new InitMapState(map, this, MapMode.INIT_MAP));
        registerMode(new TrackingMapState(map, this, MapMode.TRAKING_MAP));
    }

    /**
     * Enters the init state with no params, then moves to tracking; if the init state's canExit
     * returns false, it stays current.
     */
    public void onCreate() {
        currentMode.enter(null);
        switchMode(MapMode.TRAKING_MAP, null);
    }

    public void onSizeChanged(int w, int h) {
        currentMode.onSizeChanged(w, h);
    }

    public void onConfigurationChanged(Configuration config) {
        currentMode.onConfigurationChanged(config);
    }

    public void onLocationChanged(NTGeoLocation location, float accuracy, int direction) {
        currentMode.onLocationChanged(location, accuracy, direction);
    }

    public void onMapEvent(CameraState event) {
        currentMode.onMapEvent(event);
    }

    public void onAccessRequest(NTOnAccessRequestListener.NTMapRequestType event) {
        currentMode.onAccessRequest(event);
    }

    public void onAnnotationData(NTAnnotationData data) {
        currentMode.onAnnotationData(data);
    }

    public void onLayersChanged(Set<String> layers) {
        currentMode.setCopyrights(layers);
    }

    public void setTracking(boolean tracking) {
        currentMode.setTracking(tracking);
    }

    public void setModeFlags(boolean followMe, boolean followHeading) {
        currentMode.setModeFlags(followMe, followHeading);
    }

    /**
     * The next state is looked up before the exit check. A mode with no registered state yields
     * null, and calling enter on it would throw NullPointerException.
     */
    public boolean switchMode(MapMode mode, Bundle params) {
        MapModeState nextMode = modes.get(mode);
        if (currentMode != null && !currentMode.canExit()) {
            return false;
        }

        currentMode = nextMode;
        // The value returned by enter is ignored; the new state is current whether or not it
        // accepts the params.
        currentMode.enter(params);
        return false;
    }

    public void onStart() {
        currentMode.onStart();
    }

    public void onAccessResult(NTOnAccessRequestListener.NTMapRequestType request) {
        currentMode.onAccessResult(request);
    }

    public void setLocked(boolean locked) {
        currentMode.setLocked(locked);
    }

    /**
     * Returns the current state's answer; the base state consumes flings and does not consume
     * drags.
     */
    public boolean onFling(float distanceX, float distanceY) {
        return currentMode.onFling(distanceX, distanceY);
    }

    public void onResume() {
        currentMode.onResumeMap();
    }

    public void setHeadingUp(boolean headingUp) {
        currentMode.setHeadingUp(headingUp);
    }

    public void onPauseMap() {
        currentMode.onPauseMap();
    }

    public void onStopMap() {
        currentMode.onStopMap();
    }

    public void onDestroyMap() {
        currentMode.onDestroyMap();
    }

    public boolean onDrag(float distanceX, float distanceY) {
        return currentMode.onDrag(distanceX, distanceY);
    }
}
