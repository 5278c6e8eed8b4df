/*
 * Loads map annotation data from the network in two stages: meta info per annotation key, then
 * main data per mesh. Results are cached in memory through request helpers and stored through a
 * database provider. Between onPreUpdate, which empties the request queues, and onPostUpdate,
 * callers queue params; onPostUpdate trims the caches and starts a background fetch on the
 * single-thread executor for each stage. Each fetch serves what it can from the database and sends
 * network requests for the rest. A main request needs meta for its key from the server, because
 * the meta identifier yields the key that decrypts the downloaded archive.
 */
package com.sysazo.components.map3.options.access.loader.online.annotation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.util.AesCrypto;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.annotation.database.NTMapAnnotationProvider;
import com.sysazo.components.map3.options.access.loader.online.annotation.internal.NTMapAnnotationUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.render.ndk.NTNvDigestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * アノテーションのオンラインLoader
 */
public class NTOnlineMapAnnotationLoader extends NTAbstractOnlineLoader
        implements INTLoaderEvent, INTMapAnnotationLoader {

    /**
     * Archive entries ending in this extension are mesh payloads named after their mesh; the
     * header entry with the same extension is skipped.
     */
    private static final String JSON_EXTENSION = ".json";
    private static final String HEADER_FILE_NAME = "header";

    /**
     * Meta and main requests are queued with different priorities.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.MAX;

    /**
     * Set from outside and may be null; onUpdate calls it whenever a cache gains data or a request
     * ends.
     */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Caps the main request helper's queue and also the number of meshes packed into one main HTTP
     * request by createMainRequestList.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Each helper holds the queued params, the params currently in flight and the cache of results
     * for one stage.
     */
    private NTLoaderRequestHelper<NTMapAnnotationMetaRequestParam, NTMapAnnotationMetaInfo> mMetaRequestHelper;
    private NTLoaderRequestHelper<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> mMainRequestHelper;
    /**
     * Remembers params whose database row was already tried, so the next fetch goes straight to
     * the network for them; an entry is removed once a network result for that param has been
     * stored.
     */
    private NTLoaderCheckDatabaseHelper<NTMapAnnotationMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMapAnnotationMainRequestParam> mMainCheckDBHelper;

    private NTMapAnnotationProvider mDatabaseProvider;
    /**
     * Runs fetchMetaData off the caller's thread, one task at a time.
     */
    private final ExecutorService mMetaExecutor;
    /**
     * Set before a task is submitted and cleared when it ends, so onPostUpdate calls made while a
     * meta fetch is pending are dropped instead of piling up tasks.
     */
    private boolean mIsMetaBusy;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;

    private final NTMapAnnotationUriBuilder mMetaUriBuilder;
    private final NTMapAnnotationUriBuilder mMainUriBuilder;

    /**
     * Latest serial per key, written only from a successful server meta response; isLatestMeta
     * reads it, and main requests for a key are not sent without an entry here.
     */
    private Map<NTMapAnnotationKey, String> mLatestMetaSerialMap;
    /**
     * Meta in use per key, taken from the database or the server; its identifier is needed to
     * decrypt and encrypt the main data for that key.
     */
    private Map<NTMapAnnotationKey, NTMapAnnotationMetaInfo> mCurrentMetaInfo;

    /**
     * コンストラクタ
     *
     * @param context        Context
     * @param metaBaseUrl    Metaリクエストのベースurl
     * @param dataBaseUrl    Dataリクエストのベースurl
     * @param requestQueue   MapRequestのqueue
     * @param headerProvider ヘッダ取得用
     * @param queryProvider  パラメータ取得用
     */
    public NTOnlineMapAnnotationLoader(final Context context, final String metaBaseUrl, final String dataBaseUrl,
            final RequestQueue requestQueue, final RequestHeaderProvider headerProvider, final QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider);

        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // Only the main queue is capped; the meta queue keeps the helper's own limit.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        mDatabaseProvider = new NTMapAnnotationProvider(context);
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        // Meta and main URLs use separate builders because each URL is built by clearing and
        // refilling the builder's query.
        mMetaUriBuilder = new NTMapAnnotationUriBuilder(metaBaseUrl, queryProvider);
        mMainUriBuilder = new NTMapAnnotationUriBuilder(dataBaseUrl, queryProvider);

        mLatestMetaSerialMap = new ConcurrentHashMap<>();
        mCurrentMetaInfo = new ConcurrentHashMap<>();
    }

    /**
     * Decrypts stored main data with the key derived from the meta identifier and parses it; null
     * input or any exception returns null, which loadMainRequest takes as an unreadable row and
     * deletes.
     */
    private static NTMapAnnotationMainInfo createMainInfo(final String identifier, final byte[] data) {
        if (identifier == null || data == null) {
            return null;
        }
        NTMapAnnotationMainInfo mainInfo = null;
        try {
            mainInfo = NTMapAnnotationMainInfo.createFromData(
                    AesCrypto.decrypt(data, NTNvDigestUtil.encrypt(identifier)));
        } catch (Exception e) {
        }
        return mainInfo;
    }

    /**
     * 本データリクエスト作成
     *
     * @param paramList リクエストパラメータリスト
     * @return NTByteRequest
     */
    private NTByteRequest createMainRequest(final List<NTMapAnnotationMainRequestParam> paramList) {
        // Success, error and cancel all end in onMainRequestFinished with the same batch, so the
        // batch's in-flight entries are released whatever the outcome.
        NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(final byte[] response) {
                NTRequestResult requestResult = onSuccessMainRequest(paramList, response);
                onMainRequestFinished(requestResult, paramList);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(final VolleyError error) {
                NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(requestResult, paramList);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(requestResult, paramList);
            }
        };

        // One URL covers the whole batch; createMainRequestList only groups params sharing one
        // annotation key, so the key's language applies to all of them.
        String url = makeMainRequestUrl(paramList);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * 本データリクエストのリスト作成
     *
     * @param paramList リクエストパラメータリスト
     * @return NTByteRequestのリスト
     */
    private List<NTByteRequest> createMainRequestList(final List<NTMapAnnotationMainRequestParam> paramList) {
        // Splits params by annotation key, then cuts each group into batches of at most
        // MAX_MAIN_REQUEST_SIZE. For example, 45 params of key A and 3 of key B give four
        // requests: 20, 20 and 5 for A, then 3 for B.
        List<NTByteRequest> createList = new ArrayList<>();

        List<NTMapAnnotationMainRequestParam> workList = new ArrayList<>(paramList);
        while (workList.size() != 0) {
            // AnnotationKey毎に分ける
            List<NTMapAnnotationMainRequestParam> divideList = new ArrayList<>();
            // The first remaining param picks the key; every param equal to it in key is pulled
            // into this group, and removeAll drops them so the outer loop ends when all keys are
            // handled.
            NTMapAnnotationKey mapAnnotationKey = workList.get(0).getAnnotationKey();
            for (NTMapAnnotationMainRequestParam param : workList) {
                if (mapAnnotationKey.equals(param.getAnnotationKey())) {
                    divideList.add(param);
                }
            }

            // 分けた後に残ったらループ
            workList.removeAll(divideList);
            int remaining = divideList.size();
            int step = 0;
            while (remaining > 0) {
                int startListSize = step * MAX_MAIN_REQUEST_SIZE;
                int endListSize = startListSize + MAX_MAIN_REQUEST_SIZE;
                // Only the last, partial batch takes the remainder. With 45 params: step 0 takes
                // 0–20 (remaining 25), step 1 takes 20–40 (remaining 5), and since 5/20 is 0, step
                // 2 ends at 40+5 = 45.
                if (remaining / MAX_MAIN_REQUEST_SIZE == 0) {
                    endListSize = startListSize + (remaining % MAX_MAIN_REQUEST_SIZE);
                }
                List<NTMapAnnotationMainRequestParam> divideRequestParams = new ArrayList<>();
                divideRequestParams.addAll(divideList.subList(startListSize, endListSize));
                NTByteRequest byteRequest = createMainRequest(divideRequestParams);
                createList.add(byteRequest);
                remaining -= MAX_MAIN_REQUEST_SIZE;
                step++;
            }
        }
        return createList;
    }

    /**
     * MetaリクエストのList作成
     *
     * @return NTStringRequestのリスト
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTMapAnnotationMetaRequestParam> paramList) {
        // Builds one string request per meta param; its URL carries only the key's language as
        // query.
        List<NTStringRequest> addToQueueList = new ArrayList<>();
        for (final NTMapAnnotationMetaRequestParam param : paramList) {
            NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(final String response) {
                    NTRequestResult requestResult = onSuccessMetaRequest(param, response);
                    onMetaRequestFinished(requestResult, param);
                }
            };
            NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(final VolleyError error) {
                    NTRequestResult requestResult = onRequestError(error);
                    onMetaRequestFinished(requestResult, param);
                }
            };
            MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult requestResult = onRequestCancel();
                    onMetaRequestFinished(requestResult, param);
                }
            };

            String url = makeMetaUrl(param);
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            addToQueueList.add(request);
        }
        return addToQueueList;
    }

    /**
     * Keeps a main param only when it is not in local mode and its key has both current meta and a
     * server serial, which means the server's meta for that key has already arrived.
     */
    private List<NTMapAnnotationMainRequestParam> createRequestableMainParamList(
            final List<NTMapAnnotationMainRequestParam> paramList) {
        List<NTMapAnnotationMainRequestParam> haveMetaRequestableList = new ArrayList<>();
        for (NTMapAnnotationMainRequestParam param : paramList) {
            NTMapAnnotationKey key = param.getAnnotationKey();
            if (param.isLocalMode()) {
                continue;
            } else if (!mCurrentMetaInfo.containsKey(key)) {
                continue;
            } else if (!mLatestMetaSerialMap.containsKey(key)) {
                continue;
            }
            haveMetaRequestableList.add(param);
        }
        return haveMetaRequestableList;
    }

    /**
     * リクエスト可能なMetaリクエストのリストを生成
     *
     * @param paramList リクエストパラメータリスト
     * @return NTMapAnnotationMetaRequestParamのリスト
     */
    private List<NTMapAnnotationMetaRequestParam> createRequestableMetaParamList(
            final List<NTMapAnnotationMetaRequestParam> paramList) {
        List<NTMapAnnotationMetaRequestParam> requestableList = new ArrayList<>();
        for (NTMapAnnotationMetaRequestParam param : paramList) {
            if (param.isLocalMode()) {
                continue;
            }
            requestableList.add(param);
        }
        return requestableList;
    }

    /**
     * Takes the params the helper wants requested, serves what the database can, and posts network
     * requests for the rest; an empty list at either step ends the fetch.
     */
    private void fetchMainData() {
        List<NTMapAnnotationMainRequestParam> mainRequestList = mMainRequestHelper.createRequireRequestList();
        if (mainRequestList.isEmpty()) {
            return;
        }

        List<NTMapAnnotationMainRequestParam> requestList = loadMainRequest(mainRequestList);
        if (requestList.isEmpty()) {
            return;
        }

        postMainRequest(requestList);
    }

    /**
     * Returns without work while a main fetch is pending or after onDestroy has shut the executor
     * down.
     */
    private void fetchMainDataAsync() {
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Cleared once the fetch returns, so the next onPostUpdate can schedule another
                // one.
                mIsMainBusy = false;
            }
        });
    }

    private void fetchMetaData() {
        List<NTMapAnnotationMetaRequestParam> metaRequestList = mMetaRequestHelper.createRequireRequestList();
        if (metaRequestList.isEmpty()) {
            return;
        }

        List<NTMapAnnotationMetaRequestParam> requestList = loadMetaRequest(metaRequestList);
        if (requestList.isEmpty()) {
            return;
        }

        postMetaRequest(requestList);
    }

    private void fetchMetaDataAsync() {
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            return;
        }
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                mIsMetaBusy = false;
            }
        });
    }

    /**
     * For each param not yet checked, reads its stored bytes and decrypts them with the current
     * meta identifier. A hit goes into the cache and notifies the listener. A missing row, missing
     * meta or failed decrypt (whose row is then deleted) marks the param checked and sends it on
     * to the network. A param checked earlier skips the database and goes to the network.
     */
    private List<NTMapAnnotationMainRequestParam> loadMainRequest(List<NTMapAnnotationMainRequestParam> paramList) {
        List<NTMapAnnotationMainRequestParam> requestList = new ArrayList<>();
        for (NTMapAnnotationMainRequestParam param : paramList) {
            NTMapAnnotationMainInfo mainInfo = null;
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                byte[] mainData = mDatabaseProvider.findMainData(param.getAnnotationKey(), param.getMeshName());
                if (mainData != null && mCurrentMetaInfo.containsKey(param.getAnnotationKey())) {
                    NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(param.getAnnotationKey());
                    mainInfo = createMainInfo(metaInfo.getIdentifier(), mainData);
                    if (mainInfo == null) {
                        mDatabaseProvider.deleteMainDataDatabase(param.getAnnotationKey(), param.getMeshName());
                    }
                }
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                requestList.add(param);
            }
        }
        return requestList;
    }

    private List<NTMapAnnotationMetaRequestParam> loadMetaRequest(List<NTMapAnnotationMetaRequestParam> paramList) {
        List<NTMapAnnotationMetaRequestParam> requestList = new ArrayList<>();
        for (NTMapAnnotationMetaRequestParam param : paramList) {
            NTMapAnnotationMetaInfo metaInfo = null;
            // The database is consulted only when the param's serial is empty; a param that
            // carries a serial always goes to the network.
            if (param.getSerial().equals("")) {
                if (!mMetaCheckDBHelper.isCheckedData(param)) {
                    String metaData = mDatabaseProvider.findMetaData(param.getKey());
                    metaInfo = NTMapAnnotationMetaInfo.createFromJson(metaData);
                }
            }
            if (metaInfo != null) {
                mMetaRequestHelper.addCache(param, metaInfo);
                // Database meta sets the current meta but not the latest serial, so main network
                // requests for this key still wait for the server's meta.
                mCurrentMetaInfo.put(param.getKey(), metaInfo);
                onUpdate();
            } else {
                mMetaCheckDBHelper.addCheckedDatabase(param);
                requestList.add(param);
            }
        }
        return requestList;
    }

    /**
     * 本データリクエスト用のurl作成
     *
     * @param paramList リクエストパラメータリスト
     * @return url
     */
    private String makeMainRequestUrl(List<NTMapAnnotationMainRequestParam> paramList) {
        List<String> requestMeshList = new ArrayList<>();
        for (NTMapAnnotationMainRequestParam param : paramList) {
            String meshCode = param.getMeshName();
            requestMeshList.add(meshCode);
        }
        // The builder is shared between calls, so the previous batch's query is cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(requestMeshList);
        // The first param's language stands for the batch, since a batch never mixes keys.
        mMainUriBuilder.appendQueryLanguageParam(paramList.get(0).getAnnotationKey().getLang());

        return mMainUriBuilder.makeURL();
    }

    /**
     * Metaリクエスト用のurl作成
     *
     * @return url
     */
    private String makeMetaUrl(NTMapAnnotationMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        mMetaUriBuilder.appendQueryLanguageParam(param.getKey().getLang());
        return mMetaUriBuilder.makeURL();
    }

    private void onMainRequestFinished(NTRequestResult requestResult, List<NTMapAnnotationMainRequestParam> paramList) {
        // Drops the whole batch from the in-flight list, reports the result to the base class,
        // then notifies the listener.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private void onMetaRequestFinished(NTRequestResult requestResult, NTMapAnnotationMetaRequestParam param) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTMapAnnotationMainRequestParam> paramList, final byte[] response) {
        // All params in a batch share this key, so the first param's key names the meta for the
        // whole response.
        NTMapAnnotationKey key = paramList.get(0).getAnnotationKey();
        NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(key);
        if (metaInfo == null) {
            return NTRequestResult.FAILURE;
        }

        boolean isSuccess = true;
        final Map<NTMapAnnotationMainRequestParam, byte[]> dataMapList = new HashMap<>();
        // The same derived key decrypts the response here and encrypts each mesh before it is
        // stored below.
        String identifier = NTNvDigestUtil.encrypt(metaInfo.getIdentifier());
        byte[] unzipData = null;
        try {
            unzipData = AesCrypto.decrypt(response, identifier);
        } catch (Exception e) {
        }
        if (unzipData != null) {
            // Walks the unzipped archive; the boolean from ZipUtils.forEachPart becomes isSuccess.
            // Parts for meshes outside this batch match no param and are ignored.
            isSuccess = ZipUtils.forEachPart(unzipData, new ZipUtils.PartListener() {
                @Override
                public boolean onPartCompletion(String name, byte[] bytes) {
                    if (!name.endsWith(JSON_EXTENSION)) {
                        return true;
                    }
                    if (name.equals(HEADER_FILE_NAME + JSON_EXTENSION)) {
                        return true;
                    }
                    // Strips the extension to get the mesh name, e.g. "5339.json" becomes "5339".
                    String meshName = name.replace(JSON_EXTENSION, "");
                    for (NTMapAnnotationMainRequestParam param : paramList) {
                        if (param.getMeshName().equals(meshName)) {
                            dataMapList.put(param, bytes);
                        }
                    }
                    return true;
                }
            });
        } else {
            // 復号化に失敗した場合、勝手に消えるようにする
            mCurrentMetaInfo.remove(key);
            mLatestMetaSerialMap.remove(key);

            mDatabaseProvider.deleteMetaDataDatabase(key);
            mDatabaseProvider.deleteMainDataDatabase(key);

            mMetaRequestHelper.clearCache();
            mMainRequestHelper.clearCache();

            isSuccess = false;
            dataMapList.clear();
        }

        boolean isSuccessWrite = true;
        // A mesh whose payload cannot be parsed turns the result into FAILURE, but the other
        // meshes are still stored and cached.
        for (Map.Entry<NTMapAnnotationMainRequestParam, byte[]> entry : dataMapList.entrySet()) {
            NTMapAnnotationMainRequestParam param = entry.getKey();
            byte[] data = entry.getValue();
            NTMapAnnotationMainInfo mainInfo = NTMapAnnotationMainInfo.createFromData(data);
            if (mainInfo == null) {
                isSuccessWrite = false;
                continue;
            }

            byte[] encryptData = null;
            try {
                // If encryption fails, the mesh is still cached in memory but not written to the
                // database.
                encryptData = AesCrypto.encrypt(data, identifier);
            } catch (Exception e) {
            }
            if (encryptData != null) {
                mDatabaseProvider.insertMainData(param.getAnnotationKey(), param.getMeshName(), encryptData);
            }
            mMainRequestHelper.addCache(param, mainInfo);
            // Clearing the checked mark lets a later load read this mesh from the database again.
            mMainCheckDBHelper.removeCheckedDatabase(param);
        }
        // SUCCESS needs both a good archive walk and every matched part parsed; meshes of the
        // batch absent from the archive do not change the result.
        return isSuccess && isSuccessWrite ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    private NTRequestResult onSuccessMetaRequest(final NTMapAnnotationMetaRequestParam param, final String response) {
        // リクエストから取得できたmetaInfoの情報が不正な場合は失敗
        final NTMapAnnotationMetaInfo serverMetaInfo = NTMapAnnotationMetaInfo.createFromJson(response);
        if (serverMetaInfo == null || !serverMetaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }

        // DBに保存してあるmetaInfoを確認
        boolean existsOldMeta = true;
        // Stored main data is kept only when the stored meta has the same serial and identifier as
        // the server's. Otherwise the meta row is overwritten, the key's main rows are deleted and
        // the main cache is cleared, because that data belongs to the old meta.
        NTMapAnnotationMetaInfo oldMetaInfo = NTMapAnnotationMetaInfo.createFromJson(mDatabaseProvider.findMetaData(param.getKey()));
        if (oldMetaInfo == null
                || !serverMetaInfo.getSerial().equals(oldMetaInfo.getSerial())
                || !serverMetaInfo.getIdentifier().equals(oldMetaInfo.getIdentifier())) {
            existsOldMeta = false;
        }

        if (!existsOldMeta) {
            mDatabaseProvider.insertMetaData(param.getKey(), serverMetaInfo.getSerial(), serverMetaInfo.getMetaJson());
            mDatabaseProvider.deleteMainDataDatabase(param.getKey());
            mMainRequestHelper.clearCache();
        }

        // Filling the serial and current-meta maps is what lets createRequestableMainParamList
        // pass main params for this key.
        mMetaRequestHelper.addCache(param, serverMetaInfo);
        mLatestMetaSerialMap.put(param.getKey(), serverMetaInfo.getSerial());
        mCurrentMetaInfo.put(param.getKey(), serverMetaInfo);

        mMetaCheckDBHelper.removeCheckedDatabase(param);

        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTMapAnnotationMainRequestParam> paramList) {
        // Nothing is filtered, marked in flight or queued when the base class refuses requests.
        if (!checkRequestable()) {
            return;
        }
        List<NTMapAnnotationMainRequestParam> requestableParamList = createRequestableMainParamList(paramList);
        List<NTByteRequest> requestList = createMainRequestList(requestableParamList);
        // Params are marked in flight before their requests are queued, so a callback that comes
        // back quickly finds them in the requesting list.
        mMainRequestHelper.addAllRequestingList(requestableParamList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    private void postMetaRequest(List<NTMapAnnotationMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTMapAnnotationMetaRequestParam> requestableParamList = createRequestableMetaParamList(paramList);
        List<NTStringRequest> requestList = createMetaRequestList(requestableParamList);
        // Local-mode params are filtered out first, so only params that actually get a request are
        // marked in flight.
        mMetaRequestHelper.addAllRequestingList(requestableParamList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTMapAnnotationMainRequestParam param) {
        // Queues the param for the next onPostUpdate; the helper enforces the
        // MAX_MAIN_REQUEST_SIZE cap.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMetaRequestQueue(NTMapAnnotationMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public void clearCache() {
        // Empties only the database tables; the in-memory caches, serial map and current meta stay
        // as they are.
        mDatabaseProvider.deleteAllMainData();
        mDatabaseProvider.deleteAllMetaData();
    }

    @Override
    public NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam param) {
        // Reads the in-memory cache only; null when this param has no main data loaded yet.
        NTMapAnnotationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapAnnotationMainRequestResult(param, mainInfo);
    }

    @Override
    public NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam param) {
        // Reads the in-memory cache only; null when this param has no meta loaded yet.
        NTMapAnnotationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTMapAnnotationMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(final NTMapAnnotationKey key, final String metaSerial) {
        // False for keys whose meta came only from the database, since only server responses write
        // this map.
        String latestSerial = mLatestMetaSerialMap.get(key);
        return latestSerial != null && latestSerial.equals(metaSerial);
    }

    @Override
    public void onDestroy() {
        // After shutdown, fetchMetaDataAsync and fetchMainDataAsync return early because the
        // executors report isShutdown.
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Cancels requests through the base class; executors, caches and busy flags are left as
        // they are.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Caches are trimmed first, then a fetch is started only for a stage whose queue holds
        // params.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();
        // 現在のリクエストキューに対して要求
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }

        if (mMainRequestHelper.getRequestQueueCount() != 0) {
            fetchMainDataAsync();
        }
    }

    @Override
    public void onPreUpdate() {
        // Queues are emptied at the start of each update cycle, so callers must re-add the params
        // they still need before onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setMapDrawPriority(MapScaleUtils.MapTheme theme) {
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener loaderListener) {
        mLoaderListener = loaderListener;
    }

}
