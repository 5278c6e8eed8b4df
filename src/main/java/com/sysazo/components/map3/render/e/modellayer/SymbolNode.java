/*
 * Groups location-aware overlays under one layer that has its own visibility flag and overlay
 * style, and passes the base layer's parent-changed, attached and detached hooks on to optional
 * listeners. Changing the style or the visibility calls invalidate() on the base layer.
 * getChildren() hands out the live children list itself, so callers add and remove overlays on it
 * directly.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;

import com.sysazo.components.map3.geo.OverlayStyle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SymbolNode extends ModelLayer {

    public interface SymbolNodeParentListener {
        void onParentChanged(SymbolNode symbol);
    }

    public interface SymbolNodeAttachListener {

        void onAttached(SymbolNode symbol);

        void onDetached(SymbolNode symbol);
    }

    private SymbolNodeParentListener parentListener;

    private SymbolNodeAttachListener stateListener;

    private boolean visible = false;

    private OverlayStyle filter;

    /**
     * Wrapped by Collections.synchronizedList, so each single call locks the list, but code that
     * iterates the list from getChildren() must synchronize on it itself.
     */
    private final List<LocationAwareOverlay> children;

    public SymbolNode(Context context) {
        super(context);
        // A default style exists from construction, before any setFilter call.
        filter = OverlayStyle.builder().build();
        children = Collections.synchronizedList(new LinkedList<LocationAwareOverlay>());
    }

    @Override
    void notifyParent() {
        if (parentListener != null) {
            parentListener.onParentChanged(this);
        }
    }

    @Override
    void notifyDetached() {
        if (stateListener != null) {
            stateListener.onDetached(this);
        }
    }

    @Override
    void notifyAttached() {
        if (stateListener != null) {
            stateListener.onAttached(this);
        }
    }

    /**
     * Returns the visibility flag, false until setVisible(true) is called.
     */
    public final boolean resolveModel() {
        return visible;
    }

    public final OverlayStyle getFilter() {
        return filter;
    }

    public final List<LocationAwareOverlay> getChildren() {
        return children;
    }

    public final void setFilter(OverlayStyle filter) {
        // A null style is ignored: the current style stays and invalidate() is not called.
        if (filter == null) {
            return;
        }
        this.filter = filter;
        invalidate();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }
}
