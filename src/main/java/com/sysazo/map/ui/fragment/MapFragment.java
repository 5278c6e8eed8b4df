/*
 * Hosts a map inside an activity that must implement MapHost, which is checked when the fragment
 * attaches. On first activity creation it builds one MapContext and hands it to five helpers, then
 * starts it with onCreate. Later lifecycle callbacks are forwarded to that context, and three of
 * the helpers are exposed through getters for callers.
 */
package com.sysazo.map.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.map3.MapFragment2;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.MapComponent;
import com.sysazo.map.control.MapContextHelper;
import com.sysazo.map.control.MapEventFacade;
import com.sysazo.map.control.MapFacade;
import com.sysazo.map.control.MapHost;
import com.sysazo.map.control.SpotLayerHelper;

public class MapFragment extends MapFragment2 {
    private MapContext mapController;
    private MapFacade contentsManager;
    private MapEventFacade mapManager;
    private SpotLayerHelper dialogManager;
    private MapContextHelper scrollCursorManager;
    private MapComponent mapStateController;

    public MapFacade getContentsManager() {
        return contentsManager;
    }

    public MapEventFacade getMapManager() {
        return mapManager;
    }

    public SpotLayerHelper getDialogManager() {
        return dialogManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check builds the context and helpers only once per fragment instance, so a
        // repeat call keeps the existing objects. All helpers share this one MapContext, and
        // onCreate runs only after every helper has been constructed.
        if (mapController == null) {
            // The cast depends on the MapHost check in onAttach, which runs earlier in the
            // fragment lifecycle.
            mapController = new MapContext((MapHost) requireActivity());
            contentsManager = new MapFacade(mapController);
            mapManager = new MapEventFacade(mapController);
            dialogManager = new SpotLayerHelper(mapController);
            scrollCursorManager = new MapContextHelper(mapController);
            mapStateController = new MapComponent(mapController);
            mapController.onCreate();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so a host without MapHost fails here rather than at the cast in
        // onActivityCreated.
        if (!(getActivity() instanceof MapHost)) {
            throw new RuntimeException(MapFragment.class.getSimpleName() + " は " + MapHost.class.getSimpleName() + " を実装したActivityへアタッチしてください");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped until onActivityCreated has built the context.
        if (mapController != null) {
            mapController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The context is torn down before the superclass's own destroy work.
        mapController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // This callback and the ones below use the context without a null check, so they need
        // onActivityCreated to have run first.
        super.onPause();
        mapController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapController.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapController.onStop();
    }
}
