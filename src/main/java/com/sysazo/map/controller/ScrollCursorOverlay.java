package com.sysazo.map.controller;

import com.sysazo.R;
import com.sysazo.map.MapContext;

public class ScrollCursorOverlay extends MapControllerBase {
    private com.sysazo.components.map3.render.e.aa.a_2 scrollCursor;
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
    public void a() {
        scrolling = false;
        initialized = true;
        cursorSupported = context.getEventManager().isCursorSupported();
        mapManager = context.getMapManager();
        scrollCursor = createCursor();
        mapManager.addRenderItem(scrollCursor);
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        updateCursor();
    }

    public void updateCursor() {
        if (!cursorSupported || !initialized) {
            scrollCursor.a(false);
        } else {
            if (scrolling) {
                scrollCursor.a(true);
                scrollCursor.c(true);
                scrollCursor.b(true);
            } else {
                scrollCursor.a(false);
            }
        }
    }

    private com.sysazo.components.map3.render.e.aa.a_2 createCursor() {
        com.sysazo.components.map3.render.e.aa.a_2 btn = new com.sysazo.components.map3.render.e.aa.a_2(context);
        btn.a(R.drawable.map_scroll_cursor);
        return btn;
    }
}
