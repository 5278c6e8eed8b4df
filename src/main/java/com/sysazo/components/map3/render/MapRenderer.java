/*
 * Builds and drives a layered OpenGL ES 1.1 map view. The constructor creates every layer, wires
 * their callbacks back into this renderer, and puts most of them into one rootLayer tree. Each
 * drawFrame scans the visible tiles from the camera in mapState and computes the mesh name arrays
 * that layers read back through the RenderDataSource getters. It then runs the data manager's load
 * pass, sets lighting and blending, draws the tree, reports floor changes and hands pending
 * screenshots to listeners on the main thread. Lifecycle calls forward to the data manager and
 * loaders, and the running flag allows drawing only between onStart and onStop; frame, surface,
 * lifecycle and route-reordering code all lock this renderer.
 */
package com.sysazo.components.map3.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.render.accessor.ProjectionDelegate;
import com.sysazo.components.map3.render.accessor.RenderAccessor;
import com.sysazo.components.map3.render.accessor.RenderDelegate;
import com.sysazo.components.map3.render.util.ExecutorHolder;
import com.sysazo.components.map3.render.util.TileVisibilityScanner;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.layer.LayerGroup;
import com.sysazo.components.map3.render.layer.accuracy.LocationLayer;
import com.sysazo.components.map3.render.layer.typhoon.TyphoonLayer;
import com.sysazo.components.map3.render.layer.marker.MarkerButtonLayer;
import com.sysazo.components.map3.render.e.route.LocationSegmentLayer;
import com.sysazo.components.map3.render.e.elevation.ElevationLayer;
import com.sysazo.components.map3.render.e.figure.FigureLayer;
import com.sysazo.components.map3.render.e.modellayer.SymbolLayer;
import com.sysazo.components.map3.render.e.tilegrid.TileGridLayer;
import com.sysazo.components.map3.render.e.tilegrid.TileTextureLayer;
import com.sysazo.components.map3.render.stroke.StrokeLayer;
import com.sysazo.components.map3.render.annotation.collision.AnnotationLayer;
import com.sysazo.components.map3.render.annotation.marker.NoteAnnotationLayer;
import com.sysazo.components.map3.render.sprite.SpriteLayer;
import com.sysazo.components.map3.render.icon.LabelLayer;
import com.sysazo.components.map3.render.indoor.IndoorCanvas;
import com.sysazo.components.map3.render.indoor.IndoorDataCache;
import com.sysazo.components.map3.render.landmark3d.Landmark3DLayer;
import com.sysazo.components.map3.render.lettering.MapSpotLayer;
import com.sysazo.components.map3.render.location.LocationMarkerLayer;
import com.sysazo.components.map3.render.meshcluster.MeshClusterLayer;
import com.sysazo.components.map3.render.figure.GeoJsonFigureLayer;
import com.sysazo.components.map3.render.overlay.RouteLayer;
import com.sysazo.components.map3.render.overlay.building.BuildingLayer;
import com.sysazo.components.map3.render.overlay.busroute.BusRouteLayer;
import com.sysazo.components.map3.render.pollen.PollenLayer;
import com.sysazo.components.map3.render.rainfall.RainfallLayer;
import com.sysazo.components.map3.render.road.RoadLayer;
import com.sysazo.components.map3.render.routeguide.RouteGuideOverlay;
import com.sysazo.components.map3.render.scalebar.ScaleBarLayer;
import com.sysazo.components.map3.render.sky.SkyLayer;
import com.sysazo.components.map3.render.sky.SkyLayerCache;
import com.sysazo.components.map3.render.sky2.SkyRectLayer;
import com.sysazo.components.map3.render.snowcover.SnowCoverLayer;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.trail.TrailLayer;
import com.sysazo.components.map3.render.traffic.TrafficLayer;
import com.sysazo.components.map3.render.traffic.congestion.CongestionLayer;
import com.sysazo.components.map3.render.traffic.fine.TrafficFineLayer;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.render.weather.WeatherLayer;
import com.sysazo.components.map3.render.mapIcon.MapIconLayer;
import com.sysazo.components.map3.render.mapIcon.MapIconManager;
import com.sysazo.components.map3.render.mapIcon.TrafficIconLayer;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;
import com.sysazo.components.map3.render.element.arealabel.AreaLabelLayer;
import com.sysazo.components.map3.render.element.balloon.BalloonLayer;
import com.sysazo.components.map3.render.element.linelabel.LineLabelLayer;
import com.sysazo.components.map3.render.element.localspot.LocalSpotLayer;
import com.sysazo.components.map3.render.element.probeinfo.ProbeInfoLayer;
import com.sysazo.components.map3.render.element.roadwidth.RoadWidthLayer;
import com.sysazo.components.map3.render.element.shading.TerrainShadingLayer;
import com.sysazo.components.map3.render.element.silhouette.SilhouetteLayer;
import com.sysazo.components.map3.render.element.terrain.object.TerrainObjectLayer;
import com.sysazo.components.map3.render.element.terrain.symbol.TerrainSymbolLayer;
import com.sysazo.components.map3.render.element.terrain.text.TerrainTextLayer;
import com.sysazo.components.map3.render.element.virtualview.VirtualViewLayer;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL11;

/**
 * The renderer is itself the RenderDataSource passed as this to nearly every layer. During a
 * frame, layers pull the camera, tile list, mesh names, texture cache and delegates back from it.
 */
public class MapRenderer extends GLRenderer implements RenderDataSource {

    // Callback to listen for floor data changes
    private MapControllerWrapper.FloorDataListener floorDataListener;

    /**
     * Last floor array reported to floorDataListener, starting null; updateFloorData compares each
     * new pick against it so the listener only hears about changes.
     */
    private NTFloorData[] floorData;

    /**
     * Only setCamera sets this, and nothing in this class clears it. drawFrame therefore draws
     * nothing until a camera has been set, and after that every frame draws while running.
     */
    private boolean projectionDirty = false;

    /**
     * True between onStart and onStop; drawFrame skips the whole frame while it is false.
     */
    private boolean running = false;

    /**
     * Screenshot requests waiting for the next drawn frame. A copy-on-write list lets
     * processCaptures remove each entry while iterating over the snapshot its loop started with.
     */
    private List<MapControllerWrapper.BitmapListener> pendingCaptures = new CopyOnWriteArrayList<>();


    /**
     * Camera and projection state: it supplies location, mesh scale, client size and mesh arrays
     * each frame, and getRenderer returns it.
     */
    private final NvGLCamera mapState = new NvGLCamera();

    /**
     * Rebuilt from mapState at the start of each drawn frame; getOverlays returns its current tile
     * list.
     */
    private final TileVisibilityScanner tileManager = new TileVisibilityScanner();

    // Manages tile loading and layer preparation
    private MapRenderManager dataManager;

    /**
     * Texture cache handed to layers through getMarkerProvider; cleared when a surface is created
     * and fully cleared on destroy.
     */
    private final TextureCache bufferPool;

    /**
     * Holds a default callback until setViewController replaces it. The delegates below read this
     * field each time they are called, so a replacement also takes effect for them.
     */
    private RenderCallback viewController = new RenderCallback.DefaultCallback();

    private RenderAccessor mapDataProvider = new RenderAccessor(this);

    /**
     * Built in a field initializer, before the constructor body runs. Its Source forwards
     * projection, tracking and palette calls to whatever viewController holds at the time of the
     * call.
     */
    private ProjectionDelegate locationHelper = createLocationHelper();

    /**
     * Delegate whose Accessor reacts to layer-order, palette and preload-name changes coming from
     * the layers.
     */
    private RenderDelegate layerHelper = new RenderDelegate(
            this,
            new RenderDelegate.Accessor() {
                @Override
                public void setNotice(MapScaleUtils.LayerOrder order) {
                    // Locks the same monitor as the synchronized drawFrame, so the two
                    // route-related layers are never moved between groups while the tree is being
                    // drawn.
                    synchronized (MapRenderer.this) {
                        // OVER_ROUTE_LAYER moves the congestion and regulation layers into
                        // overRouteLayers, and any other order moves them into underRouteLayers.
                        // Removing them from the other group first, and checking containsLayer
                        // before adding, keeps a repeated call from adding either layer twice.
                        if (order == MapScaleUtils.LayerOrder.OVER_ROUTE_LAYER) {
                            underRouteLayers.removeLayer(routeLayerA);
                            underRouteLayers.removeLayer(routeLayerE);
                            if (!overRouteLayers.containsLayer(routeLayerA)) {
                                overRouteLayers.addLayer(routeLayerA);
                            }
                            if (!overRouteLayers.containsLayer(routeLayerE)) {
                                overRouteLayers.addLayer(routeLayerE);
                            }
                        } else {
                            overRouteLayers.removeLayer(routeLayerA);
                            overRouteLayers.removeLayer(routeLayerE);
                            if (!underRouteLayers.containsLayer(routeLayerA)) {
                                underRouteLayers.addLayer(routeLayerA);
                            }
                            if (!underRouteLayers.containsLayer(routeLayerE)) {
                                underRouteLayers.addLayer(routeLayerE);
                            }
                        }
                    }
                }

                @Override
                public void setPair(MapScaleUtils.MapLayerType ground, MapScaleUtils.DayNightMode theme) {
                    // Only the day/night theme is passed on; the ground type is not used here.
                    overlayManager.setDayNightMode(theme);
                }

                @Override
                public void setNames(LinkedHashSet<String> names) {
                    // When there is no preload manager, the new name set is not forwarded
                    // anywhere.
                    NTPreloadMapManager pm = dataManager.getPreloadMapManager();
                    if (pm != null) {
                        pm.updatePreloadMap(names);
                    }
                }
            }
    );

    /**
     * Owns the sky cache; its listener pushes sky dimension changes into layerAd and asks for a
     * redraw.
     */
    private final OverlayManager overlayManager;

    /**
     * Receives both the location from updateLocation and the accuracy from setAccuracy.
     */
    private LocationLayer routeLayerV;

    private RouteLayer routeLayerW;

    private RouteGuideOverlay routeGuideOverlay;

    private MeshClusterLayer probeLayer;

    private GeoJsonFigureLayer trafficLayer;

    private TrafficLayer probeIconLayer;

    private TrafficLayer vicsIconLayer;

    /**
     * routeLayerA and routeLayerE start in overRouteLayers and later sit in whichever route group
     * the last setNotice order chose.
     */
    private CongestionLayer routeLayerA;

    private TrafficRegulationLayer routeLayerE;

    private StrokeLayer layerB;

    private com.sysazo.components.map3.render.e.stroke.StrokeLayer layerC;

    private TrafficFineLayer routeLayerD;

    private TrailLayer layerF;

    private TyphoonLayer layerG;

    private SnowCoverLayer layerH;

    private WeatherLayer layerI;

    private ElevationLayer layerJ;

    private RainfallLayer layerK;

    private PollenLayer layerL;

    private LocationMarkerLayer landmarkLayer;

    private SymbolLayer layerN;

    private LabelLayer layerO;

    private FigureLayer lineLayerP;

    private FigureLayer lineLayerQ;

    private MarkerButtonLayer layerS;

    private ScaleBarLayer layerT;

    private BuildingLayer meshLayer;

    /**
     * Stays null when mapAccess supplies no 3D landmark loader, which is why onPause checks it
     * before use.
     */
    private Landmark3DLayer landmark3DLayer;

    private TileGridLayer layerP;

    private RoadLayer meshLoaderLayer;

    private BusRouteLayer meshLayerX;

    private LocationSegmentLayer meshLayerY;

    /**
     * The three indoor canvases share indoorLayer's mesh loader. A is added early in the tree, B
     * starts hidden and also answers pickFloor and getFloorData, and C runs in parts mode and
     * starts hidden.
     */
    private IndoorCanvas indoorLayerA;

    private IndoorCanvas indoorLayerB;

    private IndoorCanvas indoorLayerC;

    /**
     * routeLayerW is added to both overRouteGroup and belowRouteGroup. belowRouteGroup starts with
     * setVisible2(false), so the route's placement depends on which of the two groups is visible.
     */
    private final LayerGroup overRouteGroup;

    private final LayerGroup belowRouteGroup;

    /**
     * These two groups are the placement slots that setNotice moves routeLayerA and routeLayerE
     * between.
     */
    private final LayerGroup overRouteLayers;

    private final LayerGroup underRouteLayers;

    private final TileTextureLayer indoorLayerGroup;

    private final SpriteLayer spriteLayer;

    private final NoteAnnotationLayer layerS2;

    private final AnnotationLayer layerT2;

    private final IndoorDataCache indoorLayer;

    private final SkyLayer layerAd;

    private SkyRectLayer layerAe;

    private MapSpotLayer layerAf;

    /**
     * Both icon managers are built with the same MapIconLayer.Host. Only the traffic manager also
     * gets the listener that clears the two traffic layers.
     */
    private final MapIconManager mapIconLayer;

    private final TrafficIconLayer trafficIconLayer;

    /**
     * Root of the layer tree; createSurface, drawFrame, hitTest and onDestroy all act on the
     * layers through it.
     */
    private final LayerGroup rootLayer;

    /**
     * Mesh names for the current view, recomputed in each drawn frame and returned by
     * getLayerNames; null until the first frame draws.
     */
    private String[] meshArray;

    /**
     * Mesh names for the draw rectangle, recomputed together with meshArray and returned by
     * getSourceNames.
     */
    private String[] drawRectMeshArray;

    /**
     * Shared by NoteAnnotationLayer and MapSpotLayer, cleared at the start of each frame's data
     * pass, and destroyed in onDestroy.
     */
    private final NTNvPolygonReductor polygonReductor;

    /**
     * This and the following element layers are created here but never added to rootLayer.
     * Tree-wide initialize, prepare, draw, hitTest and release therefore do not reach them; they
     * are only handed out through the getters.
     */
    private final AreaLabelLayer areaLabelLayer = new AreaLabelLayer();

    private final BalloonLayer balloonLayer = new BalloonLayer();

    private final LineLabelLayer lineLabelLayer = new LineLabelLayer();

    private final LocalSpotLayer localSpotLayer = new LocalSpotLayer();

    private final ProbeInfoLayer probeInfoLayer = new ProbeInfoLayer();

    private final RoadWidthLayer roadWidthLayer = new RoadWidthLayer();

    private final TerrainShadingLayer terrainShadingLayer = new TerrainShadingLayer();

    private final SilhouetteLayer silhouetteLayer = new SilhouetteLayer();

    private final TerrainObjectLayer terrainObjectLayer = new TerrainObjectLayer();

    private final TerrainSymbolLayer terrainSymbolLayer = new TerrainSymbolLayer();

    private final TerrainTextLayer terrainTextLayer = new TerrainTextLayer();

    private final VirtualViewLayer virtualViewLayer = new VirtualViewLayer();

    /**
     * Construction order matters. dataManager comes first because the building, road and indoor
     * layers take loaders from it, and indoorLayer must exist before the three canvases that use
     * its mesh loader. dataManager.initialize runs last, once the whole tree is assembled.
     */
    public MapRenderer(Context context, RenderTarget renderTarget, NTMapAccess mapAccess, boolean useNative) {

        dataManager = new MapRenderManager(context, this, mapAccess, useNative);

        bufferPool = new TextureCache();

        overlayManager = createOverlayManager();

        indoorLayer = createIndoorDataCache(context, dataManager.getMapIndoorLoader());

        MapIconLayer.Host mapIconDataSource = createMapIconDataSource();

        MapIconLayer.Callback mapIconListener = createMapIconListener();

        // Both managers read the label layer and the tile zoom through the same host; each takes
        // its own loader from mapAccess.
        mapIconLayer = new MapIconManager(context, mapIconDataSource, mapAccess.createMapIconLoader());
        trafficIconLayer = new TrafficIconLayer(context, mapIconDataSource, mapIconListener, mapAccess.createTrafficLoader());

        polygonReductor = new NTNvPolygonReductor();

        routeLayerV = new LocationLayer(context, this, renderTarget);
        routeLayerW = new RouteLayer(context, this);
        routeGuideOverlay = new RouteGuideOverlay(renderTarget, this);
        probeLayer = new MeshClusterLayer(context, this);
        trafficLayer = new GeoJsonFigureLayer(context, this);

        // Both traffic layers are bound to the same TrafficIconLayer, one for each legacy source.
        probeIconLayer = createTrafficLayer(MapScaleUtils.LegacyInfoSource.PROBE, trafficIconLayer);
        vicsIconLayer = createTrafficLayer(MapScaleUtils.LegacyInfoSource.VICS, trafficIconLayer);

        routeLayerA = new CongestionLayer(context, this);
        routeLayerE = new TrafficRegulationLayer(context, this);
        layerB = new StrokeLayer(context, this);
        layerC = new com.sysazo.components.map3.render.e.stroke.StrokeLayer(context, this);
        routeLayerD = new TrafficFineLayer(context, this);
        layerF = new TrailLayer(this, renderTarget);

        layerG = new TyphoonLayer(context, this);
        layerH = new SnowCoverLayer(context, this);
        layerI = new WeatherLayer(context, this);

        layerJ = new ElevationLayer(context, this);

        layerK = new RainfallLayer(context, this);
        layerL = new PollenLayer(context, this);


        landmarkLayer = new LocationMarkerLayer(context, this, renderTarget);
        layerN = new SymbolLayer(context, this);
        layerO = new LabelLayer(context, this, renderTarget);

        lineLayerP = new FigureLayer(context, this);
        lineLayerQ = new FigureLayer(context, this);

        layerS = new MarkerButtonLayer(context, renderTarget, this);

        layerT = new ScaleBarLayer(context, this);

        meshLayer = new BuildingLayer(dataManager.getMapTileManager().getMeshLoader(), this);
        landmark3DLayer = createLandmark3DLayer(context, mapAccess.createLandmark3DLoader());
        layerP = new TileGridLayer(this);
        meshLoaderLayer = new RoadLayer(renderTarget, dataManager.getMapTileManager().getMeshLoader(), this);

        meshLayerX = new BusRouteLayer(context, this);
        meshLayerY = new LocationSegmentLayer(context, this);

        indoorLayerA = new IndoorCanvas(indoorLayer.getMeshLoader(), this);
        indoorLayerB = new IndoorCanvas(indoorLayer.getMeshLoader(), this);
        indoorLayerC = new IndoorCanvas(indoorLayer.getMeshLoader(), this);
        // Only the third canvas is switched to parts mode; the other two keep the default mode.
        indoorLayerC.setPartsMode(true);

        overRouteGroup = new LayerGroup();
        belowRouteGroup = new LayerGroup();
        overRouteLayers = new LayerGroup();
        underRouteLayers = new LayerGroup();

        // belowRouteGroup and indoor canvases B and C are hidden at construction.
        belowRouteGroup.setVisible2(false);
        indoorLayerB.setVisible2(false);
        indoorLayerC.setVisible2(false);

        indoorLayerGroup = new TileTextureLayer(context, this);
        spriteLayer = new SpriteLayer(context, this);
        layerS2 = new NoteAnnotationLayer(context, this, polygonReductor);
        layerT2 = new AnnotationLayer(context, this);
        layerAd = new SkyLayer(context, this);
        layerAe = new SkyRectLayer(context, this);
        layerAf = new MapSpotLayer(this, polygonReductor);


        // Layers are added to the root in the order below. The route-order groups sit between the
        // stroke layers and the 3D landmark and building layers.
        rootLayer = new LayerGroup();
        rootLayer.addLayer(indoorLayerGroup);
        rootLayer.addLayer(spriteLayer);
        rootLayer.addLayer(layerAd);
        rootLayer.addLayer(indoorLayerA);
        rootLayer.addLayer(layerAe);
        rootLayer.addLayer(routeLayerV);
        rootLayer.addLayer(meshLayerY);
        rootLayer.addLayer(layerB);
        rootLayer.addLayer(meshLayerX);
        rootLayer.addLayer(layerC);
        rootLayer.addLayer(routeLayerD);
        // Slot for the congestion and regulation layers when setNotice picks any order other than
        // OVER_ROUTE_LAYER; it is empty at first.
        rootLayer.addLayer(underRouteLayers);
        rootLayer.addLayer(trafficLayer);
        rootLayer.addLayer(overRouteGroup);
        overRouteGroup.addLayer(routeLayerW);
        rootLayer.addLayer(probeLayer);
        rootLayer.addLayer(probeIconLayer);
        rootLayer.addLayer(vicsIconLayer);
        // Starts with routeLayerA and routeLayerE inside it, which matches the OVER_ROUTE_LAYER
        // placement.
        rootLayer.addLayer(overRouteLayers);
        overRouteLayers.addLayer(routeLayerA);
        overRouteLayers.addLayer(routeLayerE);
        // Added even when createLandmark3DLayer returned null.
        rootLayer.addLayer(landmark3DLayer);
        rootLayer.addLayer(meshLayer);
        rootLayer.addLayer(layerJ);
        rootLayer.addLayer(layerK);
        rootLayer.addLayer(layerL);
        rootLayer.addLayer(meshLoaderLayer);
        rootLayer.addLayer(lineLayerQ);
        rootLayer.addLayer(layerS2);
        rootLayer.addLayer(layerT2);
        rootLayer.addLayer(indoorLayerB);
        rootLayer.addLayer(belowRouteGroup);
        // The same routeLayerW instance that is already in overRouteGroup; this group starts
        // hidden.
        belowRouteGroup.addLayer(routeLayerW);
        rootLayer.addLayer(indoorLayerC);
        rootLayer.addLayer(layerF);
        rootLayer.addLayer(routeGuideOverlay);
        rootLayer.addLayer(lineLayerP);
        rootLayer.addLayer(layerAf);
        rootLayer.addLayer(layerO);
        rootLayer.addLayer(layerH);
        rootLayer.addLayer(layerG);
        rootLayer.addLayer(layerI);
        rootLayer.addLayer(landmarkLayer);
        rootLayer.addLayer(layerN);
        rootLayer.addLayer(layerS);
        rootLayer.addLayer(layerT);
        rootLayer.addLayer(layerP);

        dataManager.initialize();
    }

    /**
     * Adapts viewController to the projection Source interface. Calls made before
     * setViewController go to the default callback, and later calls go to the replacement.
     */
    private ProjectionDelegate createLocationHelper() {
        return new ProjectionDelegate(
                this,
                new ProjectionDelegate.Source() {
                    @Override
                    public PointF toScreen(NTGeoLocation location) {
                        return viewController.worldToClient(location);
                    }

                    @Override
                    public NTGeoLocation getCenter() {
                        return viewController.getTrackingLocation();
                    }

                    @Override
                    public NTGeoLocation toGeo(PointF point) {
                        return viewController.clientToWorld(point);
                    }

                    @Override
                    public void setListener(Animation2 animation) {
                        viewController.addAnimation(animation);
                    }

                    @Override
                    public void setPair(MapScaleUtils.MapLayerType ground, MapScaleUtils.DayNightMode theme) {
                        viewController.onPaletteChanged(theme, ground);
                    }

                    @Override
                    public boolean contains(float x, float y) {
                        return viewController.isInGroundArea(x, y);
                    }

                    @Override
                    public float getZoom() {
                        return viewController.getMaxZoom();
                    }

                    @Override
                    public PointF toScreenOffset(PointF point) {
                        return viewController.clientToGround(point);
                    }

                    @Override
                    public float getRotation() {
                        return viewController.getMinZoom();
                    }
                }
        );
    }

    /**
     * Returns null when no TrafficIconLayer is given; otherwise returns one TrafficLayer bound to
     * the given source mode.
     */
    private TrafficLayer createTrafficLayer(MapScaleUtils.LegacyInfoSource mode, TrafficIconLayer trafficIconLayer) {
        if (trafficIconLayer == null) {
            return null;
        }
        return new TrafficLayer(mode, trafficIconLayer, this);
    }

    /**
     * The only reaction to indoor metadata changes is a redraw request.
     */
    private IndoorDataCache createIndoorDataCache(Context context, INTMapIndoorLoader mapIndoorLoader) {
        return new IndoorDataCache(
                context,
                mapIndoorLoader,
                new IndoorDataCache.MetaListener() {
                    @Override
                    public void onMetaChanged() {
                        refresh();
                    }
                }
        );
    }

    /**
     * Returns null when there is no loader. Otherwise bounds reported by the 3D landmarks are
     * passed to the building layer as exclusion rectangles. meshLayer is assigned just before this
     * call, so the listener finds it set.
     */
    private Landmark3DLayer createLandmark3DLayer(Context context, INTLandmark3DLoader landmark3DLoader) {
        if (landmark3DLoader == null) {
            return null;
        }
        return new Landmark3DLayer(context, landmark3DLoader,
                new Landmark3DLayer.BoundsListener() {
                    @Override
                    public void onBoundsChanged(Rect[] rects) {
                        meshLayer.setExcludes(rects);
                    }
                },
                this
        );
    }



    /**
     * A change in sky dimensions passes the width to layerAd as its resource id and then requests
     * a redraw.
     */
    private OverlayManager createOverlayManager() {
        return new OverlayManager(
                new OverlayManager.Listener() {
                    @Override
                    public void onDimensionsChanged(SkyLayerCache.Dimensions dimensions) {
                        layerAd.setResourceId(dimensions.getWidth());
                        refresh();
                    }
                }
        );
    }

    /**
     * Icons are rendered through the label layer layerO, and the zoom level is read from
     * mapState's tile zoom each time it is asked for.
     */
    private MapIconLayer.Host createMapIconDataSource() {
        return new MapIconLayer.Host() {
            @Override
            public LabelLayer getRenderer() {
                return getLayerMap();
            }

            @Override
            public float getZoomLevel() {
                return mapState.getTileZoomLevel();
            }
        };
    }

    /**
     * onStart requests a redraw, onUpdate clears the VICS traffic layer and onFinish clears the
     * probe traffic layer. The fields are read when the callbacks fire, so the traffic layers can
     * be created after this listener.
     */
    private MapIconLayer.Callback createMapIconListener() {
        return new MapIconLayer.Callback() {
            @Override
            public void onStart() {
                refresh();
            }

            @Override
            public void onUpdate() {
                vicsIconLayer.clearTraffic();
            }

            @Override
            public void onFinish() {
                probeIconLayer.clearTraffic();
            }
        };
    }

    /**
     * Runs on the render thread after each drawn frame. It returns at once without a listener.
     * Otherwise it picks floors at the camera's location and mesh scale and posts only when the
     * result differs from the last one. Arrays.equals treats two nulls as equal and otherwise
     * compares the lengths and then each element with equals.
     */
    private void updateFloorData() {
        if (floorDataListener == null) {
            return;
        }
        final NTFloorData[] floors = pickFloor(mapState.getLocation(), mapState.getMeshScale());
        if (!Arrays.equals(floors, floorData)) {
            // The posted Runnable captures the local floors, not the field, so a later frame that
            // replaces floorData cannot change what this post delivers.
            floorData = floors;
            // The floor listener is notified on the main thread.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            floorDataListener.onFloorData(floors);
                        }
                    }
            );
        }
    }

    /**
     * glReadPixels fills rows starting from the bottom of the frame, while a Bitmap expects its
     * first row at the top, so the rows are flipped while copying. Both buffers hold width*height
     * ints, one packed RGBA pixel each.
     */
    private Bitmap captureBitmap(GL11 gl, int width, int height) {
        IntBuffer source = IntBuffer.allocate(width * height);
        IntBuffer converted = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, source);
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                // Source row h is written to row height-h-1. For example, with width 2 and height
                // 3, source indices 0 and 1 (the bottom row) go to indices 4 and 5, the last
                // bitmap row.
                converted.put(((height - h - 1) * width) + w, source.get((h * width) + w));
            }
        }
        // copyPixelsFromBuffer copies raw bytes without conversion, so the colours depend on
        // pixelConfig having the same four-byte RGBA layout as the read buffer.
        Bitmap bitmap = Bitmap.createBitmap(width, height, BitmapHelper.pixelConfig);
        bitmap.copyPixelsFromBuffer(converted);
        return bitmap;
    }

    /**
     * Reads the frame just drawn once and shares it among all pending listeners; with no requests
     * it does no GL read at all.
     */
    private synchronized void processCaptures(GL11 gl) {
        if (pendingCaptures.size() <= 0) {
            return;
        }

        // Width and height come from the camera's client size, truncated to int.
        final Bitmap captured = captureBitmap(gl, (int) mapState.getClientWidth(), (int) mapState.getClientHeight());

        int i = 0;
        // With three listeners last is 2, so the first two receive copies and the third receives
        // the original bitmap.
        final int last = pendingCaptures.size() - 1;
        for (final MapControllerWrapper.BitmapListener listener : pendingCaptures) {
            // Each listener is removed before its notification is posted, so it is served for one
            // frame only. Requests added after the loop's snapshot was taken wait for a later
            // frame.
            pendingCaptures.remove(listener);
            // Posts to the main looper run in order, so the earlier listeners' copies are made
            // before the last listener receives the original bitmap.
            final boolean isLast = (i == last);
            // Capture listeners are notified on the main thread; all but the last get a copy.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmap(isLast ? captured : captured.copy(captured.getConfig(), true));
                        }
                    }
            );
            i++;
        }
    }

    public LocationSegmentLayer getLayerY() {
        return meshLayerY;
    }

    public MapSpotLayer getLayerAf() {
        return layerAf;
    }

    public MarkerButtonLayer getLayerS() {
        return layerS;
    }

    public FigureLayer getLineLayerQ() {
        return lineLayerQ;
    }

    public GeoJsonFigureLayer getTrafficLayer() {
        return trafficLayer;
    }

    /**
     * Some getter names differ from their fields: getLayerZ returns layerT, getLayerV returns
     * layerK, getLayerU returns layerL and getLayerN returns meshLayer.
     */
    public ScaleBarLayer getLayerZ() {
        return layerT;
    }

    public ElevationLayer getLayerJ() {
        return layerJ;
    }

    public RainfallLayer getLayerV() {
        return layerK;
    }

    public PollenLayer getLayerU() {
        return layerL;
    }

    public TyphoonLayer getLayerG() {
        return layerG;
    }

    public SnowCoverLayer getLayerH() {
        return layerH;
    }

    public WeatherLayer getLayerI() {
        return layerI;
    }

    public RoadLayer getMeshLoaderLayer() {
        return meshLoaderLayer;
    }

    public BuildingLayer getLayerN() {
        return meshLayer;
    }

    /**
     * Returns null when mapAccess had no 3D landmark loader.
     */
    public Landmark3DLayer getLandmark3DLayer() {
        return landmark3DLayer;
    }

    public RouteLayer getRouteLayerW() {
        return routeLayerW;
    }

    public MeshClusterLayer getProbeLayer() {
        return probeLayer;
    }

    public TrafficRegulationLayer getTrafficRegulationLayer() {
        return routeLayerE;
    }

    public StrokeLayer getLayerB() {
        return layerB;
    }

    public com.sysazo.components.map3.render.e.stroke.StrokeLayer getLayerC() {
        return layerC;
    }

    @Deprecated
    public TrafficLayer getProbeIconLayer() {
        return probeIconLayer;
    }

    @Deprecated
    public TrafficLayer getVicsIconLayer() {
        return vicsIconLayer;
    }

    public CongestionLayer getRouteLayerA() {
        return routeLayerA;
    }

    public TrafficFineLayer getRouteLayerD() {
        return routeLayerD;
    }

    public TrailLayer getLayerF() {
        return layerF;
    }

    /**
     * RenderDataSource accessor returning the RenderAccessor built with this renderer.
     */
    @Override
    public RenderAccessor getTileProvider() {
        return mapDataProvider;
    }

    /**
     * Only the symbol layer is told the direction.
     */
    public void setDirection(float direction) {
        layerN.setDirection(direction);
    }

    public void setResourceId(int resourceId) {
        indoorLayerGroup.setResourceId(resourceId);
    }

    /**
     * Sends one location to the symbol, marker-button and location layers; no redraw is requested
     * here.
     */
    public void updateLocation(NTGeoLocation newLocation) {
        layerN.setLocation(newLocation);
        layerS.setLocation(newLocation);
        routeLayerV.setLocation(newLocation);
    }

    /**
     * Marks the projection dirty, which lets drawFrame start drawing; it does not request a redraw
     * itself.
     */
    public void setCamera(NvCamera camera) {
        mapState.setCamera(camera);
        projectionDirty = true;
    }

    public void setSkyLayerCache(SkyLayerCache cache) {
        overlayManager.setCache(cache);
    }

    /**
     * Replacing the callback reroutes refresh, the projection delegate and palette notifications
     * to the new callback.
     */
    public void setViewController(RenderCallback viewController) {
        this.viewController = viewController;
    }

    public void setSnowCoverResourceIds(Map<MapScaleUtils.CoverThickness, Integer> resourceIds) {
        layerH.setResourceIds(resourceIds);
    }

    /**
     * Loaded data and cached textures are dropped first because GL object names from an earlier
     * context are not valid in a new one. The layers are then initialized and prepared against the
     * new gl.
     */
    @Override
    protected synchronized void createSurface(GL11 gl) {
        dataManager.unloadAll();
        bufferPool.clear();
        rootLayer.initialize();
        rootLayer.prepare(gl);
    }

    /**
     * Only asks for a redraw; neither the viewport nor the client size is set here.
     */
    @Override
    protected synchronized void resize(GL11 gl, int width, int height) {
        refresh();
    }

    // Handles touch input by hit-testing each layer
    public boolean hitTest(TouchState touchState) {
        return rootLayer.hitTest(touchState);
    }

    /**
     * Uses indoorLayerB's data; updateFloorData calls it with the camera's location and mesh
     * scale.
     */
    public NTFloorData[] pickFloor(NTGeoLocation location, int zoom) {
        return indoorLayerB.pickFloor(location, zoom);
    }

    @Override
    public ProjectionDelegate getCameraProvider() {
        return locationHelper;
    }

    public void setAccuracy(float accuracy) {
        routeLayerV.setAccuracy(accuracy);
    }

    /**
     * Draws nothing until a camera has been set, and nothing while stopped. Tiles and mesh names
     * come first because the data pass and the layers read them back through getOverlays,
     * getLayerNames and getSourceNames. Next comes the load pass between startLoading and
     * stopLoading, then projection, light and blend state, then the tree. Floor and capture work
     * comes last because it needs the finished frame.
     */
    @Override
    protected synchronized void drawFrame(GL11 gl) {
        if (!projectionDirty || !running) {
            return;
        }

        // Tile
        tileManager.scan(mapState);

        // Both arrays are recomputed before the data pass so that loaders and layers see this
        // frame's meshes.
        meshArray = mapState.calcMeshArray();
        drawRectMeshArray = mapState.calcDrawRectMeshArray();

        // Cleared each frame before the data pass and the layer draws that use it.
        polygonReductor.clear();
        dataManager.startLoading();
        dataManager.drawFrame(gl, this);

        indoorLayer.preload(meshArray);
        mapIconLayer.updateVisibleIcons(this, meshArray);
        // Traffic icons are refreshed only while at least one of the two traffic layers is
        // visible.
        if (vicsIconLayer.isVisible2() || probeIconLayer.isVisible2()) {
            trafficIconLayer.updateIcons(this, meshArray);
        }

        dataManager.stopLoading();

        // The projection is set after loading and before any light or layer drawing.
        mapState.setProjectionPerspective();

        // The light position's last component is 0, so GL treats LIGHT0 as a directional light
        // coming from direction (0.5, 0.5, 1).
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_AMBIENT, new float[]{0.8f, 0.8f, 0.8f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_SPECULAR, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, new float[]{0.5f, 0.5f, 1.0f, 0.0f}, 0);
        gl.glEnable(GL11.GL_LIGHT0);

        overlayManager.prepare(gl);
        overlayManager.updateCamera(mapState);

        // Clear the screen and depth buffers.
        gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

        gl.glEnable(GL11.GL_TEXTURE_2D);
        gl.glEnable(GL11.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending: source colours must
        // already be multiplied by their alpha, or translucent pixels come out too bright.
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

        rootLayer.draw(gl, this);

        // Runs after the tree is drawn, so glReadPixels in processCaptures sees this frame's
        // pixels.
        updateFloorData();
        processCaptures(gl);
    }

    @Override
    public RenderDelegate getLayerProvider() {
        return layerHelper;
    }

    @Override
    public NvGLCamera getRenderer() {
        return mapState;
    }

    @Override
    public List<TileIndex> getOverlays() {
        return tileManager.getTileList();
    }

    @Override
    public TextureCache getMarkerProvider() {
        return bufferPool;
    }

    /**
     * Returns the current floor of indoorLayerB.
     */
    @Override
    public NTFloorData getFloorData() {
        return indoorLayerB.getFloor();
    }

    /**
     * Null before the first drawn frame.
     */
    @Override
    public String[] getLayerNames() {
        return meshArray;
    }

    @Override
    public String[] getSourceNames() {
        return drawRectMeshArray;
    }

    // Requests a new frame from the view controller
    @Override
    public void refresh() {
        viewController.requestRedraw();
    }

    /**
     * running is set before the data manager starts, so the next frame can draw.
     */
    public synchronized void onStart() {
        running = true;
        dataManager.startAll();
    }

    /**
     * Does not change running; only onStart re-enables drawing.
     */
    public synchronized void onResume() {
        dataManager.resumeAll();

        mapIconLayer.prepare();
        trafficIconLayer.resume();
    }

    /**
     * landmark3DLayer is checked for null because it is only created when a loader exists.
     */
    public synchronized void onPause() {
        dataManager.pauseAll();

        indoorLayer.reset();
        mapIconLayer.pause();
        trafficIconLayer.pause();
        if (landmark3DLayer != null) {
            landmark3DLayer.pause();
        }

        meshLayerY.pause();
    }

    /**
     * Once running is false, drawFrame returns at once until onStart is called again.
     */
    public synchronized void onStop() {
        dataManager.stopAll();

        BitmapHelper.getInstance().clearCache();
        running = false;
    }

    /**
     * Releases the tree, texture cache, camera, indoor cache, icon managers and polygon reductor,
     * then shuts down the executor held by ExecutorHolder's shared instance.
     */
    public synchronized void onDestroy() {
        dataManager.destroy();
        rootLayer.release();

        bufferPool.clearAll();
        mapState.destroyGLCamera();
        indoorLayer.destroy();

        mapIconLayer.destroy();
        trafficIconLayer.destroy();

        polygonReductor.destroy();

        ExecutorHolder.getInstance().shutdown();
    }

    public MapRenderManager getDataManager() {
        return dataManager;
    }

    public TileTextureLayer getIndoorLayerGroup() {
        return indoorLayerGroup;
    }

    public SpriteLayer getLayerR() {
        return spriteLayer;
    }

    public NoteAnnotationLayer getLayerS2() {
        return layerS2;
    }

    public AnnotationLayer getLayerT2() {
        return layerT2;
    }

    public IndoorCanvas getIndoorLayerA() {
        return indoorLayerA;
    }

    public IndoorCanvas getIndoorLayerB() {
        return indoorLayerB;
    }

    public IndoorCanvas getIndoorLayerC() {
        return indoorLayerC;
    }

    public SymbolLayer getLayerLandmark() {
        return layerN;
    }

    public LabelLayer getLayerMap() {
        return layerO;
    }

    public BusRouteLayer getLayerX() {
        return meshLayerX;
    }

    public AreaLabelLayer getAreaLabelLayer() {
        return areaLabelLayer;
    }

    public BalloonLayer getBalloonLayer() {
        return balloonLayer;
    }

    public LineLabelLayer getLineLabelLayer() {
        return lineLabelLayer;
    }

    public LocalSpotLayer getLocalSpotLayer() {
        return localSpotLayer;
    }

    public ProbeInfoLayer getProbeInfoLayer() {
        return probeInfoLayer;
    }

    public RoadWidthLayer getRoadWidthLayer() {
        return roadWidthLayer;
    }

    public TerrainShadingLayer getTerrainShadingLayer() {
        return terrainShadingLayer;
    }

    public SilhouetteLayer getSilhouetteLayer() {
        return silhouetteLayer;
    }

    public TerrainObjectLayer getTerrainObjectLayer() {
        return terrainObjectLayer;
    }

    public TerrainSymbolLayer getTerrainSymbolLayer() {
        return terrainSymbolLayer;
    }

    public TerrainTextLayer getTerrainTextLayer() {
        return terrainTextLayer;
    }

    public VirtualViewLayer getVirtualViewLayer() {
        return virtualViewLayer;
    }
}
