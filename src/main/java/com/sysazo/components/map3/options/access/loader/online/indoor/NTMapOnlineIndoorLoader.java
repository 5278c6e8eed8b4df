/*
 * Fetches indoor map meta data as JSON and main mesh data as zip archives from two base URLs,
 * keeping results in in-memory caches held by request helpers and in a database provider. Callers
 * queue request params, then onPostUpdate starts a fetch for each kind on its own single-thread
 * executor. Each fetch first looks up the database once per param and sends network requests only
 * for the misses. Main requests are built only after a successful meta response has set both
 * mCurrentMetaInfo and mLatestMetaSerial. A new meta serial, or a zip header whose serial differs,
 * wipes stored main data.
 */
package com.sysazo.components.map3.options.access.loader.online.indoor;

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
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.NTMapIndoorMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.indoor.database.NTMapIndoorProvider;
import com.sysazo.components.map3.options.access.loader.online.indoor.internal.NTMapIndoorUriBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTMapOnlineIndoorLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapIndoorLoader {

    private static final String HEADER_FILE_NAME = "header";
    private static final String MESH_EXTENSION = ".mesh";
    private static final String JSON_EXTENSION = ".json";
    private static final Priority MAIN_PRIORITY = Priority.HIGH;
    /**
     * Meta requests go out with FORCE priority and main requests with HIGH, both set on each
     * request before it is queued.
     */
    private static final Priority META_PRIORITY = Priority.FORCE;

    private final int MAX_REQUEST_MAIN_SIZE = 20;
    /**
     * Caps the main request queue in the constructor and also sets the batch size, so each main
     * network request asks for at most this many meshes.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private NTOnChangeLoaderStatusListener mLoaderListener;
    private NTMapIndoorMetaInfo mCurrentMetaInfo;
    /**
     * Set only from a successful meta network response and cleared when a zip header carries
     * another serial; a stored meta read from the database never sets it.
     */
    private String mLatestMetaSerial;

    private NTLoaderRequestHelper<NTMapIndoorMetaRequestParam, NTMapIndoorMetaInfo> mMetaRequestHelper = new NTLoaderRequestHelper<>();
    private NTLoaderRequestHelper<NTMapIndoorMainRequestParam, NTMapIndoorMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();
    /**
     * The check-database helpers record params whose database lookup has already been tried, so a
     * later pass for the same param goes straight to the network.
     */
    private NTLoaderCheckDatabaseHelper<NTMapIndoorMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMapIndoorMainRequestParam> mMainCheckDBHelper;

    private NTMapIndoorProvider mDatabaseProvider;

    private final ExecutorService mMetaExecutor;
    /**
     * The busy flags stop a second fetch from being queued while one is pending; each is set on
     * the caller's thread and cleared on its executor thread.
     */
    private boolean mIsMetaBusy;

    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;

    private final NTMapIndoorUriBuilder mMetaUriBuilder;
    private final NTMapIndoorUriBuilder mMainUriBuilder;

    public NTMapOnlineIndoorLoader(final Context context, final String metaBaseUrl, final String mainBaseUrl, final String cacheDir, final RequestQueue requestQueue, final RequestHeaderProvider requestHeaderProvider, final QueryProvider queryProvider) {
        super(context, requestQueue, requestHeaderProvider);
        // Only the main queue is capped here; the meta helper keeps whatever limit it has by
        // default.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapIndoorProvider(context);

        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMetaUriBuilder = new NTMapIndoorUriBuilder(metaBaseUrl, queryProvider);
        mMainUriBuilder = new NTMapIndoorUriBuilder(mainBaseUrl, queryProvider);

        // Runs once per construction and removes a database file left in the cache directory, if
        // one is there.
        deleteOldDatabase(cacheDir);
    }

    @Override
    public void onPreUpdate() {
        // Pending queues are emptied at the start of each update cycle, so only params added
        // during the cycle get fetched in onPostUpdate.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // キャッシュ圧縮
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();

        // The meta and main fetches run on separate executors, so their order is not fixed; main
        // params are dropped in createRequestableMainParamList until a meta response has arrived.
        if (mMetaRequestHelper.getRequestQueueCount() != 0) {
            fetchMetaDataAsync();
        }
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown, fetchMetaDataAsync and fetchMainDataAsync see isShutdown and return, so
        // a later onPostUpdate does nothing.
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
    public boolean addMetaRequestQueue(final NTMapIndoorMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMainRequestQueue(final NTMapIndoorMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTMapIndoorMetaRequestResult getMetaCacheData(final NTMapIndoorMetaRequestParam param) {
        // Returns null until the helper holds data for this param, either from the database or
        // from a network response.
        final NTMapIndoorMetaInfo info = mMetaRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTMapIndoorMetaRequestResult(param, info);
    }

    @Override
    public NTMapIndoorMainRequestResult getMainCacheData(final NTMapIndoorMainRequestParam param) {
        final NTMapIndoorMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTMapIndoorMainRequestResult(param, info);
    }

    @Override
    public void clearCache() {
        // Only database rows are deleted; entries already held in the request helpers' caches
        // remain until they are cleared elsewhere.
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public boolean isLatestMeta(String serial) {
        // Null-safe: false before any meta response succeeds and after a header mismatch resets
        // the serial.
        return mLatestMetaSerial != null && mLatestMetaSerial.equals(serial);
    }

    private void deleteOldDatabase(final String cacheDir) {
        // The file checked is cacheDir/cache/vformat/indoorV.db; the result of delete is not
        // checked.
        final File v3 = new File(cacheDir, "/cache/vformat/");
        final File indoor = new File(v3, "indoorV.db");
        if (!indoor.exists()) {
            return;
        }
        indoor.delete();
    }

    /**
     * Runs on the meta executor: it takes the params that still need data, resolves what it can
     * from the database, and posts network requests for the rest.
     */
    private void fetchMetaData() {
        final List<NTMapIndoorMetaRequestParam> queue =
                mMetaRequestHelper.createRequireRequestList();
        if (queue.isEmpty()) {
            return;
        }
        final List<NTMapIndoorMetaRequestParam> fetchList = loadMetaRequest(queue);
        if (fetchList.isEmpty()) {
            return;
        }
        postMetaRequest(fetchList);
    }

    private void fetchMainData() {
        final List<NTMapIndoorMainRequestParam> queue =
                mMainRequestHelper.createRequireRequestList();
        if (queue.isEmpty()) {
            return;
        }
        final List<NTMapIndoorMainRequestParam> fetchList = loadMainRequest(queue);
        if (fetchList.isEmpty()) {
            return;
        }
        postMainRequest(fetchList);
    }

    private void fetchMetaDataAsync() {
        if (mIsMetaBusy || mMetaExecutor.isShutdown()) {
            return;
        }
        // The flag is set before execute, so repeated onPostUpdate calls queue at most one task at
        // a time.
        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                // Cleared once the requests are posted, not when their responses arrive, so
                // another fetch may start while requests are still in flight.
                mIsMetaBusy = false;
            }
        });
    }

    private void fetchMainDataAsync() {
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {

            @Override
            public void run() {
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private List<NTMapIndoorMetaRequestParam> loadMetaRequest(final List<NTMapIndoorMetaRequestParam> queue) {
        List<NTMapIndoorMetaRequestParam> fetchList = new ArrayList<>();
        for (final NTMapIndoorMetaRequestParam param : queue) {
            NTMapIndoorMetaInfo info = null;
            // serial = ''を指定されたリクエストのみcheck.
            if (param.getSerial().equals("") && !mMetaCheckDBHelper.isCheckedData(param)) {
                info = NTMapIndoorMetaInfo.create(mDatabaseProvider.findMetaData());
            }

            if (info != null) {
                mMetaRequestHelper.addCache(param, info);
                // A database hit sets mCurrentMetaInfo but not mLatestMetaSerial, so main requests
                // stay blocked until a meta network response succeeds.
                mCurrentMetaInfo = info;
                onUpdate();
            } else {
                // Marking the param as checked here means that if it is queued again, the next
                // pass fetches it instead of reading the database a second time.
                mMetaCheckDBHelper.addCheckedDatabase(param);
                fetchList.add(param);
            }
        }
        return fetchList;
    }

    private List<NTMapIndoorMainRequestParam> loadMainRequest(final List<NTMapIndoorMainRequestParam> queue) {
        List<NTMapIndoorMainRequestParam> fetchList = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : queue) {
            NTMapIndoorMainInfo info = null;
            // Same once-per-param database check as for meta, keyed by mesh name.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                info = NTMapIndoorMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }

            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                fetchList.add(param);
            }
        }
        return fetchList;
    }

    /**
     * Builds one string request per param, and all of them use the same URL because makeMetaUrl
     * takes no param; every outcome ends in onMetaRequestFinished for that param.
     */
    private List<NTStringRequest> createMetaRequestList(final List<NTMapIndoorMetaRequestParam> paramList) {
        final List<NTStringRequest> list = new ArrayList<>();
        for (final NTMapIndoorMetaRequestParam param : paramList) {
            // 成功時リスナー
            final NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {

                @Override
                public void onSuccess(final String jsonString) {
                    final NTRequestResult result = onSuccessMetaRequest(param, jsonString);
                    onMetaRequestFinished(param, result);
                }
            };

            // 失敗時リスナー
            final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {

                @Override
                public void onError(final VolleyError volleyError) {
                    final NTRequestResult result = onRequestError(volleyError);
                    onMetaRequestFinished(param, result);
                }
            };

            // キャンセル時リスナー
            final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {

                @Override
                public void onCancel() {
                    final NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };

            final String url = makeMetaUrl();
            // The header listener comes from the base class and supplies request headers.
            final NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
            request.setMapRequestPriority(META_PRIORITY);
            list.add(request);
        }
        return list;
    }

    private List<NTByteRequest> createMainRequestList(final List<NTMapIndoorMainRequestParam> paramList) {
        final List<NTByteRequest> list = new ArrayList<>();
        final int size = paramList.size();
        // Splits the list into batches of MAX_MAIN_REQUEST_SIZE: for 45 params, i=0 covers 0–20,
        // i=1 covers 20–40, i=2 covers 40–45, and i=3 stops because 60 ≥ 45. An empty list yields
        // no requests.
        for (int i = 0; i * MAX_MAIN_REQUEST_SIZE < size; i++) {
            final int from = i * MAX_MAIN_REQUEST_SIZE;
            final int to = ((from + MAX_MAIN_REQUEST_SIZE) > size) ? size : (from + MAX_MAIN_REQUEST_SIZE);
            final List<NTMapIndoorMainRequestParam> params = new ArrayList<>();
            // The sublist is copied so each request keeps its own list, independent of paramList.
            params.addAll(paramList.subList(from, to));
            list.add(createMainRequest(params));
        }
        return list;
    }

    /**
     * メインデータのリクエストを生成する.
     *
     * @param paramList リクエストパラメータリスト
     */
    private NTByteRequest createMainRequest(final List<NTMapIndoorMainRequestParam> paramList) {

        // 成功時リスナー
        final NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {

            @Override
            public void onSuccess(final byte[] bytes) {
                // The whole batch is finished together, so every param in it leaves the requesting
                // list whatever the zip contained.
                final NTRequestResult result = onSuccessMainRequest(paramList, bytes);
                onMainRequestFinished(paramList, result);
            }
        };

        // 失敗時リスナー
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {

            @Override
            public void onError(final VolleyError volleyError) {
                final NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(paramList, result);
            }
        };

        // キャンセル時リスナー
        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {

            @Override
            public void onCancel() {
                final NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };

        // The URL carries the mesh names of exactly this batch.
        final String url = makeMainRequestUrl(paramList);
        final NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Called for success, error and cancel alike, so the param always leaves the requesting list
     * and can be requested again; the base class is told the result, and the listener is notified.
     */
    private void onMetaRequestFinished(final NTMapIndoorMetaRequestParam param, final NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onMainRequestFinished(final List<NTMapIndoorMainRequestParam> paramList, final NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * Unparsable or invalid JSON yields FAILURE and leaves caches and the database untouched.
     */
    private NTRequestResult onSuccessMetaRequest(final NTMapIndoorMetaRequestParam param, final String jsonString) {
        final NTMapIndoorMetaInfo info = NTMapIndoorMetaInfo.create(jsonString);
        if (info == null || !info.isValid()) {
            return NTRequestResult.FAILURE;
        }

        final NTMapIndoorMetaInfo preInfo = NTMapIndoorMetaInfo.create(mDatabaseProvider.findMetaData());
        // MetaJsonの更新
        if (preInfo == null || !info.getSerial().equals(preInfo.getSerial())) {
            mDatabaseProvider.insertMetaData(info.getSerial(), info.getMetaJson());
            mDatabaseProvider.deleteMainDataDatabase();
            mMainRequestHelper.clearCache();
        }

        mMetaRequestHelper.addCache(param, info);
        mLatestMetaSerial = info.getSerial();
        mCurrentMetaInfo = info;
        // Clearing the checked mark means that if this param is queued again, the database is read
        // before any network request.
        mMetaCheckDBHelper.removeCheckedDatabase(param);
        return NTRequestResult.SUCCESS;
    }

    private NTRequestResult onSuccessMainRequest(final List<NTMapIndoorMainRequestParam> paramList, final byte[] bytes) {
        boolean isAllSaved = true;
        final Map<NTMapIndoorMainRequestParam, byte[]> dict = new HashMap<>();
        // Each archive part passes through this listener. Parts that are neither .json nor .mesh
        // are skipped, header.json is checked against the latest serial, and .mesh parts are
        // gathered into dict by mesh name.
        final boolean isAllSuccess = ZipUtils.forEachPart(bytes, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String name, byte[] data) {
                if (!name.endsWith(JSON_EXTENSION) && !name.endsWith(MESH_EXTENSION)) {
                    return true;
                }

                // The case-insensitive match means a part named "HEADER.json" is treated as the
                // header too.
                if (name.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    final NTMapIndoorMetaInfo info = NTMapIndoorMetaInfo.create(new String(data));
                    if (info == null || !info.isValid()) {
                        return true;
                    }
                    // On a mismatch everything is reset, including meshes already put into dict,
                    // so meshes that come before the header in the archive are dropped while later
                    // ones are still gathered. With mLatestMetaSerial null, further main requests
                    // wait for a fresh meta response.
                    if (!isLatestMeta(info.getSerial())) {
                        // Header情報が最新のものと異なる場合、以前の情報を削除する
                        mCurrentMetaInfo = null;
                        mLatestMetaSerial = null;
                        mDatabaseProvider.deleteMetaDataDatabase();
                        mDatabaseProvider.deleteMainDataDatabase();
                        mMetaRequestHelper.clearCache();
                        mMainRequestHelper.clearCache();
                        dict.clear();
                    }
                    return true;
                }

                // メッシュ形式以外は読み込み対象にしない
                if (!name.endsWith(MESH_EXTENSION)) {
                    return true;
                }

                // For example "ab12.mesh" gives "ab12"; every param in the batch with that mesh
                // name gets the same bytes.
                final String meshName = name.replace(MESH_EXTENSION, "");
                for (NTMapIndoorMainRequestParam param : paramList) {
                    if (param.getMeshName().equals(meshName)) {
                        dict.put(param, data);
                    }
                }
                return true;
            }
        });

        // Each gathered mesh is parsed; parsed ones go to the cache and the database, and their
        // checked mark is cleared so they can be read back from the database later.
        for (Map.Entry<NTMapIndoorMainRequestParam, byte[]> entry : dict.entrySet()) {
            final NTMapIndoorMainRequestParam param = entry.getKey();
            final byte[] data = entry.getValue();
            final NTMapIndoorMainInfo info = NTMapIndoorMainInfo.create(data);
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                mDatabaseProvider.insertMainData(param.getMeshName(), data);
                mMainCheckDBHelper.removeCheckedDatabase(param);
            } else {
                isAllSaved = false;
            }
        }
        // FAILURE if the archive walk reported failure or any mesh failed to parse, though meshes
        // that parsed are still kept. Params whose mesh was absent from the archive leave no entry
        // in dict and do not change the result.
        return !isAllSuccess || !isAllSaved ? NTRequestResult.FAILURE : NTRequestResult.SUCCESS;
    }

    /**
     * Without both current meta info and a latest serial this returns an empty list, so
     * postMainRequest builds no requests and marks nothing as requesting.
     */
    private List<NTMapIndoorMainRequestParam> createRequestableMainParamList(List<NTMapIndoorMainRequestParam> paramList) {
        if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
            return new ArrayList<NTMapIndoorMainRequestParam>();
        }
        return paramList;
    }

    private void postMetaRequest(final List<NTMapIndoorMetaRequestParam> paramList) {
        // checkRequestable comes from the base class; when it returns false, nothing is built or
        // marked.
        if (!checkRequestable()) {
            return;
        }

        List<NTStringRequest> requestList = createMetaRequestList(paramList);
        // Params are marked requesting before their requests are added, so the removal in
        // onMetaRequestFinished has entries to remove even if a callback fires quickly.
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    private void postMainRequest(final List<NTMapIndoorMainRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }

        List<NTMapIndoorMainRequestParam> createableList = createRequestableMainParamList(paramList);
        List<NTByteRequest> requestList = createMainRequestList(createableList);
        mMainRequestHelper.addAllRequestingList(createableList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    private String makeMetaUrl() {
        // The builder is kept as a field and reused, so its query is cleared first; otherwise
        // query values from an earlier call would carry into this URL.
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    private String makeMainRequestUrl(final List<NTMapIndoorMainRequestParam> paramList) {
        final List<String> meshList = new ArrayList<>();
        for (NTMapIndoorMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }

        // Cleared for the same reason, so the mesh list holds only this batch's names.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    private void onUpdate() {
        // May run on an executor thread or a request callback thread, so the listener must not
        // assume it is on any particular thread.
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }
}
