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
    private io.reactivex.subjects.PublishSubject<View> viewSubject;

    /** Current location update event */
    private io.reactivex.subjects.PublishSubject<NTGeoLocation> locationSubject;

    /** Annotation event */
    private io.reactivex.subjects.PublishSubject<MapAnnotationData> annotationSubject;

    /** Viewport event */
    private io.reactivex.subjects.PublishSubject<MapViewport> geoJsonSubject;

    /** Event for accessing data */
    private io.reactivex.subjects.PublishSubject<Object> objectSubject;

    /** Map spot event */
    private io.reactivex.subjects.PublishSubject<MapSpotData> mapSpotSubject;

    /** Location event relay */
    private io.reactivex.processors.PublishProcessor<NTGeoLocation> locationRelay;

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
        locationSubject = io.reactivex.subjects.PublishSubject.create();
        annotationSubject = io.reactivex.subjects.PublishSubject.create();
        geoJsonSubject = io.reactivex.subjects.PublishSubject.create();
        objectSubject = io.reactivex.subjects.PublishSubject.create();
        mapSpotSubject = io.reactivex.subjects.PublishSubject.create();
        locationRelay = io.reactivex.processors.PublishProcessor.create();
        viewSubject = io.reactivex.subjects.PublishSubject.create();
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

        locationSubject.onComplete();
        geoJsonSubject.onComplete();
        objectSubject.onComplete();
        mapSpotSubject.onComplete();
        locationRelay.onComplete();
        viewSubject.onComplete();
    }

    /**
     * Publish a View of the map.<br>
     *
     * @param view View object.
     */
    public void notifyView(View view) {
        viewSubject.onNext(view);
    }

    /**
     * Publish the geo location information of the map.<br>
     *
     * @param location Location of the map.
     */
    public void notifyLocation(NTGeoLocation location) {
        if (location != null) {
            locationSubject.onNext(location);
        }
    }

    /**
     * Publish annotation data of the map.<br>
     *
     * @param annotation Annotation data.
     */
    public void notifyAnnotation(NTAnnotationData annotation) {
        if (annotation != null) {
            annotationSubject.onNext(new MapAnnotationData(annotation));
        }
    }

    /**
     * Publish spot data of the map.
     *
     * @param spot Spot data.
     */
    public void notifyMapSpot(NTMapSpotData spot) {
        if (spot != null) {
            mapSpotSubject.onNext(new MapSpotData(spot));
        }
    }

    /**
     * Publish the viewport information.<br>
     *
     * @param viewport View area of the map.
     */
    public void notifyViewport(MapViewport viewport) {
        if (viewport != null) {
            geoJsonSubject.onNext(viewport);
        }
    }

    /**
     * Relay the position information.<br>
     *
     * @param location Map-related geolocation information.
     */
    public void updateLocation(NTGeoLocation location) {
        if (location != null) {
            locationRelay.onNext(location);
        }
    }

    /**
     * Event to get the map spot data.<br>
     *
     * @return Observer for access to the map spot data
     **/
    public io.reactivex.Observable<MapSpotData> getMapSpotEvents() {
        return mapSpotSubject.hide();
    }

    /**
     * Event to get the relayed location.<br>
     *
     * @return Observer for access to the location data
     **/
    public io.reactivex.Flowable<NTGeoLocation> getLocationEvents() {
        return locationRelay.hide();
    }

    /**
     * Event to get the published View
     *
     * @return Observer for access to the View
     **/
    public io.reactivex.Observable<View> getViewEvents() {
        return viewSubject.hide();
    }

}
