/*
 * Wraps a map facade, a map event source and a pin layer as RxJava streams, so callers can add and
 * remove spot pins, move the camera, and read or observe positions. The pin methods share
 * spotPinMap, which remembers the viewport made for each spot so removal can hand that same object
 * back to the pin layer. Completable and Single work runs only when subscribed. Each
 * stream-returning method reports a missing collaborator as a NullPointerException error rather
 * than throwing at call time.
 */
package com.sysazo.local.sharecycle.usecase;

import android.view.View;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.domain.data.spot.SpotSummary;
import com.sysazo.map.control.MapEventFacade;
import com.sysazo.map.control.MapFacade;
import com.sysazo.map.control.SpotLayerHelper;
import com.sysazo.map.control.model.MapSpotData;
import com.sysazo.map.control.model.MapViewport;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;

public final class SpotPinController {
    private final SpotLayerHelper pinLayer;
    /**
     * Keyed through SpotSummary equals and hashCode. Holds one entry per pin currently added
     * through this controller.
     */
    private final HashMap<SpotSummary, MapViewport> spotPinMap;
    private final MapFacade mapController;
    private final MapEventFacade mapFragmentProvider;

    public SpotPinController(MapFacade mapController, MapEventFacade mapFragmentProvider, SpotLayerHelper pinLayer) {
        this.mapController = mapController;
        this.mapFragmentProvider = mapFragmentProvider;
        this.pinLayer = pinLayer;
        spotPinMap = new HashMap<>();
    }

    /**
     * The entry is recorded before pinLayer.addSpot, which gets the spot's name as its label and
     * false as its last argument.
     */
    private final Completable addSpotPin(SpotSummary spot, MapViewport viewport) {
        return Completable.create(emitter -> {
            // A spot already present completes without adding a second pin. For example, addPort
            // followed by addSpot for an equal spot keeps only the port pin.
            if (spotPinMap.containsKey(spot)) {
                emitter.onComplete();
                return;
            }
            if (pinLayer != null) {
                spotPinMap.put(spot, viewport);
                pinLayer.addSpot(viewport, spot.getName(), false);
                emitter.onComplete();
            } else {
                emitter.onError(new NullPointerException());
            }
        });
    }

    /**
     * Completion normally comes from the camera listener's onFinish, so subscribers wait for the
     * camera move to end.
     */
    public final Completable moveToLocation(NTGeoLocation location, boolean animate) {
        return Completable.create(emitter -> {
            if (mapController != null) {
                this.mapController.moveTo(location, animate, new MapControllerWrapper.CameraStateListener() {
                    @Override public void onStart() {}
                    @Override public void onUpdate() {}
                    @Override public void onFinish() { emitter.onComplete(); }
                });
            } else {
                emitter.onError(new NullPointerException());
            }
            // When animate is false, the stream completes as soon as moveTo returns instead of
            // waiting for the listener.
            if (!animate) {
                emitter.onComplete();
            }
        });
    }

    /**
     * Places the pin at the spot's latitude and longitude, using pin_spot for both drawable
     * arguments.
     */
    public final Completable addSpot(SpotSummary spot) {
        return addSpotPin(spot, new MapViewport(new NTGeoLocation(spot.getCoord().getLat(), spot.getCoord().getLon()), R.drawable.pin_spot, R.drawable.pin_spot, new Object()));
    }

    public final Single<NTGeoLocation> getCurrentLocation() {
        return Single.create(emitter -> {
            if (mapController != null) {
                emitter.onSuccess(mapController.getCurrentLocation());
            } else {
                emitter.onError(new NullPointerException());
            }
        });
    }

    /**
     * Same as addSpot except for the pin_port drawable. Both methods share spotPinMap, so only the
     * first call for a given spot adds a pin.
     */
    public final Completable addPort(SpotSummary spot) {
        return addSpotPin(spot, new MapViewport(new NTGeoLocation(spot.getCoord().getLat(), spot.getCoord().getLon()), R.drawable.pin_port, R.drawable.pin_port, new Object()));
    }

    /**
     * Each tap event is converted to a SpotSummary. A missing facade or tap stream gives an
     * Observable that errors as soon as it is subscribed.
     */
    public final Observable<SpotSummary> observeTappedSpots() {
        MapEventFacade mapFragmentObservableHelper = mapFragmentProvider;
        Observable<MapSpotData> spotEvents;
        if (mapFragmentObservableHelper != null && (spotEvents = mapFragmentObservableHelper.getTapEvents()) != null) {
        } else {
            spotEvents = Observable.error(new NullPointerException());
        }
        return spotEvents.map(SpotSummaryMapper.INSTANCE);
    }

    public final Completable removeSpot(SpotSummary spot) {
        return Completable.create(emitter -> {
            if (pinLayer != null) {
                MapViewport viewport = spotPinMap.get(spot);
                // A spot that was never added, or was already removed, completes quietly, so
                // repeated removal is harmless.
                if (viewport == null) {
                    emitter.onComplete();
                    return;
                }
                // The map entry is dropped before the layer call, so a later addSpot for the same
                // spot adds a fresh pin.
                spotPinMap.remove(spot);
                pinLayer.removeSpot(viewport);
                emitter.onComplete();
            } else {
                emitter.onError(new NullPointerException());
            }
        });
    }

    /**
     * Returns the facade's view stream as is, or an error stream when the facade or its stream is
     * null.
     */
    public final Observable<View> getMapView() {
        Observable<View> observable;
        if (mapFragmentProvider != null) {
            if ((observable = mapFragmentProvider.getViewEvents()) != null) {
                return observable;
            }
        }
        observable = Observable.error(new NullPointerException());
        return observable;
    }

    public final Single<NTGeoLocation> getMapCenter() {
        return Single.create(emitter -> {
            if (mapController != null) {
                emitter.onSuccess(mapController.getCenter());
            } else {
                emitter.onError(new NullPointerException());
            }
        });
    }

    /**
     * Runs immediately rather than as a stream. It calls refresh on the facade and leaves
     * spotPinMap untouched.
     */
    public final void release() {
        MapFacade mapFacade = mapController;
        if (mapFacade != null) {
            mapFacade.refresh();
        }
    }

    /**
     * Passes through the facade's location stream, falling back to an error Flowable when none is
     * available.
     */
    public final Flowable<NTGeoLocation> observeLocation() {
        Flowable<NTGeoLocation> flowable;
        if (mapFragmentProvider != null) {
            if ((flowable = mapFragmentProvider.getLocationEvents()) != null) {
                return flowable;
            }
        }
        flowable = Flowable.error(new NullPointerException());
        return flowable;
    }
}
