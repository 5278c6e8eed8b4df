/*
 * Lifecycle contract for a map host. createView supplies the view, setup builds the map from
 * options, and isSetUp reports whether that has happened. start, resume, pause, stop and destroy
 * relay the fragment lifecycle, and getMap exposes the built map.
 */
package com.sysazo.components.map3.render2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.options.NTMapOptions;

/**
 * マップのビューを保持し、フラグメントのライフサイクルをマップに伝える.
 */
public interface MapContainer {

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    void addMapView(View view);

    boolean isSetUp();

    void setup(NTMapOptions options);

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    void reset();

    MapControllerWrapper getMap();
}
