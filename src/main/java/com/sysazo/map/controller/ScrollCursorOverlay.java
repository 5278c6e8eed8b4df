/*
 * Shows a single cursor marker on the overlay component while the map is being scrolled, and only
 * if the event manager reports scroll cursor support. onCreate builds the marker and registers it
 * as an annotation layer. setScrolling then drives updateCursor, which enables the marker only
 * while scrolling is true.
 */
package com.sysazo.map.controller;

import com.sysazo.R;
import com.sysazo.components.map3.render.layer.marker.MarkerButton;
import com.sysazo.map.MapContext;

public class ScrollCursorOverlay extends MapControllerBase {
    private MarkerButton scrollCursor;
    private boolean scrolling;
    private boolean initialized;
    private boolean cursorSupported;
    private MapSetupController mapManager;

    public ScrollCursorOverlay(MapContext context) {
        super(context);
        scrolling = false;
        initialized = false;
        cursorSupported = false;
    }

    @Override
    public void onCreate() {
        scrolling = false;
        initialized = true;
        // Read once here, so a later change in the event manager's setting is not seen until
        // onCreate runs again.
        cursorSupported = context.getEventManager().isScrollCursor();
        mapManager = context.getOverlayComponent();
        scrollCursor = createCursor();
        mapManager.addAnnotationLayer(scrollCursor);
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        updateCursor();
    }

    public void updateCursor() {
        // Before onCreate the marker is null, so the null check keeps this branch from failing.
        if (!cursorSupported || !initialized) {
            if (scrollCursor != null) {
                scrollCursor.setEnabled(false);
            }
        } else {
            // Turning scrolling off only disables the marker; the label and arrow flags set here
            // stay as they were.
            if (scrolling) {
                scrollCursor.setEnabled(true);
                scrollCursor.setLabelVisible(true);
                scrollCursor.setArrowVisible(true);
            } else {
                scrollCursor.setEnabled(false);
            }
        }
    }

    private MarkerButton createCursor() {
        MarkerButton btn = new MarkerButton(context);
        btn.setNormalIconId(R.drawable.map_scroll_cursor);
        return btn;
    }
}
