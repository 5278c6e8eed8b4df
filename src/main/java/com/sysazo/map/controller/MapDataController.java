package com.sysazo.map.controller;

import android.view.View;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.map.MapContext;
import com.sysazo.map.control.model.MapAnnotationData;
import com.sysazo.map.control.model.MapSpotData;
import com.sysazo.map.control.model.MapViewport;

/**
 * Map data interaction controller.<br>
 */
public class MapDataController extends MapControllerBase {

    /** View event */
    private b.a.j.a_2<View> viewSubject;

    /** Current location update event */
    private b.a.j.a_2<NTGeoLocation> locationSubject;

    /** Annotation event */
    private b.a.j.a_2<MapAnnotationData> annotationSubject;

    /** Viewport event */
    private b.a.j.a_2<MapViewport> geoJsonSubject;

    /** Event for accessing data */
    private b.a.j.a_2<Object> objectSubject;

    /** Map spot event */
    private b.a.j.a_2<MapSpotData> mapSpotSubject;

    /** Location event relay */
    private b.a.h.b_2<NTGeoLocation> locationRelay;

    /**
     * Constructor.<br>
     *
     * @param context Map environment data.
     */
    public MapDataController(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        locationSubject = b.a.j.a_2.g();
        annotationSubject = b.a.j.a_2.g();
        geoJsonSubject = b.a.j.a_2.g();
        objectSubject = b.a.j.a_2.g();
        mapSpotSubject = b.a.j.a_2.g();
        locationRelay = b.a.h.b_2.e();
        viewSubject = b.a.j.a_2.g();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        locationSubject.g_();
        geoJsonSubject.g_();
        objectSubject.g_();
        mapSpotSubject.g_();
        locationRelay.k_();
        viewSubject.g_();
    }

    /**
     * Publish a View of the map.<br>
     *
     * @param view View object.
     */
    public void notifyView(View view) {
        viewSubject.a_(view);
    }

    /**
     * Publish the geo location information of the map.<br>
     *
     * @param location Location of the map.
     */
    public void notifyLocation(NTGeoLocation location) {
        if (location != null) {
            locationSubject.a_(location);
        }
    }

    /**
     * Publish annotation data of the map.<br>
     *
     * @param annotation Annotation data.
     */
    public void notifyAnnotation(NTAnnotationData annotation) {
        if (annotation != null) {
            annotationSubject.a_(new MapAnnotationData(annotation));
        }
    }

    /**
     * Publish spot data of the map.
     *
     * @param spot Spot data.
     */
    public void notifyMapSpot(NTMapSpotData spot) {
        if (spot != null) {
            mapSpotSubject.a_(new MapSpotData(spot));
        }
    }

    /**
     * Publish the viewport information.<br>
     *
     * @param viewport View area of the map.
     */
    public void notifyViewport(MapViewport viewport) {
        if (viewport != null) {
            geoJsonSubject.a_(viewport);
        }
    }

    /**
     * Relay the position information.<br>
     *
     * @param location Map-related geolocation information.
     */
    public void updateLocation(NTGeoLocation location) {
        if (location != null) {
            locationRelay.b(location);
        }
    }

    /**
     * Event to get the map spot data.<br>
     *
     * @return Observer for access to the map spot data
     **/
    public b.a.l<MapSpotData> getMapSpotEvents() {
        return mapSpotSubject.c();
    }

    /**
     * Event to get the relayed location.<br>
     *
     * @return Observer for access to the location data
     **/
    public b.a.f_2<NTGeoLocation> getLocationEvents() {
        return locationRelay.d();
    }

    /**
     * Event to get the published View
     *
     * @return Observer for access to the View
     **/
    public b.a.l<View> getViewEvents() {
        return viewSubject.c();
    }

}
