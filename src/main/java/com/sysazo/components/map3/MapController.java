/*
 * Drives a map camera and its renderer from one controller: each public setter either applies a
 * change at once through MapCameraController and raises the redraw flag, or builds an animation
 * whose per-frame listener calls the same setter with animate false. Camera animations go to the
 * AnimationQueue, while tracking, user-location, center-offset, max-tilt and renderer-supplied
 * animations go to the AnimationManager, so each kind can be cancelled separately. The render loop
 * must call update each frame to step both queues, hand the camera to the renderer when the flag
 * is set, and clear the flag. Listener callbacks are posted to the main looper, and animation
 * frames hold the shared lock.
 */
package com.sysazo.components.map3;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sysazo.components.common.location.CenterSizeRect;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.animation.AnimationConfig;
import com.sysazo.components.map3.animation.AnimationManager;
import com.sysazo.components.map3.animation.AnimationQueue;
import com.sysazo.components.map3.animation.AnimationSet;
import com.sysazo.components.map3.animation.AnimationType;
import com.sysazo.components.map3.animation.DoubleAnimation;
import com.sysazo.components.map3.animation.FloatAnimation;
import com.sysazo.components.map3.animation.LocationAnimation;
import com.sysazo.components.map3.animation.PointAnimation;
import com.sysazo.components.map3.animation.factory.AnimationFactory;
import com.sysazo.components.map3.camera.MapCameraConfig;
import com.sysazo.components.map3.camera.MapCameraController;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.CameraState;
import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.geo.GeoPosition;
import com.sysazo.components.map3.geo.LocatedPoint;
import com.sysazo.components.map3.geo.MapMarker;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.NvCamera;
import com.sysazo.components.map3.render.RenderCallback;
import com.sysazo.components.map3.render.layer.marker.MarkerButton;
import com.sysazo.components.map3.render.e.modellayer.Marker;
import com.sysazo.components.map3.render.e.modellayer.SymbolNode;
import com.sysazo.components.map3.render.sky.SkyLayerCache;
import com.sysazo.components.map3.render.trail.TrailRenderer;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.handler.SpotLayer;
import com.sysazo.components.map3.render2.MapEventHost;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * マップの操作を制御するクラス。
 */
public final class MapController {

    /**
     * Bound to the main looper, so every listener callback posted through it runs on the main
     * thread, whatever thread raised it; destroy drops anything still queued.
     */
    private final Handler handler;

    private Context context;

    /**
     * Shared by every animation listener below and by outside callers of acquireLock. Because it
     * is reentrant, a thread that already holds it can run a listener without blocking on itself.
     */
    private Lock lock = new ReentrantLock();

    private final MapRenderer renderer;

    /**
     * Camera animations of types MAP_LOCATION, MAP_ZOOM, MAP_TILT, MAP_POLAR and MAP_DIRECTION,
     * and the sets from applyMapState, are queued here; clearAnimations finishes only these.
     */
    private final AnimationQueue animator;

    /**
     * Holds the tracking, user-location, center-offset and max-tilt animations, plus any the
     * renderer adds through its callback; setAnimationSource and setUserLocation stop a running
     * kind with cancelByType on it.
     */
    private final AnimationManager animationController;

    private final MapEventHost mapView;

    private final MapCameraController cameraController;

    private final MapCameraConfig trackingController;

    /**
     * Set by every immediate camera change and by the renderer's requestRedraw callback, then read
     * and cleared once per frame in update; its value at that moment is what update returns.
     */
    private boolean redrawRequested;

    private MapControllerWrapper.ModeChangeListener tileEventListener;

    private MapControllerWrapper.FigureListener mapStateListener;

    private MapControllerWrapper.ModeListener trackingModeListener;

    private MapControllerWrapper.IdSetListener visibleLayersListener;

    /**
     * Registers the renderer callbacks first, then builds the camera, tracking and animation
     * helpers, pushes each option from initParam into the renderer's managers and layers, and
     * finally seeds the tracking center. A blank tile id of -1 means no id is passed on, and an
     * empty custom palette name leaves the palette manager untouched.
     */
    public MapController(Context context, NTMapOptions initParam, MapEventHost mapView, MapRenderer renderer) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        this.mapView = mapView;
        this.renderer = renderer;

        if (initParam.getBlankTileResId() != -1) {
            renderer.setResourceId(initParam.getBlankTileResId());
        }

        // The callbacks read cameraController, trackingController and animationController when
        // they run, not now. Those fields are assigned further down, so the renderer must not
        // invoke these callbacks during setViewController.
        renderer.setViewController(new RenderCallback() {

            @Override
            public PointF worldToClient(NTGeoLocation location) {
                return worldToClient2(location);
            }

            @Override
            public NTGeoLocation clientToWorld(PointF client) {
                return clientToWorld2(client);
            }

            @Override
            public void requestRedraw() {
                redrawRequested = true;
            }

            @Override
            public void addAnimation(Animation2 animation) {
                animationController.add(animation);
            }

            @Override
            public void onPaletteChanged(final MapScaleUtils.DayNightMode mode, final MapScaleUtils.MapLayerType layer) {
                // Posted so the mode listener runs on the main thread; the null check sits inside
                // run because the listener may change between posting and running.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tileEventListener != null) {
                            tileEventListener.onModeChange(mode, layer);
                        }
                    }
                });
            }

            @Override
            public boolean isInGroundArea(float x, float y) {
                // Bounds are half-open: x equal to the client width, or y equal to the height,
                // counts as outside. A point inside the client area is still off the ground when
                // it lies in the camera's sky rectangle.
                if (x < 0f || getClientWidth2() <= x
                        || y < 0f || getClientHeight2() <= y) {
                    return false;
                }
                return !isInSkyRect(x, y);
            }

            @Override
            public PointF clientToGround(PointF client) {
                return clientToGround2(client);
            }

            @Override
            public NTGeoLocation getTrackingLocation() {
                // Returns the location held in the stored tracking settings, which setUserLocation
                // replaces as its last step.
                return trackingController.getSettings().getLocation();
            }

            @Override
            public float getMaxZoom() {
                // The renderer receives raw zoom limits here, while this class's own getMaxZoom
                // and getMinZoom return index bounds.
                return cameraController.getMaxZoom();
            }

            @Override
            public float getMinZoom() {
                return cameraController.getMinZoom();
            }
        });

        cameraController = new MapCameraController(context, initParam);

        trackingController = new MapCameraConfig(context);

        animator = new AnimationQueue();

        animationController = new AnimationManager();

        setMapLocalMode2(initParam.getMapLocalMode());
        setAnnotationLocalMode2(initParam.getAnnotationLocalMode());

        setMapDrawPriority2(initParam.getMapDrawPriority());
        setTypeface(initParam.getExternalCharTypeface());
        setPalette(initParam.getPaletteType(), initParam.getDayNightMode());
        setSkyLayerCache(initParam.getSkyCondition());
        setLayerVisibility(initParam.getSnowCoverResources());
        setScaleVisible(initParam.isScaleVisible());
        setBuildingVisible(initParam.isBuildingVisible());
        setLandmark3DVisible(initParam.isLandmark3DVisible());
        setIndoorVisible(initParam.isIndoorVisible());
        setRoadVisible(initParam.isRoadVisible());
        setScaleGravity(initParam.getScaleGravity());
        setScaleOffset(initParam.getScaleOffset());
        if (!TextUtils.isEmpty(initParam.getCustomPaletteName())) {
            setCustomPaletteName2(initParam.getCustomPaletteName());
        }

        // Seeds the tracking settings with the initial center; getTrackingLocation returns it
        // until setUserLocation stores a newer position.
        trackingController.setLockMode(initParam.getTrackingMode());
        trackingController.applySettings(GeoPosition.builder().setLocation(initParam.getCenterLocation()).build());

        // Forces the first update call to hand the camera to the renderer even if no setter has
        // raised the flag.
        redrawRequested = true;
    }

    /**
     * These conversions read from the camera controller's NvCamera, not from the MapRenderer, so
     * they reflect camera changes made since the last update.
     */
    public PointF clientToGround2(PointF client) {
        return cameraController.getRenderer().clientToGround(client);
    }

    public PointF worldToClient2(NTGeoLocation location) {
        return cameraController.getRenderer().worldToClient(location);
    }

    /**
     * クライアント座標を世界座標に変換する。
     *
     * @param x クライアント座標X
     * @param y クライアント座標Y
     * @return 世界座標
     */
    public NTGeoLocation clientXYToWorld(float x, float y) {
        return cameraController.getRenderer().clientToWorld(x, y);
    }

    public NTGeoLocation clientToWorld2(PointF client) {
        return cameraController.getRenderer().clientToWorld(client);
    }

    /**
     * Only raises the flag; the renderer receives the camera at the next update call.
     */
    public void markDirty() {
        redrawRequested = true;
    }

    /**
     * 文字の大きさを変更する.
     *
     * @param ratio 文字の拡縮率
     */
    public void setStringRatio(float ratio) {
        // Does nothing when the data manager has no annotation manager; the same null guard
        // appears in the other annotation setters.
        NTMapAnnotationManager annotationManager = renderer.getDataManager().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.changeStringRatio(ratio);
        }
    }

    /**
     * Computes, without applying, the camera that fits the client region and marker; pass the
     * result to applyMapState to move there.
     */
    public CameraState createMapState(CenterSizeRect clientRegion, MapMarker overlay) {
        return cameraController.calculateCameraPosition(clientRegion, overlay);
    }

    /**
     * Without animation, the pixel delta scrolls the camera at once. With animation, a 500-unit
     * linear FloatAnimation on the queue feeds each update through panArrivalListener back into
     * this method with animate false, so every frame takes the immediate branch.
     */
    public void setCenterPoint(float dx, float dy, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Check animation
        if (!animate) {
            // Execute immediately
            cameraController.scrollBy(new PointF(dx, dy));
            redrawRequested = true;

        } else {
            Animation2 animation = AnimationFactory.createFloatAnimation(dx, dy,
                    new AnimationConfig(500, AnimationConfig.InterpolatorType.LINEAR), panArrivalListener, listener);
            animation.setType(AnimationType.MAP_LOCATION);
            animator.add(animation);
        }
    }

    /**
     * Changes the zoom while keeping the overlay's location at the same ground point, or around
     * the camera's center when overlay is null.
     */
    public void setZoomAround(float zoom, LocatedPoint overlay, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Check animation
        if (!animate) {
            // Check overlay position
            if (overlay == null) {
                // Simply set zoom
                cameraController.setZoom(zoom);
            } else {
                // Acquire overlay screen position
                NvCamera mapRenderer = cameraController.getRenderer();
                NTGeoLocation nearScreenPos = overlay.getLocation();
                // Ground position of the overlay before the zoom; it is truncated to whole pixels
                // when read back below.
                PointF nearWindowPos = mapRenderer.worldToGround(nearScreenPos);

                // Update zoom
                cameraController.setZoom(zoom);

                // Drag back the local position
                NTGeoLocation nearHops = mapRenderer.groundToWorld((int) nearWindowPos.x, (int) nearWindowPos.y);
                NTGeoLocation mapCenterPos = mapRenderer.getLocation();
                NTGeoLocation movedPos = new NTGeoLocation(mapCenterPos.y - nearHops.y + nearScreenPos.y,
                        mapCenterPos.x - nearHops.x + nearScreenPos.x);
                cameraController.setCenterLocation(movedPos);
            }

            redrawRequested = true;

        } else {
            // Duration grows at 60 units per step of zoom difference, with a floor of 367. A
            // change of 2 gives 120, which is raised to 367; a change of 10 gives 600.
            int duration = (int) (Math.abs(getZoom() - zoom) * 60.0F);
            if (duration < 367) {
                duration = 367;
            }

            AnimationConfig config = new AnimationConfig(duration, AnimationConfig.InterpolatorType.IN_OUT);

            // Starts from the camera's current zoom. Each frame re-enters this method with animate
            // false under the lock, so the overlay is re-anchored at every step rather than only
            // at the end.
            Animation2 animation = AnimationFactory.createValueAnimation(cameraController.getZoom(), zoom,
                    config, new DoubleAnimation.Listener() {
                        @Override
                        public void onUpdate(double value) {
                            acquireLock();
                            setZoomAround((float) value, overlay, false, null);
                            releaseLock();
                        }
                    }, listener);
            animation.setType(AnimationType.MAP_ZOOM);
            animator.add(animation);
        }

    }

    public void setZoomLevel(float index, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // The float index is turned into a raw zoom before taking the shared zoom path, so
        // fractional indexes are accepted.
        setZoomAround(cameraController.getZoomForIndex(index), null, animate, listener);
    }

    /**
     * Raises the flag so the new lower bound reaches the renderer on the next frame.
     */
    public void setMinZoomIndex(int minZoomIndex) {
        cameraController.setMinZoomIndex(minZoomIndex);
        redrawRequested = true;
    }

    /**
     * @param width  Width of the map client area in pixels.
     * @param height Height of the map client area in pixels.
     */
    public void setViewSize(int width, int height) {
        // Unlike setMargins, this does not raise the redraw flag.
        cameraController.setClientSize(width, height);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        cameraController.setCenterOffset(left, top, right, bottom);
        redrawRequested = true;
    }

    /**
     * Translate, smooth or immediately
     *
     * @param x       Horizontal offset in pixels
     * @param y       Vertical offset in pixels
     * @param animate Perform move smoothly
     */
    public void setCenterOffset(int x, int y, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // In immediate mode, x is stored as the left margin and y as the bottom margin, with top
        // and right set to zero.
        if (!animate) {
            setMargins(x, 0, 0, y);

        } else {
            AnimationConfig config = new AnimationConfig(500, AnimationConfig.InterpolatorType.IN_OUT);
            // Animates from the current center pixel values to (x, y) on the AnimationManager
            // under NORMAL_CENTER_OFFSET, the type that setTrackingMode cancels before resetting
            // the offset. Each step comes back here with animate false.
            Animation2 animation = AnimationFactory.createPointAnimation(new PointF(getCenterPixelX(), getCenterPixelY()),
                    new PointF(x, y), config, pixelOffsetArrivalListener, listener);
            animation.setType(AnimationType.NORMAL_CENTER_OFFSET);
            animationController.add(animation);
        }
    }

    public void setTypeface(Typeface typeface) {
        NTMapAnnotationManager annotationManager = renderer.getDataManager().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setExternalCharTypeface(typeface);
        }
    }

    public void setCenterLocation(NTGeoLocation centerPos, boolean animate,
                                  MapControllerWrapper.CameraStateListener listener) {
        if (!animate) {
            cameraController.setCenterLocation(centerPos);
            redrawRequested = true;
        } else {
            NvCamera mapRenderer = cameraController.getRenderer();
            // Both points are in client pixels, so the distance below is measured on screen.
            PointF cameraPos = new PointF(mapRenderer.getCenterPixelX(), mapRenderer.getCenterPixelY());
            PointF targetPos = mapRenderer.worldToClient(centerPos);

            // The travel distance is expressed in screen diagonals and truncated to an integer
            // after the division, then bucketed. Under one diagonal gives 0 and 367; five
            // diagonals give 667, fifty give 1200, one hundred fifty give 1500, and two hundred or
            // more give 3000. Exactly one diagonal also falls to 367 because the test is greater
            // than 1.
            int duration = (int) ((float) Math.sqrt((cameraPos.x - targetPos.x) * (cameraPos.x - targetPos.x)
                    + (cameraPos.y - targetPos.y) * (cameraPos.y - targetPos.y))
                    / (float) Math.sqrt(Math.pow(mapRenderer.getClientWidth(), 2)+ Math.pow(mapRenderer.getClientHeight(), 2)));

            if (duration >= 200) {
                duration = 3000;
            } else if (duration > 100) {
                duration = 1500;
            } else if (duration > 10){
                duration = 1200;
            } else if (duration > 1){
                duration = 667;
            } else {
                duration = 367;
            }

            AnimationConfig config = new AnimationConfig(duration, AnimationConfig.InterpolatorType.IN_OUT);
            // Interpolates between locations, not pixels, starting at the camera's current center;
            // locationArrivalListener applies each step.
            Animation2 animation = AnimationFactory.createLocationAnimation(cameraController.getCenterLocation(),
                    centerPos, config, locationArrivalListener, listener);
            animation.setType(AnimationType.MAP_LOCATION);
            animator.add(animation);
        }
    }

    public void setLayerVisibility(Map<MapScaleUtils.CoverThickness, Integer> visible) {
        renderer.setSnowCoverResourceIds(visible);
    }

    public void setAnimationSource(AnimationType animationType) {
        // Cancels only on the AnimationManager, so camera animations on the AnimationQueue keep
        // running.
        animationController.cancelByType(animationType);
    }

    public void setMapLocalMode2(boolean mode) {
        renderer.getDataManager().getMapTileManager().setMapLocalMode(mode);
        renderer.getDataManager().getPreloadMapManager().setLocalMode(mode);
    }

    /**
     * Advances the animations and hands the camera to the renderer when a redraw was requested.
     *
     * @param time Current time.
     * @return {@code true} if a redraw was requested.
     */
    public boolean update(long time) {
        // Order matters: the view and both animation queues step first, so frame listeners that
        // call the immediate setters raise the flag in time for this same frame.
        mapView.update(time);
        animator.update(time);
        animationController.update(time);
        boolean redraw = redrawRequested;
        if (redraw) {
            // The camera is handed over only on frames that asked for a redraw.
            renderer.setCamera(cameraController.getRenderer());
            if (mapStateListener != null) {
                // The state is captured here, on the calling thread, and the main thread delivers
                // this snapshot, so it describes this frame even if the camera moves before the
                // post runs.
                final CameraState state = getMapState();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapStateListener != null) {
                            mapStateListener.onFigure(state);
                        }
                    }
                });
            }
        }
        // Cleared on every frame, so one request produces one true return.
        redrawRequested = false;
        return redraw;
    }

    public void setAnnotationClickListener(MapControllerWrapper.AnnotationListener listener) {
        NTMapAnnotationManager annotationManager = renderer.getDataManager().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setAnnotationClickListener(listener);
        }
    }

    public void setGeoJsonFigureListener(MapControllerWrapper.GeoJsonFigureListener listener) {
        renderer.getDataManager().getGeoJsonFigureManager().setGeoJsonFigureCallback(listener);
    }

    /**
     * The field is kept apart from the spot layer's listener. Replacing or nulling it changes
     * where the already-installed SpotLayer callback posts, without reinstalling that callback.
     */
    public void setVisibleLayersListener(final MapControllerWrapper.IdSetListener listener) {
        visibleLayersListener = listener;
        renderer.getDataManager().getSpotLayer().setListener(new SpotLayer.Listener() {
            @Override
            public void onLayersChanged(final Set<String> ids) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (visibleLayersListener != null) {
                            visibleLayersListener.onIdSet(ids);
                        }
                    }
                });
            }
        });
    }

    public void setMapStateListener(MapControllerWrapper.FigureListener listener) {
        mapStateListener = listener;
    }

    public void setTrackingModeListener(MapControllerWrapper.ModeListener listener) {
        trackingModeListener = listener;
    }

    public void setMapLayoutListener(MapControllerWrapper.ScrollListener listener) {
        mapView.setOnMapLayoutListener(listener);
    }

    public void setSpotClickListener(MapControllerWrapper.MapSpotLetteringListener listener) {
        NTMapSpotLetteringManager spotLetteringManager = renderer.getDataManager().getMapSpotLetteringManager();
        if (spotLetteringManager != null) {
            spotLetteringManager.setOnClickListener(listener);
        }
    }

    public void setMapTouchListener(MapControllerWrapper.HitTestListener listener) {
        mapView.setOnMapTouchListener(listener);
    }

    /**
     * setter.
     * @param alignment gravity.
     */
    public void setScaleGravity(MapScaleUtils.Alignment alignment) {
        // Moves the scale layer's anchor without raising the redraw flag; setScaleOffset and
        // setScaleVisible do the same.
        renderer.getLayerZ().setAnchor(alignment);
    }

    public void setMapDrawPriority2(MapScaleUtils.MapTheme priority) {
        renderer.getDataManager().getMapTileManager().setMapDrawPriority(priority);
        NTMapAnnotationManager annotationManager = renderer.getDataManager().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setMapDrawPriority(priority);
        }
    }

    public void setPalette(MapScaleUtils.MapLayerType paletteType, MapScaleUtils.DayNightMode dayNightMode) {
        renderer.getDataManager().getOverlayLayer().setPalette(paletteType, dayNightMode);
    }


    /**
     * Changes the tracking mode.
     *
     * @param mode    New tracking mode.
     * @param enabled Animate the move to the user location.
     */
    public void setTrackingMode(final MapScaleUtils.FollowMode mode, boolean enabled) {
        // Returns before any side effect when the mode is unchanged, so no gesture is cancelled
        // and the mode listener is not called again. This also ends the nested call from
        // panByPixels, which asks for NONE after the mode has already been set to NONE.
        if (trackingController.getLockMode() == mode) {
            return;
        }
        // Entering any of the three follow modes first detaches the map view's current gesture.
        if (mode == MapScaleUtils.FollowMode.FOLLOW || mode == MapScaleUtils.FollowMode.FOLLOW_HEADINGUP || mode == MapScaleUtils.FollowMode.FOLLOW_NORTHING) {
            cancelMapGesture();
        }

        // The mode must be stored before panByPixels runs, because panByPixels calls back into
        // this method with NONE and relies on the early return above.
        trackingController.setLockMode(mode);
        // Leaving tracking while the camera reports a clear scroll offset cancels any running
        // center-offset animation and re-centres with zero offsets; with x and y zero, panByPixels
        // reads the exact client center.
        if (mode == MapScaleUtils.FollowMode.NONE && cameraController.isClearScrollOffset()) {
            setAnimationSource(AnimationType.NORMAL_CENTER_OFFSET);
            panByPixels(0 ,0);
        }

        // Re-applies the stored tracking settings so the camera moves for the new mode start from
        // the last known position.
        setUserLocation(trackingController.getSettings(), enabled);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (trackingModeListener != null) {
                    trackingModeListener.onMode(mode);
                }
            }
        });
    }

    /**
     * Applies the given map state, animated when a config is given.
     *
     * @param state  Map state to apply.
     * @param config Animation config, or {@code null} to apply immediately.
     */
    public void applyMapState(CameraState state, AnimationConfig config,
                              MapControllerWrapper.CameraStateListener listener) {
        // The immediate path applies each field that is set, in the order center, zoom index,
        // tilt, polar, rotation; Float.MIN_VALUE marks an unset float, and a null location is
        // skipped. The state's heading carries a zoom index, distance the tilt, scale the polar
        // angle and tilt the rotation, the same mapping getMapState writes.
        if (config == null) {
            if (state.getLocation() != null) {
                setCenterLocation(state.getLocation(), false, null);
            }
            if (state.getHeading() != Float.MIN_VALUE) {
                setZoomLevel(state.getHeading(), false, null);
            }
            if (state.getDistance() != Float.MIN_VALUE) {
                setTilt(state.getDistance(), false, null);
            }
            if (state.getScale() != Float.MIN_VALUE) {
                setPolarAngle(state.getScale(), false, null);
            }
            if (state.getTilt() != Float.MIN_VALUE) {
                setRotationAround(state.getTilt(), null, false, null);
            }

        } else {
            // The animated path builds one set with an animation for each field that is set, all
            // sharing the same config. The caller's listener is attached to the set, not to its
            // parts, and the set goes on the AnimationQueue.
            AnimationSet animation = new AnimationSet();
            if (state.getLocation() != null) {
                animation.addAnimation(AnimationFactory.createLocationAnimation(cameraController.getCenterLocation(),
                    state.getLocation(), config, locationArrivalListener, null));
            }
            if (state.getHeading() != Float.MIN_VALUE) {
                animation.addAnimation(AnimationFactory.createValueAnimation(cameraController.getZoom(),
                    cameraController.getZoomForIndex(state.getHeading()), config, zoomArrivalListener, null));
            }
            if (state.getDistance() != Float.MIN_VALUE) {
                animation.addAnimation(AnimationFactory.createValueAnimation(cameraController.getTilt(),
                    state.getDistance(), config, tiltArrivalListener, null));
            }
            if (state.getScale() != Float.MIN_VALUE) {
                // Picks the short way around: when the angles differ by more than 180, the smaller
                // one gets 360 added. Example: current 350 with target 10 animates from 350 to
                // 370, a 20-degree turn; current 10 with target 350 animates from 370 to 350.
                float currentPolar = cameraController.getPolar();
                float targetPolar = state.getScale();
                if (currentPolar > targetPolar) {
                    if (currentPolar - targetPolar > 180f) {
                        targetPolar += 360f;
                    }

                } else {
                    if (targetPolar - currentPolar > 180) {
                        currentPolar += 360f;
                    }
                }

                animation.addAnimation(AnimationFactory.createValueAnimation(currentPolar, targetPolar,
                    config, polarArrivalListener, null));
            }
            if (state.getTilt() != Float.MIN_VALUE) {
                // Rotation uses the angle animation, while polar uses a plain value animation
                // after the wrap adjustment above.
                animation.addAnimation(AnimationFactory.createAngleAnimation(cameraController.getDirection(),
                        state.getTilt(), config, rotationArrivalListener, null));
            }

            animation.setListener(listener);
            animator.add(animation);
        }
    }

    /**
     * Sets the location of the user position icon
     *
     * @param position New settings to apply on the user location indicator.
     * @param animate  Move to the position.
     */
    public void setUserLocation(GeoPosition position, boolean animate) {
        // Clears the tracking controller's listeners and cancels any previous NORMAL_USERLOCATION
        // set before the new sets are built.
        trackingController.releaseListeners();

        animationController.cancelByType(AnimationType.NORMAL_USERLOCATION);

        // Make animation
        AnimationConfig config = new AnimationConfig(animate ? trackingController.getTimeoutSeconds() : 0,
                AnimationConfig.InterpolatorType.LINEAR);

        // The config above uses the tracking timeout as its duration when animating and zero
        // otherwise, with a linear curve.
        AnimationSet primaryCombo = new AnimationSet();

        // EMPTY_LOCATION and Float.MIN_VALUE mark fields the new position leaves unset, and unset
        // fields get no animation.
        boolean futureLocation = !position.getLocation().equals(GeoPosition.EMPTY_LOCATION);
        boolean futureBearing = position.getBearing() != Float.MIN_VALUE;
        boolean futureAccuracy = position.getAccuracy() != Float.MIN_VALUE;

        Animation2 currentLoop;
        // Camera moves depend on the lock mode: FOLLOW moves the center only, FOLLOW_HEADINGUP
        // also turns to the bearing, and FOLLOW_NORTHING also turns to north; any other mode
        // leaves the primary set empty. Each move first cancels the matching gesture animation on
        // the AnimationQueue.
        switch (trackingController.getLockMode()) {
            // Adjust primaryMode parameters
            case FOLLOW:
                if (futureLocation) {
                    currentLoop = AnimationFactory.createLocationAnimation(getCenterLocation(),
                            position.getLocation(), config, locationArrivalListener, null);
                    animator.cancelByType(AnimationType.MAP_LOCATION);
                    primaryCombo.addAnimation(currentLoop);
                }
                break;

            case FOLLOW_HEADINGUP:
                if (futureLocation) {
                    currentLoop = AnimationFactory.createLocationAnimation(getCenterLocation(),
                            position.getLocation(), config, locationArrivalListener, null);
                    animator.cancelByType(AnimationType.MAP_LOCATION);
                    primaryCombo.addAnimation(currentLoop);
                }

                if (futureBearing) {
                    currentLoop = AnimationFactory.createAngleAnimation(getBearing(),
                            position.getBearing(), config, rotationArrivalListener, null);
                    animator.cancelByType(AnimationType.MAP_DIRECTION);
                    primaryCombo.addAnimation(currentLoop);
                }

                break;

            case FOLLOW_NORTHING:
                if (futureLocation) {
                    currentLoop = AnimationFactory.createLocationAnimation(getCenterLocation(),
                            position.getLocation(), config, locationArrivalListener, null);
                    animator.cancelByType(AnimationType.MAP_LOCATION);
                    primaryCombo.addAnimation(currentLoop);
                }

                if (futureBearing) {
                    currentLoop = AnimationFactory.createAngleAnimation(getBearing(),
                            0.0f, config, rotationArrivalListener, null);
                    animator.cancelByType(AnimationType.MAP_DIRECTION);
                    primaryCombo.addAnimation(currentLoop);
                }

                break;

            default:
                break;
        }
        // Typed so that the next call's cancelByType at the top of this method removes it.
        primaryCombo.setType(AnimationType.NORMAL_USERLOCATION);

        // Start animation
        trackingController.setPrimaryListener(primaryCombo);
        animationController.add(primaryCombo);

        // Adjust visual parameters
        AnimationSet secondaryCombo = new AnimationSet();

        // Read before applySettings below, so these are the previous values the indicator animates
        // from.
        GeoPosition currentSettings = trackingController.getSettings();

        // Indicator animations run only when both the old and the new value are set, so the first
        // value for a field produces no indicator animation. The location starts from the landmark
        // layer's current location; bearing and accuracy start from the stored settings.
        if (!currentSettings.getLocation().equals(GeoPosition.EMPTY_LOCATION) && futureLocation) {
            secondaryCombo.addAnimation(AnimationFactory.createLocationAnimation(renderer.getLayerLandmark().getLocation(), position.getLocation(), config, userLocationArrivalListener, null));
        }

        if (currentSettings.getBearing() != Float.MIN_VALUE && futureBearing) {
            secondaryCombo.addAnimation(AnimationFactory.createAngleAnimation(
                    currentSettings.getBearing(), position.getBearing(), config, userBearingArrivalListener, null));
        }

        if (currentSettings.getAccuracy() != Float.MIN_VALUE && futureAccuracy) {
            secondaryCombo.addAnimation(AnimationFactory.createValueAnimation(
                    currentSettings.getAccuracy(), position.getAccuracy(), config, userTiltArrivalListener, null));
        }
        secondaryCombo.setType(AnimationType.USER_USERLOCATION);

        // Start animation
        trackingController.setSecondaryListener(secondaryCombo);
        animationController.add(secondaryCombo);

        // Stores the new position last; getTrackingLocation and the next call of this method read
        // it.
        trackingController.applySettings(position);
        redrawRequested = true;
    }

    /**
     * Each frame listener below runs its setter with animate false while holding the lock, so one
     * frame's update does not interleave with code on another thread that holds acquireLock.
     */
    private final LocationAnimation.LocationListener2 locationArrivalListener = new LocationAnimation.LocationListener2() {
        @Override
        public void onUpdate(NTGeoLocation location) {
            acquireLock();
            setCenterLocation(location, false, null);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener zoomArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double zoom) {
            acquireLock();
            setZoomAround((float) zoom, null, false, null);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener tiltArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double tilt) {
            acquireLock();
            setTilt((float) tilt, false, null);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener maxTiltArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double maxTilt) {
            acquireLock();
            setMaxTilt((float) maxTilt, false, null);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener polarArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double scale) {
            acquireLock();
            setPolarAngle((float) scale, false, null);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener rotationArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double rotation) {
            acquireLock();
            setRotationAround((float) rotation, null, false, null);
            releaseLock();
        }
    };

    private final FloatAnimation.Listener panArrivalListener = new FloatAnimation.Listener() {
        @Override
        public void onUpdate(float x, float y) {
            acquireLock();
            setCenterPoint(x, y, false, null);
            releaseLock();
        }
    };

    private final PointAnimation.Listener pixelOffsetArrivalListener = new PointAnimation.Listener() {
        @Override
        public void onUpdate(PointF offset) {
            acquireLock();
            setCenterOffset((int) offset.x, (int) offset.y, false, null);
            releaseLock();
        }
    };

    /**
     * These three drive the user indicator directly on the renderer rather than moving the camera,
     * and they do not raise the redraw flag themselves.
     */
    private final LocationAnimation.LocationListener2 userLocationArrivalListener = new LocationAnimation.LocationListener2() {
        @Override
        public void onUpdate(NTGeoLocation location) {
            acquireLock();
            renderer.updateLocation(location);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener userBearingArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double bearing) {
            acquireLock();
            renderer.setDirection((float) bearing);
            releaseLock();
        }
    };

    private final DoubleAnimation.Listener userTiltArrivalListener = new DoubleAnimation.Listener() {
        @Override
        public void onUpdate(double tilt) {
            acquireLock();
            renderer.setAccuracy((float) tilt);
            releaseLock();
        }
    };

    public void addMarkerButton(MarkerButton button) {
        renderer.getLayerS().setButton(button);
    }

    public void setSkyLayerCache(SkyLayerCache cache) {
        renderer.setSkyLayerCache(cache);
    }

    public void addTrail(TrailRenderer trailRenderer) {
        renderer.getLayerF().addTrail(trailRenderer);
    }

    /**
     * マーカーの追加.
     *
     * @param marker マーカー.
     */
    public void addMarker(Marker marker) {
        // Adds the marker as a symbol on the landmark layer; removeMarker takes it off the same
        // layer.
        renderer.getLayerLandmark().addSymbol(marker);
    }

    /**
     * Set Zoom Range.
     * @param zoomRange new zoom range
     */
    public void setZoomRange(FloatRange zoomRange) {
        // Returns without a redraw when the renderer has no 3D landmark layer.
        if (renderer.getLandmark3DLayer() == null) {
            return;
        }
        renderer.getLandmark3DLayer().setZoomRange(zoomRange);
        redrawRequested = true;
    }

    public void addSymbolNode(SymbolNode symbolNode) {
        renderer.getLayerLandmark().setNode(symbolNode);
        // After setting the node, re-applies the stored tracking settings without animation.
        setUserLocation(trackingController.getSettings(), false);
    }

    /**
     * マーカーの削除.
     *
     * @param marker マーカー.
     */
    public void removeMarker(Marker marker) {
        renderer.getLayerLandmark().removeSymbol(marker);
    }

    public void setTrackingTimeout(int timeout) {
        trackingController.setTimeoutSeconds(timeout);
    }

    public void setSpotLetteringCondition(NTMapSpotLetteringCondition condition) {
        NTMapSpotLetteringManager spotLetteringManager = renderer.getDataManager().getMapSpotLetteringManager();
        if (spotLetteringManager != null) {
            spotLetteringManager.setCondition(condition);
        }
    }

    public void setCustomPaletteName2(String name) {
        renderer.getDataManager().getPaletteManager().setCustomPaletteName(name);
    }

    public void setScaleOffset(PointF offset) {
        renderer.getLayerZ().setPosition(offset);
    }

    public void setAnnotationClickable(boolean annotationClickable) {
        NTMapAnnotationManager annotationManager = renderer.getDataManager().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setClickable(annotationClickable);
        }
    }

    public void zoomInAt(LocatedPoint overlay, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Goes to the next whole index, or one further when already within a quarter of it: index
        // 3.2 gives 4, and 3.8 gives 5.
        float currentZoom = cameraController.getZoomIndex();
        int targetZoom = (int) currentZoom + 1;
        if (currentZoom % 1 >= 0.75) {
            targetZoom++;
        }
        setZoomAround(cameraController.getZoomForIndex(targetZoom), overlay, animate, listener);
    }

    public void zoomOutAt(LocatedPoint overlay, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Goes down to the whole index below, or one further when within a quarter above the lower
        // one: 3.5 gives 3, 3.2 gives 2, and exactly 3.0 gives 2.
        float currentZoom = cameraController.getZoomIndex();
        float targetZoom = (int) currentZoom;
        if (currentZoom % 1 <= 0.25f) {
            targetZoom -= 1;
        }
        setZoomAround(cameraController.getZoomForIndex(targetZoom), overlay, animate, listener);
    }

    /**
     * 指定位置を中心にズームインする.
     *
     * @param overlay Point.
     */
    public void zoomInToLocation(LocatedPoint overlay, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Uses the same target rule as zoomInAt, but the center and the index change together
        // through applyMapState, over 500 units when animated. overlay must not be null because
        // its location is read.
        float currentZoom = cameraController.getZoomIndex();
        int targetZoom = (int) currentZoom + 1;
        if (currentZoom % 1 >= 0.75) {
            targetZoom++;
        }
        AnimationConfig config = animate ? new AnimationConfig(500L, AnimationConfig.InterpolatorType.IN_OUT) : null;
        applyMapState(CameraState.builder().setLocation( overlay.getLocation()).setHeading(targetZoom).build(), config, null);
    }

    public void setAnnotationLocalMode2(boolean mode) {
        renderer.getDataManager().getMapAnnotationManager().setAnnotationLocalMode(mode);
    }

    /**
     * 目的の票示サイズになるようにズーム値を設定する.
     *
     * @param world          中心 (lat, lon).
     * @param scaleTargetPx 現在の縮尺を 1.0 とした時に目的の表示倍率.
     */
    public void setZoomAtScale(LocatedPoint world, float scaleTargetPx) {
        float zoom = cameraController.getZoom();
        // log2(2^zoom × s) equals zoom + log2(s): zoom 10 with scale 2 gives 11, and scale 0.5
        // gives 9. A scale of 0 gives negative infinity, and a negative scale gives NaN.
        float targetZoom = (float) (Math.log(Math.pow(2.0, zoom) * scaleTargetPx) / Math.log(2.0));
        setZoomAround(targetZoom, world, false, null);
    }

    public void setTilt(float tilt, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Immediate tilt changes raise the flag. An animated tilt runs for 500 units on the
        // AnimationQueue as MAP_TILT, so clearAnimations stops it.
        if (!animate) {
            cameraController.setTilt(tilt);
            redrawRequested = true;

        } else {
            AnimationConfig config = new AnimationConfig(500, AnimationConfig.InterpolatorType.IN_OUT);
            Animation2 animation = AnimationFactory.createValueAnimation(cameraController.getTilt(), tilt, config, tiltArrivalListener, listener);
            animation.setType(AnimationType.MAP_TILT);
            animator.add(animation);
        }
    }

    /**
     * Uses the same re-anchoring as setZoomAround but changes the direction; an animated rotation
     * uses a 500-unit angle animation on the AnimationQueue.
     */
    public void setRotationAround(float rotation, LocatedPoint overlay, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        // Execute immediately?
        if (!animate) {
            // Check overlay position
            if (overlay == null) {
                // Simply set direction
                cameraController.setDirection(rotation);
            } else {
                // Acquire overlay screen position
                NvCamera mapRenderer = cameraController.getRenderer();
                NTGeoLocation nearScreenPos = overlay.getLocation();
                PointF nearWindowPos = mapRenderer.worldToGround(nearScreenPos);

                // Update direction
                cameraController.setDirection(rotation);

                // Drag back the local position
                NTGeoLocation nearHops = mapRenderer.groundToWorld((int) nearWindowPos.x, (int) nearWindowPos.y);
                NTGeoLocation mapCenterPos = mapRenderer.getLocation();
                NTGeoLocation movedPos = new NTGeoLocation(mapCenterPos.y - nearHops.y + nearScreenPos.y,
                        mapCenterPos.x - nearHops.x + nearScreenPos.x);
                cameraController.setCenterLocation(movedPos);
            }

            redrawRequested = true;

        } else {
            AnimationConfig config = new AnimationConfig(500, AnimationConfig.InterpolatorType.IN_OUT);
            Animation2 animation = AnimationFactory.createAngleAnimation(cameraController.getDirection(), rotation, config, rotationArrivalListener, listener);
            animation.setType(AnimationType.MAP_DIRECTION);
            animator.add(animation);
        }
    }

    public void setRoadVisible(boolean visible) {
        // 表示する場合はタイルキャッシュを更新する
        if (visible) {
            final NTMapTileManager tileManager = renderer.getDataManager().getMapTileManager();
            if (tileManager != null) {
                tileManager.refreshCache();
            }
        }
        renderer.getMeshLoaderLayer().setVisible2(visible);
        redrawRequested = true;
    }

    /**
     * Move map around the center by relative zoom value.
     *
     * @param diff Relative zoom value.
     */
    public void zoomBy(float diff) {
        // Applied immediately and around the center, never animated.
        float currentZoom = cameraController.getZoom();
        float targetZoom = currentZoom + diff;

        setZoomAround(targetZoom, null, false, null);
    }

    /**
     * Rotate map around the point by relative direction value.
     *
     * @param diff    Relative direction value.
     * @param overlay Basis of the rotation.
     */
    public void zoomByAtLocation(LocatedPoint overlay, float diff) {
        // Adds diff to the current direction and rotates immediately, keeping the overlay's
        // location fixed when one is given.
        float currentAngle = cameraController.getDirection();
        float targetAngle = currentAngle + diff;
        setRotationAround(targetAngle, overlay, false, null);
    }

    /**
     * Move map around the center by relative tilt value.
     *
     * @param diff Relative tilt value.
     */
    public void tiltBy(float diff) {
        float currentTilt = cameraController.getTilt();
        float targetTilt = currentTilt + diff;

        setTilt(targetTilt, false, null);
    }

    /**
     * Set maximum permitted tilt value.
     *
     * @param value   Maximum value.
     * @param animate Update map smoothly rather than immediately.
     */
    public void setMaxTilt(float value, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        if (!animate) {
            cameraController.setMaxTilt(value);
            redrawRequested = true;

        } else {
            AnimationConfig config = new AnimationConfig(500, AnimationConfig.InterpolatorType.IN_OUT);
            // Animated max-tilt changes run on the AnimationManager as NORMAL_MAX_TILT, not on the
            // AnimationQueue.
            Animation2 animation = AnimationFactory.createValueAnimation(cameraController.getTilt(), value, config, maxTiltArrivalListener, listener);
            animation.setType(AnimationType.NORMAL_MAX_TILT);
            animationController.add(animation);
        }
    }

    public void setPolarAngle(float scale, boolean animate, MapControllerWrapper.CameraStateListener listener) {
        if (!animate) {

            // The immediate polar set applies no wrap adjustment; only the animated path below
            // picks the short way around.
            cameraController.setPolar(scale);
            redrawRequested = true;

        } else {
            AnimationConfig config = new AnimationConfig(500, AnimationConfig.InterpolatorType.IN_OUT);

            // Same short-way rule as in applyMapState: current 350 with target 10 becomes 350 to
            // 370.
            float currentAngle = cameraController.getPolar();
            float targetAngle = scale;
            if (currentAngle > targetAngle) {
                if (currentAngle - targetAngle > 180f) {
                    targetAngle += 360f;
                }

            } else {
                if (targetAngle - currentAngle > 180) {
                    currentAngle += 360f;
                }
            }

            Animation2 animation = AnimationFactory.createValueAnimation(currentAngle, targetAngle, config, polarArrivalListener, listener);
            animation.setType(AnimationType.MAP_POLAR);
            animator.add(animation);
        }
    }

    /**
     * マップのセンター座標を、画面中心からのオフセット位置へ変更する。
     *
     * @param x 水平方向のオフセット(画面幅の半分に対する割合 %).
     * @param y 垂直方向のオフセット(画面高さの半分に対する割合 %).
     */
    public void panByPixels(int x, int y) {
        // Acquire map dimensions
        float halfWidth = getClientWidth2() / 2.0f;
        float halfHeight = getClientHeight2() / 2.0f;

        // Acquire offsets in map point
        NvCamera mapRenderer = cameraController.getRenderer();
        NTGeoLocation movedPos = mapRenderer.groundToWorld((int) (halfWidth + ((float) x * halfWidth / 100.0f)),
                (int) (halfHeight + ((float) y * halfHeight / 100.0f)));

        // Tracking is switched off first, then the offset is stored, then the center is moved. If
        // the tracking change re-enters this method with 0 and 0, the outer call's offset and
        // center are applied afterwards and win.
        setTrackingMode(MapScaleUtils.FollowMode.NONE, false);
        setCenterOffset(x, y, false, null);
        setCenterLocation(movedPos, false, null);
    }

    /**
     * Scale visibility does not raise the redraw flag, whereas the building, landmark and road
     * toggles do.
     */
    public void setScaleVisible(boolean visible) {
        renderer.getLayerZ().setVisible2(visible);
    }

    public void setBuildingVisible(boolean visible) {
        renderer.getLayerN().setVisible2(visible);
        redrawRequested = true;
    }

    public void setLandmark3DVisible(boolean visible) {
        if (renderer.getLandmark3DLayer() == null) {
            return;
        }
        renderer.getLandmark3DLayer().setVisible2(visible);
        redrawRequested = true;
    }

    public void setIndoorVisible(boolean visible) {
    }

    public boolean isInSkyRect(float x, float y) {
        // Uses the sky rectangle of the camera's NvCamera; the renderer's isInGroundArea callback
        // relies on it.
        return cameraController.getRenderer().getSkyRect().contains(x, y);
    }

    public boolean isInOutrangeRect(float x, float y) {
        return cameraController.getRenderer().getOutrangeRect().contains(x, y);
    }

    /**
     * @return マップの中心座標
     */
    public NTGeoLocation getCenterLocation() {
        return cameraController.getCenterLocation();
    }

    public void destroy() {
        // Resets the camera controller and removes every pending main-thread post, so no queued
        // listener callback fires after this.
        cameraController.refresh();
        handler.removeCallbacksAndMessages(null);
    }

    public float getZoomLevel() {
        return cameraController.getZoomIndex();
    }

    /**
     * Returns index bounds, not the raw zoom bounds that the renderer callback reports.
     */
    public float getMaxZoom() {
        return cameraController.getMaxZoomIndex();
    }

    public float getMinZoom() {
        return cameraController.getMinZoomIndex();
    }

    public float getZoom() {
        return cameraController.getZoom();
    }

    public float getBearing() {
        return cameraController.getDirection();
    }

    public float getTilt() {
        return cameraController.getTilt();
    }

    public int getCenterPixelX() {
        return cameraController.getFixationRatioX();
    }

    public int getCenterPixelY() {
        return cameraController.getCenterOffsetY();
    }

    /**
     * @return 現在のマップの状態
     */
    public CameraState getMapState() {
        // Must stay in step with applyMapState: the zoom index goes in heading, direction in tilt,
        // tilt in distance, and polar in scale.
        return CameraState.builder()
            .setLocation(cameraController.getCenterLocation())
            .setHeading(cameraController.getZoomIndex())
            .setTilt(cameraController.getDirection())
            .setDistance(cameraController.getTilt())
            .setScale(cameraController.getPolar())
            .build();
    }

    /**
     * Cancel all currently running map animations.
     */
    public void clearAnimations() {
        // Finishes only the AnimationQueue; tracking, offset and user-location animations on the
        // AnimationManager continue.
        animator.finishAll();
    }

    /**
     * Width of the client area.
     *
     * @return Width in pixels.
     */
    public float getClientWidth2() {
        return cameraController.getRenderer().getClientWidth();
    }

    /**
     * Height of the client area.
     *
     * @return Height in pixels.
     */
    public float getClientHeight2() {
        return cameraController.getRenderer().getClientHeight();
    }

    public MapScaleUtils.FollowMode getTrackingMode() {
        return trackingController.getLockMode();
    }

    public void cancelMapGesture() {
        mapView.detach();
    }

    /**
     * Each acquireLock needs a matching releaseLock on the same thread, because a ReentrantLock
     * counts its holds.
     */
    public void acquireLock() {
        lock.lock();
    }

    public void releaseLock() {
        lock.unlock();
    }
}
