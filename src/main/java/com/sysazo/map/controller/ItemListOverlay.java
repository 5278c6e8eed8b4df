/*
 * Keeps a list of typed markers in step with the overlay component's render layers, adding or
 * removing each marker in both places under the object lock, and lets callers fetch the markers of
 * one type. onCreate must run before addItem or removeItem, since it fetches the component they
 * use.
 */
package com.sysazo.map.controller;

import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MarkerType;
import com.sysazo.map.marker.pin.TypedMarker;

import java.util.ArrayList;
import java.util.List;

public class ItemListOverlay extends MapControllerBase {
    private List<TypedMarker> items;
    private MapSetupController mapManager;

    public ItemListOverlay(MapContext context) {
        super(context);
        items = new ArrayList<>();
    }

    /**
     * Builds a new list on each call, so callers can change the result without touching the stored
     * items; types are compared with ==.
     */
    public synchronized List<TypedMarker> getItemsByType(MarkerType type) {
        List<TypedMarker> ret = new ArrayList<>();
        for (TypedMarker item : items) {
            if (item.getMarkerType() == type) {
                ret.add(item);
            }
        }
        return ret;
    }

    @Override
    public void onCreate() {
        mapManager = context.getOverlayComponent();
    }

    public synchronized void addItem(TypedMarker item) {
        mapManager.addRenderLayer(item);
        items.add(item);
    }

    public synchronized void removeItem(TypedMarker item) {
        mapManager.removeRenderLayer(item);
        items.remove(item);
    }
}
