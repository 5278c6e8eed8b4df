/*
 * Loads administrative polygon data in two tiers: a meta record holding a serial and JSON, and
 * per-code main polygon data. Callers queue params, and onPostUpdate starts fetches on two
 * single-thread executors. Each fetch takes the required params from its request helper, tries the
 * database provider first, then sends network requests for the rest. Main requests are sent only
 * once a meta serial is known from the network. A changed serial wipes the stored main data.
 * Results land in in-memory helper caches that getMetaCacheData and getMainCacheData read, and the
 * status listener is notified after each change.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest.ErrorListener;
import com.sysazo.components.common.internal.network.request.NetworkRequest.SuccessListener;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest.CancelListener;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.administrativepolygon.database.NTAdministrativePolygonProvider;
import com.sysazo.components.map3.options.access.loader.online.administrativepolygon.internal.NTAdministrativePolygonUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineAdministrativePolygonLoader extends NTAbstractOnlineLoader implements INTAdministrativePolygonLoader, INTLoaderEvent {

    /**
     * Field initializers run before this body, so mMainRequestHelper already exists when its queue
     * size is capped at 20. Both URI builders share the same query provider.
     */
    public NTOnlineAdministrativePolygonLoader(Context context, String metaUrl, String mainUrl, RequestQueue queue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
        super(context, queue, headerProvider, queryProvider);
        mMainRequestHelper.setMaxQueueSize(MAX_REQUEST_MAIN_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        mDatabaseProvider = new NTAdministrativePolygonProvider(context);

        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        //　URL生成System
        mMetaUriBuilder = new NTAdministrativePolygonUriBuilder(metaUrl, queryProvider);
        mMainUriBuilder = new NTAdministrativePolygonUriBuilder(mainUrl, queryProvider);
    }

    private static final String HEADER_FILE_NAME = "header";
    private static final String POLYGON_EXTENSION = ".polygon";
    private static final String JSON_EXTENSION = ".json";

    /**
     * Queue-size cap handed to the main request helper.
     */
    private final int MAX_REQUEST_MAIN_SIZE = 20;
    /**
     * Number of main params batched into one network request.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * Meta requests use FORCE priority and main requests LOW, so the serial that gates main
     * requests is fetched first.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    private final ExecutorService mMetaExecutor;
    private final ExecutorService mMainExecutor;

    //　Metaリクエストヘルパ
    private NTLoaderRequestHelper<NTAdministrativePolygonMetaRequestParam, NTAdministrativePolygonMetaInfo> mMetaRequestHelper = new NTLoaderRequestHelper<>();
    //　Mainリクエストヘルパ
    private NTLoaderRequestHelper<NTAdministrativePolygonMainRequestParam, NTAdministrativePolygonMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();
    //　Metaリクエストデータベースヘルパ
    private NTLoaderCheckDatabaseHelper<NTAdministrativePolygonMetaRequestParam> mMetaCheckDBHelper;
    //　Mainリクエストデータベースヘルパ
    private NTLoaderCheckDatabaseHelper<NTAdministrativePolygonMainRequestParam> mMainCheckDBHelper;

    private final NTAdministrativePolygonUriBuilder mMetaUriBuilder;
    private final NTAdministrativePolygonUriBuilder mMainUriBuilder;
    private NTAdministrativePolygonProvider mDatabaseProvider;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * mCurrentMetaInfo can come from the database or the network, but mLatestMetaSerial is set
     * only from a successful network meta response; createRequestableMainParamList requires both.
     */
    private NTAdministrativePolygonMetaInfo mCurrentMetaInfo;
    private String mLatestMetaSerial;

    /**
     * Set before a fetch is scheduled and cleared when its task returns, so at most one fetch of
     * each kind is queued or running.
     */
    private boolean mIsMetaBusy;
    private boolean mIsMainBusy;

    @Override
    public boolean addMetaRequestQueue(NTAdministrativePolygonMetaRequestParam requestParam) {
        return mMetaRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public boolean addMainRequestQueue(NTAdministrativePolygonMainRequestParam requestParam) {
        return mMainRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public NTAdministrativePolygonMetaRequestResult getMetaCacheData(NTAdministrativePolygonMetaRequestParam requestParam) {
        NTAdministrativePolygonMetaInfo cacheData = mMetaRequestHelper.getCacheData(requestParam);
        if (cacheData == null) {
            return null;
        }
        return new NTAdministrativePolygonMetaRequestResult(requestParam, cacheData);
    }

    @Override
    public NTAdministrativePolygonMainRequestResult getMainCacheData(NTAdministrativePolygonMainRequestParam requestParam) {
        NTAdministrativePolygonMainInfo cacheData = mMainRequestHelper.getCacheData(requestParam);
        if (cacheData == null) {
            return null;
        }
        return new NTAdministrativePolygonMainRequestResult(requestParam, cacheData);
    }

    @Override
    public void clearCache() {
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public boolean isLatestMeta(String serial) {
        // Copies the field first because network callbacks can set it to null between the null
        // check and equals.
        String latestMetaSerial = mLatestMetaSerial;
        return latestMetaSerial != null && latestMetaSerial.equals(serial);
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Executors are shut down after requests are destroyed, so fetch*Async schedules nothing
        // new, and the provider is destroyed last. Tasks already submitted may still be running.
        destroyRequest();
        mMetaExecutor.shutdown();
        mMainExecutor.shutdown();
        mDatabaseProvider.destroy();
        mIsMetaBusy = false;
        mIsMainBusy = false;
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    @Override
    public void onPreUpdate() {
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();

        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    private void fetchMetaDataAsync() {
        // A call made while the flag is set is dropped, not deferred; queued params are picked up
        // again at a later onPostUpdate.
        if (!mIsMetaBusy && !mMetaExecutor.isShutdown()) {
            mIsMetaBusy = true;
            mMetaExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMetaData();
                    // fetchMetaData returns once requests are posted, so the flag clears before
                    // network responses arrive.
                    mIsMetaBusy = false;
                }
            });
        }
    }

    private void fetchMainDataAsync() {
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMainData();
                    mIsMainBusy = false;
                }
            });
        }
    }

    private void fetchMetaData() {
        // An empty list ends the fetch with no database or network work.
        List<NTAdministrativePolygonMetaRequestParam> fetchRequestList = mMetaRequestHelper.createRequireRequestList();
        if (fetchRequestList.isEmpty()) {
            return;
        }

        List<NTAdministrativePolygonMetaRequestParam> uncachedParams = loadMetaRequest(fetchRequestList);
        if (uncachedParams.isEmpty()) {
            return;
        }
        postMetaRequest(uncachedParams);
    }

    private void fetchMainData() {
        List<NTAdministrativePolygonMainRequestParam> fetchRequestList = mMainRequestHelper.createRequireRequestList();
        if (fetchRequestList.isEmpty()) {
            return;
        }

        List<NTAdministrativePolygonMainRequestParam> uncachedParams = loadMainRequest(fetchRequestList);
        if (uncachedParams.isEmpty()) {
            return;
        }
        postMainRequest(uncachedParams);
    }

    private List<NTAdministrativePolygonMetaRequestParam> loadMetaRequest(List<NTAdministrativePolygonMetaRequestParam> fetchRequestList) {
        List<NTAdministrativePolygonMetaRequestParam> uncachedParams = new ArrayList<>();
        for (NTAdministrativePolygonMetaRequestParam param : fetchRequestList) {
            NTAdministrativePolygonMetaInfo metaInfo = null;
            // Only params with an empty serial are looked up in the database, and only once until
            // a network success removes them from the checked set.
            if (param.getSerial().equals("")) {
                if (!mMetaCheckDBHelper.isCheckedData(param)) {
                    metaInfo = NTAdministrativePolygonMetaInfo.create(mDatabaseProvider.findMetaData());
                }
            }

            // On a database hit the param is served from memory; otherwise it is marked checked
            // and sent to the network. A second pass therefore skips the database and goes
            // straight to the network.
            if (metaInfo != null) {
                mMetaRequestHelper.addCache(param, metaInfo);
                mCurrentMetaInfo = metaInfo;
                onUpdate();
            } else {
                mMetaCheckDBHelper.addCheckedDatabase(param);
                uncachedParams.add(param);
            }
        }
        return uncachedParams;
    }

    private List<NTAdministrativePolygonMainRequestParam> loadMainRequest(List<NTAdministrativePolygonMainRequestParam> fetchRequestList) {
        List<NTAdministrativePolygonMainRequestParam> uncachedParams = new ArrayList<>();
        for (NTAdministrativePolygonMainRequestParam param : fetchRequestList) {
            NTAdministrativePolygonMainInfo cacheMainInfo = null;
            // Each code is read from the database at most once until a network success clears its
            // checked mark.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                byte[] data = mDatabaseProvider.findMainData(param.getCode());
                cacheMainInfo = NTAdministrativePolygonMainInfo.create(data);
            }

            if (cacheMainInfo != null) {
                mMainRequestHelper.addCache(param, cacheMainInfo);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                uncachedParams.add(param);
            }
        }
        return uncachedParams;
    }

    private void postMetaRequest(List<NTAdministrativePolygonMetaRequestParam> requestParams) {
        // When checkRequestable fails, the params are dropped here and wait for the next update
        // cycle.
        if (!checkRequestable()) return;
        List<NTStringRequest> requestList = createMetaRequestList(requestParams);
        // Params are marked as requesting before the requests are queued, so callbacks that remove
        // them always find them listed.
        mMetaRequestHelper.addAllRequestingList(requestParams);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    private void postMainRequest(List<NTAdministrativePolygonMainRequestParam> requestParams) {
        if (!checkRequestable()) return;
        // Yields an empty list, and so sends no requests, until both the current meta info and the
        // latest serial are set.
        List<NTAdministrativePolygonMainRequestParam> executedParams = createRequestableMainParamList(requestParams);
        List<NTByteRequest> requestList = createMainRequestList(executedParams);
        mMainRequestHelper.addAllRequestingList(executedParams);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * makeMetaUrl takes no param, so every request in this list targets the same URL; only the
     * callbacks differ per param.
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTAdministrativePolygonMetaRequestParam> requestParams) {
        // メタ情報は1パラメータにつき1リクエスト
        List<NTStringRequest> requests = new ArrayList<>();
        for (final NTAdministrativePolygonMetaRequestParam param : requestParams) {
            SuccessListener<String> success = new SuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    NTRequestResult requestResult = onSuccessMetaRequest(param, result);
                    onMetaRequestFinished(param, requestResult);
                }
            };
            ErrorListener error = new ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    NTRequestResult errorResult = onRequestError(error);
                    onMetaRequestFinished(param, errorResult);
                }
            };
            CancelListener cancel = new CancelListener() {
                @Override
                public void onCancel() {
                    NTRequestResult cancelResult = onRequestCancel();
                    onMetaRequestFinished(param, cancelResult);
                }
            };
            String url = makeMetaUrl();
            NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, success, error, cancel);
            request.setMapRequestPriority(META_PRIORITY);
            requests.add(request);
        }
        return requests;
    }

    private List<NTByteRequest> createMainRequestList(final List<NTAdministrativePolygonMainRequestParam> requestParams) {
        List<NTByteRequest> requests = new ArrayList<>();
        int size = requestParams.size();
        // Ceiling division: 45 params give (45 + 19) / 20 = 3 requests.
        int requestCount = (size + MAX_MAIN_REQUEST_SIZE - 1) / MAX_MAIN_REQUEST_SIZE;
        for (int count = 0; count < requestCount; count++) {
            List<NTAdministrativePolygonMainRequestParam> subList = new ArrayList<>();
            int subListSize = MAX_MAIN_REQUEST_SIZE;
            int index = count * MAX_MAIN_REQUEST_SIZE;
            // Only the last chunk can be shorter; for 45 params the chunks are 20, 20 and 5.
            if (index + MAX_MAIN_REQUEST_SIZE > size) {
                subListSize = size - index;
            }
            int end = index + subListSize;
            // The range is copied into a new list because subList returns a view backed by
            // requestParams.
            subList.addAll(requestParams.subList(index, end));

            NTByteRequest request = createMainRequest(subList);
            requests.add(request);
        }
        return requests;
    }

    private NTByteRequest createMainRequest(final List<NTAdministrativePolygonMainRequestParam> requestParams) {
        SuccessListener<byte[]> success = new SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                NTRequestResult requestResult = onSuccessMainRequest(requestParams, result);
                onMainRequestFinished(requestParams, requestResult);
            }
        };
        ErrorListener error = new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult errorResult = onRequestError(error);
                onMainRequestFinished(requestParams, errorResult);
            }
        };
        CancelListener cancel = new CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult cancelResult = onRequestCancel();
                onMainRequestFinished(requestParams, cancelResult);
            }
        };
        // The URL is built now from this batch's codes, because the shared builder is cleared and
        // refilled for the next batch.
        String url = makeMainRequestUrl(requestParams);

        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, success, error, cancel);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private void onMetaRequestFinished(NTAdministrativePolygonMetaRequestParam requestParam, NTRequestResult requestResult) {
        // The param leaves the requesting list on success, error and cancel alike, so it can be
        // requested again.
        mMetaRequestHelper.removeRequestingList(requestParam);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private void onMainRequestFinished(List<NTAdministrativePolygonMainRequestParam> requestParams, NTRequestResult requestResult) {
        mMainRequestHelper.removeAllRequestingList(requestParams);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTAdministrativePolygonMetaRequestParam requestParam, String result) {
        final NTAdministrativePolygonMetaInfo metaInfo = NTAdministrativePolygonMetaInfo.create(result);
        // A missing or invalid response caches nothing and leaves the param marked as checked in
        // the database helper.
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }

        NTAdministrativePolygonMetaInfo cacheMetaInfo = NTAdministrativePolygonMetaInfo.create(mDatabaseProvider.findMetaData());
        // True when no meta is stored or its serial differs. For example, stored "A" and received
        // "A" keep the main data, while stored "A" and received "B" replace it.
        boolean isChanged = !(cacheMetaInfo != null && metaInfo.getSerial().equals(cacheMetaInfo.getSerial()));
        if (isChanged) {
            mDatabaseProvider.insertMetaData(metaInfo.getSerial(), metaInfo.getMetaJson());
            //　前回から行政図Serialが変わっていたら
            //　全Main行政図キャッシュを削除
            mDatabaseProvider.deleteMainDataDatabase();
            //　現在あるメキモリのMainリクエストキャッシュを消す
            mMainRequestHelper.clearCache();
        }

        // Caching the serial as latest enables main requests; removing the checked mark lets the
        // database be consulted for this param again.
        mMetaRequestHelper.addCache(requestParam, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        mCurrentMetaInfo = metaInfo;
        mMetaCheckDBHelper.removeCheckedDatabase(requestParam);

        return NTRequestResult.SUCCESS;
    }

    private NTRequestResult onSuccessMainRequest(final List<NTAdministrativePolygonMainRequestParam> requestParams, byte[] result) {
        boolean isSuccess = true;

        final Map<NTAdministrativePolygonMainRequestParam, byte[]> partMap = new HashMap<>();
        // Reads each ZIP part. A header.json whose serial is not the latest clears the meta and
        // main data in the database and in memory. Each .polygon part is matched to the batch
        // params by code.
        boolean isZipSuccess = ZipUtils.forEachPart(result, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] bytes) {
                if (fileName.endsWith(JSON_EXTENSION) || fileName.endsWith(POLYGON_EXTENSION)) {
                    if (fileName.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                        NTAdministrativePolygonMetaInfo metaInfo = NTAdministrativePolygonMetaInfo.create(new String(bytes));
                        if (metaInfo != null && metaInfo.isValid()) {
                            boolean isValid = isLatestMeta(metaInfo.getSerial());
                            if (!isValid) {
                                mCurrentMetaInfo = null;
                                mLatestMetaSerial = null;
                                mDatabaseProvider.deleteMetaDataDatabase();
                                mDatabaseProvider.deleteMainDataDatabase();
                                mMetaRequestHelper.clearCache();
                                mMainRequestHelper.clearCache();
                                // Polygon parts collected before a mismatched header are dropped;
                                // parts that come after it are still collected.
                                partMap.clear();
                            }
                        }
                    } else if (fileName.endsWith(POLYGON_EXTENSION)) {
                        // For example, "5339.polygon" becomes "5339" and is compared with each
                        // param's code.
                        String name = fileName.replace(POLYGON_EXTENSION, "");
                        for (NTAdministrativePolygonMainRequestParam param : requestParams) {
                            if (param.getCode().equals(name)) {
                                partMap.put(param, bytes);
                            }
                        }
                    }
                }
                return true;
            }
        });
        // A ZIP failure marks the result FAILURE, but parts already collected are still stored
        // below.
        if (!isZipSuccess) {
            isSuccess = false;
        }

        // Each parsed part is cached in memory and written to the database. A part that fails to
        // parse turns the result into FAILURE without undoing the others. Codes absent from the
        // ZIP are neither cached nor counted as failures.
        for (Map.Entry<NTAdministrativePolygonMainRequestParam, byte[]> entry : partMap.entrySet()) {
            NTAdministrativePolygonMainRequestParam param = entry.getKey();
            byte[] array = entry.getValue();
            NTAdministrativePolygonMainInfo mainInfo = NTAdministrativePolygonMainInfo.create(array);
            if (mainInfo != null) {
                mMainRequestHelper.addCache(param, mainInfo);
                mDatabaseProvider.insertMainData(param.getCode(), array);
                mMainCheckDBHelper.removeCheckedDatabase(param);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    private void onUpdate() {
        // Copies the listener so a concurrent setOnChangeLoaderStatusListener(null) cannot cause a
        // null call.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private String makeMetaUrl() {
        // Clears the shared builder first so queries from the previous URL are not carried over.
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    private String makeMainRequestUrl(List<NTAdministrativePolygonMainRequestParam> requestParams) {
        List<String> codeList = new ArrayList<>();
        for (NTAdministrativePolygonMainRequestParam param : requestParams) {
            codeList.add(param.getCode());
        }
        // The main builder is shared by all batches, so it is reset before this batch's mesh codes
        // are added.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(codeList);
        return mMainUriBuilder.makeURL();
    }

    private List<NTAdministrativePolygonMainRequestParam> createRequestableMainParamList(List<NTAdministrativePolygonMainRequestParam> requestParams) {
        // Both values are set together by onSuccessMetaRequest, and both are cleared by a header
        // serial mismatch.
        if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
            return new ArrayList<>();
        }
        return requestParams;
    }
}
