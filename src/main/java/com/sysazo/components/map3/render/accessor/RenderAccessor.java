/*
 * Gives callers direct handles to the individual layers owned by a MapRenderer, the class doc
 * marking it as a test accessor. Every getter forwards to one renderer getter at call time and
 * returns its result as is, with no caching and no null check here, so the value follows whatever
 * the renderer currently returns. Some accessors share a renderer getter and so hand back the same
 * object: getRouteLayerA with getCongestionLayer, and getMarkerLayer with getSymbolLayer.
 */
package com.sysazo.components.map3.render.accessor;

import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.element.arealabel.AreaLabelLayer;
import com.sysazo.components.map3.render.element.balloon.BalloonLayer;
import com.sysazo.components.map3.render.traffic.congestion.CongestionLayer;
import com.sysazo.components.map3.render.indoor.IndoorCanvas;
import com.sysazo.components.map3.render.landmark3d.Landmark3DLayer;
import com.sysazo.components.map3.render.lettering.MapSpotLayer;
import com.sysazo.components.map3.render.e.figure.FigureLayer;
import com.sysazo.components.map3.render.element.linelabel.LineLabelLayer;
import com.sysazo.components.map3.render.element.localspot.LocalSpotLayer;
import com.sysazo.components.map3.render.road.RoadLayer;
import com.sysazo.components.map3.render.e.modellayer.SymbolLayer;
import com.sysazo.components.map3.render.e.tilegrid.TileTextureLayer;
import com.sysazo.components.map3.render.overlay.RouteLayer;
import com.sysazo.components.map3.render.meshcluster.MeshClusterLayer;
import com.sysazo.components.map3.render.element.probeinfo.ProbeInfoLayer;
import com.sysazo.components.map3.render.icon.LabelLayer;
import com.sysazo.components.map3.render.element.roadwidth.RoadWidthLayer;
import com.sysazo.components.map3.render.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.render.traffic.fine.TrafficFineLayer;
import com.sysazo.components.map3.render.element.shading.TerrainShadingLayer;
import com.sysazo.components.map3.render.element.silhouette.SilhouetteLayer;
import com.sysazo.components.map3.render.element.terrain.object.TerrainObjectLayer;
import com.sysazo.components.map3.render.element.terrain.symbol.TerrainSymbolLayer;
import com.sysazo.components.map3.render.element.terrain.text.TerrainTextLayer;
import com.sysazo.components.map3.render.traffic.TrafficLayer;
import com.sysazo.components.map3.render.figure.GeoJsonFigureLayer;
import com.sysazo.components.map3.render.element.virtualview.VirtualViewLayer;
import com.sysazo.components.map3.render.annotation.collision.AnnotationLayer;
import com.sysazo.components.map3.render.annotation.marker.NoteAnnotationLayer;
import com.sysazo.components.map3.render.e.elevation.ElevationLayer;
import com.sysazo.components.map3.render.e.route.LocationSegmentLayer;
import com.sysazo.components.map3.render.layer.typhoon.TyphoonLayer;
import com.sysazo.components.map3.render.overlay.building.BuildingLayer;
import com.sysazo.components.map3.render.overlay.busroute.BusRouteLayer;
import com.sysazo.components.map3.render.pollen.PollenLayer;
import com.sysazo.components.map3.render.rainfall.RainfallLayer;
import com.sysazo.components.map3.render.snowcover.SnowCoverLayer;
import com.sysazo.components.map3.render.sprite.SpriteLayer;
import com.sysazo.components.map3.render.stroke.StrokeLayer;
import com.sysazo.components.map3.render.weather.WeatherLayer;

/**
 * [Test] マップレンダラーへのアクセッサークラス
 */
public class RenderAccessor {

    /**
     * Set once in the constructor and read by every getter; nothing here replaces it.
     */
    private MapRenderer mapRenderer;

    /**
     * A null renderer is not rejected here; the first getter call would then throw
     * NullPointerException.
     */
    public RenderAccessor(MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
    }

    /***
     * 地形シェーディング
     *
     * @return 地形シェーディングレイヤ
     */
    public TerrainShadingLayer getTerrainShadingLayer() {
        // Terrain layers come through four separate renderer getters, one each for shading,
        // objects, text and symbols, so each is fetched independently.
        return mapRenderer.getTerrainShadingLayer();
    }

    /**
     * 地形オブジェクト
     *
     * @return 地形オブジェクトレイヤ
     */
    public TerrainObjectLayer getTerrainObjectLayer() {
        return mapRenderer.getTerrainObjectLayer();
    }

    /**
     * 地形文字レイヤ
     *
     * @return 地形文字レイヤ
     */
    public TerrainTextLayer getTerrainTextLayer() {
        return mapRenderer.getTerrainTextLayer();
    }

    /**
     * 地形シンボル
     *
     * @return 地形シンボルレイヤ
     */
    public TerrainSymbolLayer getTerrainSymbolLayer() {
        return mapRenderer.getTerrainSymbolLayer();
    }

    /**
     * 屋内面
     *
     * @return 屋内面レイヤ
     */
    public IndoorCanvas getIndoorAreaLayer() {
        // All three indoor accessors return IndoorCanvas and differ only in the renderer getter
        // they read: area uses getIndoorLayerA, line getIndoorLayerB and text getIndoorLayerC.
        return mapRenderer.getIndoorLayerA();
    }

    /**
     * 屋内ライン
     *
     * @return 屋内ラインレイヤ
     */
    public IndoorCanvas getIndoorLineLayer() {
        return mapRenderer.getIndoorLayerB();
    }

    /**
     * 屋内文字
     *
     * @return 屋内文字レイヤ
     */
    public IndoorCanvas getIndoorTextLayer() {
        return mapRenderer.getIndoorLayerC();
    }

    /**
     * プローブ
     *
     * @return プローブレイヤ
     */
    public MeshClusterLayer getProbeLayer() {
        return mapRenderer.getProbeLayer();
    }

    /**
     * 路面文字
     *
     * @return 路面文字レイヤ
     */
    public LabelLayer getRoadSurfaceTextLayer() {
        return mapRenderer.getLayerMap();
    }

    /**
     * VICSアイコン
     *
     * @return アイコンレイヤ
     */
    @Deprecated
    public TrafficLayer getVicsIconLayer() {
        // Deprecated, yet still forwarding, so existing callers keep receiving the renderer's VICS
        // icon layer.
        return mapRenderer.getVicsIconLayer();
    }

    /**
     * プローブアイコン
     *
     * @return アイコンレイヤ
     */
    @Deprecated
    public TrafficLayer getProbeIconLayer() {
        // Also deprecated; shares the TrafficLayer type with the VICS accessor but reads its own
        // renderer getter.
        return mapRenderer.getProbeIconLayer();
    }

    /**
     * ルートレイヤA
     *
     * @return ルートレイヤ
     */
    public CongestionLayer getRouteLayerA() {
        // Route layer A is typed as a CongestionLayer; getCongestionLayer below returns the result
        // of this same renderer call.
        return mapRenderer.getRouteLayerA();
    }

    /**
     * ルートレイヤD
     *
     * @return ルートレイヤ
     */
    public TrafficFineLayer getRouteLayerD() {
        // Route layer D is a TrafficFineLayer, unlike route layer A, so the two route accessors
        // expose different layer APIs.
        return mapRenderer.getRouteLayerD();
    }

    /**
     * 規制文字
     *
     * @return 規制文字レイヤ
     */
    public TrafficRegulationLayer getRegulationLayer() {
        return mapRenderer.getTrafficRegulationLayer();
    }

    /**
     * ふきだし
     *
     * @return ふきだしレイヤ
     */
    public BalloonLayer getBalloonLayer() {
        return mapRenderer.getBalloonLayer();
    }

    /**
     * マーカー
     *
     * @return マーカーレイヤ
     */
    public SymbolLayer getMarkerLayer() {
        // Returns the same object as getSymbolLayer, since both read getLayerLandmark.
        return mapRenderer.getLayerLandmark();
    }

    /**
     * ライン
     *
     * @return ラインレイヤ
     */
    public FigureLayer getLineLayer() {
        return mapRenderer.getLineLayerQ();
    }

    /**
     * 交通表現
     *
     * @return 交通表現レイヤ
     */
    public GeoJsonFigureLayer getTrafficLayer() {
        return mapRenderer.getTrafficLayer();
    }

    /**
     * バーチャルビュー拡張
     *
     * @return 拡張レイヤ
     */
    public VirtualViewLayer getVirtualViewLayer() {
        return mapRenderer.getVirtualViewLayer();
    }

    /**
     * プローブレイヤ
     *
     * @return プローブレイヤ
     */
    public ProbeInfoLayer getProbeInfoLayer() {
        return mapRenderer.getProbeInfoLayer();
    }

    /**
     * 混雑表現(プローブ)
     *
     * @return 混雑表現レイヤ
     */
    public CongestionLayer getCongestionLayer() {
        // Same renderer call as getRouteLayerA, so both accessors return one layer instance.
        return mapRenderer.getRouteLayerA();
    }

    /**
     * 道幅レイヤ
     *
     * @return 道幅レイヤ
     */
    public RoadWidthLayer getRoadWidthLayer() {
        return mapRenderer.getRoadWidthLayer();
    }

    /**
     * ご当地
     *
     * @return ご当地レイヤ
     */
    public LocalSpotLayer getLocalSpotLayer() {
        return mapRenderer.getLocalSpotLayer();
    }

    /**
     * メッシュローダ
     *
     * @return メッシュローダレイヤ
     */
    public RoadLayer getMeshLoaderLayer() {
        return mapRenderer.getMeshLoaderLayer();
    }

    /**
     * シルエット
     *
     * @return シルエットレイヤ
     */
    public SilhouetteLayer getSilhouetteLayer() {
        return mapRenderer.getSilhouetteLayer();
    }

    /**
     * ランドマークレイヤ
     *
     * @return ランドマークレイヤ
     */
    public Landmark3DLayer getLandmarkLayer() {
        return mapRenderer.getLandmark3DLayer();
    }

    /**
     * ランドマークレイヤ
     *
     * @return ランドマークレイヤ
     */
    public SymbolLayer getSymbolLayer() {
        // Second path to the marker layer: reads getLayerLandmark exactly like getMarkerLayer.
        return mapRenderer.getLayerLandmark();
    }

    /**
     * 地図タイルレイヤ
     *
     * @return タイル画像を描画するレイヤ
     */
    public TileTextureLayer getTileLayer() {
        // The tile layer is obtained through getIndoorLayerGroup, whose result the renderer types
        // as TileTextureLayer.
        return mapRenderer.getIndoorLayerGroup();
    }

    /**
     * ルートレイヤW
     *
     * @return ルートレイヤ
     */
    public RouteLayer getRouteLayerW() {
        return mapRenderer.getRouteLayerW();
    }

    /**
     * 地名ラベル（コアAPI用）
     *
     * @return 面ラベルレイヤ
     */
    public AreaLabelLayer getAreaLabelLayer() {
        // Area and line labels come from separate renderer getters with different types, so core
        // API code reaches them as two distinct layer classes.
        return mapRenderer.getAreaLabelLayer();
    }

    /**
     * 地名ラベル（コアAPI用）
     *
     * @return 線ラベルレイヤ
     */
    public LineLabelLayer getLineLabelLayer() {
        return mapRenderer.getLineLabelLayer();
    }

    /**
     * 地名ラベル
     *
     * @return 地名ラベルレイヤ
     */
    public MapSpotLayer getMapSpotLayer() {
        // Place-name spots come from getLayerAf, typed MapSpotLayer, a different class from the
        // area and line label layers above.
        return mapRenderer.getLayerAf();
    }

    /**
     * Note and mark annotations use different layer types, NoteAnnotationLayer and
     * AnnotationLayer, read through getLayerS2 and getLayerT2 respectively.
     */
    public NoteAnnotationLayer getNoteAnnotationLayer() {
        return mapRenderer.getLayerS2();
    }

    /**
     * One-way annotations are returned as a SpriteLayer rather than one of the annotation layer
     * types.
     */
    public SpriteLayer getOneWayAnnotationLayer() {
        return mapRenderer.getLayerR();
    }

    public AnnotationLayer getMarkAnnotationLayer() {
        return mapRenderer.getLayerT2();
    }

    public BuildingLayer getBuildingLayer() {
        return mapRenderer.getLayerN();
    }

    public BusRouteLayer getBusRouteLayer() {
        return mapRenderer.getLayerX();
    }

    /**
     * Road regulation uses the imported render.stroke.StrokeLayer, while the defined regulation
     * accessor below returns the render.e.stroke.StrokeLayer class.
     */
    public StrokeLayer getRoadRegulationLayer() {
        return mapRenderer.getLayerB();
    }

    /**
     * The return type is written fully qualified because the simple name StrokeLayer already
     * refers to the imported render.stroke class here.
     */
    public com.sysazo.components.map3.render.e.stroke.StrokeLayer getDefinedRegulationLayer() {
        return mapRenderer.getLayerC();
    }

    /**
     * Customized routes are returned as a LocationSegmentLayer, a separate type from the
     * RouteLayer given by getRouteLayerW.
     */
    public LocationSegmentLayer getCustomizedRouteLayer() {
        return mapRenderer.getLayerY();
    }

    public ElevationLayer getElevationLayer() {
        return mapRenderer.getLayerJ();
    }

    /**
     * Rainfall, pollen, typhoon, snow cover and weather info each map to their own renderer getter
     * (V, U, G, H, I), so each can be obtained on its own.
     */
    public RainfallLayer getRainfallLayer() {
        return mapRenderer.getLayerV();
    }

    public PollenLayer getPollenLayer() {
        return mapRenderer.getLayerU();
    }

    public TyphoonLayer getTyphoonLayer() {
        return mapRenderer.getLayerG();
    }

    public SnowCoverLayer getSnowCoverLayer() {
        return mapRenderer.getLayerH();
    }

    public WeatherLayer getWeatherInfoLayer() {
        return mapRenderer.getLayerI();
    }
}
