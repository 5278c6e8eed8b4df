package com.sysazo.map.controller;

import android.content.res.Configuration;

import com.sysazo.map.MapContext;

/**
 * Base of the map controllers held by {@link MapContext}: it follows the map screen's lifecycle.<br>
 */
public abstract class MapControllerBase {

    /** Map environment data */
    protected final MapContext context;

    /**
     * Constructor.<br>
     *
     * @param context Map environment data
     */
    public MapControllerBase(MapContext context) {
        this.context = context;
    }

    /** Set up the controller once the map screen is created. */
    public abstract void onCreate();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
