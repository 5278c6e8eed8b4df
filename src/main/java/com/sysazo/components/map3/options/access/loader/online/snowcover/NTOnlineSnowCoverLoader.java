/*
 * Loads snow cover main data over the network and keeps the parsed results in a per-parameter
 * cache held by a request helper. In each update cycle, onPreUpdate clears the pending queue and
 * callers enqueue parameters through addMainRequestQueue. onPostUpdate then trims the cache and,
 * if anything is queued, starts a fetch on a single background thread. The fetch sends one string
 * request per parameter the helper still needs. A success, error or cancel each removes that
 * parameter from the requesting list, reports the outcome to the base loader and notifies the
 * status listener. Callers read the results through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.snowcover;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.NTSnowCoverMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.snowcover.internal.NTSnowCoverUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineSnowCoverLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTSnowCoverLoader {

    /** メインリクエストの最大要求数. */
    private final int MAX_MAIN_REQUEST_SIZE = 10;

    /** メインリクエストの優先度 */
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /** 状態変化リスナ. */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /** メインデータのリクエスト制御. */
    private NTLoaderRequestHelper<NTSnowCoverMainRequestParam, NTSnowCoverMainInfo> mMainRequestHelper;

    /** メインタイルに用いるExecutorService */
    private final ExecutorService mMainExecutor;

    /** メインデータの異動で使用するUriBuilder . */
    private final NTSnowCoverUriBuilder mMainUriBuilder;

    /** MainTileRequestが実行中かどうか. */
    private boolean mIsMainBusy;

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param baseUrl URL
     * @param requestQueue リクエストキュー
     */
    public NTOnlineSnowCoverLoader(final Context context, final String baseUrl, final RequestQueue requestQueue,
                                   final RequestHeaderProvider headerProvider, final QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider, queryProvider);

        // メインデータのリクエスト制御.
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // The helper caps its request queue at 10 parameters.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        // A single thread means fetch tasks run one at a time, in submission order.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMainUriBuilder = new NTSnowCoverUriBuilder(baseUrl, queryProvider);
    }

    /**
     * リクエストの作成.
     * @param param リクエストパラメータ
     * @return リクエスト
     */
    private NTStringRequest createMainRequest(final NTSnowCoverMainRequestParam param) {
        // 成功時のリスナ
        final NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed and cached before onMainRequestFinished runs, so the
                // listener is told only after the cache holds the new data.
                NTRequestResult result = onSuccessMainRequest(param, response);
                onMainRequestFinished(param, result);
            }
        };

        // 失敗時のリスナ
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Errors and cancels take the same finish path as success, so every way a request
                // ends clears its param from the requesting list.
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(param, result);
            }
        };

        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(param, result);
            }
        };

        // The URL does not depend on param: every main request uses the same URL, and param only
        // decides which cache entry the parsed response fills.
        String url = makeMainRequestUrl();

        // リクエストを作成し返却する.
        NTStringRequest request =
                new NTStringRequest(
                        url, mWebHeaderListener, successListener, errorListener, cancelListener);
        // Main requests are sent at low priority.
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private List<NTStringRequest> createMainRequestList(final List<NTSnowCoverMainRequestParam> paramList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTSnowCoverMainRequestParam param : paramList) {
            NTStringRequest request = createMainRequest(param);
            requestList.add(request);
        }

        return requestList;
    }

    /**
     * メインデータを取得する.
     */
    private void fetchMainData() {
        // Takes the helper's list of parameters to request; when the list is empty, nothing is
        // sent.
        List<NTSnowCoverMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }

        postMainRequest(paramList);
    }

    /**
     * 非同期でメインデータを取得する.
     */
    private void fetchMainDataAsync() {
        // While a fetch task is pending or running, the busy flag blocks further submissions.
        // After onDestroy the executor is shut down and gets no new tasks.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // The flag is cleared only after fetchMainData returns, so onPostUpdate calls made
                // during a fetch are skipped rather than queued.
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl() {
        // メインデータ異動URL作成.
        mMainUriBuilder.clearQuery();
        return mMainUriBuilder.makeURL();
    }

    /**
     * メインタイルリクエスト終了時のリスナ
     * @param param リクエストパラメータ
     * @param result リクエスト結果
     */
    private void onMainRequestFinished(final NTSnowCoverMainRequestParam param, final NTRequestResult result) {
        // リクエストに登録されているパラメータを削除
        mMainRequestHelper.removeRequestingList(param);
        // onEndMapRequest is inherited and receives the outcome, and onUpdate then lets the
        // listener read the updated cache.
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メインリクエスト成功時の処理.
     * @param param リクエストパラメータ
     * @param response レスポンス
     * @return リクエスト結果
     */
    private NTRequestResult onSuccessMainRequest(final NTSnowCoverMainRequestParam param, final String response) {
        // When create returns null, the result is reported as FAILURE and nothing is cached for
        // param.
        NTSnowCoverMainInfo main = NTSnowCoverMainInfo.create(response);

        if (main != null) {
            mMainRequestHelper.addCache(param, main);
            return NTRequestResult.SUCCESS;
        }
        return NTRequestResult.FAILURE;
    }

    /**
     * リスナを通し状態が更新した事を上位へ通知する.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * リクエストの発行.
     * @param paramList リクエストパラメータのリスト
     */
    private void postMainRequest(final List<NTSnowCoverMainRequestParam> paramList) {
        // リクエスト可能な状態でなければreturnする.
        if (!checkRequestable()) {
            // When the base loader refuses requests, none of the params are marked as requesting
            // or sent.
            return;
        }

        // All params are marked as requesting before any request is added, so a callback that
        // fires at once finds its param there to remove.
        List<NTStringRequest> requestList = createMainRequestList(paramList);

        // リクエストリストにリクエストを追加する.
        mMainRequestHelper.addAllRequestingList(paramList);

        // リクエストを発行する.
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTSnowCoverMainRequestParam param) {
        // Passes the helper's boolean result for this param straight back to the caller.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTSnowCoverMainRequestResult getMainCacheData(NTSnowCoverMainRequestParam param) {
        NTSnowCoverMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            // null means there is no cached info for param yet; otherwise the info is paired with
            // param.
            return null;
        }

        return new NTSnowCoverMainRequestResult(param, info);
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // Shutdown lets an already submitted fetch finish, but from then on fetchMainDataAsync
        // returns early.
        mMainExecutor.shutdown();
        mIsMainBusy = false;

    }

    @Override
    public void onPause() {
        // cancelRequest is inherited; a request whose cancel listener fires passes through
        // onMainRequestFinished like any other finished request.
        cancelRequest();

    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every cycle, even when no fetch is started.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Clearing the queue here means onPostUpdate fetches only the parameters added during the
        // current cycle.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}
