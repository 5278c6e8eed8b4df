/*
 * Loads elevation mesh data over the network in batches and keeps the parsed results in a request
 * helper's cache. Each update cycle runs onPreUpdate, which clears pending requests; callers then
 * queue mesh params with addMainRequestQueue, and onPostUpdate trims the cache and, if anything is
 * queued, schedules a fetch on one background thread. The fetch splits the needed params into
 * requests of up to ten meshes, marks them as requesting and submits them. Every success, error or
 * cancel ends in onMainRequestFinished, which clears the requesting marks, reports the result and
 * notifies the status listener.
 */
package com.sysazo.components.map3.options.access.loader.online.elevation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.NTElevationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.elevation.internal.NTElevationUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineElevationLoader extends NTAbstractOnlineLoader implements INTElevationLoader, INTLoaderEvent {

    private static final String JSON_EXTENSION = ".json";
    private static final String MESH_EXTENSION = ".mesh";
    private static final String HEADER_FILE_NAME = "header";

    /** メインリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 10;

    /** 1リクエストあたりのメインデータ最大取得数(最大数10) */
    private final int MAX_REQUEST_MAIN_SIZE = 10;

    /** 各種リクエストヘルパークラス */
    private NTLoaderRequestHelper<NTElevationMainRequestParam, NTElevationMainInfo> mMainRequestHelper;

    /**
     * Shared across all batches; makeMainRequestUrl clears and refills its query for each request,
     * so URLs are built in turn.
     */
    private final NTElevationUriBuilder mMainUriBuilder;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Set while a fetch task is pending or running, so onPostUpdate schedules at most one at a
     * time; cleared by the task when it ends and by onDestroy.
     */
    private boolean mIsMainBusy;

    private static final Priority MAIN_PRIORITY = Priority.LOW;
    private final ExecutorService mMainExecutor;

    public NTOnlineElevationLoader(Context context, String url, RequestQueue requestQueue,
            RequestHeaderProvider headerProvider) {
        super(context, requestQueue, headerProvider);

        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // Gives the helper MAX_MAIN_REQUEST_SIZE, ten, as its maximum queue size.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        // One thread, so fetch tasks never overlap each other.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;


        mMainUriBuilder = new NTElevationUriBuilder(url);
    }

    private NTByteRequest createMainRequest(final List<NTElevationMainRequestParam> requestParamList) {
        NetworkRequest.SuccessListener<byte[]> successListener
                = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                // The whole batch is finished together: the success path first caches whatever
                // parts parsed, then reports one result for the batch.
                NTRequestResult result = onSuccessMainRequest(requestParamList, response);
                onMainRequestFinished(requestParamList, result);
            }
        };

        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(requestParamList, result);
            }
        };

        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(requestParamList, result);
            }
        };

        String url = makeMainRequestUrl(requestParamList);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);

        return request;
    }


    private List<NTByteRequest> createMainRequestList(List<NTElevationMainRequestParam> mainRequestParamList) {
        List<NTByteRequest> requestList = new ArrayList<>();

        int size = mainRequestParamList.size();
        int splitCount = 0;     // 作成済みの分割リクエスト数
        // Loops until the batches cover all params, e.g. 23 params give batches [0,10), [10,20)
        // and [20,23); i and splitCount advance together.
        for (int i = 0; (splitCount * MAX_REQUEST_MAIN_SIZE) < size; i++) {
            List<NTElevationMainRequestParam> splitRequestList = new ArrayList<>();
            int startIndex = (i * MAX_REQUEST_MAIN_SIZE);
            int length = MAX_REQUEST_MAIN_SIZE;
            // Only the last batch can be short; its length is what remains past startIndex.
            if (startIndex + MAX_REQUEST_MAIN_SIZE > size) {
                length = size - startIndex;
            }
            splitRequestList.addAll(mainRequestParamList.subList(startIndex, startIndex + length));
            NTByteRequest request = createMainRequest(splitRequestList);
            requestList.add(request);
            splitCount++;
        }
        return requestList;
    }

    private void fetchMainData() {
        List<NTElevationMainRequestParam> requireRequestList = mMainRequestHelper.createRequireRequestList();
        // When nothing queued needs fetching, no network request is made this cycle.
        if (requireRequestList.isEmpty()) {
            return;
        }
        postMainRequest(requireRequestList);
    }

    private void fetchMainDataAsync() {
        // Skips scheduling when a fetch is already pending or the loader was destroyed, since
        // execute on a shut-down executor would be rejected.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }

        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Cleared once requests are submitted, not once responses arrive, so the next
                // cycle can schedule again while earlier batches are in flight.
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(List<NTElevationMainRequestParam> requestParamList) {

        List<String> meshList = new ArrayList<>();
        for(NTElevationMainRequestParam requestParam : requestParamList) {
            meshList.add(requestParam.getMeshName());
        }

        // Clearing first keeps the previous batch's parameters out of this URL.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryVersion("v1");
        mMainUriBuilder.appendQueryCellType("2");

        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(List<NTElevationMainRequestParam> requestParamList, NTRequestResult result) {
        // Removes this batch from the helper's requesting list on every outcome, so no param stays
        // marked after its request ends.
        mMainRequestHelper.removeAllRequestingList(requestParamList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メインデータリクエストの成功時の処理を行います。
     *
     * @param requestParamList リクエストパラメータ一覧
     * @param receiveData Zip形式のレスポンス
     * @return リクエスト結果
     */
    private NTRequestResult onSuccessMainRequest(final List<NTElevationMainRequestParam> requestParamList, byte[] receiveData) {

        final Map<NTElevationMainRequestParam, byte[]> zipCache = new HashMap<>();
        boolean isSuccessUnzip = ZipUtils.forEachPart(receiveData, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String key, byte[] part) {

                // jsonまたはmeshのみ許可する
                if (!key.endsWith(JSON_EXTENSION) && !key.endsWith(MESH_EXTENSION)) {
                    return true;
                }
                // The header part is skipped even though it ends in .json.
                if (key.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    return true;
                }

                // The part name minus .mesh is matched against each requested mesh name, and only
                // matches go into zipCache, so parts for meshes outside this batch are dropped.
                String meshName = key.replace(MESH_EXTENSION, "");
                for (NTElevationMainRequestParam requestParam : requestParamList) {
                    if (requestParam.getMeshName().equals((meshName))) {
                        zipCache.put(requestParam, part);
                    }
                }

                return true;
            }
        });

        boolean isSuccessBinary = true;
        Set<Map.Entry<NTElevationMainRequestParam, byte[]>> entrySet = zipCache.entrySet();
        for (Map.Entry<NTElevationMainRequestParam, byte[]> entry : entrySet) {
            NTElevationMainRequestParam param = entry.getKey();

            NTElevationMainInfo elevationMainInfo
                    = NTElevationMainInfo.create(entry.getValue());
            // A null from create marks the batch as failed, but the other meshes that parsed are
            // still cached.
            if (elevationMainInfo != null) {
                mMainRequestHelper.addCache(param, elevationMainInfo);
            } else {
                isSuccessBinary = false;
            }
        }

        // When no part matched, zipCache is empty and the result depends on the unzip alone.
        return (isSuccessUnzip && isSuccessBinary) ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * ロード状態の更新
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * リクエストの送信
     *
     * @param requestParamList リクエストパラメータ一覧
     */
    private void postMainRequest(List<NTElevationMainRequestParam> requestParamList) {
        // When the base loader reports it cannot send, nothing is marked as requesting and no
        // request is added.
        if (!checkRequestable()) {
            return;
        }

        List<NTByteRequest> requestList = createMainRequestList(requestParamList);
        // Params are marked as requesting before any request is added, so a callback from an early
        // batch finds its params already in the list.
        mMainRequestHelper.addAllRequestingList(requestParamList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * デストロイ
     */
    @Override
    public void onDestroy() {
        // Pending network requests are torn down before the executor stops; a task already running
        // still finishes.
        destroyRequest();

        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    /**
     * ポーズ
     */
    @Override
    public void onPause() {
        cancelRequest();
    }

    /**
     * 更新後イベント
     */
    @Override
    public void onPostUpdate() {
        // Cache trimming runs every cycle, even when nothing is queued.
        mMainRequestHelper.reductionCache();

        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    /**
     * 更新前イベント
     */
    @Override
    public void onPreUpdate() {
        // Params queued in the previous cycle are dropped, so only meshes queued during this
        // update are fetched.
        mMainRequestHelper.clearRequestQueue();
    }


    /**
     * ローダーの状態変化リスナーを設定します
     *
     * @param listener リスナー
     */
    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    /**
     * メインデータリクエストの追加
     *
     * @param meshParam リクエストパラメータ
     * @return true:リクエスト追加成功, false:リクエスト追加失敗
     */
    @Override
    public boolean addMainRequestQueue(NTElevationMainRequestParam meshParam) {
        return mMainRequestHelper.addRequestQueue(meshParam);
    }

    /**
     * メインキャッシュデータを取得する
     *
     * @param requestParam リクエストパラメータ
     * @return キャッシュデータ
     */
    @Override
    public NTElevationMainRequestResult getMainCacheData(NTElevationMainRequestParam requestParam) {

        NTElevationMainInfo mainInfo = mMainRequestHelper.getCacheData(requestParam);

        // Returns null when the param has no cached info; otherwise pairs the param with it.
        return mainInfo == null ? null : new NTElevationMainRequestResult(requestParam, mainInfo);
    }


}
