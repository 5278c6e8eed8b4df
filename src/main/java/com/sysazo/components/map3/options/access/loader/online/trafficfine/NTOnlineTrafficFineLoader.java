/*
 * Loads traffic-fine data in two pipelines: meta data (with a serial) and per-mesh main data. Each
 * pipeline has a request helper (queue, in-flight list, cache), a helper that records params
 * already looked up in the local database, a single-thread executor and a busy flag. onPreUpdate
 * clears the queues, callers enqueue params, and onPostUpdate starts a background fetch. A fetch
 * tries the database first, then posts network requests for misses. Main requests go out only
 * after a network meta response has set the latest serial. A main response whose header serial
 * differs from it wipes all cached and stored data.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.database.NTTrafficFineProvider;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.internal.NTTrafficFineUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineTrafficFineLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTTrafficFineLoader {

    private static final String JSON_EXTENSION = ".json";
    private static final String HEADER_FILE_NAME = "header";

    /**
     * Meta is fetched at a higher priority than mesh data, since main requests wait on its serial.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.HIGH;

    /**
     * Every main URL carries this offset, 0.
     */
    private static final int URL_PARAM_OFFSET = 0;

    /**
     * Batch size used when splitting main params into separate network requests.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Passed to the main request helper as its maximum queue size.
     */
    private final int MAX_REQUEST_MAIN_SIZE = 20;

    /**
     * 情報を更新するためのヘルパ.
     */
    private NTLoaderRequestHelper<NTTrafficFineMetaRequestParam, NTTrafficFineMetaInfo> mMetaRequestHelper;
    private NTLoaderRequestHelper<NTTrafficFineMainRequestParam, NTTrafficFineMainInfo> mMainRequestHelper;

    /**
     * 情報更新を通知するリスナー.
     */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * データベースチェックを行うためのヘルパ.
     */
    private NTLoaderCheckDatabaseHelper<NTTrafficFineMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTTrafficFineMainRequestParam> mMainCheckDBHelper;

    /**
     * データベースプロバイダ
     */
    private NTTrafficFineProvider mDatabaseProvider;

    private final ExecutorService mMetaExecutor;
    /**
     * Set before a fetch task is submitted and cleared when it ends, so a second fetch is not
     * queued while one is pending or running.
     */
    private boolean mIsMetaBusy;

    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;

    private final NTTrafficFineUriBuilder mMetaUriBuilder;
    private final NTTrafficFineUriBuilder mMainUriBuilder;

    /**
     * バージョン情報.
     */
    private String mLatestMetaSerial;

    /**
     * Set from the database or the network. Together with mLatestMetaSerial (set only by a network
     * meta response), it decides whether main requests may be posted. Both are nulled when a main
     * response header has a different serial.
     */
    private NTTrafficFineMetaInfo mCurrentMetaInfo;

    /**
     * コンストラクタ.
     *
     * @param context                                          コンテキスト
     * @param metaUri                                          　メタデータURI
     * @param mainUri                                          　メインデータURI
     * @param mapRequestQueue                                  リクエストキュー
     * @param headerProvider                                   ヘッダプロバイダ
     * @param queryProvider                                    クエリプロバイダー
     */
    public NTOnlineTrafficFineLoader(Context context, String metaUri, String mainUri, RequestQueue mapRequestQueue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
        super(context, mapRequestQueue, headerProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_REQUEST_MAIN_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTTrafficFineProvider(context);
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMetaUriBuilder = new NTTrafficFineUriBuilder(metaUri, queryProvider);
        mMainUriBuilder = new NTTrafficFineUriBuilder(mainUri, queryProvider);
    }

    /**
     * Builds one byte request for a batch of mesh params. Success, error and cancel all end in
     * onMainRequestFinished, so the batch always leaves the in-flight list.
     */
    private NTByteRequest createMainRequest(final List<NTTrafficFineMainRequestParam> list) {
        NetworkRequest.SuccessListener dataListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                NTRequestResult result = onSuccessMainRequest(list, data);
                onMainRequestFinished(list, result);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(list, result);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(list, result);
            }
        };
        // The URL comes from the shared main builder, so batches must be built one after another,
        // as createMainRequestList does.
        String url = makeMainRequestUrl(list);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, dataListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Splits params into batches of MAX_MAIN_REQUEST_SIZE. Example: 45 params give arrayNum 2, and
     * the batches are [0,20), [20,40) and [40,45) with addSize 5. With exactly 40, i=2 starts at
     * 40 and is skipped by the continue. An empty list gives no requests.
     */
    private List<NTByteRequest> createMainRequestList(final List<NTTrafficFineMainRequestParam> list) {
        List<NTByteRequest> result = new ArrayList<>();
        int listSize = list.size();
        int arrayNum = listSize / MAX_MAIN_REQUEST_SIZE;
        for (int i = 0; i <= arrayNum; i++) {
            if (i * MAX_MAIN_REQUEST_SIZE >= listSize) continue;
            List<NTTrafficFineMainRequestParam> tempList = new ArrayList<>();
            int addSize = (i * MAX_MAIN_REQUEST_SIZE) + MAX_MAIN_REQUEST_SIZE > listSize ? listSize - (i * MAX_MAIN_REQUEST_SIZE) : MAX_MAIN_REQUEST_SIZE;
            // Copies the subList so each request keeps its own batch, independent of the caller's
            // list.
            tempList.addAll(list.subList(i * MAX_MAIN_REQUEST_SIZE, (i * MAX_MAIN_REQUEST_SIZE) + addSize));
            result.add(createMainRequest(tempList));
        }
        return result;
    }

    /**
     * One string request per meta param. All of them use the same URL, because makeMetaUrl takes
     * no param; the param only routes the result into the cache.
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTTrafficFineMetaRequestParam> list) {
        List<NTStringRequest> result = new ArrayList<>();
        for (final NTTrafficFineMetaRequestParam param : list) {
            NetworkRequest.SuccessListener dataListener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String responseBody) {
                    NTRequestResult result = onSuccessMetaRequest(param, responseBody);
                    onMetaRequestFinished(param, result);
                }
            };
            NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    NTRequestResult result = onRequestError(error);
                    onMetaRequestFinished(param, result);
                }
            };
            MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };
            String url = makeMetaUrl();
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, dataListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            result.add(request);
        }
        return result;
    }

    /**
     * Without a current meta and a network serial, this returns an empty list, so postMainRequest
     * sends and marks nothing.
     */
    private List<NTTrafficFineMainRequestParam> createRequestableMainParamList(List<NTTrafficFineMainRequestParam> mainRequestList) {
        if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
            return new ArrayList<>();
        }
        return mainRequestList;
    }

    /**
     * Runs on the main executor thread. Params the helper reports as needing data are looked up in
     * the database, and only the misses go to the network.
     */
    private void fetchMainData() {
        List<NTTrafficFineMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) return;
        List<NTTrafficFineMainRequestParam> retry = loadMainRequest(requestList);
        if (retry.isEmpty()) return;
        postMainRequest(retry);
    }

    /**
     * Skipped while a fetch is pending or running, or after onDestroy has shut the executor down.
     */
    private void fetchMainDataAsync() {
        if (mIsMainBusy) return;
        if (mMainExecutor.isShutdown()) return;
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NTOnlineTrafficFineLoader.this.fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private void fetchMetaData() {
        List<NTTrafficFineMetaRequestParam> requestList = mMetaRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) return;
        List<NTTrafficFineMetaRequestParam> retry = loadMetaRequest(requestList);
        if (retry.isEmpty()) return;
        postMetaRequest(retry);
    }

    private void fetchMetaDataAsync() {
        if (mIsMetaBusy) return;
        if (mMetaExecutor.isShutdown()) return;
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Database reads and request posting run here, off the calling thread.
                NTOnlineTrafficFineLoader.this.fetchMetaData();
                mIsMetaBusy = false;
            }
        });
    }

    private List<NTTrafficFineMainRequestParam> loadMainRequest(List<NTTrafficFineMainRequestParam> requestList) {
        List<NTTrafficFineMainRequestParam> retryList = new ArrayList();
        for (NTTrafficFineMainRequestParam param : requestList) {
            NTTrafficFineMainInfo mainInfo = null;
            // The database is read only if this param has not been checked yet. A checked param
            // skips straight to the network list until a successful response removes it from the
            // checked set.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                mainInfo = NTTrafficFineMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                // Notifies the listener once per database hit.
                onUpdate();
            } else {
                // Records the miss so the next fetch does not read the database again for this
                // param.
                mMainCheckDBHelper.addCheckedDatabase(param);
                retryList.add(param);
            }
        }
        return retryList;
    }

    private List<NTTrafficFineMetaRequestParam> loadMetaRequest(List<NTTrafficFineMetaRequestParam> requestList) {
        List<NTTrafficFineMetaRequestParam> retryList = new ArrayList();
        for (NTTrafficFineMetaRequestParam param : requestList) {
            NTTrafficFineMetaInfo metaInfo = null;
            // シリアル未指定の場合のみデータベースを参照する
            if (param.getSerial().equals("") && !mMetaCheckDBHelper.isCheckedData(param)) {
                metaInfo = NTTrafficFineMetaInfo.create(mDatabaseProvider.findMetaData());
            }
            if (metaInfo != null) {
                mMetaRequestHelper.addCache(param, metaInfo);
                // A database hit becomes the current meta but does not set mLatestMetaSerial, so
                // main network requests still wait for a network meta response.
                mCurrentMetaInfo = metaInfo;
                onUpdate();
            } else {
                mMetaCheckDBHelper.addCheckedDatabase(param);
                retryList.add(param);
            }
        }
        return retryList;
    }

    /**
     * Collects the batch's mesh names in order. The query is cleared first because the builder is
     * shared across batches and earlier parameters would otherwise remain.
     */
    private String makeMainRequestUrl(List<NTTrafficFineMainRequestParam> requestList) {
        List<String> indexList = new ArrayList<>();
        for (NTTrafficFineMainRequestParam param : requestList) {
            indexList.add(param.getMeshName());
        }
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(indexList);
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        return mMainUriBuilder.makeURL();
    }

    /**
     * The meta URL carries only what makeURL adds, with no per-param query.
     */
    private String makeMetaUrl() {
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    /**
     * メッシュリクエスト完了.
     *
     * @param list   リクエスト
     * @param result 結果
     */
    private void onMainRequestFinished(List<NTTrafficFineMainRequestParam> list, NTRequestResult result) {
        // Releases the whole batch from the in-flight list, whether the request succeeded, failed
        // or was cancelled.
        mMainRequestHelper.removeAllRequestingList(list);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メタリクエスト完了.
     *
     * @param param  リクエスト
     * @param result 結果
     */
    private void onMetaRequestFinished(NTTrafficFineMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * リクエストに成功した場合の処理.
     *
     * @param params リクエスト
     * @param data   レスポンス
     * @return NTRequestResult
     */
    private NTRequestResult onSuccessMainRequest(final List<NTTrafficFineMainRequestParam> params, final byte[] data) {
        // パートに対する処理を行う.
        final Map<NTTrafficFineMainRequestParam, String> partTempMap = new HashMap<NTTrafficFineMainRequestParam, String>();
        // Each archive part is passed to the listener. The final result needs both this call's
        // boolean and a successful parse of every collected mesh.
        boolean isSuccessPart = ZipUtils.forEachPart(data, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String partName, byte[] data) {
                // Parts that are not JSON are ignored.
                if (!partName.endsWith(JSON_EXTENSION)) return true;
                // ヘッダファイルの場合
                if (partName.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    // header.json (matched case-insensitively) carries meta info. A header that is
                    // missing, unparsable or invalid leaves the collected parts as they are.
                    NTTrafficFineMetaInfo info = NTTrafficFineMetaInfo.create(new String(data));
                    if (info == null || !info.isValid()) {
                        return true;
                    }
                    // isLatestMeta is false when no serial is known, so the wipe also happens
                    // before any network meta. Parts collected before the header are dropped,
                    // later ones are still kept. Clearing mLatestMetaSerial stops new main
                    // requests until meta is fetched again.
                    if (!isLatestMeta(info.getSerial())) {
                        mCurrentMetaInfo = null;
                        mLatestMetaSerial = null;
                        mDatabaseProvider.deleteMetaDataDatabase();
                        mDatabaseProvider.deleteMainDataDatabase();
                        mMetaRequestHelper.clearCache();
                        mMainRequestHelper.clearCache();
                        partTempMap.clear();
                    }
                    return true;
                }
                // Meshデータの場合
                String meshName = partName.replace("_vics" + JSON_EXTENSION, "");
                String jsonString = new String(data);
                // Every param in the batch with that mesh name gets the same JSON.
                for (NTTrafficFineMainRequestParam requestParam : params) {
                    if (requestParam.getMeshName().equals(meshName)) {
                        partTempMap.put(requestParam, jsonString);
                    }
                }
                return true;
            }
        });

        // パートのデータを変換処理する.
        boolean isSuccessModel = true;
        // Each part that parses is cached, stored and unmarked. One failed parse makes the result
        // FAILURE but does not undo the others.
        for (Map.Entry<NTTrafficFineMainRequestParam, String> entry : partTempMap.entrySet()) {
            NTTrafficFineMainRequestParam requestParam = entry.getKey();
            String jsonString = entry.getValue();
            NTTrafficFineMainInfo result = NTTrafficFineMainInfo.create(jsonString);
            if (result != null) {
                mMainRequestHelper.addCache(requestParam, result);
                mDatabaseProvider.insertMainData(requestParam.getMeshName(), jsonString);
                // Unmarking lets a later fetch read this mesh from the database again.
                mMainCheckDBHelper.removeCheckedDatabase(requestParam);
            } else {
                isSuccessModel = false;
            }
        }
        return isSuccessPart && isSuccessModel ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * Handles a meta response: an unparsable or invalid body is a FAILURE and changes no state.
     */
    private NTRequestResult onSuccessMetaRequest(final NTTrafficFineMetaRequestParam param, final String responseBody) {
        NTTrafficFineMetaInfo info = NTTrafficFineMetaInfo.create(responseBody);
        if (info == null || !info.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // Compares with the meta stored in the database. If none is stored or the serial differs,
        // the new meta is stored, and stored and cached mesh data are dropped because they belong
        // to the old serial.
        NTTrafficFineMetaInfo besidesInfo = NTTrafficFineMetaInfo.create(mDatabaseProvider.findMetaData());
        boolean dataConfluence = (besidesInfo == null || !info.getSerial().equals(besidesInfo.getSerial()));
        if (dataConfluence) {
            mDatabaseProvider.insertMetaData(info.getSerial(), info.getMetaJson());
            mDatabaseProvider.deleteMainDataDatabase();
            mMainRequestHelper.clearCache();
        }
        mMetaRequestHelper.addCache(param, info);
        // Records the network serial, which createRequestableMainParamList requires before any
        // main request is posted.
        mLatestMetaSerial = info.getSerial();
        mCurrentMetaInfo = info;
        mMetaCheckDBHelper.removeCheckedDatabase(param);
        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        // Reads the field once, so the null check and the call use the same listener.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTTrafficFineMainRequestParam> list) {
        // Nothing is posted or marked in flight when the base class's checkRequestable returns
        // false.
        if (!checkRequestable()) return;
        list = createRequestableMainParamList(list);
        List<NTByteRequest> request = createMainRequestList(list);
        // Marks the filtered list as in flight before the requests are queued, so a callback
        // cannot arrive for params not yet marked.
        mMainRequestHelper.addAllRequestingList(list);
        for (NTByteRequest byteRequest : request) {
            addRequest(byteRequest);
        }
    }

    private void postMetaRequest(List<NTTrafficFineMetaRequestParam> list) {
        if (!checkRequestable()) return;
        List<NTStringRequest> request = createMetaRequestList(list);
        mMetaRequestHelper.addAllRequestingList(list);
        for (NTStringRequest stringRequest : request) {
            addRequest(stringRequest);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTTrafficFineMainRequestParam requestModel) {
        return mMainRequestHelper.addRequestQueue(requestModel);
    }

    @Override
    public boolean addMetaRequestQueue(NTTrafficFineMetaRequestParam requestModel) {
        return mMetaRequestHelper.addRequestQueue(requestModel);
    }

    /**
     * Deletes only the database contents; the in-memory helper caches and the current meta stay.
     */
    @Override
    public void clearCache() {
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTTrafficFineMainRequestResult getMainCacheData(NTTrafficFineMainRequestParam requestModel) {
        NTTrafficFineMainInfo infoModel = mMainRequestHelper.getCacheData(requestModel);
        if (infoModel == null) return null;
        return new NTTrafficFineMainRequestResult(requestModel, infoModel);
    }

    @Override
    public NTTrafficFineMetaRequestResult getMetaCacheData(NTTrafficFineMetaRequestParam requestModel) {
        NTTrafficFineMetaInfo infoModel = mMetaRequestHelper.getCacheData(requestModel);
        if (infoModel == null) return null;
        return new NTTrafficFineMetaRequestResult(requestModel, infoModel);
    }

    @Override
    public boolean isLatestMeta(String serial) {
        // Returns false when no network serial has been received yet.
        return (mLatestMetaSerial != null && mLatestMetaSerial.equals(serial));
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // shutdown stops new submissions, which fetch*Async checks through isShutdown. Busy flags
        // are reset afterwards.
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Pausing only cancels network requests; queues and caches stay.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Caches are trimmed before fetching. Meta and main fetches run on separate executors, so
        // a main fetch may run before meta finishes. Main network requests are then held back by
        // createRequestableMainParamList.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();
        if (mMetaRequestHelper.getRequestQueueCount() != 0) fetchMetaDataAsync();
        if (mMainRequestHelper.getRequestQueueCount() == 0) return;
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Empties both queues, so each update cycle rebuilds the set of wanted params before
        // onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener loaderListener) {
        mLoaderListener = loaderListener;
    }
}
