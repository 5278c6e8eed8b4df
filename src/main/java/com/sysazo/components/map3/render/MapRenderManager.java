/*
 * Builds and runs the map renderer's GL components. The constructor creates a loader set from the
 * render data source and map access, registers a fixed set of layers, and then registers only
 * those managers whose required loaders exist. Each component is stored under its class's simple
 * name in an insertion-ordered map. Lifecycle calls and per-frame drawing walk the layers first
 * and then the managers, both in registration order; loader control goes to the loader set, and
 * pause and destroy reach it between the two walks. Typed getters look components up by key and
 * return null for any manager that was not registered.
 */
package com.sysazo.components.map3.render;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.INTMeshClusterLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.render.handler.CalendarHandler;
import com.sysazo.components.map3.render.handler.HandlerEvent;
import com.sysazo.components.map3.render.handler.LocationLayer;
import com.sysazo.components.map3.render.handler.OverlayLayer;
import com.sysazo.components.map3.render.handler.RouteLayer;
import com.sysazo.components.map3.render.handler.SpotLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.administrativecode.NTAdministrativeCodeManager;
import com.sysazo.components.map3.render.manager.administrativepolygon.NTAdministrativePolygonManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteManager;
import com.sysazo.components.map3.render.manager.calender.NTCalenderManager;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerManager;
import com.sysazo.components.map3.render.manager.config.NTMapMarsConfigManager;
import com.sysazo.components.map3.render.manager.customizedroute.NTCustomizedRouteManager;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManager;
import com.sysazo.components.map3.render.manager.elevation.NTElevationManager;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureManager;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterManager;
import com.sysazo.components.map3.render.manager.palette.NTPaletteManager;
import com.sysazo.components.map3.render.manager.pollen.NTPollenManager;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationManager;
import com.sysazo.components.map3.render.manager.snowcover.NTSnowCoverManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonManager;
import com.sysazo.components.map3.render.manager.weather.NTWeatherInfoManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * マップのレンダリングを管理するマネージャ。
 */
public class MapRenderManager extends ContextWrapper {

    /**
     * Keys are the simple class names of the components. Each one must be distinct: a put with an
     * existing key replaces the earlier entry but keeps that entry's original position in the
     * LinkedHashMap, so the order would no longer match the order of the put calls.
     */
    private static final String overlayLayerKey                   = OverlayLayer.class.getSimpleName();
    private static final String routeLayerKey                     = RouteLayer.class.getSimpleName();
    private static final String spotLayerKey                      = SpotLayer.class.getSimpleName();
    private static final String locationLayerKey                  = LocationLayer.class.getSimpleName();
    private static final String calendarHandlerKey                = CalendarHandler.class.getSimpleName();
    private static final String marsConfigManagerKey              = NTMapMarsConfigManager.class.getSimpleName();
    private static final String calenderManagerKey                = NTCalenderManager.class.getSimpleName();
    private static final String mapTileManagerKey                 = NTMapTileManager.class.getSimpleName();
    private static final String mapAnnotationManagerKey           = NTMapAnnotationManager.class.getSimpleName();
    private static final String paletteManagerKey                 = NTPaletteManager.class.getSimpleName();
    private static final String preloadMapManagerKey              = NTPreloadMapManager.class.getSimpleName();
    private static final String trafficInfoManagerKey             = NTTrafficInfoManager.class.getSimpleName();
    private static final String definedRegulationManagerKey       = NTDefinedRegulationManager.class.getSimpleName();
    private static final String roadRegulationManagerKey          = NTRoadRegulationManager.class.getSimpleName();
    private static final String administrativeCodeManagerKey      = NTAdministrativeCodeManager.class.getSimpleName();
    private static final String administrativePolygonManagerKey   = NTAdministrativePolygonManager.class.getSimpleName();
    private static final String elevationManagerKey               = NTElevationManager.class.getSimpleName();
    private static final String rainfallManagerKey                = NTRainfallManager.class.getSimpleName();
    private static final String pollenManagerKey                  = NTPollenManager.class.getSimpleName();
    private static final String typhoonManagerKey                 = NTTyphoonManager.class.getSimpleName();
    private static final String snowCoverManagerKey               = NTSnowCoverManager.class.getSimpleName();
    private static final String weatherInfoManagerKey             = NTWeatherInfoManager.class.getSimpleName();
    private static final String geoJsonFigureManagerKey           = NTGeoJsonFigureManager.class.getSimpleName();
    private static final String meshClusterManagerKey             = NTMeshClusterManager.class.getSimpleName();
    private static final String busRouteManagerKey                = NTBusRouteManager.class.getSimpleName();
    private static final String customizedRouteManagerKey         = NTCustomizedRouteManager.class.getSimpleName();
    private static final String mapSpotLetteringManagerKey        = NTMapSpotLetteringManager.class.getSimpleName();
    private static final String clusterMarkerManagerKey           = NTClusterMarkerManager.class.getSimpleName();

    /**
     * Built in the constructor from the camera model. Every create method asks it for loaders, and
     * a null loader is the signal to leave the matching manager out.
     */
    private MapLoaderManager loaders;

    /** 全レイヤを格納するマップ。追加順に順番を保持。 */
    private Map<String, NTAbstractGLManager> layers = new LinkedHashMap<String, NTAbstractGLManager>();
    /** 全マネージャを格納するマップ。追加順に順番を保持。 */
    private Map<String, NTAbstractGLManager> managers = new LinkedHashMap<String, NTAbstractGLManager>();
    /** カメラモデル */
    private RenderDataSource camera;

    /**
     * Lets destroy run its teardown only once; later calls find the flag set and do nothing.
     */
    private boolean isDestroyed = false;

    /**
     * Constructor.<br>
     * 
     * @param context コンテキスト
     * @param dataSource {@link RenderDataSource} モデル
     * @param mapAccess {@link NTMapAccess} 情報取得クラス
     * @param loadAll Loader生成時に渡すフラグ
     */
    public MapRenderManager(Context context, RenderDataSource dataSource, NTMapAccess mapAccess, boolean loadAll) {
        // Makes this object a ContextWrapper around the given context, so each layer and manager
        // built below receives this instance as its Context.
        super(context);
        // The data source is stored before the loader set is created, because the loader set is
        // built from it.
        camera = dataSource;
        loaders = new MapLoaderManager(camera);
        // Loaders must exist before registerManagers runs, since every create method reads them;
        // moving this call after registration would leave loader-backed managers out.
        loaders.loadAll(mapAccess, loadAll);
        // Layers are registered before managers, so every lifecycle walk reaches the layers first.
        registerLayers();
        registerManagers();
    }

    /* Loaderの設定に応じて、有効なManagerを取得する。 */

    private NTMapTileManager createMapTileManager() {
        // The map loader alone decides whether tiles are drawn. The satellite loader is passed
        // through as is and may be null.
        INTMapLoader mapLoader = loaders.getMapLoader();
        INTMapSatelliteLoader mapSatelliteLoader = loaders.getSatelliteLoader();
        if (mapLoader != null) {
            return new NTMapTileManager(this, mapLoader, mapSatelliteLoader);
        }
        return null;
    }

    /**
     * Returns null when no annotation loader exists, which keeps annotations out of the managers
     * map.
     */
    private NTMapAnnotationManager createMapAnnotationManager() {
        INTMapAnnotationLoader mapAnnotationLoader = loaders.getAnnotationLoader();
        if (mapAnnotationLoader != null) {
            return new NTMapAnnotationManager(this, mapAnnotationLoader);
        }
        return null;
    }

    /**
     * Depends on the same map loader as the tile manager, so the preload and tile managers are
     * registered together or not at all.
     */
    private NTPreloadMapManager createPreloadMapManager() {
        INTMapLoader mapLoader = loaders.getMapLoader();
        if (mapLoader != null) {
            return new NTPreloadMapManager(this, mapLoader);
        }
        return null;
    }

    /**
     * Collects the three traffic loaders; only two of them gate creation below.
     */
    private NTTrafficInfoManager createTrafficInfoManager() {
        INTTrafficCongestionLoader trafficCongestionLoader = loaders.getTrafficCongestionLoader();
        INTTrafficRegulationLoader trafficRegulationLoader = loaders.getTrafficRegulationLoader();
        INTTrafficFineLoader trafficFineLoader = loaders.getTrafficFineLoader();
        // Congestion and regulation loaders are both required. The fine loader is optional and
        // reaches the constructor even when it is null.
        if (trafficCongestionLoader != null && trafficRegulationLoader != null) {
            return new NTTrafficInfoManager(this, trafficCongestionLoader, trafficRegulationLoader, trafficFineLoader);
        }
        return null;
    }

    /**
     * Each single-loader factory from here down follows the same pattern: it builds its manager
     * when the loader exists and returns null otherwise.
     */
    private NTDefinedRegulationManager createDefinedRegulationManager() {
        INTDefinedRegulationLoader definedRegulationLoader = loaders.getDefinedRegulationLoader();
        if (definedRegulationLoader != null) {
            return new NTDefinedRegulationManager(this, definedRegulationLoader);
        }
        return null;
    }

    private NTRoadRegulationManager createRoadRegulationManager() {
        INTRoadRegulationLoader roadRegulationLoader = loaders.getRoadRegulationLoader();
        if (roadRegulationLoader != null) {
            return new NTRoadRegulationManager(this, roadRegulationLoader);
        }
        return null;
    }

    private NTAdministrativeCodeManager createAdministrativeCodeManager() {
        INTAdministrativeCodeLoader administrativeCodeLoader = loaders.getAdministrativeCodeLoader();
        if (administrativeCodeLoader != null) {
            return new NTAdministrativeCodeManager(this, administrativeCodeLoader);
        }
        return null;
    }

    private NTAdministrativePolygonManager createAdministrativePolygonManager() {
        INTAdministrativePolygonLoader administrativePolygonLoader = loaders.getAdministrativePolygonLoader();
        if (administrativePolygonLoader != null) {
            return new NTAdministrativePolygonManager(this, administrativePolygonLoader);
        }
        return null;
    }

    private NTElevationManager createElevationManager() {
        INTElevationLoader elevationLoader = loaders.getElevationLoader();
        if (elevationLoader != null) {
            return new NTElevationManager(this, elevationLoader);
        }
        return null;
    }

    private NTRainfallManager createRainfallManager() {
        INTRainfallLoader rainfallLoader = loaders.getRainfallLoader();
        if (rainfallLoader != null) {
            return new NTRainfallManager(this, rainfallLoader);
        }
        return null;
    }

    private NTPollenManager createPollenManager() {
        INTPollenLoader pollenLoader = loaders.getPollenLoader();
        if (pollenLoader != null) {
            return new NTPollenManager(this, pollenLoader);
        }
        return null;
    }

    private NTTyphoonManager createTyphoonManager() {
        INTTyphoonLoader typhoonLoader = loaders.getTyphoonLoader();
        if (typhoonLoader != null) {
            return new NTTyphoonManager(this, typhoonLoader);
        }
        return null;
    }

    private NTSnowCoverManager createSnowCoverManager() {
        INTSnowCoverLoader snowCoverLoader = loaders.getSnowCoverLoader();
        if (snowCoverLoader != null) {
            return new NTSnowCoverManager(this, snowCoverLoader);
        }
        return null;
    }

    /**
     * Needs no loader, so a weather manager is always created and its null check in
     * registerManagers always passes.
     */
    private NTWeatherInfoManager createWeatherInfoManager() {
        return new NTWeatherInfoManager(this);
    }

    /**
     * Also loader-free and always created, so getGeoJsonFigureManager never returns null after
     * construction.
     */
    private NTGeoJsonFigureManager createGeoJsonFigureManager() {
        return new NTGeoJsonFigureManager(this);
    }

    private NTMeshClusterManager createMeshClusterManager() {
        INTMeshClusterLoader meshClusterLoader = loaders.getMeshClusterLoader();
        if (meshClusterLoader != null) {
            return new NTMeshClusterManager(this, meshClusterLoader);
        }
        return null;
    }

    private NTBusRouteManager createBusRouteManager() {
        INTBusRouteLoader busRouteLoader = loaders.getBusRouteLoader();
        if (busRouteLoader != null) {
            return new NTBusRouteManager(this, busRouteLoader);
        }
        return null;
    }

    /**
     * A customized route needs both its info and shape loaders; if either is missing, the whole
     * manager is skipped.
     */
    private NTCustomizedRouteManager createCustomizedRouteManager() {
        INTCustomizedRouteInfoLoader routeInfoLoader = loaders.getCustomizedRouteInfoLoader();
        INTCustomizedRouteShapeLoader routeShapeLoader = loaders.getCustomizedRouteShapeLoader();
        if (routeInfoLoader != null && routeShapeLoader != null) {
            return new NTCustomizedRouteManager(this, routeInfoLoader, routeShapeLoader);
        }
        return null;
    }

    /**
     * The spot loader from the loader set backs the lettering manager.
     */
    private NTMapSpotLetteringManager createMapSpotLetteringManager() {
        INTMapSpotLoader mapSpotLetteringLoader = loaders.getMapSpotLoader();
        if (mapSpotLetteringLoader != null) {
            return new NTMapSpotLetteringManager(this, mapSpotLetteringLoader);
        }
        return null;
    }

    /**
     * Always created; like the weather and GeoJSON managers, it has no loader dependency.
     */
    private NTClusterMarkerManager createClusterMarkerManager() {
        return new NTClusterMarkerManager(this);
    }

    /**
     * All five layers are created unconditionally, so the layer getters never return null. The put
     * order here is the order in which the layers are initialised, drawn and taken through each
     * lifecycle step.
     */
    private void registerLayers() {
        // レイヤ追加時はここに追記
        layers.put(overlayLayerKey, new OverlayLayer(this));
        layers.put(routeLayerKey, new RouteLayer(this));
        layers.put(spotLayerKey, new SpotLayer(this));
        layers.put(locationLayerKey, new LocationLayer(this));
        layers.put(calendarHandlerKey, new CalendarHandler(this));
    }

    /**
     * Example: when the only loaders present are the map and annotation loaders, the managers map
     * ends up holding six entries in this order: tile, annotation, preload, weather info, GeoJSON
     * figure and cluster marker. The config, calendar and palette managers are skipped because
     * their loaders are null.
     */
    private void registerManagers() {
        // マネージャ追加時はここに追記
        // 登録した順で各マネージャに描画処理が依頼される。
        NTMapMarsConfigManager configManager = createMapMarsConfigManager();
        if (configManager != null) {
            managers.put(marsConfigManagerKey, configManager);
        }

        NTCalenderManager calenderManager = createCalenderManager();
        if (calenderManager != null) {
            managers.put(calenderManagerKey, calenderManager);
        }

        NTPaletteManager paletteManager = createPaletteManager();
        if (paletteManager != null) {
            managers.put(paletteManagerKey, paletteManager);
        }

        // Each factory result is stored only when non-null, so the map holds only the managers
        // whose required loaders were present.
        NTMapTileManager mapTileManager = createMapTileManager();
        if (mapTileManager != null) {
            managers.put(mapTileManagerKey, mapTileManager);
        }

        NTMapAnnotationManager mapAnnotationManager = createMapAnnotationManager();
        if (mapAnnotationManager != null) {
            managers.put(mapAnnotationManagerKey, mapAnnotationManager);
        }

        NTPreloadMapManager preloadMapManager = createPreloadMapManager();
        if (preloadMapManager != null) {
            managers.put(preloadMapManagerKey, preloadMapManager);
        }

        // Traffic is present only when both its congestion and regulation loaders exist.
        NTTrafficInfoManager trafficInfoManager = createTrafficInfoManager();
        if (trafficInfoManager != null) {
            managers.put(trafficInfoManagerKey, trafficInfoManager);
        }

        NTDefinedRegulationManager definedRegulationManager = createDefinedRegulationManager();
        if (definedRegulationManager != null) {
            managers.put(definedRegulationManagerKey, definedRegulationManager);
        }

        NTRoadRegulationManager roadRegulationManager = createRoadRegulationManager();
        if (roadRegulationManager != null) {
            managers.put(roadRegulationManagerKey, roadRegulationManager);
        }

        NTAdministrativeCodeManager administrativeCodeManager = createAdministrativeCodeManager();
        if (administrativeCodeManager != null) {
            managers.put(administrativeCodeManagerKey, administrativeCodeManager);
        }

        NTAdministrativePolygonManager administrativePolygonManager = createAdministrativePolygonManager();
        if (administrativePolygonManager != null) {
            managers.put(administrativePolygonManagerKey, administrativePolygonManager);
        }

        NTElevationManager elevationManager = createElevationManager();
        if (elevationManager != null) {
            managers.put(elevationManagerKey, elevationManager);
        }

        NTRainfallManager rainfallManager = createRainfallManager();
        if (rainfallManager != null) {
            managers.put(rainfallManagerKey, rainfallManager);
        }

        NTPollenManager pollenManager = createPollenManager();
        if (pollenManager != null) {
            managers.put(pollenManagerKey, pollenManager);
        }

        NTTyphoonManager typhoonManager = createTyphoonManager();
        if (typhoonManager != null) {
            managers.put(typhoonManagerKey, typhoonManager);
        }

        NTSnowCoverManager snowCoverManager = createSnowCoverManager();
        if (snowCoverManager != null) {
            managers.put(snowCoverManagerKey, snowCoverManager);
        }

        // The factory never returns null, so this entry is always stored.
        NTWeatherInfoManager weatherInfoManager = createWeatherInfoManager();
        if (weatherInfoManager != null) {
            managers.put(weatherInfoManagerKey, weatherInfoManager);
        }

        // Always stored, for the same reason as the weather manager.
        NTGeoJsonFigureManager geoJsonFigureManager = createGeoJsonFigureManager();
        if (geoJsonFigureManager != null) {
            managers.put(geoJsonFigureManagerKey, geoJsonFigureManager);
        }

        NTMeshClusterManager meshClusterManager = createMeshClusterManager();
        if (meshClusterManager != null) {
            managers.put(meshClusterManagerKey, meshClusterManager);
        }

        NTBusRouteManager busRouteManager = createBusRouteManager();
        if (busRouteManager != null) {
            managers.put(busRouteManagerKey, busRouteManager);
        }

        // Present only when both customized-route loaders exist.
        NTCustomizedRouteManager customizedRouteManager = createCustomizedRouteManager();
        if (customizedRouteManager != null) {
            managers.put(customizedRouteManagerKey, customizedRouteManager);
        }

        NTMapSpotLetteringManager mapSpotLetteringManager = createMapSpotLetteringManager();
        if (mapSpotLetteringManager != null) {
            managers.put(mapSpotLetteringManagerKey, mapSpotLetteringManager);
        }

        // Always stored, which makes the cluster marker manager the last entry of every managers
        // map.
        NTClusterMarkerManager clusterMarkerManager = createClusterMarkerManager();
        if (clusterMarkerManager != null) {
            managers.put(clusterMarkerManagerKey, clusterMarkerManager);
        }
    }

    /**
     * マップ設定ファイル取得管理マネージャを生成します.<br>
     * 
     * @return マップ設定ファイル取得管理マネージャ
     */
    private NTMapMarsConfigManager createMapMarsConfigManager() {
        // When no config loader exists, no config manager is registered and the managers map
        // starts with the next available entry.
        INTMapMarsConfigLoader loader = loaders.getMarsConfigLoader();
        if (loader != null) {
            return new NTMapMarsConfigManager(this, loader);
        }
        return null;
    }

    /**
     * A holiday loader is what gates the calendar manager.
     */
    private NTCalenderManager createCalenderManager() {
        INTHolidayLoader loader = loaders.getHolidayLoader();
        if (loader != null) {
            return new NTCalenderManager(this, loader);
        }
        return null;
    }

    /**
     * Without a palette loader, getPaletteManager returns null.
     */
    private NTPaletteManager createPaletteManager() {
        INTPaletteLoader loader = loaders.getPaletteLoader();
        if (loader != null) {
            return new NTPaletteManager(this, loader);
        }
        return null;
    }

    /**
     * Rendererの初期化を行う。
     */
    public void initialize() {
        // Layers are initialised before managers. Within each group, init runs in insertion order.
        for (NTAbstractGLManager layer : layers.values()) {
            layer.init();
        }

        // Only the registered managers are initialised; any component skipped at construction
        // never receives init.
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.init();
        }
    }

    /**
     * Rendererにイベントの通知を行う。
     * 
     * @param event イベントメッセージ
     * @param data イベントデータ
     */
    public void dispatchHandlerEvent(HandlerEvent event, Intent data) {
        // Events go only to the managers, in registration order; the layers are not notified.
        for (NTAbstractGLManager manager : managers.values()) {
            manager.notifyHandlerEvent(event, data);
        }
    }

    /**
     * The camera argument shadows the field of the same name. Each frame passes on the argument
     * given here, not the data source stored at construction.
     */
    public void drawFrame(GL11 gl11, RenderDataSource camera) {
        // 有効なレイヤ、マネージャに対して描画、視点の更新を依頼。
        for (NTAbstractGLManager layer : layers.values()) {
            // All layers get the frame's camera update before any manager, so managers are handled
            // later in every frame.
            layer.updateCamera(gl11, camera);
        }

        // Managers follow in registration order, starting from config, calendar and palette when
        // those are present.
        for (NTAbstractGLManager renderManager : managers.values()) {
            renderManager.updateCamera(gl11, camera);
        }
    }

    /**
     * Forwards to the loader set's preUpdate. It is meant to pair with stopLoading, which forwards
     * to postUpdate.
     */
    public void startLoading() {
        loaders.preUpdate();
    }

    public void stopLoading() {
        loaders.postUpdate();
    }

    /**
     * Unload reaches the layers first and then the managers, the same order used by init.
     */
    public void unloadAll() {
        for (NTAbstractGLManager layer : layers.values()) {
            layer.onUnload();
        }
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.onUnload();
        }
    }

    /**
     * Start, resume, pause and stop all share the layer-then-manager order.
     */
    public void startAll() {
        for (NTAbstractGLManager layer : layers.values()) {
            layer.onStart();
        }
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.onStart();
        }
    }

    public void resumeAll() {
        for (NTAbstractGLManager layer : layers.values()) {
            layer.onResume();
        }
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.onResume();
        }
    }

    public void pauseAll() {
        for (NTAbstractGLManager layer : layers.values()) {
            layer.onPause();
        }
        // The loader set is paused after every layer has paused and before any manager pauses, so
        // managers receive onPause with their loaders already paused.
        loaders.pause();
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.onPause();
        }
    }

    /**
     * Unlike pauseAll, stopping leaves the loader set untouched.
     */
    public void stopAll() {
        for (NTAbstractGLManager layer : layers.values()) {
            layer.onStop();
        }
        for (NTAbstractGLManager glManager : managers.values()) {
            glManager.onStop();
        }
    }

    public void destroy() {
        if (!isDestroyed) {
            // The flag is set before teardown begins, so a further call made while teardown is
            // still running also returns without effect.
            isDestroyed = true;

            // ここで各マネージャ、レイヤの破棄処理を実行。
            for (NTAbstractGLManager layer : layers.values()) {
                layer.onDestroy();
            }
            // Loaders are destroyed after the layers and before the managers, so each manager's
            // onDestroy runs with its loader set already torn down.
            loaders.destroy();
            for (NTAbstractGLManager glManager : managers.values()) {
                glManager.onDestroy();
            }
        }
    }

    /**
     * モデルを取得する。
     * 
     * @return モデル
     */
    public RenderDataSource getCamera() {
        // Returns the data source given to the constructor, not whichever camera was last passed
        // to drawFrame.
        return camera;
    }

    public OverlayLayer getOverlayLayer() {
        // Layers are always registered, so this cast lookup never yields null.
        return (OverlayLayer) layers.get(overlayLayerKey);
    }

    public SpotLayer getSpotLayer() {
        return (SpotLayer) layers.get(spotLayerKey);
    }

    public LocationLayer getLocationLayer() {
        return (LocationLayer) layers.get(locationLayerKey);
    }

    /**
     * Returns the entry stored under the CalendarHandler key.
     */
    public CalendarHandler getMarkerLayer() {
        return (CalendarHandler) layers.get(calendarHandlerKey);
    }

    /**
     * Manager getters return null when the factory found no loader and the manager was left
     * unregistered; callers must check the result.
     */
    public NTMapTileManager getMapTileManager() {
        return (NTMapTileManager) managers.get(mapTileManagerKey);
    }

    public NTMapAnnotationManager getMapAnnotationManager() {
        return (NTMapAnnotationManager) managers.get(mapAnnotationManagerKey);
    }

    public NTPaletteManager getPaletteManager() {
        return (NTPaletteManager) managers.get(paletteManagerKey);
    }
    
    public NTGeoJsonFigureManager getGeoJsonFigureManager() {
    	// Never null, since the GeoJSON figure manager is created without a loader.
    	return (NTGeoJsonFigureManager) managers.get(geoJsonFigureManagerKey);
    }

    public NTPreloadMapManager getPreloadMapManager() {
        // Null exactly when the tile manager is also absent, because both depend on the map
        // loader.
        return (NTPreloadMapManager) managers.get(preloadMapManagerKey);
    }

    public NTMapSpotLetteringManager getMapSpotLetteringManager() {
        return (NTMapSpotLetteringManager) managers.get(mapSpotLetteringManagerKey);
    }

    @Deprecated
    public INTMapIndoorLoader getMapIndoorLoader() {
        // Hands back the indoor loader straight from the loader set; no manager registered here is
        // built from it.
        return loaders.getIndoorLoader();
    }

}
