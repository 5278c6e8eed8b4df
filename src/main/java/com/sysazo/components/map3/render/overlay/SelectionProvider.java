/*
 * Supplies the selectable flag and selected ids that RouteLayer reads, and getSelectedIds returns
 * null here, which the layer treats as no selection.
 */
package com.sysazo.components.map3.render.overlay;

import com.sysazo.components.map3.render.NvGLCamera;

public abstract class SelectionProvider {

    public boolean isSelectable() {
        return selectable;
    }

    String[] getSelectedIds(NvGLCamera renderer) {
        return null;
    }
    private boolean selectable;
}
