/*
 * Defines the base of every data access type as a set of loader factory methods, one per kind of
 * map data, each of which returns null unless a subclass overrides it. A subclass passes its
 * Context up through the protected constructor, keeps whatever source setting it needs, and
 * overrides only the factories for data it can serve. Every other kind stays null, which callers
 * must read as unsupported. The base keeps no state besides the context and caches nothing, so how
 * often a loader is created depends on the subclass; the offline subclasses shown build a new
 * loader on each call.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapCaptureLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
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
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;

/**
 * データアクセスに使用するアクセス種別の基底クラス。
 * <p>継承して使用することを想定しています。</p>
 * <p>作成する場合は作成したクラスにおいて、必要に応じて以下のAPIをoverrideする。</p>
 * <ul>
 * <li>{@link #createMapMarsConfigLoader()}</li>
 * <li>{@link #createMapLoader()}</li>
 * <li>{@link #createPaletteLoader()}</li>
 * <li>{@link #createMapAnnotationLoader()}</li>
 * <li>{@link #createMapSpotLoader()}</li>
 * <li>{@link #createBusRouteLoader()}</li>
 * <li>{@link #createCustomizedRouteInfoLoader()}</li>
 * <li>{@link #createCustomizedRouteShapeLoader()}</li>
 * <li>{@link #createIndoorLoader()}</li>
 * <li>{@link #createHolidayLoader()}</li>
 * <li>{@link #createSatelliteLoader()}</li>
 * <li>{@link #createTrafficLoader()}</li>
 * <li>{@link #createTrafficRegulationLoader()}</li>
 * <li>{@link #createTrafficCongestionLoader()}</li>
 * <li>{@link #createDefinedRegulationLoader()}</li>
 * <li>{@link #createRoadRegulationLoader()}</li>
 * <li>{@link #createAdministrativeCodeLoader()}</li>
 * <li>{@link #createAdministrativePolygonLoader()}</li>
 * <li>{@link #createLandmark3DLoader()}</li>
 * <li>{@link #createElevationLoader()}</li>
 * <li>{@link #createMapCaptureLoader()}</li>
 * <li>{@link #createRainfallLoader()}</li>
 * <li>{@link #createPollenLoader()}</li>
 * <li>{@link #createSnowCoverLoader()}</li>
 * <li>{@link #createTyphoonLoader()}</li>
 * <li>{@link #createMeshClusterLoader()}</li>
 * </ul>
 * <p>
 * 使用可能なアクセスクラスは以下の通り。
 * </p>
 * <ul>
 * <li>ネットワーク経由でデータアクセス：{@link NTNetAccess}</li>
 * <li>ローカルストレージからデータアクセス：{@link NTOfflineStorageMapAccess}</li>
 * <li>アセットからオフラインマップアーカイブからデータアクセス：{@link NTOfflineMapAccess}</li>
 * </ul>
 * 
 */
public abstract class NTMapAccess {

    /**
     * Context handed on to the loaders a subclass creates; the offline subclasses pass it,
     * together with their data path, into each loader constructor.
     */
    protected Context mContext;

    /**
     * Protected so only subclasses can build an access object. The context is stored unchecked,
     * and the shown builders throw before getting here when it is null.
     */
    protected NTMapAccess(final Context context) {
        mContext = context;
    }

    /**
     * Marsの設定時に使用されるLoaderの作成
     *
     * @return マス設定Loader
     */
    public INTMapMarsConfigLoader createMapMarsConfigLoader() {
        // Null is the default for every factory here, meaning this access type supplies no such
        // loader, so each caller must test the result before use.
        return null;
    }

    /**
     * 地図ベースの描画に使用されるLoaderの作成
     *
     * @return 地図描画Loader
     */
    public INTMapLoader createMapLoader() {
        // A subclass that leaves this null provides no base map tiles; both offline subclasses
        // override it and still return null when their path is unset.
        return null;
    }

    /**
     * パレットPNGの描画に使用されるLoaderの作成
     *
     * @return パレットLoader
     */
    public INTPaletteLoader createPaletteLoader() {
        // Overridden together with the map and annotation factories in the offline subclasses,
        // each of the three built from the same path.
        return null;
    }

    /**
     * 地図アノテーションの描画に使用されるLoaderの作成
     *
     * @return 地図アノテーションLoader
     */
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        // Map, palette and annotation are the only factories the shown offline subclasses
        // override, so annotation data from them exists only when a path was given.
        return null;
    }

    /**
     * 地図アイコンに使用されるLoaderの作成
     *
     * @return 地図アイコンLoader
     */
    public INTMapIconLoader createMapIconLoader() {
        // Public and non-final like the others, so a subclass can supply icon loading by
        // overriding it.
        return null;
    }

    /**
     * 地図スポットの修飾に使用されるLoaderの作成
     *
     * @return 地図スポットLoader
     */
    public INTMapSpotLoader createMapSpotLoader() {
        return null;
    }

    /**
     * バス経路情報の取得に使用されるLoaderの作成
     *
     * @return バス経路情報Loader
     */
    public INTBusRouteLoader createBusRouteLoader() {
        // Route-related factories are independent: overriding this one does not enable the
        // customized route info or shape loaders below.
        return null;
    }

    /**
     * カスタマイズした経路情報の取得ための情報を取得するLoaderの作成
     *
     * @return カスタマイズした経路情報の取得ための情報を取得するLoader
     */
    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        return null;
    }

    /**
     * カスタマイズした経路の頂点シェイプ情報の取得に使用されるLoaderの作成
     *
     * @return カスタマイズした経路の頂点シェイプ情報Loader
     */
    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        // Shape and info loaders for customized routes come from separate factories, so a subclass
        // serving both must override both.
        return null;
    }

    /**
     * 屋内マップの描画に使用されるLoaderの作成
     *
     * @return 屋内マップLoader
     */
    public INTMapIndoorLoader createIndoorLoader() {
        return null;
    }

    /**
     * 祝日情報の描画に使用されるLoaderの作成
     *
     * @return 祝日情報Loader
     */
    public INTHolidayLoader createHolidayLoader() {
        return null;
    }

    /**
     * 衛星マップの描画に使用されるLoaderの作成
     *
     * @return 衛星マップLoader
     */
    public INTMapSatelliteLoader createSatelliteLoader() {
        // Satellite imagery is a separate factory from the base map, so an access type can serve
        // one without the other.
        return null;
    }

    /**
     * 渋滞、規制情報の取得に使用されるLoaderの作成
     *
     * @return 渋滞/規制情報Loader
     * @deprecated {@link #createTrafficCongestionLoader()}または{@link #createTrafficRegulationLoader()}を使用してください
     */
    @Deprecated
    public INTTrafficLoader createTrafficLoader() {
        // Still null by default although deprecated, so subclasses that override it keep compiling
        // and working; callers are pointed to the congestion and regulation factories instead.
        return null;
    }

    /**
     * 交通規制テキストの取得に使用されるLoaderの作成
     *
     * @return 交通規制テキストの取得Loader
     */
    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        return null;
    }

    /**
     * 混雑度情報の描画に使用されるLoaderの作成
     *
     * @return 混雑度情報Loader
     */
    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        return null;
    }

    /**
     * 詳細な交通情報の取得に使用されるLoaderの作成
     *
     * @return 詳細交通情報Loader
     */
    public INTTrafficFineLoader createTrafficFineLoader() {
        // Null here means this access type has no detailed traffic data; this factory is separate
        // from the deprecated combined traffic factory.
        return null;
    }

    /**
     * 未来の交通規制情報の取得に使用されるLoaderの作成
     *
     * @return 未来の交通規制情報の取得Loader
     */
    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        return null;
    }

    /**
     * 規制情報の取得に使用されるLoaderの作成
     *
     * @return 規制情報Loader
     */
    public INTRoadRegulationLoader createRoadRegulationLoader() {
        return null;
    }

    /**
     * 都道府県、市区町村のポリゴン表示に使用されるLoaderの作成
     *
     * @return 行政コードLoader
     */
    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        return null;
    }

    /**
     * 都道府県、市区町村に関連する情報の取得に使用されるLoaderの作成
     *
     * @return 行政境界Loader
     */
    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        // The administrative code and polygon loaders are created independently, so supplying one
        // does not supply the other.
        return null;
    }

    /**
     * 3Dランドマークの取得に使用されるLoaderの作成
     *
     * @return 3Dランドマーク取得Loader
     */
    public INTLandmark3DLoader createLandmark3DLoader() {
        // The loader returned here is driven by version requests and reports results through its
        // own listener, as its interface defines.
        return null;
    }

    /**
     * 標高の取得に使用されるLoaderの作成
     *
     * @return 標高取得Loader
     */
    public INTElevationLoader createElevationLoader() {
        return null;
    }

    /**
     * マップキャプチャに使用されるLoaderの作成
     *
     * @return マップキャプチャLoader
     */
    public INTMapCaptureLoader createMapCaptureLoader() {
        return null;
    }


    /**
     * 降雨情報の描画に使用されるLoaderの作成
     *
     * @return 降雨情報Loader
     */
    public INTRainfallLoader createRainfallLoader() {
        // Weather overlays (rainfall, pollen, snow cover, typhoon) each have their own factory and
        // all default to null.
        return null;
    }

    /**
     * 花粉情報の描画に使用されるLoaderの作成
     *
     * @return 花粉情報Loader
     */
    public INTPollenLoader createPollenLoader() {
        return null;
    }

    /**
     * 降雪情報の描画に使用されるLoaderの作成
     *
     * @return 降雪情報Loader
     */
    public INTSnowCoverLoader createSnowCoverLoader() {
        return null;
    }

    /**
     * 台風情報の描画に使用されるLoaderの作成
     *
     * @return 台風情報Loader
     */
    public INTTyphoonLoader createTyphoonLoader() {
        return null;
    }

    /**
     * メッシュクラスタの取得に使用されるLoaderの作成
     *
     * @return メッシュクラスタ情報Loader
     */
    public INTMeshClusterLoader createMeshClusterLoader() {
        // Last of the factories. Like the others it is not abstract, so adding a new loader kind
        // this way leaves existing subclasses compiling.
        return null;
    }
}
