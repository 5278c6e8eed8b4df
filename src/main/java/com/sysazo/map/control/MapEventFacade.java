/*
 * Exposes the map's tap, location and view event streams by forwarding each call to a
 * MapDataController that the context's getMapOptions returns at construction.
 */
package com.sysazo.map.control;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.sysazo.R;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.model.MapSpotData;
import com.sysazo.map.controller.MapDataController;
import com.sysazo.map.ui.fragment.MapFragment;

public class MapEventFacade {
    private MapDataController mapComponent;

    public MapEventFacade(MapContext mapContext) {
        this.mapComponent = mapContext.getMapOptions();
    }

    public static MapEventFacade fromActivity(@NonNull FragmentActivity activity) {
        // Looks up the hosting MapFragment by its layout id; the cast throws ClassCastException if
        // a fragment of another type sits there.
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (fragment != null) {
            return fragment.getMapManager();
        }
        // When no fragment exists under that id the result is null, so callers must check it.
        return null;
    }

    public Observable<MapSpotData> getTapEvents() {
        return mapComponent.getMapSpotEvents();
    }

    public Flowable<NTGeoLocation> getLocationEvents() {
        return mapComponent.getLocationEvents();
    }

    public Observable<View> getViewEvents() {
        return mapComponent.getViewEvents();
    }
}
