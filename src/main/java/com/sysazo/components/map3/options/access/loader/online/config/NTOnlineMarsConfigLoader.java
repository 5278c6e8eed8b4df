/*
 * Loads map configuration data over the network, one string request per pending parameter, and
 * caches the parsed result keyed by that parameter. onPreUpdate clears the pending queue,
 * addMainRequestQueue fills it, and onPostUpdate trims the cache and, if anything is queued, hands
 * the fetch to one background thread. That thread builds requests for the parameters the helper
 * still needs, marks them in flight and submits them. Each success, error or cancel callback
 * releases its parameter from the in-flight list, reports the outcome to the base loader and
 * notifies the status listener; results are read back through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.config;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.config.NTMapMarsConfigMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.config.internal.NTMapMarsConfigUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mars設定ファイルのオンラインデータローダ
 */
public class NTOnlineMarsConfigLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapMarsConfigLoader {

    /** メインのキューの上限値 */
    private final int MAX_MAIN_REQUEST_SIZE = 1;

    /** メイン要求のキュー */
    private NTLoaderRequestHelper<NTMapMarsConfigMainRequestParam, NTMapMarsConfigMainInfo> mMainRequestHelper;

    /** メイン要求時に利用するスレッド */
    private final ExecutorService mMainExecutor;

    /** 多重呼び出しを抑制するためのフラグ */
    private boolean mIsMainBusy;

    /** メインデータのURIビルダー */
    private final NTMapMarsConfigUriBuilder mMainUriBuilder;

    /** ロード経過を通知するイベントリスナ */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /** メイン要求の優先度 */
    private static final Priority MAIN_PRIORITY = Priority.FORCE;

    public NTOnlineMarsConfigLoader(Context context, String serverUrl, RequestQueue requestQueue, RequestHeaderProvider headerProvider, QueryProvider queryProvider) {
        super(context, requestQueue, headerProvider, queryProvider);

        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // MAX_MAIN_REQUEST_SIZE, which is 1, is given to the helper as its queue size.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        // Only one worker thread, so fetch tasks run one after another; it is shut down in
        // onDestroy, after which fetchMainDataAsync returns at once.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        // One builder is shared by every request this loader creates, which is why
        // makeMainRequestUrl resets its query each time.
        mMainUriBuilder = new NTMapMarsConfigUriBuilder(serverUrl, queryProvider);
    }

    /**
     * メイン要求の作成
     *
     * @param mainParam メイン要求パラメータ
     * @return メイン要求
     */
    private NTStringRequest createMainRequest(final NTMapMarsConfigMainRequestParam mainParam) {
        // All three listeners capture mainParam, so every kind of completion releases that same
        // parameter through onMainRequestFinished.
        final NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The body is parsed and cached before finishing, so when the status listener is
                // notified getMainCacheData already returns it.
                NTAbstractOnlineLoader.NTRequestResult result = onSuccessMainRequest(mainParam, data);
                onMainRequestFinished(mainParam, result);
            }
        };

        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // onRequestError and onRequestCancel come from the base loader and choose the
                // result reported for that outcome.
                NTAbstractOnlineLoader.NTRequestResult result = onRequestError(error);
                onMainRequestFinished(mainParam, result);
            }
        };

        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTAbstractOnlineLoader.NTRequestResult result = onRequestCancel();
                onMainRequestFinished(mainParam, result);
            }
        };

        // Built on the single executor thread, so uses of the shared URI builder never interleave.
        String url = makeMainRequestUrl(mainParam);

        // mWebHeaderListener is inherited from the base loader and supplies the request headers.
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        // Every configuration request gets FORCE priority.
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * メイン要求パラメータ一覧からメイン要求一覧を生成
     *
     * @param paramList メイン要求パラメータ一覧
     * @return メイン要求一覧
     */
    private List<NTStringRequest> createMainRequestList(final List<NTMapMarsConfigMainRequestParam> paramList) {
        // One request per parameter, in list order; an empty list yields an empty list.
        List<NTStringRequest> requestList = new ArrayList<>();

        for (NTMapMarsConfigMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    /**
     * メインデータの取得
     */
    private void fetchMainData() {
        // An empty list ends the fetch without marking anything in flight or touching the network.
        final List<NTMapMarsConfigMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }

        postMainRequest(requestList);
    }

    /**
     * 非同期でメインデータを取得する
     */
    private void fetchMainDataAsync() {
        // The busy flag drops calls while a fetch task is pending or running, and the shutdown
        // check avoids the RejectedExecutionException that execute throws after onDestroy.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }

        // Set before submitting, so a second call on the caller's thread returns early even if the
        // task has not started.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Cleared once requests are submitted, not when they complete, so a later fetch
                // can start while earlier requests are still in flight.
                mIsMainBusy = false;
            }
        });
    }

    /**
     * メイン要求URLの作成
     *
     * @param mainParam メイン要求パラメータ
     * @return メイン要求URL
     */
    private String makeMainRequestUrl(final NTMapMarsConfigMainRequestParam mainParam) {
        // Clearing drops the previous format and the user queries added by the last makeURL;
        // without it, a second call with format b would give format=a, the user queries, then
        // format=b.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryFormat(mainParam.getFormat());
        return mMainUriBuilder.makeURL();
    }

    //region メイン要求ハンドラ

    /**
     * メイン要求の終了
     *
     * @param mainParam メイン要求パラメータ
     * @param result 要求結果
     */
    private void onMainRequestFinished(final NTMapMarsConfigMainRequestParam mainParam, final NTAbstractOnlineLoader.NTRequestResult result) {
        // The parameter leaves the in-flight list before the result is reported and the listener
        // is notified.
        mMainRequestHelper.removeRequestingList(mainParam);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メイン要求の成功
     *
     * @param mainParam メイン要求パラメータ
     * @param data データ
     */
    private NTAbstractOnlineLoader.NTRequestResult onSuccessMainRequest(final NTMapMarsConfigMainRequestParam mainParam, final String data) {
        // An unparsable body is replaced by the default value, so a completed download always
        // caches an entry and reports SUCCESS.
        NTMapMarsConfigMainInfo configMainInfo = NTMapMarsConfigMainInfo.createFromData(data);
        if (configMainInfo == null) {
            configMainInfo = NTMapMarsConfigMainInfo.createDefaultValue();
        }

        mMainRequestHelper.addCache(mainParam, configMainInfo);

        return NTAbstractOnlineLoader.NTRequestResult.SUCCESS;
    }

    /**
     * メイン要求をキューに入れ、要求する
     *
     * @param requestList メイン要求キュー
     */
    private void postMainRequest(final List<NTMapMarsConfigMainRequestParam> requestList) {
        // checkRequestable is from the base loader; when false, no parameter is marked in flight
        // and no request is sent.
        if (!checkRequestable()) {
            return;
        }

        final List<NTStringRequest> mainRequest = createMainRequestList(requestList);

        // Parameters are marked in flight before any request is added, so a callback arriving
        // right after addRequest finds its parameter to remove.
        mMainRequestHelper.addAllRequestingList(requestList);

        for (NTStringRequest request : mainRequest) {
            addRequest(request);
        }
    }
    //endregion

    //region ロード要求ハンドラ

    /**
     * 更新要求
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }
    //endregion

    //region INTMapMarsConfigLoaderの実装

    @Override
    public boolean addMainRequestQueue(NTMapMarsConfigMainRequestParam mainParam) {
        return mMainRequestHelper.addRequestQueue(mainParam);
    }
    //endregion

    //region INTMapMarsConfigLoaderの実装

    @Override
    public NTMapMarsConfigMainRequestResult getMainCacheData(NTMapMarsConfigMainRequestParam mainParam) {
        final NTMapMarsConfigMainInfo cacheItem = mMainRequestHelper.getCacheData(mainParam);
        // Null when nothing is cached for this parameter; no request is started here.
        if (cacheItem == null) {
            return null;
        }

        return new NTMapMarsConfigMainRequestResult(mainParam, cacheItem);
    }
    //endregion

    @Override
    public void onDestroy() {
        // Base requests are destroyed first; ExecutorService.shutdown still lets an already
        // submitted fetch run but rejects new tasks.
        destroyRequest();
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Only requests are cancelled; the executor and cache stay, so a later onPostUpdate can
        // fetch again.
        cancelRequest();
    }

    //region INTLoaderEventの実装

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every post-update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Only the pending queue is cleared; the in-flight list is left as is.
        mMainRequestHelper.clearRequestQueue();
    }
    //endregion

    @Override
    public void setOnChangeLoaderStatusListener(final NTOnChangeLoaderStatusListener listener) {
        // May be null; onUpdate checks before calling it.
        mLoaderListener = listener;
    }
}
