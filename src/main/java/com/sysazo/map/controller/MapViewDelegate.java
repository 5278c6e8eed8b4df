package com.sysazo.map.controller;

import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.render.layer.marker.MarkerButton;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.map.MapContext;

/**
 * Class for access to the map view controller.<br>
 */
public abstract class MapViewDelegate extends MapControllerBase {
    /** Controller for the rendered map view */
    protected MapControllerWrapper mapView;

    /**
     * Constructor.<br>
     *
     * @param context Map environment data
     */
    public MapViewDelegate(MapContext context) {
        super(context);
    }

    /**
     * Add a listener for geo data figures.<br>
     *
     * @param geoJsonFigureListener Geo data figure listener
     */
    void addFigureListener(MapControllerWrapper.GeoJsonFigureListener geoJsonFigureListener) {
        mapView.setGeoJsonFigureListener(geoJsonFigureListener);
    }

    /**
     * Set the listener for descriptive information on the map background.
     *
     * @param mapSpotLetteringListener Map label information listener.
     */
    void addMapListener(MapControllerWrapper.MapSpotLetteringListener mapSpotLetteringListener) {
        mapView.setMapSpotLetteringListener(mapSpotLetteringListener);
    }


    /**
     * Add a layer to the map.<br>
     *
     * @param geoPosition Position coordinate.
     * @param isVisible {@code true} if the layer is visible, {@code false} if not
     */
    void addLayer(GeoPosition geoPosition, boolean isVisible) {
        mapView.setUserLocation(geoPosition, isVisible);
    }

    /**
     * Add an annotation layer to the map.
     *
     * @param markerButton Object to draw the map.
     */
    void addAnnotationLayer(MarkerButton markerButton) {
        mapView.addRenderLayer(markerButton);
    }

    /**
     * Add a render layer to the map.
     *
     * @param annotationMarker Objects to be drawn on the map
     */
    void addRenderLayer(Marker annotationMarker) {
        mapView.addRenderTarget(annotationMarker);
    }

    /**
     * Add descriptive information from the map background.
     *
     * @param mapSpotLetteringCondition Map background description
     */
    void addMapSpotLettering(NTMapSpotLetteringCondition mapSpotLetteringCondition) {
        mapView.setMapSpotLetteringCondition(mapSpotLetteringCondition);
    }


    /**
     * Remove a render layer from the map.<br>
     *
     * @param annotationMarker Objects to be drawn on the map.
     */
    void removeRenderLayer(Marker annotationMarker) {
        mapView.removeRenderTarget(annotationMarker);
    }
}
