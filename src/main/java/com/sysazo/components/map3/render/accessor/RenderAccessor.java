package com.sysazo.components.map3.render.accessor;

import com.sysazo.components.map3.render.MapRenderer;
import com.sysazo.components.map3.render.element.arealabel.AreaLabelLayer;
import com.sysazo.components.map3.render.element.balloon.BalloonLayer;
import com.sysazo.components.map3.render.traffic.congestion.CongestionLayer;
import com.sysazo.components.map3.render.element.icon.IconLayer;
import com.sysazo.components.map3.render.element.indoor.IndoorLayer;
import com.sysazo.components.map3.render.element.landmark.LandmarkLayer;
import com.sysazo.components.map3.render.lettering.MapSpotLayer;
import com.sysazo.components.map3.render.element.line.LineLayer;
import com.sysazo.components.map3.render.element.linelabel.LineLabelLayer;
import com.sysazo.components.map3.render.element.localspot.LocalSpotLayer;
import com.sysazo.components.map3.render.element.marker.MarkerLayer;
import com.sysazo.components.map3.render.element.meshloader.MeshLoaderLayer;
import com.sysazo.components.map3.render.e.modellayer.SymbolLayer;
import com.sysazo.components.map3.render.overlay.RouteLayer;
import com.sysazo.components.map3.render.element.probe.ProbeLayer;
import com.sysazo.components.map3.render.element.probeinfo.ProbeInfoLayer;
import com.sysazo.components.map3.render.element.roadtext.RoadSurfaceTextLayer;
import com.sysazo.components.map3.render.element.roadwidth.RoadWidthLayer;
import com.sysazo.components.map3.render.element.route.regulation.RegulationLayer;
import com.sysazo.components.map3.render.element.route.typea.RouteLayerA;
import com.sysazo.components.map3.render.element.route.typed.RouteLayerD;
import com.sysazo.components.map3.render.element.shading.TerrainShadingLayer;
import com.sysazo.components.map3.render.element.silhouette.SilhouetteLayer;
import com.sysazo.components.map3.render.element.terrain.object.TerrainObjectLayer;
import com.sysazo.components.map3.render.element.terrain.symbol.TerrainSymbolLayer;
import com.sysazo.components.map3.render.element.terrain.text.TerrainTextLayer;
import com.sysazo.components.map3.render.traffic.TrafficLayer;
import com.sysazo.components.map3.render.element.virtualview.VirtualViewLayer;

/**
 * [Test] マップレンダラーへのアクセッサークラス
 */
public class RenderAccessor {

    private MapRenderer mapRenderer;

    public RenderAccessor(MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
    }

    /***
     * 地形シェーディング
     *
     * @return 地形シェーディングレイヤ
     */
    public TerrainShadingLayer getTerrainShadingLayer() {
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
    public IndoorLayer getIndoorAreaLayer() {
        return mapRenderer.getIndoorLayerA();
    }

    /**
     * 屋内ライン
     *
     * @return 屋内ラインレイヤ
     */
    public IndoorLayer getIndoorLineLayer() {
        return mapRenderer.getIndoorLayerB();
    }

    /**
     * 屋内文字
     *
     * @return 屋内文字レイヤ
     */
    public IndoorLayer getIndoorTextLayer() {
        return mapRenderer.getIndoorLayerC();
    }

    /**
     * プローブ
     *
     * @return プローブレイヤ
     */
    public ProbeLayer getProbeLayer() {
        return mapRenderer.getProbeLayer();
    }

    /**
     * 路面文字
     *
     * @return 路面文字レイヤ
     */
    public RoadSurfaceTextLayer getRoadSurfaceTextLayer() {
        return mapRenderer.getLayerMap();
    }

    /**
     * VICSアイコン
     *
     * @return アイコンレイヤ
     */
    @Deprecated
    public IconLayer getVicsIconLayer() {
        return mapRenderer.getVicsIconLayer();
    }

    /**
     * プローブアイコン
     *
     * @return アイコンレイヤ
     */
    @Deprecated
    public IconLayer getProbeIconLayer() {
        return mapRenderer.getProbeIconLayer();
    }

    /**
     * ルートレイヤA
     *
     * @return ルートレイヤ
     */
    public RouteLayerA getRouteLayerA() {
        return mapRenderer.getRouteLayerA();
    }

    /**
     * ルートレイヤD
     *
     * @return ルートレイヤ
     */
    public RouteLayerD getRouteLayerD() {
        return mapRenderer.getRouteLayerD();
    }

    /**
     * 規制文字
     *
     * @return 規制文字レイヤ
     */
    public RegulationLayer getRegulationLayer() {
        return mapRenderer.getRegulationLayer();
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
    public MarkerLayer getMarkerLayer() {
        return mapRenderer.getMarkerLayer();
    }

    /**
     * ライン
     *
     * @return ラインレイヤ
     */
    public LineLayer getLineLayer() {
        return mapRenderer.getLineLayer();
    }

    /**
     * 交通表現
     *
     * @return 交通表現レイヤ
     */
    public TrafficLayer getTrafficLayer() {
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
        return mapRenderer.getCongestionLayer();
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
    public MeshLoaderLayer getMeshLoaderLayer() {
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
    public LandmarkLayer getLandmarkLayer() {
        return mapRenderer.getLandmarkLayer();
    }

    /**
     * ランドマークレイヤ
     *
     * @return ランドマークレイヤ
     */
    public SymbolLayer getSymbolLayer() {
        return mapRenderer.getLayerLandmark();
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
        return mapRenderer.getMapSpotLayer();
    }
}
