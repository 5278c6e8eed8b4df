/*
 * Loads typhoon main information over the network, caches the parsed results and tells a listener
 * whenever a request ends. Callers queue parameters with addMainRequestQueue between onPreUpdate,
 * which empties the queue, and onPostUpdate, which trims the cache and starts a background fetch
 * if anything is queued. The fetch runs on a single worker thread: it asks the helper which queued
 * parameters still need a request, builds one string request per parameter and hands them to the
 * shared request queue. Success, error and cancel callbacks all end in onMainRequestFinished,
 * which releases the parameter and notifies the listener.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.NTTyphoonMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.typhoon.internal.NTTyphoonUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * オンライン台風情報のローダクラスです。
 */
public class NTOnlineTyphoonLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTTyphoonLoader {

    /** メイン情報のリクエスト優先度 */
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /** メイン情報の最大リクエストキューサイズ */
    private final int MAX_MAIN_REQUEST_SIZE = 10;

    /** リクエスト実行のエグゼキュータ */
    private final ExecutorService mMainExecutor;

    /** 実行中フラグ */
    private boolean mIsMainBusy;

    /**
     * メイン情報のリクエスト実行タスク
     */
    private class MainRequestRunnable implements Runnable {

        /**
         * Runs on the single executor thread; the busy flag is cleared once the requests have been
         * queued, not when their responses arrive, so the next onPostUpdate can schedule another
         * pass while earlier requests are still in flight.
         */
        @Override
        public void run() {
            fetchMainData();
            mIsMainBusy = false;
        }
    }

    /** メイン情報URI生成 */
    private final NTTyphoonUriBuilder mMainUriBuilder;

    /** 台風情報リクエストのヘルパー */
    private NTLoaderRequestHelper<NTTyphoonMainRequestParam, NTTyphoonMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<NTTyphoonMainRequestParam, NTTyphoonMainInfo>();

    /** ローダリスナ */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param baseUrl ベースのURL
     * @param requestExecutor リクエスト実行を担うクラス
     * @param headerInfoProvider ヘッダ情報のプロバイダ
     * @param userQuery ユーザー指定のクエリ
     */
    public NTOnlineTyphoonLoader(Context context, String baseUrl, RequestQueue requestExecutor, RequestHeaderProvider headerInfoProvider, QueryProvider userQuery) {
        super(context, requestExecutor, headerInfoProvider, userQuery);
        // The helper's request queue is capped at MAX_MAIN_REQUEST_SIZE, which is 10.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        // A single-thread executor means at most one fetch pass runs at a time, and passes run in
        // submission order.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMainUriBuilder = new NTTyphoonUriBuilder(baseUrl, userQuery);
    }

    @Override
    public boolean addMainRequestQueue(NTTyphoonMainRequestParam param) {
        // Returns exactly what the helper reports, so a false result means the helper did not
        // accept the parameter.
        if (mMainRequestHelper.addRequestQueue(param)) {
            return true;
        }
        return false;
    }

    @Override
    public NTTyphoonMainRequestResult getMainCacheData(NTTyphoonMainRequestParam mainParam) {
        // A cache miss gives null rather than an empty result, so callers must check for null
        // before reading the result.
        NTTyphoonMainInfo mainInfo = mMainRequestHelper.getCacheData(mainParam);
        if (mainInfo == null) {
            return null;
        }
        return new NTTyphoonMainRequestResult(mainParam, mainInfo);
    }

    /**
     * Builds one request per parameter, in the same order as the input list.
     */
    private List<NTStringRequest> createMainRequestList(final List<NTTyphoonMainRequestParam> requestParamList) {
        final List<NTStringRequest> requestList = new ArrayList<>();
        for (final NTTyphoonMainRequestParam param : requestParamList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    /**
     * メイン情報のリクエストを作成
     *
     * @param param メイン情報のリクエストパラメータ
     * @return 作成したリクエスト
     */
    private NTStringRequest createMainRequest(final NTTyphoonMainRequestParam param) {
        // The success path parses and caches the body, then goes through the shared finish step
        // like the other two outcomes.
        final NetworkRequest.SuccessListener<String> listener = //
                new NetworkRequest.SuccessListener<String>() {

                    @Override
                    public void onSuccess(final String response) {
                        NTRequestResult result = onSuccessMainRequest(param, response);
                        onMainRequestFinished(param, result);
                    }

                };
        // The error and cancel paths also call onMainRequestFinished, so every outcome removes the
        // parameter from the requesting list and notifies the listener.
        final NetworkRequest.ErrorListener errorListener = //
                new NetworkRequest.ErrorListener() {
                    @Override
                    public void onError(final VolleyError error) {
                        NTRequestResult result = onRequestError(error);
                        onMainRequestFinished(param, result);
                    }
                };
        final MapRequest.CancelListener cancelListener = //
                new MapRequest.CancelListener() {
                    @Override
                    public void onCancel() {
                        NTRequestResult result = onRequestCancel();
                        onMainRequestFinished(param, result);
                    }
                };
        // The URL comes only from the builder's base URL and user query; the parameter is used
        // only by the callbacks above.
        final String requestUrl = makeMainRequestUrl();
        final NTStringRequest mapRequest = new NTStringRequest(requestUrl, mWebHeaderListener, listener, errorListener, cancelListener);
        mapRequest.setMapRequestPriority(MAIN_PRIORITY);
        return mapRequest;
    }

    private void fetchMainDataAsync() {
        // Skips scheduling while a pass is pending or after onDestroy; submitting to a shut-down
        // executor would throw RejectedExecutionException.
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new MainRequestRunnable());
        }
    }

    private void fetchMainData() {
        // When the helper finds nothing left to request, this returns early and the runnable still
        // clears the busy flag.
        final List<NTTyphoonMainRequestParam> requestParamList = mMainRequestHelper.createRequireRequestList();
        if (requestParamList.isEmpty()) {
            return;
        }
        postMainRequest(requestParamList);
    }

    private void postMainRequest(final List<NTTyphoonMainRequestParam> requestParamList) {
        // If requests are not allowed now, the parameters are not marked as requesting, so a later
        // pass can pick them up again.
        if (!checkRequestable()) {
            return;
        }

        final List<NTStringRequest> requestList = createMainRequestList(requestParamList);
        // Parameters are marked as requesting before any request is queued, so a callback that
        // fires quickly still finds its parameter to remove.
        mMainRequestHelper.addAllRequestingList(requestParamList);
        for (final NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * リクエスト終了後の処理
     */
    private void onMainRequestFinished(final NTTyphoonMainRequestParam requestParam,
                                       final NTRequestResult result) {
        // The parameter is released before the listener is told, so a listener that queries the
        // loader sees the finished state.
        mMainRequestHelper.removeRequestingList(requestParam);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * リクエスト成功時の処理
     *
     * @param requestParam リクエストパラメータ
     * @param response 取得したレスポンス
     * @return リクエストの結果
     */
    private NTRequestResult onSuccessMainRequest(NTTyphoonMainRequestParam requestParam, String response) {
        // If create returns null, nothing is cached and the request counts as a failure.
        NTTyphoonMainInfo info = NTTyphoonMainInfo.create(response);
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        mMainRequestHelper.addCache(requestParam, info);
        return NTRequestResult.SUCCESS;
    }

    /**
     * 更新時に呼ばれるメソッド
     */
    private void onUpdate() {
        // Copies the listener to a local first, so a concurrent
        // setOnChangeLoaderStatusListener(null) cannot clear it between the null check and the
        // call.
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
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
    public void onPreUpdate() {
        // Emptying the queue at the start of an update means onPostUpdate only sees parameters
        // added during that update.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued and no fetch follows.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener l) {
        mLoaderListener = l;
    }

    /**
     * リクエストURLを構築します。
     *
     * @return URL
     */
    private String makeMainRequestUrl() {
        // Clears the query left on the shared builder by the previous call, so each URL is built
        // from a clean state.
        mMainUriBuilder.clearQuery();

        return mMainUriBuilder.makeURL();
    }
}
