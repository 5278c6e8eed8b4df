/*
 * Stores the MapContext passed at construction and nothing else.
 */
package com.sysazo.map.control;

import com.sysazo.map.MapContext;

public class MapComponent {
    private MapContext mapContext;

    public MapComponent(MapContext mapContext) {
        this.mapContext = mapContext;
    }
}
