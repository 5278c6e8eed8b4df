/*
 * Fetches customized route info per mesh over the network and keeps it in the request helper's
 * cache. Each update cycle, onPreUpdate clears the helper's request queue, callers queue
 * parameters with addMainRequestQueue, and onPostUpdate trims the cache and, if anything is
 * queued, starts a fetch on a single background thread. The fetch takes the helper's list of
 * parameters to request, splits it into batches of up to 20 mesh names, and sends one HTTP request
 * per batch. Every outcome of a batch (success, error or cancel) goes through
 * onMainRequestFinished, which releases the batch in the helper and notifies the status listener;
 * callers then read results with getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.NTCustomizedRouteInfoMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse.NTCustomizedRouteInfoGroup;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo.internal.NTCustomizedRouteInfoUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 経路拡張版のオンラインローダー
 */
public class NTOnlineCustomizedRouteInfoLoader extends NTAbstractOnlineLoader implements INTCustomizedRouteInfoLoader, INTLoaderEvent {
    /** リクエストの最大数. */
    private final int MAX_REQUEST_MAIN_SIZE;

    /**
     * A single thread runs fetches one at a time, off the caller's thread; once onDestroy shuts it
     * down, fetchMainDataAsync does nothing.
     */
    private final ExecutorService mMainExecutor;
    /**
     * Number of mesh names sent in one HTTP request; it is also passed to the helper as its
     * maximum queue size.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    private static final Priority MAIN_PRIORITY = Priority.LOW;
    private final NTCustomizedRouteInfoUriBuilder mMainUriBuilder;
    private NTLoaderRequestHelper<NTCustomizedRouteInfoMainRequestParam, NTCustomizedRouteInfoMainInfo> mMainRequestHelper;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Set on the calling thread before a fetch is submitted and cleared on the executor thread, so
     * at most one fetch is pending at a time.
     */
    private boolean mIsMainBusy = false;

    public NTOnlineCustomizedRouteInfoLoader(Context context,
                                             String url,
                                             RequestQueue requestQueue,
                                             RequestHeaderProvider headerListener) {
        super(context, requestQueue, headerListener);
        MAX_REQUEST_MAIN_SIZE = MAX_MAIN_REQUEST_SIZE;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_REQUEST_MAIN_SIZE);
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMainUriBuilder = new NTCustomizedRouteInfoUriBuilder(url);
    }

    /**
     * All three listeners pass the same batch to onMainRequestFinished, so the batch leaves the
     * requesting list whether the request succeeds, fails or is cancelled.
     */
    private NTStringRequest createMainRequest(final List<NTCustomizedRouteInfoMainRequestParam> paramList) {
        NetworkRequest.SuccessListener<String> listener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsing and caching finish before onMainRequestFinished notifies the listener,
                // so the listener can already read the new data.
                NTRequestResult searchResult = onSuccessMainRequest(paramList, result);
                onMainRequestFinished(paramList, searchResult);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            // エラーレスポンス
            @Override
            public void onError(VolleyError error) {
                NTRequestResult searchResult = onRequestError(error);
                onMainRequestFinished(paramList, searchResult);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };
        String requestUrl = makeMainRequestUrl(paramList);
        NTStringRequest request = new NTStringRequest(requestUrl, mWebHeaderListener, listener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * リクエスト用のクエリを付加したURLを作成する.
     *
     * @param paramList リクエストリスト
     * @return リクエスト用URL
     */
    private String makeMainRequestUrl(final List<NTCustomizedRouteInfoMainRequestParam> paramList) {
        List<String> meshList = new ArrayList<>();
        for (NTCustomizedRouteInfoMainRequestParam request : paramList) {
            meshList.add(request.getMeshName());
        }
        // The URI builder is one shared instance, so the previous batch's mesh parameter must be
        // removed first; otherwise it would build up across batches.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        return mMainUriBuilder.makeURL();
    }

    /**
     * リクエストリストをリクエスト数でリクエストに分割して生成する.
     *
     * @param paramList リクエストリスト
     * @return リクエストリスト
     */
    private List<NTStringRequest> createMainRequestList(final List<NTCustomizedRouteInfoMainRequestParam> paramList) {
        List<NTStringRequest> result = new ArrayList<>();
        final int listSize = paramList.size();
        int requestCount = 0;
        // Example with 45 parameters and batches of 20: the loop runs for counts 0, 1 and 2,
        // giving sublists 0–19, 20–39 and 40–44, so three requests. An empty list gives no
        // requests.
        while (requestCount * MAX_REQUEST_MAIN_SIZE < listSize) {
            final int currentSize = requestCount * MAX_REQUEST_MAIN_SIZE;
            // Only the last batch can be shorter; for the third batch above, 40 + 20 > 45, so its
            // size is 45 − 40 = 5.
            int nextSize = currentSize + MAX_REQUEST_MAIN_SIZE > listSize ? listSize - currentSize : MAX_REQUEST_MAIN_SIZE;
            List<NTCustomizedRouteInfoMainRequestParam> createList = new ArrayList<>();
            // The sublist is copied so that each request's listeners hold their own list rather
            // than a view backed by paramList.
            createList.addAll(paramList.subList(currentSize, currentSize + nextSize));
            result.add(createMainRequest(createList));
            requestCount++;
        }
        return result;
    }

    /**
     * リクエスト対象データを取得する.
     * Online時は必要なデータをネットワーク経由で取得する.
     */
    private void fetchMainData() {
        List<NTCustomizedRouteInfoMainRequestParam> mainRequestList = mMainRequestHelper.createRequireRequestList();
        // An empty list means the helper has nothing left to send, and no request is built.
        if (mainRequestList.isEmpty()) {
            return;
        }
        postMainRequest(mainRequestList);
    }

    /**
     * 非同期でリクエスト対象データを取得する.
     * 処理中または終了済みの場合は何もしない.
     * Online時は必要なデータをネットワーク経由で取得する.
     */
    private void fetchMainDataAsync() {
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMainData();
                    // Cleared once the requests have been queued, not when their responses arrive,
                    // so the next onPostUpdate can start another fetch while earlier responses are
                    // still pending.
                    mIsMainBusy = false;
                }
            });
        }
    }

    /**
     * リクエスト処理を終了した後にsuper#onEndMapRequestを呼び出す.
     *
     * @param paramList リクエストリスト
     * @param result     リクエスト結果
     */
    private void onMainRequestFinished(final List<NTCustomizedRouteInfoMainRequestParam> paramList, NTRequestResult result) {
        // This undoes addAllRequestingList from postMainRequest for exactly this batch.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * 成功時のハンドリング処理を行う.
     * パースしてリクエストにキャッシュする.
     *
     * @param paramList リクエストパラメータ
     * @param response  レスポンス
     * @return リクエスト結果
     */
    private NTRequestResult onSuccessMainRequest(final List<NTCustomizedRouteInfoMainRequestParam> paramList, final String response) {
        NTCustomizedRouteInfoGroup routeInfoGroup = NTCustomizedRouteInfoGroup.create(response);
        // If the response cannot be parsed, nothing in the batch is cached and the batch counts as
        // a failure.
        if (routeInfoGroup == null) {
            return NTRequestResult.FAILURE;
        }

        for (NTCustomizedRouteInfoMainRequestParam param : paramList) {
            // Each parameter in the batch gets its own cache entry, built from the parsed group's
            // entries for its mesh name.
            NTCustomizedRouteInfoMainInfo routeInfoMain = NTCustomizedRouteInfoMainInfo.create(routeInfoGroup.getRouteInfoList(param.getMeshName()));
            mMainRequestHelper.addCache(param, routeInfoMain);
        }

        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        // The field is read once into a local, so a listener replaced or set to null between the
        // check and the call does no harm.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    /**
     * リクエストを追加する.
     *
     * @param paramList リクエストリスト
     */
    private void postMainRequest(final List<NTCustomizedRouteInfoMainRequestParam> paramList) {
        // If the superclass disallows requests, nothing is sent and the parameters are not marked
        // as requesting.
        if (!checkRequestable()) {
            return;
        }

        List<NTStringRequest> requestList = createMainRequestList(paramList);
        // The batch is marked as requesting before any request is added, so a response that
        // arrives quickly removes entries that already exist.
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest requst : requestList) {
            addRequest(requst);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTCustomizedRouteInfoMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTCustomizedRouteInfoMainRequestResult getMainCacheData(NTCustomizedRouteInfoMainRequestParam param) {
        NTCustomizedRouteInfoMainInfo data = mMainRequestHelper.getCacheData(param);
        // With no cached entry the caller gets null instead of a result object.
        if (data == null) {
            return null;
        }

        return new NTCustomizedRouteInfoMainRequestResult(param, data);
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is reduced on every post-update, even when no request is queued.
        mMainRequestHelper.reductionCache();

        // リクエストキューがなければなにもせず終了
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Only parameters added between this call and onPostUpdate are fetched in the current
        // cycle.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}
