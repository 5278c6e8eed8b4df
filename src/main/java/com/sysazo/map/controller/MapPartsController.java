package com.sysazo.map.controller;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.sysazo.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.ui.mapparts.MapPartsContainer;

import java.util.Set;

/**
 * Controller for the screen parts shown over the map.
 */
public class MapPartsController extends MapControllerBase {
    /** Layout of the controls shown on the maps screen */
    private MapPartsContainer partsView = null;

    /** Map Controller */
    private MapSetupController mapController;

    /**
     * Constructor.
     *
     * @param context Map environment data
     */
    public MapPartsController(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        partsView = new MapPartsContainer(context);
        ((ViewGroup) context.getActivity().findViewById(R.id.base_parts_layout)).addView(partsView);
        partsView.initManagers();
        mapController = context.getOverlayComponent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        partsView.refresh();
    }

    /**
     * Set the layout for screens.<br>
     *
     * @param layoutType Layout Type
     */
    public void setLayout(MapLayout layoutType) {
        partsView.setMapPartsType(layoutType);
    }

    /**
     * Set the copyrights shown by the map parts.
     *
     * @param copyrightSet Id sets for Layers that are currently being updated.
     */
    public void setCopyrights(Set<String> copyrightSet) {
        partsView.setMapCopyright(copyrightSet);
    }

    /** Set the scroll status for the map parts. */
    public void setScrollEnabled(boolean enabled) {
        partsView.setScrollStatus(enabled);
    }

    /** Display maps part. */
    public void showParts() {
        partsView.refresh();
    }

    /** Hide maps part. */
    public void hideParts() {
        partsView.updateMapState();
    }

    /** Reset map parts. */
    public void resetParts() {
        partsView.updateScrollStatus();
    }

    /**
     * Layout Type.<br>
     */
    public enum MapLayout {
        /** Layout without controls */
        NONE(R.layout.map_layout_none),
        /** Layout with controls */
        DEFAULT(R.layout.map_layout_default);

        /** Layout ID */
        public final int layoutResId;

        /**
         * Constructor.
         *
         * @param layoutResId Layout ID
         */
        MapLayout(int layoutResId) {
            this.layoutResId = layoutResId;
        }
    }
}
