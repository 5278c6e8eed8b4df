/*
 * Loads map meta data and mesh data, first from a local database and otherwise over the network,
 * and keeps the results in two request helpers' caches. Callers queue params between onPreUpdate,
 * which clears the queues, and onPostUpdate, which trims the caches and starts a fetch on one of
 * two single-thread executors. Each fetch takes the pending params, serves what it can from the
 * database once per param, and sends the rest as network requests. Main requests go out only after
 * a meta response has set the latest serial, and every finished request notifies the status
 * listener.
 */
package com.sysazo.components.map3.options.access.loader.online.map;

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
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.map.database.NTMapProvider;
import com.sysazo.components.map3.options.access.loader.online.map.internal.NTMapUriBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地図データオンラインロード
 *
 */
public class NTOnlineMapLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapLoader {

    /** メタ情報取得の優先順位 */
    private static final Priority META_PRIORITY = Priority.FORCE;

    /** 地図情報取得の優先順位 */
    private static final Priority MAIN_PRIORITY = Priority.MAX;

    /**
     * The zip entry named header.json inside a main response carries meta info whose serial is
     * compared with the latest one.
     */
    private static final String HEADER_FILE_NAME = "header";

    private static final String JSON_EXTENSION = ".json";

    /**
     * Entries with this suffix are mesh data; the name without the suffix is matched against each
     * param's mesh name.
     */
    private static final String MESH_EXTENSION = ".mesh";

    // UrlBuilder
    private final NTMapUriBuilder mMetaUriBuilder;

    private final NTMapUriBuilder mMainUriBuilder;

    // データベースプロバイダ
    private NTMapProvider mDatabaseProvider;

    // 選択したメタセリアル
    private String mLatestMetaSerial;

    // 現在選択されているメタ情報
    private NTMapMetaInfo mCurrentMetaInfo;

    /** 地図データリクエスト処理クラス */
    private NTLoaderRequestHelper<NTMapMetaRequestParam, NTMapMetaInfo> mMetaRequestHelper;

    /**
     * Single-thread executor, so at most one fetchMetaData runs at a time; mIsMetaBusy also drops
     * new fetch calls while one is queued or running.
     */
    private final ExecutorService mMetaExecutor;
    private boolean mIsMetaBusy;

    private NTLoaderRequestHelper<NTMapMainRequestParam, NTMapMainInfo> mMainRequestHelper;

    private final ExecutorService mMainExecutor;
    /**
     * MAX_MAIN_REQUEST_SIZE is handed to the main helper's setMaxQueueSize; MAX_REQUEST_MAIN_SIZE
     * is how many meshes one network request asks for.
     */
    private static final int MAX_MAIN_REQUEST_SIZE = 30;
    private static final int MAX_REQUEST_MAIN_SIZE = 10;
    private boolean mIsMainBusy;

    /**
     * These remember which params have already been looked up in the database, so each param reads
     * the database at most once until a successful network response removes its mark.
     */
    private NTLoaderCheckDatabaseHelper<NTMapMetaRequestParam> mMetaCheckDBHelper;
    private NTLoaderCheckDatabaseHelper<NTMapMainRequestParam> mMainCheckDBHelper;

    // リスナーパラメタ
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Builds both helpers, the database provider with its cache limit, one executor per data kind
     * and one URI builder per base URL, then removes the old database file.
     */
    public NTOnlineMapLoader(Context context, String metaBaseUrl, String mainBaseURL, String deleteDatabasePath, int maxCacheSize, RequestQueue requestQueue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMetaCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        mDatabaseProvider = new NTMapProvider(context);
        mDatabaseProvider.setMaxCacheSize(maxCacheSize);

        // メタ地図のリクエスト実行スレッド作成
        mMetaExecutor = Executors.newSingleThreadExecutor();
        mIsMetaBusy = false;

        // 地図情報のリクエスト実行スレッド作成
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMetaUriBuilder = new NTMapUriBuilder(metaBaseUrl, queryProvider);
        mMainUriBuilder = new NTMapUriBuilder(mainBaseURL, queryProvider);

        // Removes a leftover database file under the given path while the loader is being built.
        deleteOldDatabase(deleteDatabasePath);
    }

    /** 古いDBファイルの削除 */
    private void deleteOldDatabase(final String path) {
        // The target is path/cache/vformat/vformat.db; when it is absent, nothing is done.
        File dir = new File(path, "/cache/vformat/");
        File file = new File(dir, "vformat.db");
        if (!file.exists())
            return;
        file.delete();
    }

    @Override
    public void clearCache() {
        // データベースの削除
        mDatabaseProvider.deleteAllMetaData();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public boolean setMaxCacheSize(int maxCacheSize) {
        mDatabaseProvider.setMaxCacheSize(maxCacheSize);
        return true;
    }

    @Override
    public int getMaxCacheSize() {
        return mDatabaseProvider.getMaxCacheSize();
    }

    @Override
    public boolean addMetaRequestQueue(NTMapMetaRequestParam param) {
        // Passes through the helper's addRequestQueue result; queued params are fetched only after
        // onPostUpdate.
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public boolean addMainRequestQueue(NTMapMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public void onPreUpdate() {
        // Clearing the queues means onPostUpdate fetches only the params added during this update
        // cycle.
        mMetaRequestHelper.clearRequestQueue();
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // Both caches are trimmed first. A fetch then starts for each helper whose queue still
        // holds params, and a fetch already in progress makes that call return early.
        mMetaRequestHelper.reductionCache();
        mMainRequestHelper.reductionCache();

        if (0 != mMetaRequestHelper.getRequestQueueCount()) {
            fetchMetaDataAsync();
        }

        if (0 != mMainRequestHelper.getRequestQueueCount()) {
            fetchMainDataAsync();
        }
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Requests are stopped through the inherited destroyRequest before the executors and the
        // database provider are released.
        destroyRequest();
        // After shutdown, the isShutdown checks make fetchMetaDataAsync and fetchMainDataAsync
        // return without queuing work.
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
    public boolean isLatestMeta(String serial) {
        // Reading the field into a local makes the null check and the comparison use the same
        // value while response threads change it. Returns false while no meta response has
        // succeeded.
        String latestMetaSerial = mLatestMetaSerial;
        return latestMetaSerial != null && latestMetaSerial.equals(serial);
    }

    @Override
    public NTMapMetaRequestResult getMetaCacheData(final NTMapMetaRequestParam param) {
        // A null return signals a cache miss, so callers can tell it apart from a hit.
        NTMapMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null)
            return null;
        return new NTMapMetaRequestResult(param, metaInfo);
    }

    @Override
    public NTMapMainRequestResult getMainCacheData(final NTMapMainRequestParam param) {
        NTMapMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null)
            return null;
        return new NTMapMainRequestResult(param, mainInfo);
    }

    private void fetchMetaDataAsync() {
        // Skips when a meta fetch is pending or the loader is destroyed. The flag is set here on
        // the calling thread and cleared on the executor thread after fetchMetaData returns, so
        // calls in between are dropped.
        if (mIsMetaBusy || mMetaExecutor.isShutdown())
            return;

        mIsMetaBusy = true;
        mMetaExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                mIsMetaBusy = false;
            }
        });
    }

    private void fetchMetaData() {
        // Database hits are resolved inside loadMetaRequest; only the misses reach
        // postMetaRequest.
        List<NTMapMetaRequestParam> requestList = mMetaRequestHelper.createRequireRequestList();
        if (requestList.isEmpty())
            return;

        List<NTMapMetaRequestParam> needFetchRequest = loadMetaRequest(requestList);
        if (needFetchRequest.isEmpty())
            return;

        postMetaRequest(needFetchRequest);
    }

    private void fetchMainDataAsync() {
        if (mIsMainBusy || mMainExecutor.isShutdown())
            return;

        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private void fetchMainData() {
        List<NTMapMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty())
            return;

        List<NTMapMainRequestParam> needFetchRequest = loadMainRequest(requestList);
        if (needFetchRequest.isEmpty()) {
            return;
        }

        postMainRequest(needFetchRequest);
    }

    private List<NTMapMetaRequestParam> loadMetaRequest(List<NTMapMetaRequestParam> requestList) {
        List<NTMapMetaRequestParam> networkRequestList = new ArrayList<>();

        for (final NTMapMetaRequestParam param : requestList) {

            NTMapMetaInfo info = null;
            // Only params with an empty serial may be served from the stored meta, and only on
            // their first look-up; a param with a serial always goes to the network.
            if (param.getSerial().equals("")) {
                if (!mMetaCheckDBHelper.isCheckedData(param)) {
                    info = NTMapMetaInfo.create(mDatabaseProvider.findMetaData());
                }
            }

            if (info != null) {
                mMetaRequestHelper.addCache(param, info);
                // A database hit sets mCurrentMetaInfo but not mLatestMetaSerial, so main requests
                // stay held back until a network meta response arrives.
                mCurrentMetaInfo = info;
                onUpdate();
            } else {
                // A miss is marked as checked, so the next cycle sends it straight to the network
                // instead of reading the database again.
                mMetaCheckDBHelper.addCheckedDatabase(param);
                networkRequestList.add(param);
            }
        }
        return networkRequestList;
    }

    private List<NTMapMainRequestParam> loadMainRequest(List<NTMapMainRequestParam> requestList) {
        List<NTMapMainRequestParam> networkRequestList = new ArrayList<>();
        for (final NTMapMainRequestParam param : requestList) {
            NTMapMainInfo info = null;
            // Each mesh is read from the database by its mesh name once; NTMapMainInfo.create
            // returning null counts as a miss.
            if (!mMainCheckDBHelper.isCheckedData(param)) {
                info = NTMapMainInfo.create(mDatabaseProvider.findMainData(param.getMeshName()));
            }

            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                onUpdate();
            } else {
                mMainCheckDBHelper.addCheckedDatabase(param);
                networkRequestList.add(param);
            }
        }
        return networkRequestList;
    }

    private void postMetaRequest(List<NTMapMetaRequestParam> requestList) {
        // checkRequestable is inherited; when it refuses, the params are not requested and stay
        // marked as checked.
        if (!checkRequestable())
            return;

        List<NTMapMetaRequestParam> targetParams = createRequestableMetaParamList(requestList);
        List<NTStringRequest> requests = createMetaRequestList(targetParams);
        // Params are recorded as requesting before the requests are added, so the list already
        // holds them when a listener removes them.
        mMetaRequestHelper.addAllRequestingList(targetParams);
        for (NTStringRequest request : requests) {
            addRequest(request);
        }
    }

    private void postMainRequest(List<NTMapMainRequestParam> requestList) {
        if (!checkRequestable())
            return;

        List<NTMapMainRequestParam> targetParams = createRequestableMainParamList(requestList);
        List<NTByteRequest> requests = createMainRequestList(targetParams);
        mMainRequestHelper.addAllRequestingList(targetParams);
        for (NTByteRequest request : requests) {
            addRequest(request);
        }
    }

    // リクエスト可能なパラメータのみを抜きとる
    private List<NTMapMetaRequestParam> createRequestableMetaParamList(List<NTMapMetaRequestParam> requestList) {
        List<NTMapMetaRequestParam> targetList = new ArrayList<>();
        for (NTMapMetaRequestParam param : requestList) {

            // ローカルモードの場合は、ネットワークからデータを取得しない
            if (param.isLocalMode())
                continue;

            targetList.add(param);
        }
        return targetList;
    }

    private List<NTStringRequest> createMetaRequestList(List<NTMapMetaRequestParam> requestList) {
        List<NTStringRequest> requestables = new ArrayList<>();
        for (final NTMapMetaRequestParam param : requestList) {
            // The listeners capture this param, so each request's outcome removes exactly its own
            // param from the requesting list.
            final NetworkRequest.SuccessListener<String> listener = new NetworkRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    final NTRequestResult result = onSuccessMetaRequest(param, response);
                    onMetaRequestFinished(param, result);
                }
            };

            // リクエストエラー
            final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    final NTRequestResult result = onRequestError(error);
                    onMetaRequestFinished(param, result);
                }
            };

            // リクエストキャンセル
            final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
                @Override
                public void onCancel() {
                    final NTRequestResult result = onRequestCancel();
                    onMetaRequestFinished(param, result);
                }
            };

            // Every meta param gets its own request to the same URL, since makeMetaUrl adds no
            // per-param query.
            String fullUrl = makeMetaUrl();
            NTStringRequest stringRequest = new NTStringRequest(fullUrl, mWebHeaderListener, listener, errorListener, cancelListener);
            stringRequest.setMapRequestPriority(META_PRIORITY);
            requestables.add(stringRequest);
        }
        return requestables;
    }

    // リクエスト可能なパラメータのみを抜きとる
    private List<NTMapMainRequestParam> createRequestableMainParamList(List<NTMapMainRequestParam> requestList) {
        List<NTMapMainRequestParam> targetList = new ArrayList<>();

        // Without meta info and a serial from a successful network meta response, no mesh is
        // requested and the list stays empty.
        if (mCurrentMetaInfo == null || mLatestMetaSerial == null) {
            return targetList;
        }

        for (NTMapMainRequestParam param : requestList) {

            // ローカルモードの場合はネットワークからデータを取得しない
            if (param.isLocalMode())
                continue;

            targetList.add(param);
        }
        return targetList;
    }

    private List<NTByteRequest> createMainRequestList(final List<NTMapMainRequestParam> inputRequestList) {
        List<NTByteRequest> requestables = new ArrayList<>();

        final int inputSize = inputRequestList.size();
        // Ceiling division into batches of MAX_REQUEST_MAIN_SIZE: 23 params give (23 + 9) / 10 = 3
        // requests, starting at 0, 10 and 20.
        final int requestCount = (inputSize + MAX_REQUEST_MAIN_SIZE - 1) / MAX_REQUEST_MAIN_SIZE;
        for (int i = 0; i < requestCount; i++) {
            final int index = i * MAX_REQUEST_MAIN_SIZE;

            // リクエストパラメタ
            List<NTMapMainRequestParam> paramList = new ArrayList<>();

            // 最大リクエスト分切り取る
            final int addSize = (index + MAX_REQUEST_MAIN_SIZE > inputSize) ? inputSize - index : MAX_REQUEST_MAIN_SIZE;
            // The last batch is shorter: for 23 params the third starts at 20 and takes 23 - 20 =
            // 3. addAll copies the subList into a new list owned by this batch.
            paramList.addAll(inputRequestList.subList(index, index + addSize));

            requestables.add(createMainRequest(paramList));
        }
        return requestables;
    }

    private NTByteRequest createMainRequest(final List<NTMapMainRequestParam> paramList) {
        // リクエスト完了
        final NetworkRequest.SuccessListener<byte[]> listener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                // The archive is parsed for the whole batch, and then the batch leaves the
                // requesting list through onMainRequestFinished.
                final NTRequestResult result = onSuccessMainRequest(paramList, response);
                onMainRequestFinished(paramList, result);
            }
        };

        // リクエストエラー
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                final NTRequestResult result = onRequestError(error);
                onMainRequestFinished(paramList, result);
            }
        };

        // リクエストキャンセル
        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };

        // URL作成
        final String fullUrl = makeMainRequestUrl(paramList);

        // リクエスト作成
        final NTByteRequest request = new NTByteRequest(fullUrl, mWebHeaderListener,
                listener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private String makeMetaUrl() {
        // The builder is a shared field, so queries from an earlier call are cleared before
        // building.
        mMetaUriBuilder.clearQuery();
        return mMetaUriBuilder.makeURL();
    }

    private String makeMainRequestUrl(List<NTMapMainRequestParam> requestList) {
        List<String> meshNameList = new ArrayList<>();
        for (NTMapMainRequestParam param : requestList) {
            meshNameList.add(param.getMeshName());
        }

        mMainUriBuilder.clearQuery();
        // All meshes of one batch go into the query of a single URL.
        mMainUriBuilder.appendQueryMeshList(meshNameList);

        return mMainUriBuilder.makeURL();
    }

    private NTRequestResult onSuccessMetaRequest(final NTMapMetaRequestParam param, String response) {
        final NTMapMetaInfo info = NTMapMetaInfo.create(response);
        // A response that fails to parse or validate is reported as a failure and changes no cache
        // or stored data.
        if (info == null || !info.isValid()) {
            return NTRequestResult.FAILURE;
        }

        // メタセリアルが変わっているなら、DBを削除
        final NTMapMetaInfo cashInfo = NTMapMetaInfo.create(mDatabaseProvider.findMetaData());
        // A new serial, or no stored meta yet, replaces the stored meta and wipes stored and
        // cached mesh data, since those meshes belong to the earlier serial.
        if (cashInfo == null || !info.getSerial().equals(cashInfo.getSerial())) {
            mDatabaseProvider.insertMetaData(info.getSerial(), info.getMetaJson());
            mDatabaseProvider.deleteMainDataDatabase();
            mMainRequestHelper.clearCache();
        }

        mMetaRequestHelper.addCache(param, info);
        mLatestMetaSerial = info.getSerial();
        // The serial set here is what createRequestableMainParamList and isLatestMeta check.
        mCurrentMetaInfo = info;
        // Removing the checked mark lets this param read the database again in later cycles.
        mMetaCheckDBHelper.removeCheckedDatabase(param);
        return NTRequestResult.SUCCESS;
    }

    private NTRequestResult onSuccessMainRequest(List<NTMapMainRequestParam> requestList, byte[] response) {

        final Map<NTMapMainRequestParam, byte[]> webFileMap = new HashMap<>();
        // forEachPart hands each zip entry to the listener. Its return value, together with any
        // mesh that fails to parse, decides the result.
        boolean unZipSuccess = ZipUtils.forEachPart(response, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String filename, byte[] content) {
                if (!filename.endsWith(JSON_EXTENSION) && !filename.endsWith(MESH_EXTENSION)) {
                    return true;
                }

                if (filename.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {

                    NTMapMetaInfo info = NTMapMetaInfo.create(new String(content));

                    // A valid header whose serial differs from mLatestMetaSerial, or any valid
                    // header while no serial is known, resets all meta and mesh state and drops
                    // meshes collected so far. Mesh entries after it in the same archive are still
                    // kept.
                    if (info != null && info.isValid() && !isLatestMeta(info.getSerial())) {
                        mCurrentMetaInfo = null;
                        mLatestMetaSerial = null;
                        mDatabaseProvider.deleteMetaDataDatabase();
                        mDatabaseProvider.deleteMainDataDatabase();
                        mMetaRequestHelper.clearCache();
                        mMainRequestHelper.clearCache();
                        webFileMap.clear();
                    }
                    return true;
                }

                if (!filename.endsWith(MESH_EXTENSION)) {
                    return true;
                }

                // メッシュデータを対応付け
                String meshName = filename.replace(MESH_EXTENSION, "");
                // meshName comes from replace, which removes every occurrence of the suffix;
                // entries matching no requested mesh name are ignored.
                for (NTMapMainRequestParam param : requestList) {
                    if (param.getMeshName().equals(meshName)) {
                        webFileMap.put(param, content);
                    }
                }
                return true;
            }
        });

        boolean parseSuccess = true;

        for (Map.Entry<NTMapMainRequestParam, byte[]> pair : webFileMap.entrySet()) {
            final NTMapMainRequestParam param = pair.getKey();
            final byte[] data = pair.getValue();

            // webから取得したデータを変換
            NTMapMainInfo info = NTMapMainInfo.create(data);

            // Only meshes that parse are cached, stored and unmarked. One unparsable mesh makes
            // the whole result a failure, while the others are still kept.
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
                mDatabaseProvider.insertMainData(param.getMeshName(), data);
                mMainCheckDBHelper.removeCheckedDatabase(param);
            } else {
                parseSuccess = false;
            }
        }

        if (unZipSuccess && parseSuccess) {
            return NTRequestResult.SUCCESS;
        } else {
            return NTRequestResult.FAILURE;
        }
    }

    private void onMetaRequestFinished(final NTMapMetaRequestParam param, final NTRequestResult result) {
        // Success, error and cancel all end here, so the param leaves the requesting list and the
        // listener is told.
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onMainRequestFinished(final List<NTMapMainRequestParam> paramList, final NTRequestResult result) {
        // Listeners for all three outcomes end here, each passing its whole batch.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onUpdate() {
        // The local copy keeps a concurrent setOnChangeLoaderStatusListener(null) from emptying
        // the listener between the check and the call.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }
}
