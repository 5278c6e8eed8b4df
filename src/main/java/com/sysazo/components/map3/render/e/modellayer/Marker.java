/*
 * A pin marker on top of DraggableOverlay that turns the base class's tap, select, deselect and
 * drag callbacks into calls on two optional listeners. Setting either listener also switches on
 * the interaction it needs (selection or tapping), so its callbacks can arrive. The position and
 * location setters pass straight to the base class's update methods, and the icon is a pin bitmap
 * sized for the display density.
 */
package com.sysazo.components.map3.render.e.modellayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;

/**
 * Draggable pin marker rendered on the map.
 * Supports tap, drag, and selection callbacks.
 */
public class Marker extends DraggableOverlay {

    public interface MarkerSelectionListener {
        void onSelect(Marker marker);

        void onDeselect(Marker marker);
    }

    public interface MarkerEventListener {
        void onMarkerClick(Marker marker);

        void onMarkerDrag(Marker marker, float x, float y);

        void onMarkerDragCancel(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    /**
     * Receives the select and deselect callbacks.
     */
    private MarkerSelectionListener dragListener;
    /**
     * Receives click and all drag phase callbacks.
     */
    private MarkerEventListener eventListener;

    public Marker(Context context) {
        super(context);
    }

    @Override
    void onTap() {
        if (eventListener != null) {
            eventListener.onMarkerClick(this);
        }
    }

    @Override
    void onDeselect() {
        if (dragListener != null) {
            dragListener.onDeselect(this);
        }
    }

    @Override
    void onSelect() {
        if (dragListener != null) {
            dragListener.onSelect(this);
        }
    }

    public final NTGeoLocation getGeoLocation() {
        return getLocation();
    }

    @Override
    void onDragStart() {
        if (eventListener != null) {
            eventListener.onMarkerDragStart(this);
        }
    }

    /**
     * Synchronized so that position and location updates from different threads do not interleave.
     */
    public final synchronized void setPosition(PointF screenPos) {
        updatePosition(screenPos);
    }

    public final synchronized void setLocation(NTGeoLocation geo) {
        updateLocation(geo);
    }

    /**
     * Selection is switched on before the listener is stored. Passing null later keeps the marker
     * selectable.
     */
    public void setDragListener(MarkerSelectionListener listener) {
        if (!isSelectable()) {
            setSelectable(true);
        }
        dragListener = listener;
    }

    /**
     * Tapping is switched on before the listener is stored, and it stays on if the listener is
     * later cleared.
     */
    public void setEventListener(MarkerEventListener listener) {
        if (!isTappable()) {
            setTappable(true);
        }
        eventListener = listener;
    }

    /**
     * Reports the marker's current screen coordinates, read from the base class at each drag step.
     */
    @Override
    void onDragging() {
        if (eventListener != null) {
            eventListener.onMarkerDrag(this, getPosition().x, getPosition().y);
        }
    }

    @Override
    void onDragEnd() {
        if (eventListener != null) {
            eventListener.onMarkerDragEnd(this);
        }
    }

    @Override
    void onDragCancel() {
        if (eventListener != null) {
            eventListener.onMarkerDragCancel(this);
        }
    }

    /**
     * Uses the screen density (for example 2.0 on an xhdpi screen) so the pin keeps the same
     * physical size on different devices.
     */
    @Override
    Bitmap createIcon() {
        float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    public final void setDraggable(boolean draggable) {
        applyDraggable(draggable);
    }
}
