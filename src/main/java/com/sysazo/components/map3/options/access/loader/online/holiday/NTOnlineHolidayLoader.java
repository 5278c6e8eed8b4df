/*
 * Fetches holiday data over the network for the map loader's update cycle. Callers queue
 * parameters with addMainRequestQueue between onPreUpdate, which clears the queue, and
 * onPostUpdate. onPostUpdate trims the cache and, if anything is queued, runs fetchMainData on a
 * single-thread executor. That method asks the request helper which parameters still need
 * fetching, builds one string request per parameter, marks them as requesting and submits them.
 * Success, error and cancel all go through onMainRequestFinished. Parsed responses are cached in
 * the helper and read back through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.holiday;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.NTHolidayMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.holiday.internal.NTHolidayUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 祝日情報取得用Loader.
 */
public class NTOnlineHolidayLoader extends NTAbstractOnlineLoader implements INTHolidayLoader, INTLoaderEvent {

    /**
     * Every holiday request built in createMainRequest gets this priority.
     */
    private static final Priority MAIN_PRIORITY = Priority.FORCE;

    // Uri生成
    private final NTHolidayUriBuilder mMainUriBuilder;

    // メイン情報のリクエストヘルパー
    private NTLoaderRequestHelper<NTHolidayMainRequestParam, NTHolidayMainInfo> mMainRequestHelper;

    // メインリクエスト用
    private final int MAX_MAIN_REQUEST_SIZE = 1;
    private final ExecutorService mMainExecutor;
    /**
     * Set on the caller's thread before the task is submitted and cleared on the executor thread
     * after fetchMainData returns, so at most one fetch task is queued at a time; onDestroy also
     * resets it.
     */
    private boolean mIsMainBusy;

    // リスナー
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * コンストラクタ.
     *
     * @param context         コンテキスト
     * @param urlHost         リクエスト先URL
     * @param requestQueue    リクエストキュー
     * @param headerProvider ヘッダ生成
     */
    public NTOnlineHolidayLoader(Context context,
                                 String urlHost,
                                 RequestQueue requestQueue,
                                 RequestHeaderProvider headerProvider) {
        super(context, requestQueue, headerProvider);

        // ヘルパー変数初期化
        mMainRequestHelper = new NTLoaderRequestHelper<NTHolidayMainRequestParam, NTHolidayMainInfo>();
        // Passes MAX_MAIN_REQUEST_SIZE, which is 1, to the helper as its maximum queue size.
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        // 非同期処理クラス初期化
        mMainExecutor = Executors.newSingleThreadExecutor();

        // ビジー状態初期化
        mIsMainBusy = false;

        // リクエスト生成初期化
        mMainUriBuilder = new NTHolidayUriBuilder(urlHost);
    }

    /**
     * メイン情報のリクエスト作成
     *
     * @param param 作成パラメータ
     * @return リクエスト
     */
    private NTStringRequest createMainRequest(final NTHolidayMainRequestParam param) {
        // Each listener captures its own param, so the finish step removes and caches the entry
        // belonging to that request.
        NetworkRequest.SuccessListener<String> listener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The finish step runs even when parsing fails, with a FAILURE result.
                NTRequestResult result = onSuccessMainRequest(param, response);
                onMainRequestFinished(param, result);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // The result is built by the base class from the Volley error.
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(param, result);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                // Cancellation also ends the request through the shared finish step, so the param
                // leaves the requesting list.
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(param, result);
            }
        };

        // Uri生成
        String url = makeMainRequestUrl(param);

        // リクエスト生成
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener,
                listener, errorListener, cancelListener);
        // Priority is set before the request is returned to postMainRequest, which queues it.
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * メイン情報のリクエストリスト作成
     *
     * @param paramList パラメータリスト
     * @return リクエストリスト
     */
    private List<NTStringRequest> createMainRequestList(List<NTHolidayMainRequestParam> paramList) {
        // Produces one request per param, in the same order as paramList.
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTHolidayMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    /**
     * メイン情報の取得
     */
    private void fetchMainData() {
        List<NTHolidayMainRequestParam> list = mMainRequestHelper.createRequireRequestList();
        // No request is sent when the helper reports nothing left to fetch.
        if (list.isEmpty()) {
            return;
        }
        postMainRequest(list);
    }

    /**
     * メイン情報の非同期取得
     */
    private void fetchMainDataAsync() {
        // Skips the work if a fetch is already pending, or if onDestroy has shut the executor
        // down, since execute on a shut-down executor throws RejectedExecutionException.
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

    /**
     * メイン情報のリクエストURLを作成
     *
     * @param param リクエストパラメータ
     * @return URL文字列
     */
    private String makeMainRequestUrl(NTHolidayMainRequestParam param) {
        // The URI builder is shared by all requests, so old dates must be removed first or each
        // URL would carry repeated date-from and date-to keys.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryStartDate(param.getStartDate());
        mMainUriBuilder.appendQueryEndDate(param.getEndDate());
        return mMainUriBuilder.makeURL();
    }

    /**
     * メインデータのリクエスト終了
     *
     * @param param リクエストパラメータ
     */
    private void onMainRequestFinished(NTHolidayMainRequestParam param, NTRequestResult result) {
        // Runs for every outcome, so a param is never left marked as requesting after its request
        // ends.
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メインデータのリクエスト成功時
     *
     * @param param    リクエストパラメータ
     * @param response レスポンス
     * @return リクエスト結果
     */
    private NTRequestResult onSuccessMainRequest(NTHolidayMainRequestParam param, String response) {
        // A null from create means the response could not be turned into info, so nothing is
        // cached and FAILURE is returned.
        NTHolidayMainInfo info = NTHolidayMainInfo.create(response);
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    /**
     * 更新
     */
    private void onUpdate() {
        // The listener is read into a local once, so the null check and the call see the same
        // value even if setOnChangeLoaderStatusListener runs in between.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    /**
     * メイン情報のリクエストの送信
     *
     * @param paramList リクエストパラメータリスト
     */
    private void postMainRequest(List<NTHolidayMainRequestParam> paramList) {
        // リクエスト可能かチェック
        if (!checkRequestable()) {
            // Returns before any request is built or any param is marked as requesting.
            return;
        }

        // リクエスト作成
        List<NTStringRequest> requestList = createMainRequestList(paramList);

        // リクエスト中リスト追加
        mMainRequestHelper.addAllRequestingList(paramList);

        // リクエスト追加
        for (NTStringRequest request : requestList) {
            // Params are marked as requesting before any request is added to the queue, so a quick
            // reply finds its param already in the list.
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTHolidayMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTHolidayMainRequestResult getMainCacheData(NTHolidayMainRequestParam param) {
        // Returns null when nothing is cached for the param, so callers must check for null.
        NTHolidayMainInfo data = mMainRequestHelper.getCacheData(param);
        if (data == null) {
            return null;
        }
        return new NTHolidayMainRequestResult(param, data);
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // shutdown still lets an already submitted fetch task run, but fetchMainDataAsync starts
        // no new one.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // Only cancels requests; the executor and the cache are kept for a later resume.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        mMainRequestHelper.reductionCache();
        // Trims the cache on every cycle, but schedules a fetch only when params were queued since
        // onPreUpdate.
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Clears the queue at the start of each cycle, so only params added during this cycle are
        // fetched in onPostUpdate.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        // A null listener turns off status notifications, since onUpdate checks for null.
        mLoaderListener = listener;
    }
}
