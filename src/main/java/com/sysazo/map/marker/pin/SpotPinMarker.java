/*
 * Map pin for a spot, built from a MapViewport that supplies its icon values and location. The
 * constructor sets bottom gravity, a vertical offset and a fixed position, and registers a click
 * listener that reports the viewport to the map options. When a title is given, the constructor
 * also inflates a callout, makes the pin selectable and reports the viewport again on deselect.
 * updateCallout keeps callout visibility, selection and gravity in step.
 */
package com.sysazo.map.marker.pin;

import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.sysazo.R;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.model.MapViewport;
import com.sysazo.map.marker.MarkerType;

public class SpotPinMarker extends TypedMarker {
    /**
     * Source of the values passed to the superclass and setIconIds, and the object reported to the
     * map options on click and deselect.
     */
    private MapViewport spotInfo;

    public SpotPinMarker(MapContext map, MapViewport spotInfo, String title) {
        super(map, MarkerType.SPOT_PIN, spotInfo.getWidth(), spotInfo.getLocation());
        this.spotInfo = spotInfo;
        setGravity(MapScaleUtils.Alignment.BOTTOM);
        // The vertical offset comes from a dimension resource and pairs with bottom gravity.
        setPosition(new PointF(0, context.getResources().getDimensionPixelSize(R.dimen.map_pin_offset_y)));
        setDraggable(false);
        // A height of -1 skips the second icon set here, and updateCallout then changes only
        // callout visibility.
        if (spotInfo.getHeight() != -1) {
            setIconIds(spotInfo.getWidth(), -1, spotInfo.getHeight(), -1);
        }
        // The drag callbacks are empty because the pin is made non-draggable just above; only
        // click does work.
        setEventListener(new Marker.MarkerEventListener() {
            @Override
            public void onMarkerDrag(Marker marker, float v, float v2) {
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }

            @Override
            public void onMarkerDragCancel(Marker marker) {
            }

            @Override
            public void onMarkerClick(Marker marker) {
                // Inside the anonymous listener, the outer instance's field is reached through
                // SpotPinMarker.this.
                map.getMapOptions().notifyViewport(SpotPinMarker.this.spotInfo);
            }
        });

        // Without a title there is no callout, so the pin is not made selectable here and no
        // selection listener is added.
        View calloutView = createCalloutView(title);
        if (calloutView != null) {
            setCalloutView(calloutView);
            setSelectable(true);
            setCalloutPosition(MapScaleUtils.RelativePosition.ABOVE);
            // Matches the initial callout, selection and gravity to the marker's current selection
            // state.
            updateCallout(isSelected());
            setDragListener(new Marker.MarkerSelectionListener() {
                @Override
                public void onSelect(Marker marker) {
                }

                @Override
                public void onDeselect(Marker marker) {
                    map.getMapOptions().notifyViewport(SpotPinMarker.this.spotInfo);
                }
            });
        }
    }

    private View createCalloutView(String title) {
        if (title == null) {
            return null;
        }

        // The callout is inflated with no parent view, and the title is written into its name text
        // view.
        View calloutView = map.getActivity().getLayoutInflater().inflate(R.layout.map_widget_spot_pin_callout, null);
        ((TextView) calloutView.findViewById(R.id.spot_pin_name)).setText(title);
        return calloutView;
    }

    private void setCalloutVisible(boolean visible) {
        if (visible) {
            showCallout(true);
        } else {
            hideCallout();
        }
    }

    public MapViewport getSpotInfo() {
        return spotInfo;
    }

    /**
     * With height not -1, b=true shows the callout, selects the pin and centres it, while b=false
     * hides the callout, deselects it and restores bottom gravity.
     */
    public void updateCallout(boolean b) {
        setCalloutVisible(b);
        if (spotInfo.getHeight() == -1) {
            return;
        }
        setSelected(b);
        setGravity(b ? MapScaleUtils.Alignment.CENTER : MapScaleUtils.Alignment.BOTTOM);
    }
}
