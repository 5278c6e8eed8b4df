/*
 * Wraps a single MapController and forwards each call to it, often to a controller method with a
 * different name, so callers see one fixed set of map operations. Methods that move the camera or
 * change zoom limits take the controller lock, call refreshMap to clear animations and cancel
 * gestures, adjust the tracking mode where needed, apply the change and then release the lock.
 * Plain setters and getters go straight to the controller without locking. The nested interfaces
 * are the callback shapes handed to the controller or to callers, and the CameraStateListener
 * passed to camera methods may be null.
 */
package com.sysazo.components.map3;

import android.graphics.Bitmap;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.animation.AnimationConfig;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.geo.LocatedPoint;
import com.sysazo.components.map3.geo.MapMarker;
import com.sysazo.components.map3.render.layer.marker.MarkerButton;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.e.modellayer.SymbolNode;
import com.sysazo.components.map3.render.trail.TrailRenderer;
import com.sysazo.components.map3.render.manager.administrativepolygon.NTAdministrativePolygonData;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureErrorType;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.mapIcon.MapIcon;
import com.sysazo.components.map3.render.mapIcon.NTMapSpot;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MapControllerWrapper {

    /**
     * The only state this class holds; the constructor check means it is never null once an
     * instance exists.
     */
    private final MapController mapController;

    public MapControllerWrapper(final MapController mapController) {
        // Fails fast with a message-less RuntimeException, so no method below needs its own null
        // check on the controller.
        if (mapController == null) {
            throw new RuntimeException();
        }
        this.mapController = mapController;
    }

    /**
     * Returns the controller's current center location as is; no figure is created or stored.
     */
    public NTGeoLocation addFigure() {
        return mapController.getCenterLocation();
    }

    /**
     * Passes the screen x and y to clientXYToWorld and returns the resulting geographic location.
     */
    public NTGeoLocation geoToScreen(final float x, final float y) {
        return mapController.clientXYToWorld(x, y);
    }

    public CameraState createMapState(final CenterSizeRect centerSizeRect, final MapMarker polygonDrawData) {
        return mapController.createMapState(centerSizeRect, polygonDrawData);
    }

    /**
     * Unlike animateZoom, this takes no lock and does not clear running animations or gestures
     * before setStringRatio is called.
     */
    public void setZoom(final float zoom) {
        mapController.setStringRatio(zoom);
    }

    /**
     * Zooms around no particular point (null is passed to setZoomAround), and the listener, if
     * given, receives the camera callbacks.
     */
    public void animateZoom(float zoom, boolean animation, CameraStateListener listener) {
        mapController.acquireLock();
        refreshMap();
        // Any active tracking mode is switched to FOLLOW before zooming, and a mode of NONE is
        // left alone. For example, a map in some other tracking mode ends up in FOLLOW, while a
        // map with tracking off stays off.
        if (mapController.getTrackingMode() != MapScaleUtils.FollowMode.NONE) {
            mapController.setTrackingMode(MapScaleUtils.FollowMode.FOLLOW, false);
        }
        mapController.setZoomAround(zoom, null, animation, listener);
        mapController.releaseLock();
    }

    /**
     * Runs under the lock after refreshMap, so a pending animation or gesture cannot act on the
     * old zoom limit.
     */
    public void setMinZoomIndex(final int minZoomIndex) {
        mapController.acquireLock();
        refreshMap();
        mapController.setMinZoomIndex(minZoomIndex);
        mapController.releaseLock();
    }

    public void moveTo(final NTGeoLocation location, final boolean animation) {
        moveToWithCallback(location, animation, null);
    }

    /**
     * Used by moveTo with a null listener; the refreshMap call happens while this method already
     * holds the lock, so the nested acquire inside refreshMap must succeed for this to proceed.
     */
    public void moveToWithCallback(NTGeoLocation location, boolean animation, CameraStateListener listener) {
        mapController.acquireLock();
        refreshMap();
        // Tracking is turned off unconditionally, because a fixed target location would otherwise
        // conflict with following the user.
        mapController.setTrackingMode(MapScaleUtils.FollowMode.NONE, false);
        mapController.setCenterLocation(location, animation, listener);
        mapController.releaseLock();
    }

    public void setAnnotationListener(final AnnotationListener listener) {
        mapController.setAnnotationClickListener(listener);
    }

    public void setGeoJsonFigureListener(final GeoJsonFigureListener listener) {
        mapController.setGeoJsonFigureListener(listener);
    }

    public void addRenderTarget(final Marker marker) {
        mapController.addMarker(marker);
    }

    public void setIdSetListener(final IdSetListener listener) {
        mapController.setVisibleLayersListener(listener);
    }

    public void setFigureListener(final FigureListener listener) {
        mapController.setMapStateListener(listener);
    }

    public void setModeListener(final ModeListener listener) {
        mapController.setTrackingModeListener(listener);
    }

    /**
     * Registers the ScrollListener through setMapLayoutListener; nothing is added to the map here.
     */
    public void addOverlay(final ScrollListener listener) {
        mapController.setMapLayoutListener(listener);
    }

    public void setFloatRange(final FloatRange floatRange) {
        mapController.setZoomRange(floatRange);
    }

    public void setMapSpotLetteringListener(final MapSpotLetteringListener listener) {
        mapController.setSpotClickListener(listener);
    }

    public void setHitTestListener(final HitTestListener listener) {
        mapController.setMapTouchListener(listener);
    }

    /**
     * Registers no listener: the layer type and day/night mode go to setPalette.
     */
    public void setTrafficListener(MapScaleUtils.MapLayerType layerType, MapScaleUtils.DayNightMode dayNightMode) {
        mapController.setPalette(layerType, dayNightMode);
    }

    /**
     * Takes the lock but skips refreshMap, so animations and gestures already running are not
     * cancelled when the mode changes.
     */
    public void setModeWithAnimation(final MapScaleUtils.FollowMode mode, final boolean follow) {
        mapController.acquireLock();
        mapController.setTrackingMode(mode, follow);
        mapController.releaseLock();
    }

    /**
     * Applies a full camera state, and first reconciles the tracking mode with what the state
     * contains.
     */
    public void selectFigure(final CameraState figure, final AnimationConfig animationOption, final CameraStateListener cameraStateListener) {
        mapController.acquireLock();
        refreshMap();
        // Only an active tracking mode is touched. A state with a location turns tracking off. A
        // state without a location but with a tilt other than Float.MIN_VALUE switches to FOLLOW.
        // When the tilt equals Float.MIN_VALUE, the mode is kept.
        if (mapController.getTrackingMode() != MapScaleUtils.FollowMode.NONE) {
            if (figure.getLocation() != null) {
                mapController.setTrackingMode(MapScaleUtils.FollowMode.NONE, false);
            } else if (figure.getTilt() != Float.MIN_VALUE) {
                mapController.setTrackingMode(MapScaleUtils.FollowMode.FOLLOW, false);
            }
        }
        // The animation option and listener go unchanged to applyMapState, after the tracking mode
        // has been settled.
        mapController.applyMapState(figure, animationOption, cameraStateListener);

        mapController.releaseLock();
    }

    /**
     * Forwards the flag to setMapLocalMode2.
     */
    public void setCompassEnabled(final boolean compass) {
        mapController.setMapLocalMode2(compass);
    }

    /**
     * Calls zoomInAt with no point; the LocatedPoint cast selects that overload for the null
     * argument.
     */
    public void clearLocatedPointWithCallback(boolean enabled, CameraStateListener cameraStateListener) {
        mapController.acquireLock();
        refreshMap();
        mapController.zoomInAt((LocatedPoint) null, enabled, cameraStateListener);
        mapController.releaseLock();
    }

    public void clearLocatedPoint(final boolean enabled) {
        clearLocatedPointWithCallback(enabled, null);
    }

    public void addRenderLayer(final MarkerButton markerButton) {
        mapController.addMarkerButton(markerButton);
    }

    public void addRenderItem(final TrailRenderer trailRenderer) {
        mapController.addTrail(trailRenderer);
    }

    public void addRenderHandler(final SymbolNode symbolNode) {
        mapController.addSymbolNode(symbolNode);
    }

    public void setMapSpotLetteringCondition(final NTMapSpotLetteringCondition condition) {
        mapController.setSpotLetteringCondition(condition);
    }

    /**
     * Locked so the position update cannot interleave with another locked camera call, but running
     * animations are left in place.
     */
    public void setUserLocation(final GeoPosition lastLocation, final boolean animation) {
        mapController.acquireLock();
        mapController.setUserLocation(lastLocation, animation);
        mapController.releaseLock();
    }

    public void removeRenderTarget(final Marker marker) {
        mapController.removeMarker(marker);
    }

    /**
     * Forwards the screen point to isInSkyRect and returns its answer.
     */
    public boolean isPointVisible(final float x, final float y) {
        return mapController.isInSkyRect(x, y);
    }

    /**
     * The level goes to setTrackingTimeout as is.
     */
    public void setTiltLevel(final int level) {
        mapController.setTrackingTimeout(level);
    }

    public float getZoom() {
        return mapController.getZoom();
    }

    public void setAutoRotate(final boolean autoRotate) {
        setAutoRotateWithCallback(autoRotate, null);
    }

    /**
     * Mirrors clearLocatedPointWithCallback but calls zoomOutAt with a null point. The flag is
     * passed as its second argument.
     */
    public void setAutoRotateWithCallback(final boolean autoRotate, final CameraStateListener cameraStateListener) {
        mapController.acquireLock();
        refreshMap();
        mapController.zoomOutAt(null, autoRotate, cameraStateListener);
        mapController.releaseLock();
    }

    /**
     * True when the controller's getMaxZoom is not above getZoomLevel, for example a maximum of 18
     * with level 18 or 19.
     */
    public boolean isAtMinZoom() {
        return mapController.getMaxZoom() <= mapController.getZoomLevel();
    }

    /**
     * Forwards to setAnnotationLocalMode2.
     */
    public void setAnimationEnabled(boolean enabled) {
        mapController.setAnnotationLocalMode2(enabled);
    }

    /**
     * True when getMinZoom is at or above getZoomLevel, for example a minimum of 3 with level 3 or
     * 2.
     */
    public boolean isAtMaxZoom() {
        return mapController.getMinZoom() >= mapController.getZoomLevel();
    }

    /**
     * Forwards the flag to setAnnotationClickable.
     */
    public void setTrackingEnabled(boolean animated) {
        mapController.setAnnotationClickable(animated);
    }

    /**
     * Returns the controller's bearing.
     */
    public float getMinZoom() {
        return mapController.getBearing();
    }

    /**
     * Sets road visibility on the controller.
     */
    public void setRotateEnabled(boolean roadPattern) {
        mapController.setRoadVisible(roadPattern);
    }

    /**
     * Returns the controller's tilt.
     */
    public float getMaxZoom() {
        return mapController.getTilt();
    }

    /**
     * Sets building visibility on the controller.
     */
    public void setZoomEnabled(boolean isBuildingPattern) {
        mapController.setBuildingVisible(isBuildingPattern);
    }

    public CameraState getCurrentFigure() {
        return mapController.getMapState();
    }

    /**
     * Takes the lock itself, so it can be called alone or from inside the locked camera methods
     * above. Animations are cleared before the gesture is cancelled.
     */
    public void refreshMap() {
        mapController.acquireLock();
        mapController.clearAnimations();
        mapController.cancelMapGesture();
        mapController.releaseLock();
    }

    public MapScaleUtils.FollowMode getMode() {
        return mapController.getTrackingMode();
    }

    /**
     * Kept only as a deprecated callback shape taking a single string.
     */
    @Deprecated
    public interface DeprecatedStringListener {
        @Deprecated
        void onString(String map);
    }

    /**
     * Registered through setGeoJsonFigureListener. getLineInfos returns the line styling for a
     * loaded result, while the other three methods report load, area update and error for a
     * condition.
     */
    public interface GeoJsonFigureListener {
        void onLoaded(NTGeoJsonFigureCondition condition);

        void onUpdated(NTGeoJsonFigureCondition condition, NTGeoRect updatedArea, com.google.gson.JsonObject result);

        void onError(NTGeoJsonFigureCondition condition, NTGeoJsonFigureErrorType type);

        List<NTGeoJsonFigureLineInfo> getLineInfos(NTGeoJsonFigureCondition condition, com.google.gson.JsonObject result);
    }

    public interface GeoJsonFigureTapListener {
        void onTap(NTGeoJsonFigureCondition condition, com.google.gson.JsonObject result, NTGeoLocation location);
    }

    public interface BusRouteListener {
        void onBusRoute(NTBusRouteData data);
    }

    /**
     * Unlike the listeners, this returns a value: the line info for the given route data.
     */
    public interface BusRouteLineProvider {
        NTBusRouteLineInfo getLineInfo(NTBusRouteData data);
    }

    public interface FloorDataListener {
        void onFloorData(NTFloorData[] nftFloorData);
    }

    public interface LinkedIdSetListener {
        void onIdSet(LinkedHashSet<String> capacities);
    }

    @Deprecated
    public interface MapSpotListener {

        void onMapSpot(NTMapSpot map);
    }

    @Deprecated
    public interface MapIconListener {

        @Deprecated
        void onMapIcon(MapIcon icon);
    }

    public interface LocationEventListener {

        void onLocationEvent(com.google.gson.JsonObject json, NTGeoLocation location);
    }

    public interface BitmapListener {

        void onBitmap(Bitmap bitmap);
    }

    public interface ScrollListener {

        void onScroll(int x, int y);
    }

    public interface StringListener {

        void onString(String value);
    }

    public interface IdSetListener {

        void onIdSet(Set<String> ids);
    }

    public interface FigureListener {

        void onFigure(CameraState figure);
    }

    public interface ModeListener {

        void onMode(MapScaleUtils.FollowMode mode);
    }

    /**
     * Registered as the map touch listener. Its four boolean methods are queries with and without
     * screen coordinates, not event notifications.
     */
    public interface HitTestListener {

        boolean hasTouchAt(float x, float y);

        boolean hasTap();

        boolean hasTapAt(float x, float y);

        boolean hasTouch();
    }

    /**
     * Registered through setSpotClickListener; grouped clicks carry every spot in the group plus a
     * CenterSizeRect.
     */
    public interface MapSpotLetteringListener {

        void onMapSpotLetteringClick(NTMapSpotData data);

        void onGroupedMapSpotLetteringClick(List<NTMapSpotData> dataList, CenterSizeRect rect);
    }

    public interface TrafficListener {
        void onCongestion(NTTrafficCongestionData data, NTGeoLocation location);

        void onRegulation(NTTrafficRegulationData data);
    }

    public interface RoadRegulationListener {
        void onRoadRegulation(NTRoadRegulationData data);
    }

    public interface ActionCallback {

        void onAction();
    }

    /**
     * Passed to the camera methods and may be null there, as moveTo, clearLocatedPoint and
     * setAutoRotate pass null.
     */
    public interface CameraStateListener {
        void onStart();

        void onUpdate();

        void onFinish();
    }

    public interface DefinedRegulationListener {
        void onDefinedRegulation(NTGeoLocation location, NTDefinedRegulationData data);
    }

    /**
     * Reports the day/night mode together with the layer type, the same pair setTrafficListener
     * hands to setPalette.
     */
    public interface ModeChangeListener {
        void onModeChange(MapScaleUtils.DayNightMode mode, MapScaleUtils.MapLayerType layerType);
    }

    public interface AnnotationListener {
        void onAnnotationClick(NTAnnotationData data);
    }

    public interface AdministrativePolygonListener {
        void onPolygon(String areaCode, NTAdministrativePolygonData data);
    }

    public interface DateListener {
        void onDate(Date date);
    }

    /**
     * Pairs an area code with a geographic rectangle, alongside AdministrativePolygonListener,
     * which pairs the code with polygon data.
     */
    public interface PolygonRectListener {
        void onPolygonRect(String areaCode, NTGeoRect rect);
    }
}
