/*
 * Builds and owns a fixed set of ten map controllers, a preferences object and a MapController,
 * and forwards the host's lifecycle callbacks to all of them. The controllers sit in an
 * insertion-ordered map keyed by class name, so each fan-out visits them in registration order,
 * and typed getters fetch them back by key. onCreate reaches the controllers before the
 * MapController, while every later callback reaches the MapController first. Teardown runs at most
 * once, either from onDestroy or from onPause when the activity is finishing.
 */
package com.sysazo.map;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.sysazo.R;
import com.sysazo.location.PositioningLocationSource;
import com.sysazo.map.control.MapHost;
import com.sysazo.map.control2.MapController;
import com.sysazo.map.controller.FigureLayerController;
import com.sysazo.map.controller.ItemListOverlay;
import com.sysazo.map.controller.LocationSourceOverlay;
import com.sysazo.map.controller.MapControllerBase;
import com.sysazo.map.controller.MapDataController;
import com.sysazo.map.controller.MapDialogController;
import com.sysazo.map.controller.MapPartsController;
import com.sysazo.map.controller.MapSetupController;
import com.sysazo.map.controller.MyLocationOverlay;
import com.sysazo.map.controller.ScrollCursorOverlay;
import com.sysazo.map.controller.ShareCycleMarkerOverlay;
import com.sysazo.map.settings.MapPreferences;
import com.sysazo.map.ui.fragment.MapFragment;

import java.util.LinkedHashMap;

public class MapContext extends ContextWrapper {
    /**
     * Each key is the simple name of the class stored under it, and each getter casts to the class
     * found under its key. A key must stay paired with the same class in initComponents and in its
     * getter, or the cast throws ClassCastException.
     */
    private static final String spotComponentTag = MapDialogController.class.getSimpleName();
    private static final String overlayComponentTag = MapSetupController.class.getSimpleName();
    private static final String cameraComponentTag = ScrollCursorOverlay.class.getSimpleName();
    private static final String locationComponentTag = ItemListOverlay.class.getSimpleName();
    private static final String gestureComponentTag = FigureLayerController.class.getSimpleName();
    private static final String routeComponentTag = MyLocationOverlay.class.getSimpleName();
    private static final String markerComponentTag = ShareCycleMarkerOverlay.class.getSimpleName();
    private static final String trafficComponentTag = MapPartsController.class.getSimpleName();
    private static final String layerComponentTag = LocationSourceOverlay.class.getSimpleName();
    private static final String mapComponentTag = MapDataController.class.getSimpleName();
    private MapHost host;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this context. runOnMainThread treats that thread as the one to run on.
     */
    private Handler handler = new Handler();

    private MapPreferences eventManager;
    private MapController mapViewManager;

    protected final LinkedHashMap<String, MapControllerBase> components = new LinkedHashMap<>();
    /**
     * Keeps the map view manager and the controllers from being torn down twice when onPause has
     * already triggered onDestroy.
     */
    private boolean destroyed = false;

    /**
     * The host's activity becomes the wrapped base context, so Context calls on this object go to
     * that activity.
     */
    public MapContext(MapHost host) {
        super(host.getActivity());

        this.host = host;

        initComponents();
    }

    private void initComponents() {
        // Created before any controller, so getEventManager already returns it while the
        // controllers are being constructed.
        eventManager = new MapPreferences(this);
        // Each controller receives this context while registration is still running. During that
        // time, a getter for a controller registered later in this method returns null, because
        // the map has no entry for its key yet.
        components.put(spotComponentTag, new MapDialogController(this));
        components.put(overlayComponentTag, new MapSetupController(this));
        components.put(cameraComponentTag, new ScrollCursorOverlay(this));
        components.put(locationComponentTag, new ItemListOverlay(this));
        components.put(gestureComponentTag, new FigureLayerController(this));
        components.put(routeComponentTag, new MyLocationOverlay(this));
        components.put(markerComponentTag, new ShareCycleMarkerOverlay(this));
        components.put(trafficComponentTag, new MapPartsController(this));
        components.put(layerComponentTag, new LocationSourceOverlay(this, new PositioningLocationSource(this)));
        components.put(mapComponentTag, new MapDataController(this));

        // Created after all ten controllers are registered, so every component getter returns a
        // controller during its construction.
        mapViewManager = new MapController(this);
    }

    public void onCreate() {
        for (MapControllerBase controller : components.values()) {
            controller.onCreate();
        }

        mapViewManager.onCreate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mapViewManager.onConfigurationChanged(newConfig);
        for (MapControllerBase controller : components.values()) {
            controller.onConfigurationChanged(newConfig);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the handler's looper thread the runnable runs synchronously before this method
        // returns. On any other thread it is queued and runs later, in posting order.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public MapPreferences getEventManager() {
        return eventManager;
    }

    public MapDialogController getSpotComponent() {
        return (MapDialogController) components.get(spotComponentTag);
    }

    public MapSetupController getOverlayComponent() {
        return (MapSetupController) components.get(overlayComponentTag);
    }

    public ScrollCursorOverlay getCameraComponent() {
        return (ScrollCursorOverlay) components.get(cameraComponentTag);
    }

    public ItemListOverlay getLocationComponent() {
        return (ItemListOverlay) components.get(locationComponentTag);
    }

    public FigureLayerController getGestureComponent() {
        return (FigureLayerController) components.get(gestureComponentTag);
    }

    public MyLocationOverlay getRouteComponent() {
        return (MyLocationOverlay) components.get(routeComponentTag);
    }

    public MapPartsController getMarkerComponent() {
        return (MapPartsController) components.get(trafficComponentTag);
    }

    public ShareCycleMarkerOverlay getTrafficComponent() {
        return (ShareCycleMarkerOverlay) components.get(markerComponentTag);
    }

    public LocationSourceOverlay getLayerComponent() {
        return (LocationSourceOverlay) components.get(layerComponentTag);
    }

    public MapDataController getMapOptions() {
        return (MapDataController) components.get(mapComponentTag);
    }

    public MapHost getHost() {
        return host;
    }

    /**
     * Reads through host, which onDestroy sets to null, so this method and getMapFragment depend
     * on being called before onDestroy.
     */
    public FragmentActivity getActivity() {
        return host.getActivity();
    }

    public MapFragment getMapFragment() {
        return (MapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_fragment);
    }

    public MapController getMapViewManager() {
        return mapViewManager;
    }

    public void onStart() {
        mapViewManager.onStart();
        for (MapControllerBase controller : components.values()) {
            controller.onStart();
        }
    }

    public void onResume() {
        mapViewManager.onResume();
        for (MapControllerBase controller : components.values()) {
            controller.onResume();
        }
    }

    public void onPause() {
        mapViewManager.onPauseMap();
        for (MapControllerBase controller : components.values()) {
            controller.onPause();
        }

        // When the activity is finishing, teardown happens here. The destroyed flag then makes a
        // later onDestroy call skip the controller teardown.
        if (getActivity().isFinishing()) {
            onDestroy();
        }
    }

    public void onStop() {
        mapViewManager.onStopMap();
        for (MapControllerBase controller : components.values()) {
            controller.onStop();
        }
    }

    public void onDestroy() {
        if (!destroyed) {
            destroyed = true;

            mapViewManager.onDestroyMap();
            for (MapControllerBase controller : components.values()) {
                controller.onDestroy();
            }
        }
        // Cleared on every call, outside the guard, so getHost returns null from here on.
        host = null;
    }
}
