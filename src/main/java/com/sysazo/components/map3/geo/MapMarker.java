/*
 * Carries a marker's location, accuracies, label range, style and icon margins, visibility and
 * camera state, all taken by reference from a builder through a private constructor. The builder
 * exposes only setIcon. Every other field therefore keeps its builder default: null references,
 * Float.MIN_VALUE accuracies and visible false.
 */
package com.sysazo.components.map3.geo;

import com.sysazo.components.common.location.NTGeoLocation;

public class MapMarker {
    private NTGeoLocation location;
    private float horizontalAccuracy;
    private float verticalAccuracy;

    private FloatRange label;

    private ScreenMargins style;
    private ScreenMargins icon;

    private boolean visible;

    private CameraState cameraState;

    /**
     * This constructor is the only way to create a marker. It reads the builder's fields once, so
     * reassigning builder fields later does not change a marker already built.
     */
    private MapMarker(MapMarkerBuilder builder) {
        this.location = builder.location;
        this.horizontalAccuracy = builder.horizontalAccuracy;
        this.verticalAccuracy = builder.verticalAccuracy;
        this.style = builder.style;
        this.icon = builder.icon;
        this.label = builder.label;
        this.visible = builder.visible;
        this.cameraState = builder.cameraState;
    }

    public static MapMarkerBuilder builder() {
        return new MapMarkerBuilder();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public FloatRange getLabel() {
        return label;
    }

    public ScreenMargins getStyle() {
        return style;
    }

    public ScreenMargins getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public static final class MapMarkerBuilder {
        private NTGeoLocation location = null;
        private float horizontalAccuracy = Float.MIN_VALUE;
        private float verticalAccuracy = Float.MIN_VALUE;
        private FloatRange label = null;
        private ScreenMargins style = null;
        private ScreenMargins icon = null;
        private boolean visible = false;
        private CameraState cameraState = null;

        public MapMarkerBuilder setIcon(ScreenMargins icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Each call yields a new marker from the builder's current values.
         */
        public MapMarker build() {
            return new MapMarker(this);
        }
    }
}
