/*
 * Builds a map-data access object whose factory methods each create an online loader for one kind
 * of map data. A factory method returns null when the endpoint URLs its loader needs were not
 * configured. A Builder collects a context, a query provider, a header provider, cache settings,
 * endpoint URLs and an optional result listener. build() rejects a missing context or provider and
 * passes the builder to the private constructor, which copies every setting into fields and
 * creates two request queues. Each loader it creates gets its own callback that forwards success
 * or failure to the access listener, tagged with a request type.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapFileUtils;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.RequestThreadType;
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
import com.sysazo.components.map3.options.access.loader.online.NTOnMapRequestResultListener;
import com.sysazo.components.map3.options.access.loader.online.administrativecode.NTOnlineAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.online.administrativepolygon.NTOnlineAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.online.annotation.NTOnlineMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.online.busroute.NTOnlineBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.online.capture.NTMapOnlineCaptureLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo.NTOnlineCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.NTOnlineCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.NTOnlineDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.elevation.NTOnlineElevationLoader;
import com.sysazo.components.map3.options.access.loader.online.holiday.NTOnlineHolidayLoader;
import com.sysazo.components.map3.options.access.loader.online.indoor.NTMapOnlineIndoorLoader;
import com.sysazo.components.map3.options.access.loader.online.landmark3d.NTOnlineLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.map.NTOnlineMapLoader;
import com.sysazo.components.map3.options.access.loader.online.mapicon.NTOnlineMapIconLoader;
import com.sysazo.components.map3.options.access.loader.online.mapspot.NTOnlineMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.online.meshcluster.NTOnlineMeshClusterLoader;
import com.sysazo.components.map3.options.access.loader.online.palette.NTOnlinePaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.pollen.NTOnlinePollenLoader;
import com.sysazo.components.map3.options.access.loader.online.rainfall.NTOnlineRainfallLoader;
import com.sysazo.components.map3.options.access.loader.online.roadregulation.NTOnlineRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.satellite.NTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.online.snowcover.NTOnlineSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.NTOnlineTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficcongestion.NTOnlineTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.NTOnlineTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficregulation.NTOnlineTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.typhoon.NTOnlineTyphoonLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * オンライン地図アクセクラス<br>
 * Web査定のクエリと地図取得時に利用するヘッダ取得のインターフェースも登録可能
 */
public class NTOnlineMapAccess extends NTMapAccess {

    /**
     * デフォルトキャッシュディレクトリ名
     */
    public static final String DEFAULT_CACHE_DIRECTORY = "loader";

    /**
     * デフォルトキャッシュ容量
     */
    public static final int DEFAULT_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * Query key under which the configured map icon product is sent. The map icon loader gets a
     * query provider built from this key and never sees the shared web query provider.
     */
    public static final String MAP_ICON_QUERY_KEY_PRODUCT = "product";

    /**
     * Shared query provider. It goes to the loaders whose constructors take one; the bus route,
     * customized route, elevation, holiday, landmark, map spot, mesh cluster, rainfall and
     * satellite loaders receive only the header provider.
     */
    private final QueryProvider mWebQueryListener;

    /**
     * Header provider handed to every loader that the factory methods create.
     */
    private final RequestHeaderProvider mWebHeaderListener;

    /**
     * Cache directory string given to the indoor, 3D landmark, capture and map loaders. Unless the
     * builder overrides it, it is the map directory named by DEFAULT_CACHE_DIRECTORY, resolved
     * through MapFileUtils.
     */
    private final String mCacheDirectory;

    /**
     * Cache capacity, passed only to the capture and map loaders. The default is 100 * 1024 * 1024
     * = 104,857,600.
     */
    private final int mCacheSize;

    /**
     * Map meta URL, required by both createMapLoader and createMapCaptureLoader.
     */
    private final String mMapMetaUrl;

    /**
     * Map data URL, required by the map loader and by the capture loader.
     */
    private final String mMapMapUrl;

    /**
     * Palette URL. It enables the palette loader on its own and is the third URL the capture
     * loader needs.
     */
    private final String mPaletteUrl;

    private final String mAnnotationMetaUrl;

    /**
     * Annotation data URL; the annotation loader needs this URL together with the annotation meta
     * URL.
     */
    private final String mAnnotationUrl;

    private final String mIndoorMetaUrl;

    /**
     * Indoor map URL, paired with mIndoorMetaUrl; a loader is created only when both are set.
     */
    private final String mIndoorMapUrl;

    private String mHolidayUrl;

    @Deprecated
    private final String mTrafficUrl;

    private final String mTrafficCongestionUrl;

    private final String mTrafficRegulationUrl;

    private final String mTrafficFineMetaUrl;

    private final String mTrafficFineMainUrl;

    private String mDefinedRegulationMetaUrl;

    private String mDefinedRegulationUrl;

    private String mRoadRegulationUrl;

    /**
     * Meta URL shared by the administrative code and polygon loaders. The builder methods
     * administrativeCode and administrativePolygon both write it, so whichever was called last
     * decides the value both loaders get.
     */
    private String mAdministrativeMetaUrl;

    private String mAdministrativeCodeUrl;

    private String mAdministrativePolygonUrl;

    private final String mLandmark3DUrl;

    private final String mSatelliteUrl;

    private final String mElevationUrl;

    private final String mRainfallUrl;

    /**
     * Passed to the pollen loader as configured. Whether that loader is created depends only on
     * mPollenUrl.
     */
    private final String mPollenMetaUrl;

    private final String mPollenUrl;

    private final String mTyphoonUrl;

    private final String mSnowCoverUrl;

    private String mBusRouteMetaUrl;

    private String mBusRouteUrl;

    /**
     * Set together with mTouringListUrl and mTouringShapeUrl by Builder.customizedRoute. All three
     * must be non-null for the shape loader, but that loader is constructed with only the meta and
     * shape URLs.
     */
    private final String mTouringMetaUrl;

    /**
     * Touring list URL; it alone decides whether the customized route info loader is created.
     */
    private final String mTouringListUrl;

    private final String mTouringShapeUrl;

    private final String mMeshClusterMetaUrl;

    private final String mMeshClusterUrl;

    private final String mMapIconUrl;

    /**
     * Product value sent with map icon requests; both it and mMapIconUrl must be non-null before
     * an icon loader is created.
     */
    private final String mMapIconProduct;

    private final String mMapSpotUrl;

    /**
     * Optional receiver of per-loader results; when null, the callbacks built by
     * createMapRequestResultListener drop results without reporting them.
     */
    private final NTOnAccessRequestListener mAccessResultListener;

    /**
     * Starts a configuration. The three arguments are checked only when build() runs, so null
     * passes through here.
     */
    public static Builder builder(Context context
            , QueryProvider webQueryListener
            , RequestHeaderProvider webHeaderListener) {
        return new Builder(context, webQueryListener, webHeaderListener);
    }

    /**
     * Queue created with RequestThreadType.MAIN; only the map loader and the palette loader are
     * given it.
     */
    private RequestQueue mMainRequestHandler;

    /**
     * Queue created with RequestThreadType.SUB; every loader except the map and palette loaders is
     * given it, so their requests all go through this one queue.
     */
    private RequestQueue mSubRequestHandler;

    /**
     * Reachable only from Builder.build(), after its null check on the context and the two
     * providers. Later setter calls on the same builder change the builder's fields, not this
     * instance's. The queues are created last because they use mContext, which the base
     * constructor sets from builder.mContext.
     */
    private NTOnlineMapAccess(Builder builder) {
        super(builder.mContext);
        mWebQueryListener = builder.mWebQueryListener;
        mWebHeaderListener = builder.mWebHeaderListener;
        mCacheDirectory = builder.mCacheDirectory;
        mCacheSize = builder.mCacheSize;
        mMapMetaUrl = builder.mMetaUrl;
        mMapMapUrl = builder.mMapMapUrl;
        mPaletteUrl = builder.mPaletteUrl;
        mAnnotationMetaUrl = builder.mAnnotationMetaUrl;
        mAnnotationUrl = builder.mAnnotationUrl;
        mIndoorMetaUrl = builder.mIndoorMetaUrl;
        mIndoorMapUrl = builder.mIndoorMapUrl;
        mHolidayUrl = builder.mHolidayUrl;
        mTrafficUrl = builder.mTrafficUrl;
        mTrafficCongestionUrl = builder.mTrafficCongestionUrl;
        mTrafficRegulationUrl = builder.mTrafficRegulationUrl;
        mTrafficFineMetaUrl = builder.mTrafficFineMetaUrl;
        mTrafficFineMainUrl = builder.mTrafficFineMainUrl;
        mDefinedRegulationMetaUrl = builder.mDefinedRegulationMetaUrl;
        mDefinedRegulationUrl = builder.mDefinedRegulationUrl;
        mRoadRegulationUrl = builder.mRoadRegulationUrl;
        mAdministrativeMetaUrl = builder.mAdministrativeMetaUrl;
        mAdministrativeCodeUrl = builder.mAdministrativeCodeUrl;
        mAdministrativePolygonUrl = builder.mAdministrativePolygonUrl;
        mLandmark3DUrl = builder.mLandmark3DUrl;
        mSatelliteUrl = builder.mSatelliteUrl;
        mElevationUrl = builder.mElevationUrl;
        mRainfallUrl = builder.mRainfallUrl;
        mPollenMetaUrl = builder.mPollenMetaUrl;
        mPollenUrl = builder.mPollenUrl;
        mTyphoonUrl = builder.mTyphoonUrl;
        mSnowCoverUrl = builder.mSnowCoverUrl;
        mBusRouteMetaUrl = builder.mBusRouteMetaUrl;
        mBusRouteUrl = builder.mBusRouteUrl;
        mTouringMetaUrl = builder.mTouringMetaUrl;
        mTouringListUrl = builder.mTouringListUrl;
        mTouringShapeUrl = builder.mTouringShapeUrl;
        mMeshClusterMetaUrl = builder.mMeshClusterMetaUrl;
        mMeshClusterUrl = builder.mMeshClusterUrl;
        mMapIconUrl = builder.mMapIconUrl;
        mMapIconProduct = builder.mMapIconProduct;
        mMapSpotUrl = builder.mMapSpotUrl;
        mAccessResultListener = builder.mAccessRequestListener;
        mMainRequestHandler = new RequestQueue(mContext, RequestThreadType.MAIN);
        mSubRequestHandler = new RequestQueue(mContext, RequestThreadType.SUB);
    }

    /**
     * Creates a new callback for each loader, capturing the request type it reports.
     * mAccessResultListener is checked on every call rather than once, so a null listener simply
     * means success and failure go unreported.
     */
    private NTOnMapRequestResultListener createMapRequestResultListener(final NTOnAccessRequestListener.NTMapRequestType type) {
        return new NTOnMapRequestResultListener() {
            @Override
            public void onRequestSuccess() {
                if (null != mAccessResultListener) {
                    mAccessResultListener.onAccessSuccess(type);
                }
            }

            @Override
            public void onRequestFailure() {
                if (null != mAccessResultListener) {
                    mAccessResultListener.onAccessFailure(type);
                }
            }
        };
    }

    @Override
    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        // Both the shared administrative meta URL and the code URL are required. For example, if
        // only administrativePolygon(meta, polygonUrl) was called, the meta URL is set but the
        // code URL is still null, so this returns null.
        if (null == mAdministrativeMetaUrl || null == mAdministrativeCodeUrl) {
            return null;
        }
        // Uses the SUB queue and receives both the header and the query provider.
        NTOnlineAdministrativeCodeLoader loader = new NTOnlineAdministrativeCodeLoader(mContext, mAdministrativeMetaUrl, mAdministrativeCodeUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_CODE));
        return loader;
    }

    @Override
    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        // Needs the shared meta URL plus the polygon URL; the code URL does not matter here.
        if (null == mAdministrativeMetaUrl || null == mAdministrativePolygonUrl) {
            return null;
        }
        NTOnlineAdministrativePolygonLoader loader = new NTOnlineAdministrativePolygonLoader(mContext, mAdministrativeMetaUrl, mAdministrativePolygonUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_POLYGON));
        return loader;
    }

    @Override
    public INTBusRouteLoader createBusRouteLoader() {
        // Both URLs set by Builder.busRoute must be present.
        if (null == mBusRouteMetaUrl || null == mBusRouteUrl) {
            return null;
        }
        // Built with the header provider only; no query provider is passed.
        NTOnlineBusRouteLoader loader = new NTOnlineBusRouteLoader(mContext, mBusRouteMetaUrl, mBusRouteUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.BUS_ROUTE));
        return loader;
    }

    @Override
    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        // Only the list URL is needed; the meta and shape URLs from customizedRoute are not
        // checked here.
        if (null == mTouringListUrl) {
            return null;
        }
        NTOnlineCustomizedRouteInfoLoader loader = new NTOnlineCustomizedRouteInfoLoader(mContext, mTouringListUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_INFO));
        return loader;
    }

    @Override
    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        // All three customized-route URLs must be set, so calling customizedRoute with a null list
        // URL disables this loader as well as the info loader.
        if (null == mTouringMetaUrl || null == mTouringListUrl || null == mTouringShapeUrl) {
            return null;
        }
        NTOnlineCustomizedRouteShapeLoader loader = new NTOnlineCustomizedRouteShapeLoader(mContext, mTouringMetaUrl, mTouringShapeUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_SHAPE));
        return loader;
    }

    @Override
    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        // Both URLs from Builder.definedRegulation are required.
        if (null == mDefinedRegulationMetaUrl || null == mDefinedRegulationUrl) {
            return null;
        }
        NTOnlineDefinedRegulationLoader loader = new NTOnlineDefinedRegulationLoader(mContext, mDefinedRegulationMetaUrl, mDefinedRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.DEFINED_REGULATION));
        return loader;
    }

    @Override
    public INTElevationLoader createElevationLoader() {
        // A single URL from Builder.elevation enables this loader; it gets no query provider.
        if (null == mElevationUrl) {
            return null;
        }
        NTOnlineElevationLoader loader = new NTOnlineElevationLoader(mContext, mElevationUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ELEVATION));
        return loader;
    }

    @Override
    public INTHolidayLoader createHolidayLoader() {
        // Enabled by Builder.holiday alone; the loader receives the header provider only.
        if (null == mHolidayUrl) {
            return null;
        }
        NTOnlineHolidayLoader loader = new NTOnlineHolidayLoader(mContext, mHolidayUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.HOLIDAY));
        return loader;
    }

    @Override
    public INTMapIndoorLoader createIndoorLoader() {
        // Needs both URLs from Builder.indoor.
        if (null == mIndoorMetaUrl || null == mIndoorMapUrl) {
            return null;
        }
        // The indoor loader also receives the cache directory, unlike most SUB-queue loaders.
        NTMapOnlineIndoorLoader loader = new NTMapOnlineIndoorLoader(mContext, mIndoorMetaUrl, mIndoorMapUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.INDOOR));
        return loader;
    }

    @Override
    public INTLandmark3DLoader createLandmark3DLoader() {
        // Enabled by Builder.landmark3D; the loader is also given the cache directory.
        if (null == mLandmark3DUrl) {
            return null;
        }
        NTOnlineLandmark3DLoader loader = new NTOnlineLandmark3DLoader(mContext, mLandmark3DUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.LANDMARK3D));
        return loader;
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        // Needs both URLs from Builder.annotation.
        if (null == mAnnotationMetaUrl || null == mAnnotationUrl) {
            return null;
        }
        NTOnlineMapAnnotationLoader loader = new NTOnlineMapAnnotationLoader(mContext, mAnnotationMetaUrl, mAnnotationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ANNOTATION));
        return loader;
    }

    @Override
    public INTMapCaptureLoader createMapCaptureLoader() {
        // Requires the palette URL on top of the two map URLs. For example, with map(meta, url)
        // configured but no palette, createMapLoader returns a loader while this returns null.
        if (null == mMapMetaUrl || null == mMapMapUrl || null == mPaletteUrl) {
            return null;
        }
        // Unlike the map loader, the capture loader runs on the SUB queue. Note the argument
        // order: here the providers come before the queue.
        NTMapOnlineCaptureLoader loader = new NTMapOnlineCaptureLoader(mContext, mMapMetaUrl, mMapMapUrl, mPaletteUrl, mCacheDirectory, mCacheSize, mWebHeaderListener, mWebQueryListener, mSubRequestHandler);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_CAPTURE));
        return loader;
    }

    @Override
    public INTMapIconLoader createMapIconLoader() {
        // Both values from Builder.mapIcon must be non-null.
        if (null == mMapIconUrl || null == mMapIconProduct) {
            return null;
        }
        // The anonymous provider builds a new HashMap on each getQueries call. For a product value
        // p it returns the single entry {product=p}, so the icon loader never sends the shared web
        // queries.
        NTOnlineMapIconLoader loader = new NTOnlineMapIconLoader(mContext, mMapIconUrl, mSubRequestHandler, mWebHeaderListener, new QueryProvider() {
            @Override
            public Map<String, String> getQueries() {
                Map<String, String> map = new HashMap<>();
                map.put(MAP_ICON_QUERY_KEY_PRODUCT, mMapIconProduct);
                return map;
            }
        });
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_ICON));
        return loader;
    }

    @Override
    public INTMapLoader createMapLoader() {
        // Only the meta and map URLs are needed; the palette URL is not, so this can succeed where
        // createMapCaptureLoader returns null.
        if (null == mMapMetaUrl || null == mMapMapUrl) {
            return null;
        }
        // Runs on the MAIN queue and is given both the cache directory and the cache size.
        NTOnlineMapLoader loader = new NTOnlineMapLoader(mContext, mMapMetaUrl, mMapMapUrl, mCacheDirectory, mCacheSize, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP));
        return loader;
    }

    @Override
    public INTMapSpotLoader createMapSpotLoader() {
        // Enabled by Builder.mapSpot. The builder constructor does not assign the map spot URL
        // explicitly, so it stays at its field default of null until set.
        if (null == mMapSpotUrl) {
            return null;
        }
        NTOnlineMapSpotLoader loader = new NTOnlineMapSpotLoader(mContext, mMapSpotUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_SPOT));
        return loader;
    }

    @Override
    public INTMeshClusterLoader createMeshClusterLoader() {
        // Needs both URLs from Builder.meshCluster.
        if (null == mMeshClusterMetaUrl || null == mMeshClusterUrl) {
            return null;
        }
        NTOnlineMeshClusterLoader loader = new NTOnlineMeshClusterLoader(mContext, mMeshClusterMetaUrl, mMeshClusterUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MESH_CLUSTER));
        return loader;
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        // The palette URL alone enables this loader, whether or not the map URLs are set.
        if (null == mPaletteUrl) {
            return null;
        }
        // Shares the MAIN queue with the map loader.
        NTOnlinePaletteLoader loader = new NTOnlinePaletteLoader(mContext, mPaletteUrl, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.PALETTE));
        return loader;
    }

    @Override
    public INTPollenLoader createPollenLoader() {
        // Only the pollen data URL gates creation; the meta URL is forwarded as configured.
        if (null == mPollenUrl) {
            return null;
        }
        NTOnlinePollenLoader loader = new NTOnlinePollenLoader(mContext, mPollenMetaUrl, mPollenUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.POLLEN));
        return loader;
    }

    @Override
    public INTRainfallLoader createRainfallLoader() {
        // Enabled by Builder.rainfall; the loader gets the header provider but no query provider.
        if (null == mRainfallUrl) {
            return null;
        }
        NTOnlineRainfallLoader loader = new NTOnlineRainfallLoader(mContext, mRainfallUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.RAINFALL));
        return loader;
    }

    @Override
    public INTRoadRegulationLoader createRoadRegulationLoader() {
        // Enabled by Builder.roadRegulation; both providers are passed.
        if (null == mRoadRegulationUrl) {
            return null;
        }
        NTOnlineRoadRegulationLoader loader = new NTOnlineRoadRegulationLoader(mContext, mRoadRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ROAD_REGULATION));
        return loader;
    }

    @Override
    public INTMapSatelliteLoader createSatelliteLoader() {
        // Enabled by Builder.satellite; the loader gets the header provider only.
        if (null == mSatelliteUrl) {
            return null;
        }
        NTMapSatelliteLoader loader = new NTMapSatelliteLoader(mContext, mSatelliteUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SATELLITE));
        return loader;
    }

    @Override
    public INTSnowCoverLoader createSnowCoverLoader() {
        // Enabled by Builder.snowcover; both providers are passed.
        if (null == mSnowCoverUrl) {
            return null;
        }
        NTOnlineSnowCoverLoader loader = new NTOnlineSnowCoverLoader(mContext, mSnowCoverUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SNOWCOVER));
        return loader;
    }

    @Override
    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        // Only the congestion URL is checked. trafficInfo sets this URL and the regulation URL
        // together, but a null regulation URL does not block this loader.
        if (null == mTrafficCongestionUrl) {
            return null;
        }
        NTOnlineTrafficCongestionLoader loader = new NTOnlineTrafficCongestionLoader(mContext, mTrafficCongestionUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    @Override
    public INTTrafficFineLoader createTrafficFineLoader() {
        // Both URLs from Builder.trafficFine are required.
        if (null == mTrafficFineMetaUrl || null == mTrafficFineMainUrl) {
            return null;
        }
        NTOnlineTrafficFineLoader loader = new NTOnlineTrafficFineLoader(mContext, mTrafficFineMetaUrl, mTrafficFineMainUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    @Override
    public INTTrafficLoader createTrafficLoader() {
        // Backed by the deprecated traffic URL, which is set only through the deprecated
        // Builder.traffic.
        if (null == mTrafficUrl) {
            return null;
        }
        NTOnlineTrafficLoader loader = new NTOnlineTrafficLoader(mContext, mTrafficUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC));
        return loader;
    }

    @Override
    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        // Only the regulation URL from trafficInfo is checked, independent of the congestion URL.
        if (null == mTrafficRegulationUrl) {
            return null;
        }
        NTOnlineTrafficRegulationLoader loader = new NTOnlineTrafficRegulationLoader(mContext, mTrafficRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_REGULATION));
        return loader;
    }

    @Override
    public INTTyphoonLoader createTyphoonLoader() {
        // Enabled by Builder.typhoon; both providers are passed.
        if (null == mTyphoonUrl) {
            return null;
        }
        NTOnlineTyphoonLoader loader = new NTOnlineTyphoonLoader(mContext, mTyphoonUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TYPHOON));
        return loader;
    }

    /**
     * Each setter overwrites the previous value and returns this builder for chaining. Nothing is
     * validated until build(), and passing null to a setter turns off the loaders that depend on
     * that URL.
     */
    public static final class Builder {

        private Context mContext;

        private QueryProvider mWebQueryListener;

        private RequestHeaderProvider mWebHeaderListener;

        private String mCacheDirectory;

        private int mCacheSize;

        private String mMetaUrl;

        private String mMapMapUrl;

        private String mPaletteUrl;

        private String mAnnotationMetaUrl;

        private String mAnnotationUrl;

        private String mIndoorMetaUrl;

        private String mIndoorMapUrl;

        private String mHolidayUrl;

        @Deprecated
        private String mTrafficUrl;

        private String mTrafficCongestionUrl;

        private String mTrafficRegulationUrl;

        private String mTrafficFineMetaUrl;

        private String mTrafficFineMainUrl;

        private String mDefinedRegulationMetaUrl;

        private String mDefinedRegulationUrl;

        private String mRoadRegulationUrl;

        private String mAdministrativeMetaUrl;

        private String mAdministrativeCodeUrl;

        private String mAdministrativePolygonUrl;

        private String mLandmark3DUrl;

        private String mSatelliteUrl;

        private String mElevationUrl;

        private String mRainfallUrl;

        private String mPollenMetaUrl;

        private String mPollenUrl;

        private String mTyphoonUrl;

        private String mSnowCoverUrl;

        private String mBusRouteMetaUrl;

        private String mBusRouteUrl;

        private String mTouringMetaUrl;

        private String mTouringListUrl;

        private String mTouringShapeUrl;

        private String mMeshClusterMetaUrl;

        private String mMeshClusterUrl;

        private String mMapIconUrl;

        private String mMapIconProduct;

        private String mMapSpotUrl;

        private NTOnAccessRequestListener mAccessRequestListener;

        /**
         * Private, so instances come only from NTOnlineMapAccess.builder. Every endpoint starts as
         * null, leaving all loaders disabled until their setters are called. The cache directory
         * default is resolved from the context immediately, before any build() check.
         */
        private Builder(Context context
                , QueryProvider webQueryListener
                , RequestHeaderProvider webHeaderListener) {
            mContext = context;
            mWebQueryListener = webQueryListener;
            mWebHeaderListener = webHeaderListener;
            mCacheDirectory = MapFileUtils.getMapDirectory(context, NTOnlineMapAccess.DEFAULT_CACHE_DIRECTORY).toString();
            mCacheSize = DEFAULT_CACHE_SIZE;
            mMetaUrl = null;
            mMapMapUrl = null;
            mPaletteUrl = null;
            mAnnotationMetaUrl = null;
            mAnnotationUrl = null;
            mIndoorMetaUrl = null;
            mIndoorMapUrl = null;
            mHolidayUrl = null;
            mTrafficUrl = null;
            mTrafficCongestionUrl = null;
            mTrafficRegulationUrl = null;
            mTrafficFineMetaUrl = null;
            mTrafficFineMainUrl = null;
            mDefinedRegulationMetaUrl = null;
            mDefinedRegulationUrl = null;
            mRoadRegulationUrl = null;
            mAdministrativeMetaUrl = null;
            mAdministrativeCodeUrl = null;
            mAdministrativePolygonUrl = null;
            mLandmark3DUrl = null;
            mSatelliteUrl = null;
            mElevationUrl = null;
            mRainfallUrl = null;
            mPollenMetaUrl = null;
            mPollenUrl = null;
            mTyphoonUrl = null;
            mSnowCoverUrl = null;
            mBusRouteMetaUrl = null;
            mBusRouteUrl = null;
            mTouringMetaUrl = null;
            mTouringListUrl = null;
            mTouringShapeUrl = null;
            mMeshClusterMetaUrl = null;
            mMeshClusterUrl = null;
            mMapIconUrl = null;
            mMapIconProduct = null;
            mAccessRequestListener = null;
        }

        /**
         * Optional; leaving it null or passing null means loader results are not reported.
         */
        public Builder accessRequestListener(final NTOnAccessRequestListener accessRequestListener) {
            mAccessRequestListener = accessRequestListener;
            return this;
        }

        /**
         * Writes the administrative meta URL that the polygon loader also reads, so this call
         * overrides any meta URL given to administrativePolygon earlier.
         */
        public Builder administrativeCode(String metaUrl
                , String url) {
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativeCodeUrl = url;
            return this;
        }

        /**
         * Also writes the shared administrative meta URL, overriding one set earlier by
         * administrativeCode.
         */
        public Builder administrativePolygon(String metaUrl
                , String url) {
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativePolygonUrl = url;
            return this;
        }

        /**
         * Sets both URLs the annotation loader requires.
         */
        public Builder annotation(String metaUrl, String url) {
            mAnnotationMetaUrl = metaUrl;
            mAnnotationUrl = url;
            return this;
        }

        /**
         * Throws a NullPointerException with no message when the context, the query provider or
         * the header provider is null. No URL is required, so a built instance may return null
         * from every create method.
         */
        public NTOnlineMapAccess build() {
            if (null == mContext || null == mWebQueryListener || null == mWebHeaderListener) {
                throw new NullPointerException();
            }
            return new NTOnlineMapAccess(this);
        }

        /**
         * Sets both URLs needed by createBusRouteLoader.
         */
        public Builder busRoute(String metaUrl, String url) {
            mBusRouteMetaUrl = metaUrl;
            mBusRouteUrl = url;
            return this;
        }

        /**
         * Replaces the default map directory; the string is used as given for the indoor,
         * landmark, capture and map loaders.
         */
        public Builder cacheDirectory(String cacheDirectory) {
            mCacheDirectory = cacheDirectory;
            return this;
        }

        /**
         * Not range-checked; the value goes unchanged to the map and capture loaders.
         */
        public Builder cacheSize(int cacheSize) {
            mCacheSize = cacheSize;
            return this;
        }

        /**
         * The list URL alone enables the info loader, while the shape loader needs all three URLs
         * set here.
         */
        public Builder customizedRoute(String metaUrl, String listUrl, String shapeUrl) {
            mTouringMetaUrl = metaUrl;
            mTouringListUrl = listUrl;
            mTouringShapeUrl = shapeUrl;
            return this;
        }

        /**
         * Sets both URLs needed by createDefinedRegulationLoader.
         */
        public Builder definedRegulation(String metaUrl, String url) {
            mDefinedRegulationMetaUrl = metaUrl;
            mDefinedRegulationUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createElevationLoader.
         */
        public Builder elevation(String url) {
            mElevationUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createHolidayLoader.
         */
        public Builder holiday(String url) {
            mHolidayUrl = url;
            return this;
        }

        /**
         * The second argument becomes the indoor map URL; both are required.
         */
        public Builder indoor(String metaUrl, String url) {
            mIndoorMetaUrl = metaUrl;
            mIndoorMapUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createLandmark3DLoader.
         */
        public Builder landmark3D(String url) {
            mLandmark3DUrl = url;
            return this;
        }

        /**
         * These two URLs enable the map loader and, together with palette, the capture loader.
         */
        public Builder map(String metaUrl, String url) {
            mMetaUrl = metaUrl;
            mMapMapUrl = url;
            return this;
        }

        /**
         * Deprecated, yet it is the only way to set the icon URL and product, so
         * createMapIconLoader returns null unless it is called with both non-null.
         */
        @Deprecated
        public Builder mapIcon(String url, String product) {
            mMapIconUrl = url;
            mMapIconProduct = product;
            return this;
        }

        /**
         * Sets the one URL needed by createMapSpotLoader.
         */
        public Builder mapSpot(String url) {
            mMapSpotUrl = url;
            return this;
        }

        /**
         * Sets both URLs needed by createMeshClusterLoader.
         */
        public Builder meshCluster(String metaUrl, String url) {
            mMeshClusterMetaUrl = metaUrl;
            mMeshClusterUrl = url;
            return this;
        }

        /**
         * Enables the palette loader and supplies the third URL the capture loader needs.
         */
        public Builder palette(String url) {
            mPaletteUrl = url;
            return this;
        }

        /**
         * Only the second argument decides whether a pollen loader is created.
         */
        public Builder pollen(String metaUrl, String url) {
            mPollenMetaUrl = metaUrl;
            mPollenUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createRainfallLoader.
         */
        public Builder rainfall(String url) {
            mRainfallUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createRoadRegulationLoader.
         */
        public Builder roadRegulation(String url) {
            mRoadRegulationUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createSatelliteLoader.
         */
        public Builder satellite(String url) {
            mSatelliteUrl = url;
            return this;
        }

        /**
         * Sets the one URL needed by createSnowCoverLoader.
         */
        public Builder snowcover(String url) {
            mSnowCoverUrl = url;
            return this;
        }

        /**
         * Deprecated; it feeds only createTrafficLoader.
         */
        @Deprecated
        public Builder traffic(String url) {
            mTrafficUrl = url;
            return this;
        }

        /**
         * The second argument is stored as the traffic fine main URL; both are required.
         */
        public Builder trafficFine(String metaUrl, String url) {
            mTrafficFineMetaUrl = metaUrl;
            mTrafficFineMainUrl = url;
            return this;
        }

        /**
         * Configures two independent loaders at once; a null in either position disables only the
         * congestion or the regulation loader.
         */
        public Builder trafficInfo(String congestionUrl, String regulationUrl) {
            mTrafficCongestionUrl = congestionUrl;
            mTrafficRegulationUrl = regulationUrl;
            return this;
        }

        /**
         * Sets the one URL needed by createTyphoonLoader.
         */
        public Builder typhoon(String url) {
            mTyphoonUrl = url;
            return this;
        }
    }
}
