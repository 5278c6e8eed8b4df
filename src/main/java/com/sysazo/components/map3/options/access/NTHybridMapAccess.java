/*
 * Builds the data loader for each map layer, deciding whether a layer gets a loader at all from
 * which URLs were configured. A fluent Builder collects the context, the query and header
 * providers, cache settings and many optional URLs; build() rejects a missing context or provider
 * and copies every setting into this object. The constructor also opens two request queues: a MAIN
 * queue used only by the base map and palette loaders, and a SUB queue shared by every other
 * loader. Each create method returns null when a URL it requires is null. Otherwise it constructs
 * the loader and attaches a result listener that passes success or failure, tagged with a request
 * type, to the optional access listener. Each call returns a new loader, and all loaders share the
 * same two queues.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapFileUtils;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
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
import com.sysazo.components.map3.options.access.loader.hybrid.annotation.NTHybridMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.hybrid.map.NTHybridMapLoader;
import com.sysazo.components.map3.options.access.loader.hybrid.palette.NTHybridPaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.NTOnMapRequestResultListener;
import com.sysazo.components.map3.options.access.loader.online.administrativecode.NTOnlineAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.online.administrativepolygon.NTOnlineAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.online.capture.NTMapOnlineCaptureLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo.NTOnlineCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.NTOnlineCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.NTOnlineDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.elevation.NTOnlineElevationLoader;
import com.sysazo.components.map3.options.access.loader.online.holiday.NTOnlineHolidayLoader;
import com.sysazo.components.map3.options.access.loader.online.indoor.NTMapOnlineIndoorLoader;
import com.sysazo.components.map3.options.access.loader.online.landmark3d.NTOnlineLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.mapicon.NTOnlineMapIconLoader;
import com.sysazo.components.map3.options.access.loader.online.mapspot.NTOnlineMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.online.meshcluster.NTOnlineMeshClusterLoader;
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
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.RequestThreadType;

import java.util.HashMap;
import java.util.Map;

/**
 * 地図ローダーアクセスクラス.<br>
 * 機能が有効か無効かでインスタンス化するLoaderを切り替えるクラスです.<br>
 */
public class NTHybridMapAccess extends NTMapAccess {

    /**
     * プロパティのビルダクラス.
     */
    public static final class Builder {

        /**
         * Required: build() throws NullPointerException when this is null. It is also used here to
         * derive the default cache directory.
         */
        private Context mContext;

        /**
         * Required query provider. It is handed to the loaders whose constructors accept one, so
         * they can add queries to their web requests.
         */
        private QueryProvider mWebQueryListener;

        /**
         * Required header provider. Every loader created below receives it.
         */
        private RequestHeaderProvider mWebHeaderListener;

        /**
         * Directory passed to the indoor, 3D landmark, capture and base map loaders. It defaults
         * to the "loader" area under the map directory.
         */
        private String mCacheDirectory;

        /**
         * Cache size in bytes. Only the base map loader and the capture loader receive it.
         */
        private int mCacheSize;

        /**
         * The base map meta and contents URLs are used by both the base map loader and the capture
         * loader.
         */
        private String mMapMetaUrl;

        private String mMapMapUrl;

        /**
         * The palette URL is used by both the palette loader and the capture loader.
         */
        private String mPaletteUrl;

        private String mAnnotationMetaUrl;

        private String mAnnotationUrl;

        /**
         * Local archive path. The base map, annotation and palette loaders are all hybrid loaders,
         * and each returns null while this is null.
         */
        private String mMapArchivePath;

        private String mIndoorMetaUrl;

        private String mIndoorMapUrl;

        private String mHolidayUrl;

        /**
         * Enables only createTrafficLoader, which is separate from the congestion and regulation
         * loaders below.
         */
        @Deprecated
        private String mTrafficUrl;

        private String mTrafficCongestionUrl;

        private String mTrafficRegulationUrl;

        private String mTrafficFineMetaUrl;

        private String mTrafficFineMainUrl;

        private String mDefinedRegulationMetaUrl;

        private String mDefinedRegulationUrl;

        private String mRoadRegulationUrl;

        /**
         * Shared meta URL for both the administrative code loader and the administrative polygon
         * loader. It is written by both administrativeCode() and administrativePolygon().
         */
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

        /**
         * The three touring URLs feed the customized route loaders. The info loader needs only the
         * list URL, while the shape loader needs all three.
         */
        private String mTouringMetaUrl;

        private String mTouringListUrl;

        private String mTouringShapeUrl;

        private String mMeshClusterMetaUrl;

        private String mMeshClusterUrl;

        private String mMapIconUrl;

        /**
         * Sent as the "product" query value by the map icon loader. Without it, that loader is not
         * created.
         */
        private String mMapIconProduct;

        private String mMapSpotUrl;

        /**
         * Optional. When null, the loaders still run, but their success and failure events are
         * dropped.
         */
        private NTOnAccessRequestListener mAccessRequestListener;

        /**
         * Only the caller-supplied listeners and the derived cache defaults are set here. Every
         * URL starts null, so each layer stays disabled until its setter is called with a non-null
         * value.
         */
        private Builder(Context context, @NonNull QueryProvider queryListener,
                        @NonNull RequestHeaderProvider headerListener) {
            mContext = context;
            mWebQueryListener = queryListener;
            mWebHeaderListener = headerListener;
            // The default cache directory is resolved once, when the builder is created. A later
            // cacheDirectory() call replaces it.
            mCacheDirectory = MapFileUtils.getMapDirectory(context, "loader").toString();
            // The default is 100 * 1024 * 1024 = 104,857,600 bytes.
            mCacheSize = 100 * 1024 * 1024; // 100MB
            // mMapSpotUrl and mMapArchivePath are not listed in this block, but as unset object
            // fields they also start null.
            mMapMetaUrl = null;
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
         * リクエストイベントのリスナを設定.
         */
        public Builder accessRequestListener(NTOnAccessRequestListener listener) {
            // Passing null clears an earlier listener, which silences all request events.
            mAccessRequestListener = listener;
            return this;
        }

        /**
         * 表示中の行政コードデータを管理するデータを取得する為の設定を行います.
         *
         * @param metaUrl     メタ情報のURL
         * @param contentsUrl コンテンツのURL
         */
        public Builder administrativeCode(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // This overwrites the administrative meta URL that administrativePolygon() shares. If
            // both setters are called with different meta URLs, the later call wins for both
            // loaders. For example, administrativeCode("A", c) then administrativePolygon("B", p)
            // leaves the code loader using "B".
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativeCodeUrl = contentsUrl;
            return this;
        }

        /**
         * 表示中の行政ポリゴンを管理するデータを取得する為の設定を行います.
         *
         * @param metaUrl     メタ情報のURL
         * @param contentsUrl コンテンツのURL
         */
        public Builder administrativePolygon(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // Like administrativeCode(), this rewrites the shared meta URL, so the last of the two
            // calls decides it.
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativePolygonUrl = contentsUrl;
            return this;
        }

        /**
         * 注記を管理するデータを取得する為の設定を行います.
         *
         * @param metaUrl     メタ情報のURL
         * @param contentsUrl コンテンツのURL
         */
        public Builder annotation(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // The annotation loader also needs archivePath(). Setting both URLs alone still yields
            // null from createMapAnnotationLoader.
            mAnnotationMetaUrl = metaUrl;
            mAnnotationUrl = contentsUrl;
            return this;
        }

        /**
         * 配色を管理データを取得する為の設定を行います.<br>
         *
         * @param paletteUrl 配色ファイルのURL
         */
        public Builder palette(@Nullable String paletteUrl) {
            // Setting only the palette URL is not enough for createPaletteLoader, which also
            // requires archivePath(). createMapCaptureLoader requires this URL together with both
            // map URLs.
            mPaletteUrl = paletteUrl;
            return this;
        }

        /**
         * 地図ベースデータを取得する為の設定を行います.
         *
         * @param metaUrl     メタ情報のURL
         * @param contentsUrl コンテンツのURL
         */
        public Builder map(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // The base map loader needs these two URLs plus archivePath(). The capture loader
            // needs these two URLs plus the palette URL.
            mMapMetaUrl = metaUrl;
            mMapMapUrl = contentsUrl;
            return this;
        }

        /**
         * 屋内地図ベースデータを取得する為の設定を行います.
         *
         * @param metaUrl 　メタ情報のURL
         * @param mapUrl  地図データのURL
         */
        public Builder indoor(@Nullable String metaUrl, @Nullable String mapUrl) {
            // Both URLs must be non-null for createIndoorLoader to return a loader.
            mIndoorMetaUrl = metaUrl;
            mIndoorMapUrl = mapUrl;
            return this;
        }

        /**
         * 文字情報として表示する祝日情報を取得するURLを設定します.
         *
         * @param url 祝日情報のURL
         */
        public Builder holiday(@Nullable String url) {
            // A null url disables the holiday loader.
            mHolidayUrl = url;
            return this;
        }

        /**
         * 渋滞規制表示用の情報を取得するURLを設定します.<br>
         *
         * @param congestionUrl 渋滞表示用情報のURL
         * @param regulationUrl 規制表示用情報のURL
         */
        public Builder trafficInfo(@Nullable String congestionUrl, @Nullable String regulationUrl) {
            // The two URLs enable two independent loaders. Passing null for one disables only that
            // loader.
            mTrafficCongestionUrl = congestionUrl;
            mTrafficRegulationUrl = regulationUrl;
            return this;
        }

        /**
         * 詳細渋滞規制表示用の情報を取得するURLを設定します.<br>
         *
         * @param metaUrl     メタ情報のURL
         * @param contentsUrl コンテンツのURL
         */
        public Builder trafficFine(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // Both URLs must be non-null for createTrafficFineLoader to return a loader.
            mTrafficFineMetaUrl = metaUrl;
            mTrafficFineMainUrl = contentsUrl;
            return this;
        }

        /**
         * 定義規制表示用を取得するURLを設定します.<br>
         *
         * @param metaUrl メタ情報のURL
         * @param mainUrl コンテンツのURL
         */
        public Builder definedRegulation(@Nullable String metaUrl, @Nullable String mainUrl) {
            // Both URLs must be non-null for createDefinedRegulationLoader to return a loader.
            mDefinedRegulationMetaUrl = metaUrl;
            mDefinedRegulationUrl = mainUrl;
            return this;
        }

        /**
         * 道路交通規制を取得するURLを設定します.<br>
         *
         * @param url 道路交通規制情報のURL
         */
        public Builder roadRegulation(@Nullable String url) {
            mRoadRegulationUrl = url;
            return this;
        }

        /**
         * 渋滞情報を取得するURLを設定します.
         *
         * @param url    渋滞情報のURL
         */
        @Deprecated
        public Builder traffic(@Nullable String url) {
            // This fills the single-URL traffic loader, not the congestion and regulation pair set
            // by trafficInfo().
            mTrafficUrl = url;
            return this;
        }

        /**
         * 3D地物データを取得する為の設定を行います.
         *
         * @param url 3D地物データのURL
         */
        public Builder landmark3D(@Nullable String url) {
            mLandmark3DUrl = url;
            return this;
        }

        /**
         * 衛星画像データを取得する為の設定を行います.
         *
         * @param url 衛星画像データのURL
         */
        public Builder satellite(@Nullable String url) {
            mSatelliteUrl = url;
            return this;
        }


        /**
         * 標高データを取得する為のURL設定を行います.
         *
         * @param elevationUrl 標高データを取得するURL
         */
        public Builder elevation(@Nullable String elevationUrl) {
            // A null URL makes createElevationLoader return null.
            mElevationUrl = elevationUrl;
            return this;
        }

        /**
         * 降雨データを取得する為のURL設定を行います.
         *
         * @param rainfallUrl 降雨データを取得するURL
         */
        public Builder rainfall(@Nullable String rainfallUrl) {
            mRainfallUrl = rainfallUrl;
            return this;
        }

        /**
         * 花粉情報を取得する為の設定を行います.<br>
         *
         * @param metaUrl       花粉情報のメタ情報URL
         * @param contentsUrl   花粉情報のコンテンツURL
         */
        public Builder pollen(@Nullable String metaUrl, @Nullable String contentsUrl) {
            // Only the contents URL decides whether createPollenLoader builds a loader. The meta
            // URL is passed on as given and may be null.
            mPollenMetaUrl = metaUrl;
            mPollenUrl = contentsUrl;
            return this;
        }

        /**
         * 台風情報を取得する為の設定を行います.<br>
         *
         * @param typhoonUrl        台風情報のURL
         */
        public Builder typhoon(@Nullable String typhoonUrl) {
            mTyphoonUrl = typhoonUrl;
            return this;
        }

        /**
         * 積雪情報を取得する為の設定を行います.<br>
         * @param snowCoverUrl 積雪情報のURL
         */
        public Builder snowcover(@Nullable String snowCoverUrl) {
            mSnowCoverUrl = snowCoverUrl;
            return this;
        }

        /**
         * 自由旅行エリアを取得する為の設定を行います.
         *
         * @param metaUrl  自由旅行エリア情報取得に必要なメタ情報URLを設定
         * @param listUrl  自由旅行のエリアリストを取得するためのURLを設定
         * @param shapeUrl 自由旅行エリアの形状情報を取得するためのURLを設定
         */
        public Builder customizedRoute(@Nullable String metaUrl, @Nullable String listUrl, @Nullable String shapeUrl) {
            // A null listUrl disables both customized route loaders. A null metaUrl or shapeUrl
            // disables only the shape loader.
            mTouringMetaUrl = metaUrl;
            mTouringListUrl = listUrl;
            mTouringShapeUrl = shapeUrl;
            return this;
        }

        /**
         * メッシュジャンル集計データのURLの設定.
         *
         * @param metaUrl  メタ取得に必要なURLを設定
         * @param valueUrl 値の取得の為のURLを設定
         */
        public Builder meshCluster(@Nullable String metaUrl, @Nullable String valueUrl) {
            // Both URLs must be non-null for createMeshClusterLoader to return a loader.
            mMeshClusterMetaUrl = metaUrl;
            mMeshClusterUrl = valueUrl;
            return this;
        }

        /**
         * マップアイコンを取得する為の設定を行います.<br>
         *
         * @param urlIcon       アイコンURL
         * @param urlParamProduct     アイコン用の指定プロダクト
         */
        @Deprecated
        public Builder mapIcon(@Nullable String urlIcon, @Nullable String urlParamProduct) {
            // Both values are required. If either is null, createMapIconLoader returns null.
            mMapIconUrl = urlIcon;
            mMapIconProduct = urlParamProduct;
            return this;
        }

        /**
         * マップスポットを取得する為の設定を行います.<br>
         *
         * @param urlSpot       マップスポットのURL
         */
        public Builder mapSpot(@Nullable String urlSpot) {
            mMapSpotUrl = urlSpot;
            return this;
        }

        /**
         * データを展開するアーカイブファイルのパス設定
         *
         * @param archivePath アーカイブファイルのパスを設定します.
         */
        public Builder archivePath(@Nullable String archivePath) {
            // Gates every hybrid loader (base map, annotation and palette). A null path turns all
            // three off at once.
            mMapArchivePath = archivePath;
            return this;
        }

        /**
         * キャッシュの保存先を設定します.<br>
         * デフォルトは{@link MapFileUtils#getMapDirectory(Context,String)}のloaderディレクトリ領域が指定されます.
         * <br>
         *
         * @param directoryName キャッシュの保存先ディレクトリ名を設定します.
         */
        public Builder cacheDirectory(String directoryName) {
            // Replaces the default computed in the constructor. Loaders built afterwards all use
            // this directory.
            mCacheDirectory = directoryName;
            return this;
        }

        /**
         * バイト単位で設定してください.<br>
         * デフォルトの100MBから変更したい場合に指定してください.<br>
         *
         * @param size キャッシュのサイズを設定します.
         */
        public Builder cacheSize(int size) {
            // The value is in bytes. For example, 50 MB is 50 * 1024 * 1024 = 52,428,800. The
            // maximum int value limits this to just under 2 GB.
            mCacheSize = size;
            return this;
        }

        /**
         * パラメータを検証後に{@link NTHybridMapAccess}を構築します.
         *
         * @return {@link NTHybridMapAccess}
         * @throws NullPointerException 無効なパラメータがある場合
         */
        public NTHybridMapAccess build() {
            // Only these three inputs are checked. Any URL may still be null and simply disables
            // its layer.
            if (null == mContext
                    || null == mWebQueryListener
                    || null == mWebHeaderListener) {
                throw new NullPointerException();
            }
            // The builder's values are copied at this point, so changing the builder afterwards
            // does not affect an access object that is already built.
            return new NTHybridMapAccess(this);
        }
    }

    private final QueryProvider mWebQueryListener;

    private final RequestHeaderProvider mWebHeaderListener;

    /**
     * Shared by every loader that accepts a cache directory, so they all write under the same
     * root.
     */
    private final String mCacheDirectory;

    private final int mCacheSize;

    private final String mPaletteUrl;

    private final String mMapMetaUrl;

    private final String mMapUrl;

    private final String mAnnotationMetaUrl;

    private final String mAnnotationUrl;

    /**
     * Checked by createMapLoader, createMapAnnotationLoader and createPaletteLoader. All three
     * return null while it is null.
     */
    private String mMapArchivePath;

    private final String mIndoorMetaUrl;

    private final String mIndoorMapUrl;

    private String mHolidayUrl;

    /**
     * Read only by createTrafficLoader.
     */
    @Deprecated
    private final String mTrafficUrl;

    private final String mTrafficCongestionUrl;

    private final String mTrafficRegulationUrl;

    private String mTrafficFineMetaUrl;

    private String mTrafficFineMainUrl;

    private String mDefinedRegulationMetaUrl;

    private String mDefinedRegulationUrl;

    private String mRoadRegulationUrl;

    /**
     * One value serves both administrative loaders. It holds whichever meta URL the builder set
     * last.
     */
    private String mAdministrativeMetaUrl;

    private String mAdministrativeCodeUrl;

    private String mAdministrativePolygonUrl;

    private final String mLandmark3DUrl;

    private final String mSatelliteUrl;

    private final String mElevationUrl;

    private final String mRainfallUrl;

    private final String mPollenMetaUrl;

    private final String mPollenUrl;

    private final String mTyphoonUrl;

    private final String mSnowCoverUrl;

    private final String mTouringMetaUrl;

    private final String mTouringListUrl;

    private final String mTouringShapeUrl;

    private final String mMeshClusterMetaUrl;

    private final String mMeshClusterUrl;

    private final String mMapIconUrl;

    private final String mMapIconProduct;

    private final String mMapSpotUrl;

    /**
     * Read lazily by each result listener when an event arrives, not when the listener is created.
     */
    private final NTOnAccessRequestListener mAccessRequestListener;

    /**
     * The queue for the base map and palette loaders only. They stay separate from the SUB queue
     * that all other layers share.
     */
    private RequestQueue mMainRequestHandler;

    /**
     * Shared by every loader except base map and palette, including the capture and annotation
     * loaders.
     */
    private RequestQueue mSubRequestHandler;

    /**
     * The only way to create this class is through Builder.build(), which has already checked the
     * context and both providers.
     */
    private NTHybridMapAccess(@NonNull Builder builder) {
        // The superclass stores the context first. The queues created at the end of this
        // constructor read it through mContext.
        super(builder.mContext);
        mWebQueryListener = builder.mWebQueryListener;
        mWebHeaderListener = builder.mWebHeaderListener;
        mCacheDirectory = builder.mCacheDirectory;
        mCacheSize = builder.mCacheSize;
        mMapMetaUrl = builder.mMapMetaUrl;
        mMapUrl = builder.mMapMapUrl;
        mPaletteUrl = builder.mPaletteUrl;
        mAnnotationMetaUrl = builder.mAnnotationMetaUrl;
        mAnnotationUrl = builder.mAnnotationUrl;
        mMapArchivePath = builder.mMapArchivePath;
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
        mTouringMetaUrl = builder.mTouringMetaUrl;
        mTouringListUrl = builder.mTouringListUrl;
        mTouringShapeUrl = builder.mTouringShapeUrl;
        mMeshClusterMetaUrl = builder.mMeshClusterMetaUrl;
        mMeshClusterUrl = builder.mMeshClusterUrl;
        mMapIconUrl = builder.mMapIconUrl;
        mMapIconProduct = builder.mMapIconProduct;
        mMapSpotUrl = builder.mMapSpotUrl;
        mAccessRequestListener = builder.mAccessRequestListener;
        // The two queues are created once per access object. Every loader returned from the create
        // methods reuses one of them rather than opening its own.
        mMainRequestHandler = new RequestQueue(mContext, RequestThreadType.MAIN);
        mSubRequestHandler = new RequestQueue(mContext, RequestThreadType.SUB);
    }

    /**
     * Web系のLoaderを構築するのに必要なリスナを設定します.
     *
     * @param queryListener  Webリクエストにクエリを付与するリスナ
     * @param headerListener Webリクエストにヘッダーを条件で追加するリスナ
     * @return {@link Builder}
     */
    public static Builder builder(Context context, @NonNull QueryProvider queryListener, @NonNull RequestHeaderProvider headerListener) {
        // The context and both providers are checked only later, in build(), so passing null here
        // surfaces as a NullPointerException there.
        return new Builder(context, queryListener, headerListener);
    }

    /**
     * Builds a new adapter on each call, capturing the request type. Each loader therefore reports
     * events under the type chosen by its create method.
     */
    private NTOnMapRequestResultListener createMapRequestResultListener(final NTOnAccessRequestListener.NTMapRequestType type) {
        return new NTOnMapRequestResultListener() {

            @Override
            public void onRequestFailure() {
                // A null access listener means the failure is silently ignored.
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessFailure(type);
                }
            }

            @Override
            public void onRequestSuccess() {
                // As with failures, success events are dropped when no access listener was set.
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessSuccess(type);
                }
            }

        };
    }

    @Override
    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        // The meta URL may have been set through either administrative setter. The code URL must
        // come from administrativeCode().
        if (null == mAdministrativeMetaUrl || null == mAdministrativeCodeUrl) {
            return null;
        }
        // Uses the SUB queue and passes both the header and query providers.
        NTOnlineAdministrativeCodeLoader loader = new NTOnlineAdministrativeCodeLoader(
                mContext, mAdministrativeMetaUrl, mAdministrativeCodeUrl, mSubRequestHandler,
                mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_CODE));
        return loader;
    }

    @Override
    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        // Needs the shared meta URL plus the polygon contents URL from administrativePolygon().
        if (null == mAdministrativeMetaUrl || null == mAdministrativePolygonUrl) {
            return null;
        }
        NTOnlineAdministrativePolygonLoader loader = new NTOnlineAdministrativePolygonLoader(
                mContext, mAdministrativeMetaUrl, mAdministrativePolygonUrl, mSubRequestHandler,
                mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_POLYGON));
        return loader;
    }

    @Override
    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        // Only the list URL is required. The touring meta and shape URLs play no part in this
        // loader.
        if (null == mTouringListUrl) {
            return null;
        }
        // No query provider is passed, so this loader's requests get headers but no extra queries.
        NTOnlineCustomizedRouteInfoLoader loader = new NTOnlineCustomizedRouteInfoLoader(mContext, mTouringListUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_INFO));
        return loader;
    }

    @Override
    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        // All three touring URLs must be set, although only the meta and shape URLs are passed to
        // the loader below.
        if (null == mTouringMetaUrl || null == mTouringListUrl || null == mTouringShapeUrl) {
            return null;
        }
        NTOnlineCustomizedRouteShapeLoader loader = new NTOnlineCustomizedRouteShapeLoader(mContext, mTouringMetaUrl, mTouringShapeUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_SHAPE));
        return loader;
    }

    @Override
    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        // Both defined regulation URLs are required.
        if (null == mDefinedRegulationMetaUrl || null == mDefinedRegulationUrl) {
            return null;
        }
        NTOnlineDefinedRegulationLoader loader = new NTOnlineDefinedRegulationLoader(mContext, mDefinedRegulationMetaUrl, mDefinedRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.DEFINED_REGULATION));
        return loader;
    }

    @Override
    public INTElevationLoader createElevationLoader() {
        // A single URL decides whether this loader exists.
        if (null == mElevationUrl) {
            return null;
        }
        // This loader receives only the header provider, not the query provider.
        NTOnlineElevationLoader loader = new NTOnlineElevationLoader(mContext, mElevationUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ELEVATION));
        return loader;
    }

    @Override
    public INTHolidayLoader createHolidayLoader() {
        // Returns null unless holiday() was given a non-null URL.
        if (null == mHolidayUrl) {
            return null;
        }
        NTOnlineHolidayLoader loader = new NTOnlineHolidayLoader(mContext, mHolidayUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.HOLIDAY));
        return loader;
    }

    @Override
    public INTMapIndoorLoader createIndoorLoader() {
        // The indoor loader needs both its meta URL and its map URL.
        if (null == mIndoorMetaUrl || null == mIndoorMapUrl) {
            return null;
        }
        // Unlike most online loaders, this one also receives the shared cache directory.
        NTMapOnlineIndoorLoader loader = new NTMapOnlineIndoorLoader(mContext, mIndoorMetaUrl, mIndoorMapUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.INDOOR));
        return loader;
    }

    @Override
    public INTLandmark3DLoader createLandmark3DLoader() {
        if (null == mLandmark3DUrl) {
            return null;
        }
        // This loader also receives the shared cache directory, but not the cache size.
        NTOnlineLandmark3DLoader loader = new NTOnlineLandmark3DLoader(mContext, mLandmark3DUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.LANDMARK3D));
        return loader;
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        // Requires the annotation meta and contents URLs plus the local archive path.
        if (null == mAnnotationMetaUrl || null == mAnnotationUrl || null == mMapArchivePath) {
            return null;
        }
        // A hybrid loader that combines the archive path with online URLs. It runs on the SUB
        // queue, unlike the hybrid base map and palette loaders.
        NTHybridMapAnnotationLoader loader = new NTHybridMapAnnotationLoader(mContext, mAnnotationMetaUrl, mAnnotationUrl, mMapArchivePath, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ANNOTATION));
        return loader;
    }

    @Override
    public INTMapCaptureLoader createMapCaptureLoader() {
        // Needs the base map URLs and the palette URL, but not the archive path, so a capture
        // loader can exist when the base map loader does not.
        if (null == mMapMetaUrl || null == mMapUrl || null == mPaletteUrl) {
            return null;
        }
        // Receives the cache directory and cache size, and runs on the SUB queue.
        NTMapOnlineCaptureLoader loader = new NTMapOnlineCaptureLoader(
                mContext, mMapMetaUrl, mMapUrl, mPaletteUrl,
                mCacheDirectory, mCacheSize, mWebHeaderListener, mWebQueryListener, mSubRequestHandler);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_CAPTURE));
        return loader;
    }

    @Override
    public INTMapIconLoader createMapIconLoader() {
        // Both the icon URL and the product value must be set.
        if (null == mMapIconUrl || null == mMapIconProduct) {
            return null;
        }
        // The configured query provider is not passed. In its place, an inline provider supplies
        // only the product query.
        NTOnlineMapIconLoader loader = new NTOnlineMapIconLoader(mContext, mMapIconUrl, mSubRequestHandler, mWebHeaderListener, new QueryProvider() {
            @Override
            public Map<String, String> getQueries() {
                // Builds a new map on every call. Its single entry is "product" mapped to the
                // configured product value.
                Map<String, String> map = new HashMap<>();
                map.put("product", mMapIconProduct);
                return map;
            }
        });
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_ICON));
        return loader;
    }

    @Override
    public INTMapLoader createMapLoader() {
        // Requires both base map URLs and the archive path. If any of them is null, no base map
        // loader is created.
        if (null == mMapMetaUrl || null == mMapUrl || null == mMapArchivePath) {
            return null;
        }
        // The only loader besides the palette loader that uses the MAIN queue. It is also one of
        // only two loaders given the cache size.
        NTHybridMapLoader loader = new NTHybridMapLoader(
                mContext, mMapMetaUrl, mMapUrl, mCacheDirectory, mCacheSize, mMapArchivePath,
                mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP));
        return loader;
    }

    @Override
    public INTMapSpotLoader createMapSpotLoader() {
        // Returns null unless mapSpot() was given a non-null URL.
        if (null == mMapSpotUrl) {
            return null;
        }
        NTOnlineMapSpotLoader loader = new NTOnlineMapSpotLoader(mContext, mMapSpotUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_SPOT));
        return loader;
    }

    @Override
    public INTMeshClusterLoader createMeshClusterLoader() {
        // Both mesh cluster URLs are required.
        if (null == mMeshClusterMetaUrl || null == mMeshClusterUrl) {
            return null;
        }
        NTOnlineMeshClusterLoader loader = new NTOnlineMeshClusterLoader(mContext, mMeshClusterMetaUrl, mMeshClusterUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MESH_CLUSTER));
        return loader;
    }


    @Override
    public INTPaletteLoader createPaletteLoader() {
        // Needs the palette URL and the archive path. The base map URLs are not checked here.
        if (null == mPaletteUrl || null == mMapArchivePath) {
            return null;
        }

        // Runs on the MAIN queue, alongside the base map loader.
        NTHybridPaletteLoader loader = new NTHybridPaletteLoader(mContext, mPaletteUrl, mMapArchivePath, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.PALETTE));
        return loader;
    }

    @Override
    public INTPollenLoader createPollenLoader() {
        // Only the contents URL is checked. The meta URL is passed on below as it was configured,
        // possibly null.
        if (null == mPollenUrl) {
            return null;
        }

        NTOnlinePollenLoader loader = new NTOnlinePollenLoader(mContext, mPollenMetaUrl, mPollenUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.POLLEN));
        return loader;
    }

    @Override
    public INTRainfallLoader createRainfallLoader() {
        // Returns null unless rainfall() was given a non-null URL.
        if (null == mRainfallUrl) {
            return null;
        }
        // Passes only the header provider.
        NTOnlineRainfallLoader loader = new NTOnlineRainfallLoader(mContext, mRainfallUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.RAINFALL));
        return loader;
    }

    @Override
    public INTRoadRegulationLoader createRoadRegulationLoader() {
        // Returns null unless roadRegulation() was given a non-null URL.
        if (null == mRoadRegulationUrl) {
            return null;
        }
        NTOnlineRoadRegulationLoader loader = new NTOnlineRoadRegulationLoader(mContext, mRoadRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ROAD_REGULATION));
        return loader;
    }

    @Override
    public INTMapSatelliteLoader createSatelliteLoader() {
        // Returns null unless satellite() was given a non-null URL.
        if (null == mSatelliteUrl) {
            return null;
        }
        // Uses the SUB queue and only the header provider.
        NTMapSatelliteLoader loader = new NTMapSatelliteLoader(mContext, mSatelliteUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SATELLITE));
        return loader;
    }

    @Override
    public INTSnowCoverLoader createSnowCoverLoader() {
        // Returns null unless snowcover() was given a non-null URL.
        if (null == mSnowCoverUrl) {
            return null;
        }
        NTOnlineSnowCoverLoader loader = new NTOnlineSnowCoverLoader(mContext, mSnowCoverUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SNOWCOVER));
        return loader;
    }

    @Override
    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        // Depends only on the congestion URL from trafficInfo(). The regulation URL gates its own
        // loader.
        if (null == mTrafficCongestionUrl) {
            return null;
        }
        NTOnlineTrafficCongestionLoader loader = new NTOnlineTrafficCongestionLoader(mContext, mTrafficCongestionUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    @Override
    public INTTrafficFineLoader createTrafficFineLoader() {
        // Both traffic fine URLs are required.
        if (null == mTrafficFineMetaUrl || null == mTrafficFineMainUrl) {
            return null;
        }
        NTOnlineTrafficFineLoader loader = new NTOnlineTrafficFineLoader(
                mContext, mTrafficFineMetaUrl, mTrafficFineMainUrl, mSubRequestHandler,mWebHeaderListener,  mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    @Override
    public INTTrafficLoader createTrafficLoader() {
        // Depends only on the URL set through traffic(). The trafficInfo() URLs have no effect
        // here.
        if (null == mTrafficUrl) {
            return null;
        }
        NTOnlineTrafficLoader loader = new NTOnlineTrafficLoader(mContext, mTrafficUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC));
        return loader;
    }

    @Override
    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        // Depends only on the regulation URL from trafficInfo().
        if (null == mTrafficRegulationUrl) {
            return null;
        }
        NTOnlineTrafficRegulationLoader loader = new NTOnlineTrafficRegulationLoader(mContext, mTrafficRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_REGULATION));
        return loader;
    }

    @Override
    public INTTyphoonLoader createTyphoonLoader() {
        // Returns null unless typhoon() was given a non-null URL.
        if (null == mTyphoonUrl) {
            return null;
        }
        // Uses the SUB queue and passes both the header and query providers.
        NTOnlineTyphoonLoader loader = new NTOnlineTyphoonLoader(mContext, mTyphoonUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TYPHOON));
        return loader;
    }
}
