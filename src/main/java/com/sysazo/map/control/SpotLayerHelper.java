/*
 * Adds and removes spot pin markers on the item list overlay of a MapContext, and can recenter the
 * map on a new pin through the setup controller. Both controllers are fetched once in the
 * constructor. fromActivity returns the instance that the activity's map fragment supplies.
 */
package com.sysazo.map.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sysazo.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.model.MapViewport;
import com.sysazo.map.controller.ItemListOverlay;
import com.sysazo.map.controller.MapSetupController;
import com.sysazo.map.marker.MarkerFactory;
import com.sysazo.map.marker.MarkerType;
import com.sysazo.map.marker.pin.SpotPinMarker;
import com.sysazo.map.marker.pin.TypedMarker;
import com.sysazo.map.ui.fragment.MapFragment;

public class SpotLayerHelper {
    private MapContext mapContext;
    private MapSetupController overlayManager;
    private ItemListOverlay spotLayer;

    public SpotLayerHelper(MapContext mapContext) {
        this.mapContext = mapContext;
        this.overlayManager = mapContext.getOverlayComponent();
        this.spotLayer = mapContext.getLocationComponent();
    }

    public static SpotLayerHelper fromActivity(@NonNull FragmentActivity activity) {
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // Returns null when the activity has no fragment with the map_fragment id.
        if (fragment != null) {
            return fragment.getDialogManager();
        }
        return null;
    }

    public void removeSpot(MapViewport viewport) {
        // A null viewport removes nothing.
        if (viewport == null) {
            return;
        }

        // Every SPOT_PIN item whose spot info equals viewport is removed, so duplicate pins all
        // go. Markers of other types are never examined.
        for (TypedMarker marker : spotLayer.getItemsByType(MarkerType.SPOT_PIN)) {
            if (marker instanceof SpotPinMarker && viewport.equals(((SpotPinMarker) marker).getSpotInfo())) {
                spotLayer.removeItem(marker);
            }
        }
    }

    public void addSpot(@Nullable MapViewport viewport, String nodeId, boolean moveToMarker) {
        SpotPinMarker marker = MarkerFactory.createSpotPin(mapContext, viewport, nodeId);
        spotLayer.addItem(marker);

        // Recentering uses the geo location that the factory gave the new marker.
        if (moveToMarker) {
            overlayManager.setCenterLocation(marker.getGeoLocation(), false);
        }
    }
}
