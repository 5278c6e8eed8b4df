/*
 * Builds the set of data loaders that feed map rendering. loadAll asks the NTMapAccess to create
 * each loader kind, stores each in its own field and registers every non-null one. Registering
 * attaches a status listener that calls the RenderDataSource's refresh and appends the loader to a
 * shared list. pause, destroy, preUpdate and postUpdate relay one lifecycle call to each loader in
 * that list, in registration order. The getters hand out the stored loaders and return null for
 * any kind the access did not create, or for every kind before loadAll has run.
 */
package com.sysazo.components.map3.render;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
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
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Until loadAll runs, the loader list is empty and every getter returns null, so the lifecycle
 * methods do nothing when called first.
 */
public class MapLoaderManager {

    /**
     * There are 24 loader fields, one per kind, each set only by its load method; a field stays
     * null when the access returns null for that kind.
     */
    private INTMapMarsConfigLoader marsConfigLoader;
    private INTHolidayLoader holidayLoader;
    private INTPaletteLoader paletteLoader;
    private INTMapLoader mapLoader;
    private INTMapIndoorLoader indoorLoader;
    private INTMapAnnotationLoader annotationLoader;
    private INTMapSatelliteLoader satelliteLoader;
    private INTTrafficCongestionLoader trafficCongestionLoader;
    private INTTrafficRegulationLoader trafficRegulationLoader;
    private INTTrafficFineLoader trafficFineLoader;
    private INTDefinedRegulationLoader definedRegulationLoader;
    private INTRoadRegulationLoader roadRegulationLoader;
    private INTAdministrativeCodeLoader administrativeCodeLoader;
    private INTAdministrativePolygonLoader administrativePolygonLoader;
    private INTElevationLoader elevationLoader;

    private INTRainfallLoader rainfallLoader;
    private INTPollenLoader pollenLoader;
    private INTTyphoonLoader typhoonLoader;
    private INTSnowCoverLoader snowCoverLoader;
    private INTMeshClusterLoader meshClusterLoader;

    private INTMapSpotLoader mapSpotLoader;

    private INTBusRouteLoader busRouteLoader;

    private INTCustomizedRouteInfoLoader customizedRouteInfoLoader;

    private INTCustomizedRouteShapeLoader customizedRouteShapeLoader;

    /**
     * Holds only the loaders that were actually created, in the order loadAll requested them;
     * entries are appended and never removed here.
     */
    private List<INTLoaderEvent> loaders = new LinkedList<>();

    /**
     * Shared by every listener made in registerLoader, so a status change on any loader triggers
     * one refresh of this same data source.
     */
    private RenderDataSource callback;

    /**
     * Only stores the callback and creates no loaders; loadAll must follow before any loader
     * exists.
     */
    public MapLoaderManager(RenderDataSource callback) {
        this.callback = callback;
    }

    /**
     * The field is assigned even when the access returns null, so the getter can report that the
     * loader is absent. A null result skips registration, so that kind gets no listener and no
     * lifecycle calls. The other load methods follow the same pattern.
     */
    private void loadMarsConfig(NTMapAccess access) {
        marsConfigLoader = access.createMapMarsConfigLoader();
        if (marsConfigLoader == null) {
            return;
        }
        registerLoader(marsConfigLoader);
    }

    // Refreshes the render source whenever a loader's status changes
    private void registerLoader(Object createdLoader) {
        // the access creates loaders that implement INTLoaderEvent next to their loader interface
        INTLoaderEvent loader = (INTLoaderEvent) createdLoader;
        // The callback is read when a status change arrives, not when the listener is made. If it
        // was null, that first status change throws NullPointerException instead of refreshing.
        loader.setOnChangeLoaderStatusListener(new NTOnChangeLoaderStatusListener() {
            @Override
            public void onChangeStatus() {
                callback.refresh();
            }
        });
        // Appending after the listener is set keeps each loader in the list paired with its
        // listener. Calling loadAll again appends the new loaders as well, so later lifecycle
        // calls also reach the earlier ones.
        loaders.add(loader);
    }

    private void loadHoliday(NTMapAccess access) {
        holidayLoader = access.createHolidayLoader();
        if (holidayLoader == null) {
            return;
        }
        registerLoader(holidayLoader);
    }

    /**
     * When requiredClearCache is true, the cache is cleared before registerLoader. The loader
     * joins the list and gets its refresh listener only after clearing. The same order holds in
     * every load method that takes the flag.
     */
    private void loadPalette(NTMapAccess access, boolean requiredClearCache) {
        paletteLoader = access.createPaletteLoader();
        if (paletteLoader == null) {
            return;
        }
        if (requiredClearCache) {
            paletteLoader.clearCache();
        }
        registerLoader(paletteLoader);
    }

    /**
     * Takes no cache flag, so loadAll's requiredClearCache never clears this loader's cache.
     */
    private void loadTrafficCongestion(NTMapAccess access) {
        trafficCongestionLoader = access.createTrafficCongestionLoader();
        if (trafficCongestionLoader == null) {
            return;
        }
        registerLoader(trafficCongestionLoader);
    }

    private void loadMap(NTMapAccess access, boolean requiredClearCache) {
        mapLoader = access.createMapLoader();
        if (mapLoader == null) {
            return;
        }
        if (requiredClearCache) {
            mapLoader.clearCache();
        }
        registerLoader(mapLoader);
    }

    private void loadTrafficRegulation(NTMapAccess access) {
        trafficRegulationLoader = access.createTrafficRegulationLoader();
        if (trafficRegulationLoader == null) {
            return;
        }
        registerLoader(trafficRegulationLoader);
    }

    /**
     * Same behaviour as the other cache-clearing loaders: the else branch only wraps the flag
     * check, and registration is reached only for a non-null loader.
     */
    private void loadIndoor(NTMapAccess access, boolean requiredClearCache) {
        indoorLoader = access.createIndoorLoader();
        if (indoorLoader == null) {
            return;
        } else {
            if (requiredClearCache) {
                indoorLoader.clearCache();
            }
        }
        registerLoader(indoorLoader);
    }

    private void loadRoadRegulation(NTMapAccess access) {
        roadRegulationLoader = access.createRoadRegulationLoader();
        if (roadRegulationLoader == null) {
            return;
        }
        registerLoader(roadRegulationLoader);
    }

    private void loadMapAnnotation(NTMapAccess access, boolean requiredClearCache) {
        annotationLoader = access.createMapAnnotationLoader();
        if (annotationLoader == null) {
            return;
        }
        if (requiredClearCache) {
            annotationLoader.clearCache();
        }
        registerLoader(annotationLoader);
    }

    private void loadAdministrativeCode(NTMapAccess access) {
        administrativeCodeLoader = access.createAdministrativeCodeLoader();
        if (administrativeCodeLoader == null) {
            return;
        }
        registerLoader(administrativeCodeLoader);
    }

    private void loadSatellite(NTMapAccess access, boolean requiredClearCache) {
        satelliteLoader = access.createSatelliteLoader();
        if (satelliteLoader == null) {
            return;
        }
        if (requiredClearCache) {
            satelliteLoader.clearCache();
        }
        registerLoader(satelliteLoader);
    }

    private void loadElevation(NTMapAccess access) {
        elevationLoader = access.createElevationLoader();
        if (elevationLoader == null) {
            return;
        }
        registerLoader(elevationLoader);
    }

    private void loadTrafficFine(NTMapAccess access, boolean requiredClearCache) {
        trafficFineLoader = access.createTrafficFineLoader();
        if (trafficFineLoader == null) {
            return;
        }
        if (requiredClearCache) {
            trafficFineLoader.clearCache();
        }
        registerLoader(trafficFineLoader);
    }

    /**
     * Like the other weather-related loaders below, this one takes no cache flag and is registered
     * as soon as it exists.
     */
    private void loadRainfall(NTMapAccess access) {
        rainfallLoader = access.createRainfallLoader();
        if (rainfallLoader == null) {
            return;
        }
        registerLoader(rainfallLoader);
    }

    private void loadDefinedRegulation(NTMapAccess access, boolean requiredClearCache) {
        definedRegulationLoader = access.createDefinedRegulationLoader();
        if (definedRegulationLoader == null) {
            return;
        }
        if (requiredClearCache) {
            definedRegulationLoader.clearCache();
        }
        registerLoader(definedRegulationLoader);
    }

    private void loadPollen(NTMapAccess access) {
        pollenLoader = access.createPollenLoader();
        if (pollenLoader == null) {
            return;
        }
        registerLoader(pollenLoader);
    }

    private void loadAdministrativePolygon(NTMapAccess access, boolean requiredClearCache) {
        administrativePolygonLoader = access.createAdministrativePolygonLoader();
        if (administrativePolygonLoader == null) {
            return;
        }
        if (requiredClearCache) {
            administrativePolygonLoader.clearCache();
        }
        registerLoader(administrativePolygonLoader);
    }

    private void loadTyphoon(NTMapAccess access) {
        typhoonLoader = access.createTyphoonLoader();
        if (typhoonLoader == null) {
            return;
        }
        registerLoader(typhoonLoader);
    }

    private void loadMeshCluster(NTMapAccess access, boolean requiredClearCache) {
        meshClusterLoader = access.createMeshClusterLoader();
        if (meshClusterLoader == null) {
            return;
        }
        if (requiredClearCache) {
            meshClusterLoader.clearCache();
        }
        registerLoader(meshClusterLoader);
    }

    private void loadSnowCover(NTMapAccess access) {
        snowCoverLoader = access.createSnowCoverLoader();
        if (snowCoverLoader == null) {
            return;
        }
        registerLoader(snowCoverLoader);
    }

    private void loadBusRoute(NTMapAccess access, boolean requiredClearCache) {
        busRouteLoader = access.createBusRouteLoader();
        if (busRouteLoader == null) {
            return;
        }
        if (requiredClearCache) {
            busRouteLoader.clearCache();
        }
        registerLoader(busRouteLoader);
    }

    private void loadMapSpot(NTMapAccess access) {
        mapSpotLoader = access.createMapSpotLoader();
        if (mapSpotLoader == null) {
            return;
        }
        registerLoader(mapSpotLoader);
    }

    private void loadCustomizedRouteShape(NTMapAccess access, boolean requiredClearCache) {
        customizedRouteShapeLoader = access.createCustomizedRouteShapeLoader();
        if (customizedRouteShapeLoader == null) {
            return;
        }
        if (requiredClearCache) {
            customizedRouteShapeLoader.clearCache();
        }
        registerLoader(customizedRouteShapeLoader);
    }

    /**
     * Created just before the route-shape loader in loadAll, so it comes before it in the
     * lifecycle list.
     */
    private void loadCustomizedRouteInfo(NTMapAccess access) {
        customizedRouteInfoLoader = access.createCustomizedRouteInfoLoader();
        if (customizedRouteInfoLoader == null) {
            return;
        }
        registerLoader(customizedRouteInfoLoader);
    }

    /**
     * Returns null when the access did not create this loader or loadAll has not run yet; callers
     * must check before use.
     */
    public INTCustomizedRouteInfoLoader getCustomizedRouteInfoLoader() {
        return customizedRouteInfoLoader;
    }

    public INTCustomizedRouteShapeLoader getCustomizedRouteShapeLoader() {
        return customizedRouteShapeLoader;
    }

    /**
     * Loops only over registered loaders, so no null check is needed. Kinds the access did not
     * create are never paused.
     */
    public void pause() {
        for (INTLoaderEvent loader : loaders) {
            loader.onPause();
        }
    }

    /**
     * Creates all 24 loader kinds in a fixed order, and that order becomes the order of every
     * later lifecycle call. requiredClearCache reaches only 11 kinds: palette, map, indoor,
     * annotation, satellite, traffic fine, defined regulation, administrative polygon, mesh
     * cluster, bus route and customized route shape. The other 13 ignore it. For example, if the
     * access returns null only for satellite, 23 loaders are registered and the satellite getter
     * returns null.
     */
    public void loadAll(NTMapAccess access, boolean requiredClearCache) {
        loadMarsConfig(access);
        loadHoliday(access);
        loadPalette(access, requiredClearCache);
        loadMap(access, requiredClearCache);
        loadIndoor(access, requiredClearCache);
        loadMapAnnotation(access, requiredClearCache);
        loadSatellite(access, requiredClearCache);
        loadTrafficCongestion(access);
        loadTrafficRegulation(access);
        loadTrafficFine(access, requiredClearCache);
        loadDefinedRegulation(access, requiredClearCache);
        loadRoadRegulation(access);
        loadAdministrativeCode(access);
        loadAdministrativePolygon(access, requiredClearCache);
        loadElevation(access);
        loadRainfall(access);
        loadPollen(access);
        loadTyphoon(access);
        loadSnowCover(access);
        loadMeshCluster(access, requiredClearCache);
        loadMapSpot(access);
        loadBusRoute(access, requiredClearCache);
        loadCustomizedRouteInfo(access);
        loadCustomizedRouteShape(access, requiredClearCache);
    }

    /**
     * Forwards onDestroy to each registered loader but clears neither the list nor the fields. The
     * getters still return the destroyed loaders, and a later pause or update call still reaches
     * them.
     */
    public void destroy() {
        for (INTLoaderEvent loader : loaders) {
            loader.onDestroy();
        }
    }

    /**
     * Forwards onPreUpdate in registration order, so the mars-config loader is called first and
     * the customized route shape loader last when all are present. postUpdate walks the same
     * order.
     */
    public void preUpdate() {
        for (INTLoaderEvent loader : loaders) {
            loader.onPreUpdate();
        }
    }

    /**
     * Mirrors preUpdate, so any loader called in preUpdate also gets its onPostUpdate, as long as
     * loadAll does not run in between.
     */
    public void postUpdate() {
        for (INTLoaderEvent loader : loaders) {
            loader.onPostUpdate();
        }
    }

    /**
     * The getters below return the stored field as is. Each is null if the access returned null
     * for that kind or loadAll has not run.
     */
    public INTMapMarsConfigLoader getMarsConfigLoader() {
        return marsConfigLoader;
    }

    public INTHolidayLoader getHolidayLoader() {
        return holidayLoader;
    }

    /**
     * Returns the palette loader after any cache clearing that loadAll asked for has already
     * happened.
     */
    public INTPaletteLoader getPaletteLoader() {
        return paletteLoader;
    }

    /**
     * A caller that holds this loader across a second loadAll keeps the old instance, while the
     * field now points to the newly created one.
     */
    public INTMapLoader getMapLoader() {
        return mapLoader;
    }

    public INTMapIndoorLoader getIndoorLoader() {
        return indoorLoader;
    }

    public INTMapAnnotationLoader getAnnotationLoader() {
        return annotationLoader;
    }

    public INTMapSatelliteLoader getSatelliteLoader() {
        return satelliteLoader;
    }

    public INTTrafficCongestionLoader getTrafficCongestionLoader() {
        return trafficCongestionLoader;
    }

    public INTTrafficRegulationLoader getTrafficRegulationLoader() {
        return trafficRegulationLoader;
    }

    public INTTrafficFineLoader getTrafficFineLoader() {
        return trafficFineLoader;
    }

    public INTDefinedRegulationLoader getDefinedRegulationLoader() {
        return definedRegulationLoader;
    }

    public INTRoadRegulationLoader getRoadRegulationLoader() {
        return roadRegulationLoader;
    }

    /**
     * Paired with the administrative polygon loader, but only the polygon loader's cache follows
     * requiredClearCache.
     */
    public INTAdministrativeCodeLoader getAdministrativeCodeLoader() {
        return administrativeCodeLoader;
    }

    public INTAdministrativePolygonLoader getAdministrativePolygonLoader() {
        return administrativePolygonLoader;
    }

    public INTElevationLoader getElevationLoader() {
        return elevationLoader;
    }

    public INTTyphoonLoader getTyphoonLoader() {
        return typhoonLoader;
    }

    public INTRainfallLoader getRainfallLoader() {
        return rainfallLoader;
    }

    public INTPollenLoader getPollenLoader() {
        return pollenLoader;
    }

    public INTSnowCoverLoader getSnowCoverLoader() {
        return snowCoverLoader;
    }

    /**
     * The mesh-cluster loader is one of the kinds whose cache loadAll clears when
     * requiredClearCache is true.
     */
    public INTMeshClusterLoader getMeshClusterLoader() {
        return meshClusterLoader;
    }

    public INTMapSpotLoader getMapSpotLoader() {
        return mapSpotLoader;
    }

    /**
     * Last getter: the bus route loader is registered after the map-spot loader and before both
     * customized route loaders.
     */
    public INTBusRouteLoader getBusRouteLoader() {
        return busRouteLoader;
    }
}
