/*
 * Loads bus route data in two stages, meta info (serial and identifier) and per-mesh main data,
 * using a local database as a cache and network requests for whatever the database lacks. Callers
 * queue params between onPreUpdate, which empties the queues, and onPostUpdate, which trims caches
 * and schedules fetches on two single-thread executors. Each fetch takes the helper's required
 * params, serves what it can from the database, and posts the rest; the request listeners store
 * results, fill the helper caches and notify the status listener. Main responses are AES-decrypted
 * with a key derived from the current meta identifier, then split into per-mesh zip entries. A new
 * meta serial or identifier, or a main response that fails to decrypt, wipes stored main data, so
 * mCurrentMetaInfo, mLatestMetaSerial and both caches are state shared by all these paths.
 */
package com.sysazo.components.map3.options.access.loader.online.busroute;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.internal.util.AesCrypto;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.busroute.database.NTBusRouteProvider;
import com.sysazo.components.map3.options.access.loader.online.busroute.internal.NTBusRouteUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network plumbing such as checkRequestable, addRequest, onEndMapRequest, cancelRequest and
 * destroyRequest comes from NTAbstractOnlineLoader; this class supplies the bus route URL building
 * and the response handling.
 */
public class NTOnlineBusRouteLoader extends NTAbstractOnlineLoader implements INTBusRouteLoader, INTLoaderEvent {

    /** Busルート情報のzipファイルの拡張子 */
    private static final String ZIP_EXTENSION = ".zip";

    /** Busルート情報のメタ情報ファイルの拡張子 */
    private static final String JSON_EXTENSION = ".json";

    /** ヘッダのファイル名 */
    private static final String HEADER_FILE_NAME = "header";

    /** 最大リクエスト数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * This constant sets how many meshes are packed into one main URL in createMainRequestList,
     * while MAX_MAIN_REQUEST_SIZE caps the main helper's queue in the constructor.
     */
    private final int MAX_REQUEST_MAIN_SIZE = 20;

    /** Metaのデフォルト優先度 */
    private static final Priority META_PRIORITY = Priority.FORCE;

    /** Mainのデフォルト優先度 */
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /** 空のデータ */
    private static final byte[] EMPTY_PBF_ZIP_DATA = "empty".getBytes();

    /** リスナ */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /** Meta情報リクエストヘルパークラス */
    private NTLoaderRequestHelper<NTBusRouteMetaRequestParam, NTBusRouteMetaInfo> mMetaRequestHelper;

    /** Main情報リクエストヘルパークラス */
    private NTLoaderRequestHelper<NTBusRouteMainRequestParam, NTBusRouteMainInfo> mMainRequestHelper;

    /** データベースリクエストヘルパークラス(Meta用) */
    private NTLoaderCheckDatabaseHelper<NTBusRouteMetaRequestParam> mMetaCheckDBHelper;

    /** データベースリクエストヘルパークラス（Main用） */
    private NTLoaderCheckDatabaseHelper<NTBusRouteMainRequestParam> mMainCheckDBHelper;

    /** データベースProvider */
    private NTBusRouteProvider mDatabaseProvider;

    /** 最新のMeta情報のシリアル */
    private String mLatestMetaSerial;

    /** MetaJsonバックアップ */
    private NTBusRouteMetaInfo mCurrentMetaInfo;

    /** Meta情報取得用ExecutorService */
    private final ExecutorService mMetaExecutor;

    /** Meta情報取得中フラグ */
    private boolean mIsMetaBusy;

    /** Main情報取得用ExecutorService */
    private final ExecutorService mMainExecutor;

    /** Main情報取得中フラグ */
    private boolean mIsMainBusy;

    /** Meta情報取得Uriを生成するビルダー */
    private final NTBusRouteUriBuilder mMetaUriBuilder;

    /** Main情報取得Uriを生成するビルダー */
    private final NTBusRouteUriBuilder mMainUriBuilder;

    /**
     * オンラインでバスルート情報を取得するLoaderを生成する。
     *
     * @param context コンテキスト
     * @param meshBaseUrl メタ情報を取得するAPIのベースURL
     * @param mainBaseUrl メッシュコードをもとにバスルートの詳細情報を取得するAPIのベースURL
     * @param requestQueue リクエストキュー
     * @param headerProvider ヘッダ用プロバイダ
     */
    public NTOnlineBusRouteLoader(Context context,
                                  String meshBaseUrl, String mainBaseUrl,
                                  RequestQueue requestQueue,
                                  RequestHeaderProvider headerProvider) {
        super(context, requestQueue, headerProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<NTBusRouteMetaRequestParam, NTBusRouteMetaInfo>();
        mMainRequestHelper = new NTLoaderRequestHelper<NTBusRouteMainRequestParam, NTBusRouteMainInfo>();
        // Only the main helper gets a queue cap; the meta helper keeps its default size.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<NTBusRouteMetaRequestParam>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<NTBusRouteMainRequestParam>();
        mDatabaseProvider = new NTBusRouteProvider(context);
        // Meta and main each get their own single-thread executor, so fetches of one kind run one
        // at a time without waiting on fetches of the other kind.
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMetaUriBuilder = new NTBusRouteUriBuilder(meshBaseUrl);
        mMainUriBuilder = new NTBusRouteUriBuilder(mainBaseUrl);
    }

    /**
     * メイン情報を取得するリクエストを生成する.
     *
     * @param paramList リクエストパラメータのリスト
     */
    private NTByteRequest createMainRequest(final List<NTBusRouteMainRequestParam> paramList) {
        // All three listeners end in onMainRequestFinished with the same paramList, so the params
        // leave the requesting list whether the request succeeds, fails or is cancelled.
        NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {

            @Override
            public void onSuccess(byte[] data) {
                NTRequestResult result = onSuccessMainRequest(paramList, data);
                onMainRequestFinished(result, paramList);
            }
        };

        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {

            @Override
            public void onError(VolleyError volleyError) {
                NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(result, paramList);
            }
        };

        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {

            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(result, paramList);
            }
        };

        // makeMainRequestUrl reuses the shared mMainUriBuilder, so the URL is built here,
        // synchronously, before the request object exists.
        String url = makeMainRequestUrl(paramList);

        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener,
                successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * メイン情報を取得するリクエストのリストを生成する.
     *
     * @param paramList リクエストパラメータのリスト
     */
    private List<NTByteRequest> createMainRequestList(List<NTBusRouteMainRequestParam> paramList) {
        // Groups params by key, then cuts each group into chunks of MAX_REQUEST_MAIN_SIZE, one
        // request per chunk, so a URL carries a single course type. Example: 45 params with key A
        // and 3 with key B give four requests of 20, 20, 5 and 3 params.
        List<NTByteRequest> requestList = new ArrayList<>();
        // Works on a copy so the removeAll below leaves the caller's list untouched.
        List<NTBusRouteMainRequestParam> copyList = new ArrayList<>(paramList);
        while (copyList.size() != 0) {
            List<NTBusRouteMainRequestParam> requestableParamList = new ArrayList<>();
            NTBusRouteKey key = copyList.get(0).getKey();
            for (NTBusRouteMainRequestParam param : copyList) {
                if (key.equals(param.getKey())) {
                    requestableParamList.add(param);
                }
            }
            // The first element is always in requestableParamList, so copyList shrinks on every
            // pass and the loop ends; removeAll also drops equal duplicates.
            copyList.removeAll(requestableParamList);
            int listSize = requestableParamList.size();
            for (int i = 0; i * MAX_REQUEST_MAIN_SIZE < listSize; ++i) {
                int start = i * MAX_REQUEST_MAIN_SIZE;
                // Example with listSize 45: i=0 gives 0..20 and i=1 gives 20..40; for i=2, start
                // is 40, 45 > 60 is false, so end = 40 + 45 - 40 = 45.
                int end = (listSize > start + MAX_REQUEST_MAIN_SIZE) ? (start + MAX_REQUEST_MAIN_SIZE) : (start + listSize - start);
                List<NTBusRouteMainRequestParam> paramSubList = new ArrayList<>();
                // The sublist view is copied because the listeners keep paramSubList long after
                // this method returns.
                paramSubList.addAll(requestableParamList.subList(start, end));
                requestList.add(createMainRequest(paramSubList));
            }
        }
        return requestList;
    }

    /**
     * メタ情報を取得するリクエストを生成する.
     *
     * @param paramList リクエストパラメータのリスト
     */
    private List<NTStringRequest> createMetaRequestList(List<NTBusRouteMetaRequestParam> paramList) {
        ArrayList<NTStringRequest> requestList = new ArrayList<>();
        // One string request per meta param; param is final so each set of listeners captures its
        // own param.
        for (final NTBusRouteMetaRequestParam param : paramList) {
            NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {

                @Override
                public void onSuccess(String jsonString) {
                    NTRequestResult result = onSuccessMetaRequest(param, jsonString);
                    onMetaRequestFinished(result, param);
                }
            };

            NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {

                @Override
                public void onError(VolleyError volleyError) {
                    NTRequestResult result = onRequestError(volleyError);
                    onMetaRequestFinished(result, param);
                }
            };

            MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {

                @Override
                public void onCancel() {
                    NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(result, param);
                }
            };
            // makeMetaUrl does not read param, so every meta request in a batch gets the same URL.
            String url = makeMetaUrl(param);
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener,
                    successListener, errorListener, cancelListener);
            // Meta requests go out with FORCE priority while main requests use LOW.
            request.setMapRequestPriority(META_PRIORITY);
            requestList.add(request);
        }
        return requestList;
    }

    /**
     * メタデータから、リクエスト可能なメイン情報のリクエストパラメータのリストを生成する.
     *
     * @param paramList メイン情報リクエストパラメータのリスト
     * @return リクエスト可能なメイン情報リクエストパラメータのリスト
     */
    private List<NTBusRouteMainRequestParam> createRequestableMainParamList(List<NTBusRouteMainRequestParam> paramList) {
        // The check reads only loader state, never the param, so the result is either all of
        // paramList or empty. In this class mLatestMetaSerial is first set by
        // onSuccessMetaRequest, so main data waits for a successful meta response; meta loaded
        // only from the database is not enough.
        List<NTBusRouteMainRequestParam> requestableParamList = new ArrayList<>();
        for (NTBusRouteMainRequestParam param : paramList) {
            if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
                continue;
            }
            requestableParamList.add(param);
        }
        return requestableParamList;
    }

    /**
     * 情報を取得する。
     */
    private void fetchMainData() {
        // リクエストリストを取得
        List<NTBusRouteMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        // An empty list means the helper has nothing new to fetch, and then neither the database
        // nor the network is touched.
        if (requestList.isEmpty()) {
            return;
        }

        // データベースキャッシュ読み込み
        List<NTBusRouteMainRequestParam> mainRequestList = loadMainRequest(requestList);
        // Every param was served from the database cache, so no request is needed.
        if (mainRequestList.isEmpty()) {
            return;
        }

        // リクエスト発行
        postMainRequest(mainRequestList);
    }

    /**
     * 非同期で情報を取得する。
     */
    private void fetchMainDataAsync() {
        // mIsMainBusy keeps at most one fetch pending; calls made while one runs are dropped, and
        // the next onPostUpdate schedules again if the queue is still non-empty. The isShutdown
        // check keeps execute from being called after onDestroy.
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    fetchMainData();
                    // The flag is cleared once fetchMainData returns; network responses arrive
                    // later through the listeners and do not hold it.
                    mIsMainBusy = false;
                }
            });
        }
    }

    /**
     * メタ情報を取得する。
     */
    private void fetchMetaData() {
        // リクエストリストを取得
        List<NTBusRouteMetaRequestParam> requestList = mMetaRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }

        // データベースキャッシュ読み込み
        List<NTBusRouteMetaRequestParam> metaRequestList = loadMetaRequest(requestList);
        if (metaRequestList.isEmpty()) {
            return;
        }

        // リクエスト発行
        postMetaRequest(metaRequestList);
    }

    /**
     * 非同期で情報を取得する。
     */
    private void fetchMetaDataAsync() {
        // Same single-pending-fetch scheme as fetchMainDataAsync, using the meta flag and
        // executor.
        if (!mIsMetaBusy && !mMetaExecutor.isShutdown()) {
            mIsMetaBusy = true;
            mMetaExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    fetchMetaData();
                    mIsMetaBusy = false;
                }
            });
        }
    }

    /**
     * メイン情報のリクエストリストのうち、データベースから読み込み可能なものを読み込み、
     * 読み込めなかったものをリクエスト可能なリストとして返す。
     *
     * @param requestList リクエストリスト
     * @return リクエスト可能なリスト
     */
    private List<NTBusRouteMainRequestParam> loadMainRequest(List<NTBusRouteMainRequestParam> requestList) {
        List<NTBusRouteMainRequestParam> mainRequestList = new ArrayList<>();
        for (NTBusRouteMainRequestParam param : requestList) {
            NTBusRouteMainInfo mainInfo = null;
            // A param whose database lookup found nothing usable is marked as checked below, so
            // later fetches skip the database and go straight to the network until a successful
            // response clears the mark.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                byte[] protobufData = mDatabaseProvider.findMainData(param.getKey(), param.getMeshName());
                if (protobufData != null) {
                    // Matching the marker means the server had no data for this mesh, so a default
                    // main info stands in for it.
                    if (Arrays.equals(protobufData, EMPTY_PBF_ZIP_DATA)) {
                        // 空のデータであればデフォルト値をセット
                        mainInfo = NTBusRouteMainInfo.createDefaultValue();
                    } else {
                        mainInfo = NTBusRouteMainInfo.createFromProtoBufZip(protobufData);
                    }
                    // A row that fails to parse is deleted so the mesh is fetched again from the
                    // network.
                    if (mainInfo == null) {
                        // ファイルが破損している場合は削除
                        mDatabaseProvider.deleteMainDataDatabase(param.getKey(), param.getMeshName());
                    }
                }
            }
            // A database hit fills the helper cache and notifies the listener for that param, and
            // the param is not posted.
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                onUpdate();
                continue;
            } else {
                // リクエスト済みデータベースとして登録
                mMainCheckDBHelper.addCheckedDatabase(param);
            }
            mainRequestList.add(param);
        }
        return mainRequestList;
    }

    /**
     * メタ情報のリクエストリストのうち、データベースから読み込み可能なものを読み込み、
     * 読み込めなかったものをリクエスト可能なリストとして返す。
     *
     * @param requestList リクエストリスト
     * @return リクエスト可能なリスト
     */
    private List<NTBusRouteMetaRequestParam> loadMetaRequest(List<NTBusRouteMetaRequestParam> requestList) {
        List<NTBusRouteMetaRequestParam> metaRequestList = new ArrayList<>();
        for (NTBusRouteMetaRequestParam param : requestList) {
            NTBusRouteMetaInfo metaInfo = null;
            // Only params whose serial equals the empty string consult the database, which holds a
            // single meta row; any other serial goes to the network.
            if (param.getSerial().equals("")) {
                if (!mMetaCheckDBHelper.isCheckedData(param)) {
                    String json = mDatabaseProvider.findMetaData();
                    // If this yields null the param is marked as checked and sent to the network.
                    metaInfo = NTBusRouteMetaInfo.createFromJson(json);
                }
            }
            if (metaInfo != null) {
                mMetaRequestHelper.addCache(param, metaInfo);
                // Database meta sets mCurrentMetaInfo but not mLatestMetaSerial, so isLatestMeta
                // stays false for it and main requests keep waiting.
                mCurrentMetaInfo = metaInfo;
                onUpdate();
                continue;
            } else {
                // リクエスト済みデータベースとして登録
                mMetaCheckDBHelper.addCheckedDatabase(param);
            }
            metaRequestList.add(param);
        }
        return metaRequestList;
    }

    /**
     * メイン情報リクエスト用URLを生成する。
     *
     * @param paramList メイン情報用リクエストパラメータのリスト
     * @return リクエスト用URL
     */
    private String makeMainRequestUrl(List<NTBusRouteMainRequestParam> paramList) {
        List<String> meshNameList = new ArrayList<>();
        for (NTBusRouteMainRequestParam param : paramList) {
            meshNameList.add(param.getMeshName());
        }
        // The builder is shared, so clearQuery drops the previous call's parameters. The course
        // type comes from the first param, which matches every param in the list because
        // createMainRequestList groups by key.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshNameList);
        mMainUriBuilder.appendQueryCourseType(paramList.get(0).getKey().getCourseTypeValue());
        mMainUriBuilder.appendQueryCoordUnit();
        mMainUriBuilder.appendQueryDatum();
        return mMainUriBuilder.makeURL();
    }

    /**
     * メタ情報リクエスト用URLを生成する。
     *
     * @param param メタ情報用リクエストパラメータ
     * @return リクエスト用URL
     */
    private String makeMetaUrl(NTBusRouteMetaRequestParam param) {
        // The meta URL carries no query parameters.
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    /**
     * メイン情報取得リクエストの終了時の処理
     *
     * @param result リクエスト結果
     * @param paramList リクエストパラメータのリスト
     */
    private void onMainRequestFinished(NTRequestResult result,
                                       List<NTBusRouteMainRequestParam> paramList) {
        // Removing the params from the requesting list lets them be requested again; the result
        // then goes to the base class and the listener is notified.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メタ情報取得リクエストの終了時の処理
     *
     * @param result リクエスト結果
     * @param param リクエストパラメータ
     */
    private void onMetaRequestFinished(NTRequestResult result,
                                       NTBusRouteMetaRequestParam param) {
        // Same cleanup as onMainRequestFinished, for a single meta param.
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メイン情報取得リクエストが成功した時の処理
     *
     * @param paramList リクエストパラメータのリスト
     * @param response 取得結果データ
     * @return リクエストの結果
     */
    private NTRequestResult onSuccessMainRequest(final List<NTBusRouteMainRequestParam> paramList,
                                                 byte[] response) {
        NTBusRouteKey key = paramList.get(0).getKey();
        final Map<NTBusRouteMainRequestParam, byte[]> pbfMap = new HashMap<>();
        // Read into a local because other callbacks can set the field to null while this runs.
        NTBusRouteMetaInfo currentMetaInfo = mCurrentMetaInfo;
        if (currentMetaInfo == null) {
            return NTRequestResult.FAILURE;
        }
        // The AES key is derived from the current meta identifier, so main data is readable only
        // with matching meta.
        String identifier = NTNvDigestUtil.encrypt(currentMetaInfo.getIdentifier());
        byte[] response2 = null;
        try {
            // Any exception leaves response2 null, which drives the reset branch below.
            response2 = AesCrypto.decrypt(response, identifier);
        } catch (Exception e) {
            // nop
        }
        boolean isPerfectSuccess = false;
        if (response2 != null) {
            // The listener returns true for every part; the overall outcome comes from forEachPart
            // itself.
            isPerfectSuccess = ZipUtils.forEachPart(response2, new ZipUtils.PartListener() {
                @Override
                public boolean onPartCompletion(String fileName, byte[] buffer) {
                    // ヘッダファイルは読み飛ばす
                    if (fileName.equals(HEADER_FILE_NAME + JSON_EXTENSION)) {
                        // nop
                        return true;
                    }

                    // 読み込み対象ではないファイル
                    if (!fileName.endsWith(ZIP_EXTENSION)) {
                        return true;
                    }

                    // Mesh情報の探索
                    String searchMesh = fileName.replace(ZIP_EXTENSION, "");
                    // The first param with the matching mesh name takes the buffer; parts for
                    // meshes not requested are ignored.
                    for (NTBusRouteMainRequestParam cacheParam : paramList) {
                        if (cacheParam.getMeshName().equals(searchMesh)) {
                            pbfMap.put(cacheParam, buffer);
                            break;
                        }
                    }
                    return true;
                }
            });
        } else {
            // Decryption failed: meta state, stored meta and main data and both caches are cleared
            // so the next update refetches meta from the network. isPerfectSuccess stays false, so
            // the result is FAILURE.
            mCurrentMetaInfo = null;
            mLatestMetaSerial = "";
            mDatabaseProvider.deleteMetaDataDatabase();
            mDatabaseProvider.deleteAllMainData();
            mMetaRequestHelper.clearCache();
            mMainRequestHelper.clearCache();
            pbfMap.clear();
        }
        boolean isAllPerfectSuccess = true;
        for (Map.Entry<NTBusRouteMainRequestParam, byte[]> entry : pbfMap.entrySet()) {
            NTBusRouteMainRequestParam cacheParam = entry.getKey();
            byte[] protobufData = entry.getValue();
            // Each entry is parsed before it is stored, so corrupt data never reaches the
            // database; one bad entry makes the whole request fail and skips the empty-marker
            // writes below.
            NTBusRouteMainInfo mainInfo = NTBusRouteMainInfo.createFromProtoBufZip(protobufData);
            if (mainInfo == null) {
                isAllPerfectSuccess = false;
                continue;
            }
            mDatabaseProvider.insertMainData(cacheParam.getKey(),
                    cacheParam.getMeshName(), protobufData);
            mMainRequestHelper.addCache(cacheParam, mainInfo);
            // Clearing the checked mark lets a later loadMainRequest read this row from the
            // database.
            mMainCheckDBHelper.removeCheckedDatabase(cacheParam);
        }

        NTRequestResult tempResult = NTRequestResult.FAILURE;

        // 内容に不備があれば空データの保存を行わない
        if (isPerfectSuccess && isAllPerfectSuccess) {
            // 成功したもので差分を取得
            List<NTBusRouteMainRequestParam> insertedList = new ArrayList<>(paramList);
            // Leaves the params that were requested but had no part in the zip; removeAll relies
            // on the params' equals.
            insertedList.removeAll(pbfMap.keySet());
            // 存在していないデータは空として格納する
            for (NTBusRouteMainRequestParam param : insertedList) {
                // Example: requesting meshes A, B and C with only A.zip in the response stores the
                // marker and a default info for B and C, so they are not requested again.
                mDatabaseProvider.insertMainData(param.getKey(), param.getMeshName(), EMPTY_PBF_ZIP_DATA);
                mMainRequestHelper.addCache(param, NTBusRouteMainInfo.createDefaultValue());
                mMainCheckDBHelper.removeCheckedDatabase(param);
            }
            tempResult = NTRequestResult.SUCCESS;
        } else {
            tempResult = NTRequestResult.FAILURE;
        }
        return tempResult;
    }

    /**
     * メタ情報取得リクエストが成功した時の処理
     *
     * @param param リクエストパラメータ
     * @param jsonString 取得結果のJSON文字列
     * @return リクエストの結果
     */
    private NTRequestResult onSuccessMetaRequest(NTBusRouteMetaRequestParam param,
                                                 String jsonString) {
        // A null or invalid response returns FAILURE without touching any state.
        NTBusRouteMetaInfo responseInfo = NTBusRouteMetaInfo.createFromJson(jsonString);
        NTRequestResult result = NTRequestResult.FAILURE;

        do {
            if (responseInfo == null || !responseInfo.isValid()) {
                break;
            }

            // The response is compared with the meta stored in the database, not with
            // mCurrentMetaInfo.
            NTBusRouteMetaInfo metaInfo = NTBusRouteMetaInfo.createFromJson(mDatabaseProvider.findMetaData());

            // 新しいデータが存在するかを判断
            boolean isNewData = true;
            // The data counts as new when nothing is stored or when the serial or identifier
            // differs; new meta deletes all main data, since the decryption key comes from the
            // identifier.
            if (metaInfo != null && responseInfo.getSerial().equals(metaInfo.getSerial())
                    && responseInfo.getIdentifier().equals(metaInfo.getIdentifier())) {
                isNewData = false;
            }
            // 新しいデータであればデータベースに登録
            if (isNewData) {
                mDatabaseProvider.insertMetaData(responseInfo.getSerial(), responseInfo.getMetaJson());
                mDatabaseProvider.deleteAllMainData();
                mMainRequestHelper.clearCache();
            }
            mMetaRequestHelper.addCache(param, responseInfo);
            // Set whether or not the data is new; this is what lets createRequestableMainParamList
            // pass main params through.
            mLatestMetaSerial = responseInfo.getSerial();
            mCurrentMetaInfo = responseInfo;
            mMetaCheckDBHelper.removeCheckedDatabase(param);
            result = NTRequestResult.SUCCESS;
        } while (false);
        return result;
    }

    /**
     * データを更新する。
     */
    private void onUpdate() {
        // Read into a local so a listener reset between the check and the call cannot cause a
        // NullPointerException.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    /**
     * リクエストする（1度に取得可能な狭いエリアのものをリストとして）。
     *
     * @param paramList リクエストパラメータのリスト
     */
    private void postMainRequest(List<NTBusRouteMainRequestParam> paramList) {
        // When the base class refuses requests, the params are neither marked as requesting nor
        // sent.
        if (!checkRequestable()) {
            return;
        }
        List<NTBusRouteMainRequestParam> requestableParamList = createRequestableMainParamList(paramList);
        List<NTByteRequest> requestList = createMainRequestList(requestableParamList);
        // Params are marked as requesting before the requests are queued, so a callback that runs
        // early still finds them to remove.
        mMainRequestHelper.addAllRequestingList(requestableParamList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * リクエストする。
     *
     * @param paramList リクエストパラメータのリスト
     */
    private void postMetaRequest(List<NTBusRouteMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = createMetaRequestList(paramList);
        // Marked before queueing for the same reason as in postMainRequest.
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTBusRouteMainRequestParam param) {
        // Returns the helper's answer; queued params are fetched only when onPostUpdate next runs.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMetaRequestQueue(NTBusRouteMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    /**
     * Clears only the database; in-memory helper caches, mCurrentMetaInfo and mLatestMetaSerial
     * are left unchanged.
     */
    @Override
    public void clearCache() {
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTBusRouteMainRequestResult getMainCacheData(NTBusRouteMainRequestParam param) {
        // Returns null when the param has no cached info yet; a result object is made only for a
        // hit.
        NTBusRouteMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        } else {
            return new NTBusRouteMainRequestResult(param, info);
        }
    }

    @Override
    public NTBusRouteMetaRequestResult getMetaCacheData(NTBusRouteMetaRequestParam param) {
        NTBusRouteMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        } else {
            return new NTBusRouteMetaRequestResult(param, info);
        }
    }

    @Override
    public boolean isLatestMeta(String serial) {
        // TextUtils.equals handles nulls, so a null serial matches only while mLatestMetaSerial is
        // still unset.
        return TextUtils.equals(mLatestMetaSerial, serial);
    }

    @Override
    public void onDestroy() {
        // Network requests are destroyed first, then the executors stop taking tasks and the
        // database provider is destroyed; shutdown lets a task already running finish.
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Only network requests are cancelled; queues, caches and executors stay as they are.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Caches are trimmed before any fetch is scheduled, then each side is fetched only if its
        // queue holds params.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() != 0) {
            fetchMainDataAsync();
        }
    }

    @Override
    public void onPreUpdate() {
        // The queues are rebuilt each update cycle; caches and requesting lists survive this call.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        // The listener is called by onUpdate after each cache fill and after each request ends.
        mLoaderListener = listener;
    }

}
