/*
 * Base class for one map mode, used by the controller as the target of every map event and
 * lifecycle call. The constructor fetches the map's components from the MapContext once and keeps
 * them in final fields shared with subclasses. The default handlers forward work to those
 * components: parts show and hide, scroll is switched on or off, and fling positions and
 * annotations are reported. Subclasses must implement enter and canExit, which the controller
 * calls when switching modes. Most other hooks are empty defaults for subclasses to override.
 */
package com.sysazo.map.control.mode;

import android.content.res.Configuration;
import android.os.Bundle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.map.MapContext;
import com.sysazo.map.MapOptions;
import com.sysazo.map.control2.MapControl;
import com.sysazo.map.control2.MapMode;
import com.sysazo.map.controller.ItemListOverlay;
import com.sysazo.map.controller.LocationSourceOverlay;
import com.sysazo.map.controller.MapDataController;
import com.sysazo.map.controller.MapDialogController;
import com.sysazo.map.controller.MapPartsController;
import com.sysazo.map.controller.MapSetupController;
import com.sysazo.map.controller.MyLocationOverlay;
import com.sysazo.map.controller.ScrollCursorOverlay;
import com.sysazo.map.controller.ShareCycleMarkerOverlay;

import java.util.Set;

public abstract class MapModeState {

	/**
	 * Each component field is filled once in the constructor from a MapContext getter, so a state
	 * keeps the components that existed when it was built.
	 */
	protected final ItemListOverlay cameraManager;
	protected final LocationSourceOverlay annotationManager;
	protected final ScrollCursorOverlay rotationManager;
	protected final MyLocationOverlay trackingManager;
	protected final MapDataController markerManager;
	protected final MapPartsController overlayManager;
	protected final MapSetupController locationManager;
	protected final MapDialogController layerManager;
	protected final ShareCycleMarkerOverlay headingManager;

	protected final MapContext map;
	/**
	 * The owning MapControl and this state's mode key; the controller stores states in its table
	 * under getMode().
	 */
	protected MapControl controller;
	protected MapMode mode;

	protected boolean started = false;

	/**
	 * The MapContext must already have its components when a state is built, because each getter
	 * is called only here.
	 */
	public MapModeState(MapContext map, MapControl controller, MapMode mode) {
		this.map = map;
		this.controller = controller;
		this.mode = mode;

		// 各種変数の設定
		this.locationManager = map.getOverlayComponent();
		this.rotationManager = map.getCameraComponent();
		this.trackingManager = map.getRouteComponent();
		this.cameraManager = map.getLocationComponent();
		this.overlayManager = map.getMarkerComponent();
		this.annotationManager = map.getLayerComponent();
		this.markerManager = map.getMapOptions();
		this.headingManager = map.getTrafficComponent();
		this.layerManager = map.getSpotComponent();
	}

	/**
	 * The controller calls this on each switch into this mode, with params that may be null
	 * (onCreate passes null); the shown controller ignores the result.
	 */
	public abstract boolean enter(Bundle params);

	/**
	 * When this returns false, the controller's switchMode leaves this state current and does not
	 * enter the next one.
	 */
	public abstract boolean canExit();

	public MapMode getMode() {
		return mode;
	}

	public void onSizeChanged(int w, int h) {
	}

	public void onConfigurationChanged(Configuration config) {
		overlayManager.onConfigurationChanged(config);
	}

	public void onLocationChanged(NTGeoLocation location, float accuracy, int direction) {
	}

	/**
	 * On every camera change the map parts are hidden and the tracking overlay's state is
	 * refreshed.
	 */
	public void onMapEvent(CameraState event) {
		overlayManager.hideParts();
		trackingManager.refreshState();
	}

	public void onAccessRequest(NTOnAccessRequestListener.NTMapRequestType event) {
	}

	public void onAccessResult(NTOnAccessRequestListener.NTMapRequestType event){
	}

	public void onAnnotationData(NTAnnotationData data) {
		markerManager.notifyAnnotation(data);
	}

	/**
	 * Delegates to the protected applyRotateMode hook so subclasses can change how the camera mode
	 * is applied.
	 */
	public void setRotateMode(MapOptions.CameraMode mode, boolean animated) {
		applyRotateMode(mode, animated);
	}

	public void setLocked(boolean locked){
	}

	public void setLayout(MapPartsController.MapLayout layout) {
		overlayManager.setLayout(layout);
	}

	public void setCopyrights(Set<String> copyrights) {
		overlayManager.setCopyrights(copyrights);
	}

	/**
	 * Scrolling is the inverse of tracking on both the parts controller and the scroll cursor
	 * overlay; for example tracking=true disables scrolling on both.
	 */
	public void setTracking(boolean tracking) {
		overlayManager.setScrollEnabled(!tracking);
		rotationManager.setScrolling(!tracking);
	}

	public void setModeFlags(boolean followMe, boolean headingUp) {
		applyModeFlags(followMe, headingUp);
	}

	/**
	 * Scroll enablement comes from locationManager.isTrackingActive() after setTrackingMode runs,
	 * not from the flags directly, so setTrackingMode must be called first.
	 */
	protected void applyModeFlags(boolean followMe, boolean followHeading) {
		locationManager.setTrackingMode(followMe, followHeading);
		overlayManager.setScrollEnabled(!locationManager.isTrackingActive());

	}

	public void setHeadingUp(boolean enabled) {
	}

	/**
	 * Converts the fling distances into a geo location through locationManager and reports it to
	 * markerManager; returning true tells the caller the gesture was consumed.
	 */
	public boolean onFling(float distanceX, float distanceY) {
		NTGeoLocation center = locationManager.getGeoLocationAt(distanceX, distanceY);
		markerManager.notifyLocation(center);
		return true;
	}

	/**
	 * By default drags are not consumed; subclasses return true to handle them.
	 */
	public boolean onDrag(float x, float y) {
		return false;
	}

	public void onStart() {
	}

	/**
	 * Changing the camera mode also hides the map parts; onResumeMap is what shows them again.
	 */
	protected void applyRotateMode(MapOptions.CameraMode mode, boolean animated) {
		locationManager.setMapMode(mode, animated);
		overlayManager.hideParts();
	}

	public void onResumeMap() {
		overlayManager.showParts();
	}

	public void onPauseMap() {
	}

	public void onStopMap() {
	}

	public void onDestroyMap() {
	}
}
