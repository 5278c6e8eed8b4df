/*
 * Loads map meta and main (mesh) data by combining a local database cache, an offline archive
 * loader and network requests. Callers queue params through addMetaRequestQueue and
 * addMainRequestQueue between onPreUpdate, which empties the queues, and onPostUpdate, which trims
 * caches and starts fetches on two single-thread executors. Each fetch first serves what the
 * database holds, then sends the rest online or hands them to the offline loader; results land in
 * the request helpers' caches, read back through getMetaCacheData and getMainCacheData. Shared
 * meta state (latest serial, current online meta, offline meta) picks offline or online mode for
 * main data and triggers dropping stored data when the serial changes.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.map;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest.ErrorListener;
import com.sysazo.components.common.internal.network.request.NetworkRequest.SuccessListener;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.offline.map.archive.NTOfflineArchiveMapLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapProvider;
import com.sysazo.components.map3.options.access.loader.online.map.internal.NTMapUriBuilder;
import com.sysazo.components.map3.request.MapRequest.CancelListener;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every cache change made here ends in onUpdate, which tells the status listener to read the
 * caches again.
 */
public class NTHybridMapLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapLoader {

    /**
     * Number of mesh params packed into one main request URL; createMainRequestList cuts longer
     * lists into chunks of this size.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * Queue limit handed to the main request helper in the constructor; it has the same value as
     * the batch size but is a separate setting.
     */
    private final int MAX_REQUEST_MAIN_SIZE = 20;

    /**
     * Zip parts whose names end in neither extension are skipped in onSuccessMainRequest;
     * "header.json", matched without case, carries the response's meta serial.
     */
    private final static String JSON_EXTENSION = ".json";
    private final static String MESH_EXTENSION = ".mesh";
    private static final String HEADER_FILE_NAME = "header";

    /** 取得優先度. */
    private final static Priority META_PRIORITY = Priority.FORCE;
    /**
     * Meta requests and main requests are queued at different priorities on the map request queue.
     */
    private final static Priority MAIN_PRIORITY = Priority.MAX;

    /** ロード方法種別(OFFLINE・ONLINE). */
    private enum NTMainLoadMode {
        /** オフラインモード */
        OFFLINE,
        /** オンラインモード */
        ONLINE,
    }

    /** メタ関連スレッド管理 */
    private final ExecutorService mMetaExecutor;
    /**
     * Set before a meta task is submitted and cleared when it ends, so fetchMetaDataAsync submits
     * nothing while one is pending or running.
     */
    private boolean mIsMetaBusy;

    /** メイン関連スレッド管理 */
    private final ExecutorService mMainExecutor;
    /**
     * Same guard as the meta flag, for main fetch tasks.
     */
    private boolean mIsMainBusy;

    /** Uri作成. */
    private final NTMapUriBuilder mMetaUriBuilder;
    /**
     * Each builder's query is cleared before every URL is built, so a URL never carries meshes
     * from an earlier batch.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    /** DB処理. */
    private NTMapProvider mDatabaseProvider;

    /** 通信処理. */
    private NTLoaderRequestHelper<NTMapMetaRequestParam, NTMapMetaInfo> mMetaRequestHelper;
    /**
     * The helpers keep, per param type, the pending queue, the in-flight set and the in-memory
     * result cache.
     */
    private NTLoaderRequestHelper<NTMapMainRequestParam, NTMapMainInfo> mMainRequestHelper;

    /** 多重送信確認処理 */
    private NTLoaderCheckDatabaseHelper<NTMapMetaRequestParam> mMetaCheckDBHelper;
    /**
     * These record params whose database lookup already missed, so later fetches skip the database
     * read for them until a server response clears the mark.
     */
    private NTLoaderCheckDatabaseHelper<NTMapMainRequestParam> mMainCheckDBHelper;

    /** オフライン用. */
    private NTOfflineArchiveMapLoader mOfflineLoader;

    /**
     * Serial of the meta last accepted from the server; isLatestMeta compares against it. It is
     * null until a meta response succeeds and is reset when a main response carries a different
     * header serial.
     */
    private String mLatestMetaSerial;

    /** リスナー処理 */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /** Serialリクエスト共有データ */
    private NTMapMetaInfo mCurrentMetaInfo;
    /**
     * mCurrentMetaInfo is the meta in use, from database or server; mCurrentOfflineMetaInfo comes
     * from the offline archive. updateRequestMode compares their serials.
     */
    private NTMapMetaInfo mCurrentOfflineMetaInfo;
    /**
     * Stays null until updateRequestMode runs; null behaves like ONLINE in both main filters,
     * because each tests only for OFFLINE.
     */
    private NTMainLoadMode mLoadMode;

    /**
     * コンストラクタ.
     *
     * @param context 画面コンテキスト
     * @param metaUrl メタURL
     * @param mainUrl メインURL
     * @param databasePath データベースパス
     * @param maxCacheSize キャッシュ数
     * @param offlineDatabasePath オフラインデータベースパス
     * @param queue 通信キュー
     * @param headerProvider ヘッダー情報
     * @param queryProvider クエリー情報
     */
    public NTHybridMapLoader(final Context context, final String metaUrl, final String mainUrl, final String databasePath, final int maxCacheSize, final String offlineDatabasePath, RequestQueue queue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
        // The base class owns the request queue and header listener used by addRequest,
        // cancelRequest and destroyRequest.
        super(context, queue, headerProvider);

        // オフライン処理のインスタンス化.
        mOfflineLoader = new NTOfflineArchiveMapLoader(context, offlineDatabasePath);

        // 通信 ヘルパー処理.
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // Caps how many main params the helper keeps queued.
        mMainRequestHelper.setMaxQueueSize(MAX_REQUEST_MAIN_SIZE);

        // 多重送信確認処理.
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        // DB処理.
        mDatabaseProvider = new NTMapProvider(context);
        // The database keeps at most this many entries; setMaxCacheSize can change the limit
        // later.
        mDatabaseProvider.setMaxCacheSize(maxCacheSize);

        // スレッド.
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        // Uri作成.
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, queryProvider);
        // Meta and main requests use separate base URLs but share the same query provider.
        mMainUriBuilder = new NTMapUriBuilder(mainUrl, queryProvider);

        // 最新のデータIDを初期化.
        mLatestMetaSerial = null;

        // 現在のデータを初期化.
        mCurrentMetaInfo = null;
        mCurrentOfflineMetaInfo = null;
        // A null mode means no meta has been compared yet.
        mLoadMode = null;

        // 古いデータベースを消す.
        deleteOldDatabase(databasePath);
    }

    /**
     * メタデータ更新.
     */
    private void fetchMetaData() {

        // リクエストパラメータを取得.
        List<NTMapMetaRequestParam> metaRequestParamList = mMetaRequestHelper.createRequireRequestList();

        // Nothing queued means nothing to load or send.
        if (metaRequestParamList.isEmpty()) {
            return;
        }

        // DB(キャッシュ)からデータ読み込み.
        List<NTMapMetaRequestParam> loadMetaRequestParamList = loadMetaRequest(metaRequestParamList);

        // Every param was served from the database, so no network or offline work remains.
        if (loadMetaRequestParamList.isEmpty()) {
            return;
        }

        // 通信
        postMetaRequest(loadMetaRequestParamList);
    }

    /**
     * メタデータ処理の更新.
     */
    private void fetchMetaDataAsync() {
        // Drops the call while a meta task is pending; the params stay queued in the helper for a
        // later pass.
        if (mIsMetaBusy) {
            return;
        }
        // After onDestroy the executor would reject new tasks, so submission stops here.
        if (mMetaExecutor.isShutdown()) {
            return;
        }
        // Set on the caller's thread before submitting, so a second onPostUpdate before the task
        // starts does not queue another.
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                // Cleared only after the whole fetch, including request submission, has returned.
                mIsMetaBusy = false;
            }
        });
    }

    /**
     * メインデータ更新.
     */
    private void fetchMainData() {

        // 通信リクエストデータが発生しているかチェック.
        List<NTMapMainRequestParam> mainRequestParamList = mMainRequestHelper.createRequireRequestList();

        if (mainRequestParamList.isEmpty()) {
            return;
        }

        // DB(キャッシュ)からデータ読み込み.
        List<NTMapMainRequestParam> loadMainRequestParamList = loadMainRequest(mainRequestParamList);

        if (loadMainRequestParamList.isEmpty()) {
            return;
        }

        // 通信
        postMainRequest(loadMainRequestParamList);
    }

    /**
     * メインデータ非同期処理.
     */
    private void fetchMainDataAsync() {
        // Same single-task guard as fetchMetaDataAsync; queued main params wait for the next pass.
        if (mIsMainBusy) {
            return;
        }
        // Set before submission for the same reason as the meta flag.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Lets the next onPostUpdate start another main fetch.
                mIsMainBusy = false;
            }
        });
    }

    /**
     * メタ系の通信処理.
     *
     * @param paramList
     */
    private void postMetaRequest(List<NTMapMetaRequestParam> paramList) {

        // checkRequestable comes from the base class; when it is false every param goes to the
        // offline archive meta load, which does nothing once offline meta is already set.
        if (!checkRequestable()) {
            for (NTMapMetaRequestParam param : paramList) {
                loadOfflineMetaData(param);
            }
            return;
        }

        // 通信用ラッピング処理.
        List<NTMapMetaRequestParam> metaRequestParams = createRequestableMetaParamList(paramList);

        // 通信用リストに変換.
        List<NTStringRequest> createRequestList = createMetaRequestList(metaRequestParams);

        // 通信リクエスト状態に追加.
        mMetaRequestHelper.addAllRequestingList(metaRequestParams);

        // 通信実行.
        for (NTStringRequest request : createRequestList) {
            // Each param gets its own string request; replies come back through the listeners
            // built in createMetaRequestList.
            addRequest(request);
        }

        // When every param was sent online there is no remainder; for example [A, B] both
        // non-local gives two requests and returns here.
        if (paramList.size() == metaRequestParams.size()) {
            return;
        }

        // オンライン以外を処理する.
        List<NTMapMetaRequestParam> offlineExcluded = new ArrayList<>(paramList);
        // The remainder is found through param equality; with [A online, B local] it is [B].
        offlineExcluded.removeAll(metaRequestParams);

        // オフライン要求可能なリスト.
        List<NTMapMetaRequestParam> offlineRequestParamList = createRequestableOfflineMetaParamList(offlineExcluded);

        // Only local-mode params reach this point, and each asks the offline archive for meta.
        for (NTMapMetaRequestParam param : offlineRequestParamList) {
            loadOfflineMetaData(param);
        }
    }

    /**
     * メイン系の通信処理.
     *
     * @param paramList
     */
    private void postMainRequest(List<NTMapMainRequestParam> paramList) {

        // Without network access the whole list goes to the offline archive, skipping the mode and
        // local-mode filters.
        if (!checkRequestable()) {
            loadOfflineMainData(paramList);
            return;
        }

        // 通信用ラッピング処理.
        List<NTMapMainRequestParam> mainRequestParams = createRequestableMainParamList(paramList);

        // 通信用リストに変換.
        List<NTByteRequest> createRequestList = createMainRequestList(mainRequestParams);

        // 通信リクエスト状態に追加.
        mMainRequestHelper.addAllRequestingList(mainRequestParams);

        // 通信実行. オンラインリクエスト
        for (NTByteRequest request : createRequestList) {
            // One byte request per batch of up to MAX_MAIN_REQUEST_SIZE meshes.
            addRequest(request);
        }

        // すべてオンライン要求だったら終わり.
        if (paramList.size() == mainRequestParams.size()) {
            // If some params were held back (local mode, no meta yet, or served by the archive in
            // OFFLINE mode), they are passed on below.
            return;
        }

        // オンライン以外を処理する.
        List<NTMapMainRequestParam> offlineExcluded = new ArrayList<>(paramList);
        // Depends on param equality to find the held-back params.
        offlineExcluded.removeAll(mainRequestParams);

        // オフライン要求可能なリストにラッピング処理.
        List<NTMapMainRequestParam> offlineRequestParamList = createRequestableOfflineMainParamList(offlineExcluded);

        // オフライン読み込み処理.
        loadOfflineMainData(offlineRequestParamList);
    }

    /**
     * メイン系の読み込み処理.
     *
     * @param paramList リクエスト一覧
     * @return 通信リクエスト実行可能一覧(DBデータを読み込まなかったもの)
     */
    private List<NTMapMainRequestParam> loadMainRequest(List<NTMapMainRequestParam> paramList) {

        // Collects the params that still need the network or the offline archive.
        List<NTMapMainRequestParam> requestMainRequestList = new ArrayList<>();

        for (NTMapMainRequestParam param : paramList) {

            NTMapMainInfo mapMainInfo = null;

            // A param already marked as missed skips the database read and goes straight to the
            // request list.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                byte[] cacheBytes = mDatabaseProvider.findMainData(param.getMeshName());
                // A null result from create means no usable cached bytes for this mesh.
                mapMainInfo = NTMapMainInfo.create(cacheBytes);
            }

            // DBにデータがあったか.
            if (mapMainInfo != null) {
                // A hit fills the in-memory cache and notifies once per param.
                mMainRequestHelper.addCache(param, mapMainInfo);
                onUpdate();
            } else {
                // A miss is marked so the next pass does not query the database again for this
                // param.
                mMainCheckDBHelper.addCheckedDatabase(param);
                requestMainRequestList.add(param);
            }
        }
        return requestMainRequestList;
    }

    /**
     * メタ系の読み込み処理.
     *
     * @param paramList リクエスト一覧
     * @return 通信リクエスト実行可能一覧(DBデータを読み込まなかったもの)
     */
    private List<NTMapMetaRequestParam> loadMetaRequest(List<NTMapMetaRequestParam> paramList) {

        // Collects the params that still need the network.
        List<NTMapMetaRequestParam> requestMetaRequestList = new ArrayList<>();

        for (NTMapMetaRequestParam param : paramList) {
            NTMapMetaInfo mapMetaInfo = null;

            // Only params with an empty serial consult the database, and they read the single
            // stored meta row, whatever the param holds.
            if (param.getSerial().equals("") && !mMetaCheckDBHelper.isCheckedData(param)) {
                String cacheBytes = mDatabaseProvider.findMetaData();
                mapMetaInfo = NTMapMetaInfo.create(cacheBytes);
            }

            // DBにデータがあったか.
            if (mapMetaInfo != null) {
                // A hit becomes the current meta; offline meta is loaded before updateRequestMode
                // so both serials are there to compare, and that order matters because
                // updateRequestMode reads mCurrentMetaInfo.
                mMetaRequestHelper.addCache(param, mapMetaInfo);
                mCurrentMetaInfo = mapMetaInfo;
                loadOfflineMetaData(param);
                updateRequestMode();
                onUpdate();
            } else {
                // Params with a serial, or already marked as missed, always go to the network.
                mMetaCheckDBHelper.addCheckedDatabase(param);
                requestMetaRequestList.add(param);
            }
        }
        return requestMetaRequestList;
    }

    /**
     * メイン系通信共通リクエスト作成.
     *
     * @param paramList
     * @return 通信用リスト
     */
    private List<NTByteRequest> createMainRequestList(List<NTMapMainRequestParam> paramList) {

        // Batches params so each request carries at most MAX_MAIN_REQUEST_SIZE mesh names.
        List<NTByteRequest> requestList = new ArrayList<>();

        // 最大数ごとに取得.
        int listSize = paramList.size();
        // With 45 params: i=0 gives start 0 count 20, i=1 gives 20 and 20, i=2 gives start 40
        // where 40+20>45 so count becomes 5, and i=3 stops because 60 is not below 45, so three
        // requests.
        for (int i = 0; i * MAX_MAIN_REQUEST_SIZE < listSize; i++) {

            int startIndex = i * MAX_MAIN_REQUEST_SIZE;
            int limitDownloadCount = MAX_MAIN_REQUEST_SIZE;

            // 最大数要求されていない場合の補正.
            if (startIndex + limitDownloadCount > listSize) {
                limitDownloadCount = listSize - startIndex;
            }

            // サブリスト作成.
            List<NTMapMainRequestParam> requestParams = new ArrayList<>();
            // subList is a view of paramList; copying detaches the batch that the listeners keep
            // from the caller's list.
            requestParams.addAll(paramList.subList(startIndex, startIndex
                    + limitDownloadCount));

            // リクエスト作成.
            NTByteRequest createRequest = createMainRequest(requestParams);
            requestList.add(createRequest);
        }

        return requestList;
    }

    /**
     * メイン系リクエスト作成.
     *
     * @param paramList
     * @return 通信
     */
    private NTByteRequest createMainRequest(final List<NTMapMainRequestParam> paramList) {

        // レスポンス関連.
        SuccessListener<byte[]> successListener = new SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] byteArray) {
                // Success, error and cancel all end in onMainRequestFinished with the whole batch,
                // so every param leaves the in-flight set whatever the outcome.
                NTRequestResult result = onSuccessMainRequest(paramList, byteArray);
                onMainRequestFinished(paramList, result);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                // A main error just reports failure; unlike the meta path it does not fall back to
                // offline data.
                NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(paramList, result);
            }
        };

        CancelListener cancelListener = new CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };

        // Queryを付けたUrlを作成する.
        String url = makeMainRequestUrl(paramList);

        // リクエスト作成.
        NTByteRequest byteRequest = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        // Priority is set on each batch request.
        byteRequest.setMapRequestPriority(MAIN_PRIORITY);

        return byteRequest;
    }

    /**
     * メイン系Queryクエリ追加.
     *
     * @param paramList
     * @return 通信用URL
     */
    private String makeMainRequestUrl(List<NTMapMainRequestParam> paramList) {

        // The URL lists every mesh name of the batch in param order.
        List<String> meshCodes = new ArrayList<>();
        for (NTMapMainRequestParam param : paramList) {
            meshCodes.add(param.getMeshName());
        }

        // Query Append
        mMainUriBuilder.clearQuery();
        // Clearing first keeps meshes of the last batch out of this URL.
        mMainUriBuilder.appendQueryMeshList(meshCodes);

        // 変換して返す.
        return mMainUriBuilder.makeURL();
    }

    /**
     * メタ系通信共通リクエスト作成.
     *
     * @param paramList
     * @return 通信リスト
     */
    private List<NTStringRequest> createMetaRequestList(List<NTMapMetaRequestParam> paramList) {

        // Builds one string request per meta param.
        List<NTStringRequest> requestList = new ArrayList<>();

        // Every request built here uses the same meta URL, as makeMetaUrl adds no param values.
        for (final NTMapMetaRequestParam param : paramList) {
            // レスポンス関連.
            SuccessListener<String> successListener = new SuccessListener<String>() {
                @Override
                public void onSuccess(String string) {
                    NTRequestResult result = onSuccessMetaRequest(param, string);
                    onMetaRequestFinished(param, result);
                }
            };

            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    // On a network error the offline archive meta is tried first, so
                    // getMetaCacheData can still answer empty-serial params.
                    loadOfflineMetaData(param);
                    NTRequestResult result = onRequestError(volleyError);
                    onMetaRequestFinished(param, result);
                }
            };

            CancelListener cancelListener = new CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };

            // Queryを追加して、リクエストを作成する.
            String url = makeMetaUrl();
            NTStringRequest stringRequest = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
            // Meta requests use META_PRIORITY on the queue.
            stringRequest.setMapRequestPriority(META_PRIORITY);
            requestList.add(stringRequest);
        }

        return requestList;
    }

    /**
     * Builds the meta URL from the builder's base URL and whatever the query provider adds, after
     * clearing earlier query values.
     */
    private String makeMetaUrl() {
        // Query Append
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    /**
     * メインリクエスト後処理.
     *
     * @param request リクエスト
     * @param result リクエスト結果
     */
    private void onMainRequestFinished(List<NTMapMainRequestParam> request, NTRequestResult result) {
        // 送信中から抹消.
        mMainRequestHelper.removeAllRequestingList(request);

        // onEndMapRequest belongs to the base class and receives the outcome of this request.
        onEndMapRequest(result);
        // Notifies even on failure, so the listener can react to the end of a request.
        onUpdate();
    }

    /**
     * メタリクエスト後処理.
     *
     * @param request リクエスト
     * @param result リクエスト結果
     */
    private void onMetaRequestFinished(NTMapMetaRequestParam request, NTRequestResult result) {
        // 送信中から抹消.
        mMetaRequestHelper.removeRequestingList(request);

        // Same finishing steps as the main path, for one meta param.
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メインリクエスト成功.
     *
     * @param paramList パラメータ一覧
     * @param byteArray バイト情報
     */
    private NTRequestResult onSuccessMainRequest(final List<NTMapMainRequestParam> paramList, byte[] byteArray) {

        // Part bytes are gathered per param first and only parsed after the whole archive has been
        // walked.
        final Map<NTMapMainRequestParam, byte[]> localCache = new HashMap<>();

        // forEachPart reports whether unzipping worked; returning true from the listener keeps it
        // reading later parts.
        boolean isUnzipSuccess = ZipUtils.forEachPart(byteArray, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String name, byte[] partBytes) {

                // Parts with other extensions are ignored and reading goes on.
                if (!name.endsWith(JSON_EXTENSION) && !name.endsWith(MESH_EXTENSION)) {
                    return true;
                }
                // When the header serial differs from mLatestMetaSerial, or that is still null,
                // all stored and cached meta and main data is dropped, along with parts already
                // gathered from this response; parts that come after the header are still kept.
                if (name.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    NTMapMetaInfo tempMetaInfo = NTMapMetaInfo.create(new String(partBytes));
                    if (tempMetaInfo != null && tempMetaInfo.isValid()) {
                        if (!isLatestMeta(tempMetaInfo.getSerial())) {
                            // 消す.
                            mCurrentMetaInfo = null;
                            mLatestMetaSerial = null;
                            mDatabaseProvider.deleteMetaDataDatabase();
                            mDatabaseProvider.deleteMainDataDatabase();
                            mMetaRequestHelper.clearCache();
                            mMainRequestHelper.clearCache();
                            localCache.clear();
                        }
                    }
                } else if (name.endsWith(MESH_EXTENSION)) {
                    // The mesh code is the part name with ".mesh" removed; each requested param
                    // with that mesh name gets the bytes, and parts matching no param are dropped.
                    String meshCode = name.replace(MESH_EXTENSION, "");
                    for (NTMapMainRequestParam param : paramList) {
                        if (param.getMeshName().equals(meshCode)) {
                            localCache.put(param, partBytes);
                        }
                    }
                }
                return true;
            }
        });

        // リクエストされたデータが正しく受け取れているかチェック.
        boolean isSuccess = true;

        // Paramと一致したものだけを出す.
        for (Map.Entry<NTMapMainRequestParam, byte[]> entry : localCache.entrySet()) {
            NTMapMainRequestParam key = entry.getKey();
            byte[] value = entry.getValue();

            // Bytes that fail to parse are neither cached nor stored.
            NTMapMainInfo mapMainInfo = NTMapMainInfo.create(value);
            if (mapMainInfo != null) {
                // キャッシュ保存.
                mMainRequestHelper.addCache(key, mapMainInfo);
                // Stores the raw bytes so loadMainRequest can rebuild the info on a later pass.
                mDatabaseProvider.insertMainData(key.getMeshName(), value);
                // Clearing the miss mark lets later passes read this mesh from the database.
                mMainCheckDBHelper.removeCheckedDatabase(key);
            } else {
                // Failure is reported, but meshes that parsed are still cached and stored.
                isSuccess = false;
            }
        }

        // zip展開とデータ作成がすべて成功したか.
        boolean isResultSuccess = isUnzipSuccess && isSuccess;
        // Meshes requested but missing from the archive do not make the result a failure.
        return isResultSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * メタリクエスト成功.
     *
     * @param param パラメータ
     * @param data レスポンスデータ
     * @return 成否判定
     */
    private NTRequestResult onSuccessMetaRequest(NTMapMetaRequestParam param, String data) {
        // Stateチェック.
        NTMapMetaInfo mapMetaInfo = NTMapMetaInfo.create(data);
        // An unparseable or invalid meta body is a failure and leaves all state untouched.
        boolean isSuccess = (mapMetaInfo != null && mapMetaInfo.isValid());

        if (isSuccess) {

            // 一致チェック.
            NTMapMetaInfo storedMetaInfo = NTMapMetaInfo.create(mDatabaseProvider.findMetaData());
            // The stored row is read again so the comparison uses what is on disk, not the
            // in-memory meta.
            boolean needUpdateStorage = storedMetaInfo == null || !mapMetaInfo.getSerial().equals(storedMetaInfo.getSerial());

            // A new serial, or nothing stored yet, replaces the stored meta and drops all main
            // data made for the old serial, then reloads offline meta and recomputes the load
            // mode.
            if (needUpdateStorage) {
                // 入れ替える.
                mDatabaseProvider.insertMetaData(mapMetaInfo.getSerial(), mapMetaInfo.getMetaJson());
                mMetaRequestHelper.addCache(param, mapMetaInfo);
                mLatestMetaSerial = mapMetaInfo.getSerial();
                mCurrentMetaInfo = mapMetaInfo;
                mDatabaseProvider.deleteMainDataDatabase();
                mMainRequestHelper.clearCache();
                loadOfflineMetaData(param);
                updateRequestMode();
            } else {
                // キャッシュ保存.
                mMetaRequestHelper.addCache(param, mapMetaInfo);
                mLatestMetaSerial = mapMetaInfo.getSerial();
                mCurrentMetaInfo = mapMetaInfo;
            }
            // サーバーからデータを受け取ったのでDBにないチェックを削除.
            mMetaCheckDBHelper.removeCheckedDatabase(param);
        }
        return isSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * Metaリクエスト登録.
     * @param param
     * @return 登録可否
     */
    @Override
    public boolean addMetaRequestQueue(NTMapMetaRequestParam param) {
        // Returns what the helper reports about accepting the param; fetching waits for
        // onPostUpdate.
        return mMetaRequestHelper.addRequestQueue(param);
    }

    /**
     * Mainリクエスト登録.
     * @param param
     * @return 登録可否
     */
    @Override
    public boolean addMainRequestQueue(NTMapMainRequestParam param) {
        // Same as for meta; the helper's queue limit was set in the constructor.
        return mMainRequestHelper.addRequestQueue(param);
    }

    /**
     * Metaデータ取得.
     * @param param
     * @return データ
     */
    @Override
    public NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param) {
        // Reads only the in-memory cache; this never reads the database or the network.
        NTMapMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            // With no cached meta, an empty-serial param falls back to the offline archive meta
            // when one is loaded.
            if (param.getSerial().equals("") && mCurrentOfflineMetaInfo != null) {
                return new NTMapMetaRequestResult(param, mCurrentOfflineMetaInfo);
            }

            // Null means not loaded yet; the caller may queue the param again.
            return null;
        }
        return new NTMapMetaRequestResult(param, metaInfo);
    }

    /**
     * Mainデータ取得.
     * @param param
     * @return データ
     */
    @Override
    public NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam param) {
        // In-memory lookup only; null until a database, network or offline load has filled it.
        NTMapMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapMainRequestResult(param, mainInfo);
    }

    /**
     * キャッシュデータを破棄.
     */
    @Override
    public void clearCache() {
        // Clears the offline loader and both database tables; the in-memory helper caches are left
        // as they are.
        mOfflineLoader.clearCache();
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    /**
     * キャッシュの上限.
     * @return キャッシュ上限
     */
    @Override
    public int getMaxCacheSize() {
        // Forwards to the database provider, the only place the limit is stored.
        return mDatabaseProvider.getMaxCacheSize();
    }

    /**
     * キャッシュそのものの上限.
     * @param max
     */
    @Override
    public boolean setMaxCacheSize(int max) {
        // Always reports success.
        mDatabaseProvider.setMaxCacheSize(max);
        return true;
    }

    /**
     * 最新データかどうかをチェック.
     * @param serial
     * @return 判定値
     */
    @Override
    public boolean isLatestMeta(String serial) {
        // False while no server meta has been accepted, whatever serial is passed.
        boolean isLatest = (mLatestMetaSerial != null && mLatestMetaSerial.equals(serial));
        return isLatest;
    }

    /**
     * 読み込み通信中止.
     */
    @Override
    public void onPause() {
        // Cancels queued network requests through the base class; their cancel listeners then run
        // onMainRequestFinished or onMetaRequestFinished.
        cancelRequest();
    }

    /**
     * 破棄処理.
     */
    @Override
    public void onDestroy() {
        // Tears down offline loader, network requests, executors and database in that order;
        // shutdown lets tasks already submitted finish.
        mOfflineLoader.onDestroy();

        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();

        // Resets the flags; fetchMetaDataAsync still refuses work because its executor is shut
        // down.
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    /**
     * ロード開始前処理.
     */
    @Override
    public void onPreUpdate() {
        // Empties both queues so only params added during this update pass are fetched.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    /**
     * ロード開始後処理.
     */
    @Override
    public void onPostUpdate() {

        // Cacheを削減
        mMetaRequestHelper.reductionCache();
        // Trims both in-memory caches before new fetches start.
        mMainRequestHelper.reductionCache();

        // Meta and main fetches are started independently, each only when its queue has entries.
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        // Replaces any earlier listener; null turns off notifications.
        mLoaderListener = listener;
    }

    /**
     * 鮮度更新チェック付きメインリクエストを作成.
     *
     * @param paramList
     * @return 更新可能なリクエスト一覧
     */
    private List<NTMapMainRequestParam> createRequestableMainParamList(List<NTMapMainRequestParam> paramList) {
        // Picks the main params to request online.
        List<NTMapMainRequestParam> requestMainRequestList = new ArrayList<>();

        for (NTMapMainRequestParam param : paramList) {
            // Local-mode params never go online.
            if (param.isLocalMode()) {
                continue;
            }

            // With no meta yet, a non-local param is neither requested here nor accepted by the
            // offline filter, so it gets no load this pass.
            if (mCurrentMetaInfo == null) {
                continue;
            }

            // In OFFLINE mode, only params the archive cannot serve go online; for example a mesh
            // the archive holds is left for the offline path.
            if (mLoadMode == NTMainLoadMode.OFFLINE && !mOfflineLoader.isUnavailableMainParam(param)) {
                continue;
            }

            requestMainRequestList.add(param);
        }
        return requestMainRequestList;
    }

    /**
     * 鮮度更新チェック付きメタリクエストを作成.
     *
     * @param paramList
     * @return 更新可能なリクエスト一覧
     */
    private List<NTMapMetaRequestParam> createRequestableMetaParamList(List<NTMapMetaRequestParam> paramList) {
        // Picks the meta params to request online; only the local-mode flag is checked.
        List<NTMapMetaRequestParam> requestMetaRequestList = new ArrayList<>();
        for (NTMapMetaRequestParam param : paramList) {
            if (param.isLocalMode()) {
                continue;
            }

            requestMetaRequestList.add(param);
        }
        return requestMetaRequestList;
    }

    /**
     * オフライン更新に関して、鮮度更新チェック付きメインリクエストを作成.
     *
     * @param paramList
     * @return 更新可能なリクエスト一覧
     */
    private List<NTMapMainRequestParam> createRequestableOfflineMainParamList(List<NTMapMainRequestParam> paramList) {
        // Picks main params for the offline archive out of those not sent online.
        List<NTMapMainRequestParam> requestMainRequestList = new ArrayList<>();

        for (NTMapMainRequestParam param : paramList) {
            // Non-local params go offline only when meta is known and mode is OFFLINE; local-mode
            // params skip this check.
            if (!param.isLocalMode() && (mCurrentMetaInfo == null || mLoadMode != NTMainLoadMode.OFFLINE)) {
                continue;
            }

            // Params the archive cannot serve are dropped and not loaded at all this pass.
            if (mOfflineLoader.isUnavailableMainParam(param)) {
                continue;
            }

            requestMainRequestList.add(param);
        }
        return requestMainRequestList;
    }

    /**
     * オフライン更新に関して、鮮度更新チェック付きメタリクエストを作成.
     *
     * @param paramList
     * @return 更新可能なリクエスト一覧
     */
    private List<NTMapMetaRequestParam> createRequestableOfflineMetaParamList(List<NTMapMetaRequestParam> paramList) {
        // Picks meta params for the offline archive; only local-mode ones qualify.
        List<NTMapMetaRequestParam> requestMetaRequestList = new ArrayList<>();
        for (NTMapMetaRequestParam param : paramList) {
            if (!param.isLocalMode()) {
                continue;
            }

            requestMetaRequestList.add(param);
        }
        return requestMetaRequestList;
    }

    /**
     * 古いDBを削除する.
     *
     * @param databasePath
     */
    private void deleteOldDatabase(String databasePath) {
        // Removes a database file at a fixed path under databasePath if it exists; the delete
        // result is ignored.
        File oldDatabaseRoot = new File(databasePath, "/cache/vformat/");
        File oldDatabaseFile = new File(oldDatabaseRoot, "vformat.db");
        if (!oldDatabaseFile.exists()) {
            return;
        }
        // 古いものは消す
        oldDatabaseFile.delete();
    }

    /**
     * オフライン用のMetaデータ読み込み.
     *
     * @param param
     */
    private void loadOfflineMetaData(NTMapMetaRequestParam param) {

        // 読み込み済みの場合、読み込まない
        if (mCurrentOfflineMetaInfo != null) {
            return;
        }

        // メタの取得
        mOfflineLoader.addMetaRequestQueue(param);
        NTMapMetaRequestResult metaRequestResult = mOfflineLoader.getMetaCacheData(param);

        if (metaRequestResult != null) {
            mCurrentOfflineMetaInfo = metaRequestResult.getMetaInfo();
        }
    }

    /**
     * オフライン用のメインデータ読み込み.
     *
     * @param paramList
     */
    private void loadOfflineMainData(List<NTMapMainRequestParam> paramList) {
        // An empty list skips the offline loader entirely.
        if (paramList.isEmpty()) {
            return;
        }

        // 読み込み条件に合うものを選択する.
        List<NTMapMainRequestParam> paramRequestList = mOfflineLoader.createRequestableMainParamList(paramList);
        Map<NTMapMainRequestParam, NTMapMainInfo> loadResultMap = mOfflineLoader.loadStorage(paramRequestList);

        if (!loadResultMap.isEmpty()) {

            for (Map.Entry<NTMapMainRequestParam, NTMapMainInfo> entry : loadResultMap.entrySet()) {
                // Notifies once per loaded mesh, not once per batch.
                mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
                onUpdate();
            }

        }
    }

    /**
     * Serialの読み込み方法を更新する.
     */
    private void updateRequestMode() {
        // CurrentOfflineがnullか、SerialがCurrentOfflineと異なる場合はオンライン
        boolean isOnlineMode = mCurrentOfflineMetaInfo == null
                || !TextUtils.equals(mCurrentMetaInfo.getSerial(), mCurrentOfflineMetaInfo.getSerial());
        mLoadMode = isOnlineMode ? NTMainLoadMode.ONLINE : NTMainLoadMode.OFFLINE;
    }

    /**
     * 状態変更を通知.
     */
    private void onUpdate() {
        // Without a listener, status changes go unreported.
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }
}
