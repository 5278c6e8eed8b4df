/*
 * Loads map spot data for meshes over the network and caches it per request. Callers queue
 * parameters with addMainRequestQueue. onPreUpdate clears that queue, and onPostUpdate trims the
 * cache and, if requests are queued, runs a fetch on a single worker thread. The fetch takes the
 * helper's required requests, groups them by key and mesh scale into network requests of at most
 * twenty meshes, marks them as requesting and queues them. Each response is parsed into per-mesh
 * info cached in the helper, and every finished, failed or cancelled request releases its entries
 * and notifies the status listener.
 */
package com.sysazo.components.map3.options.access.loader.online.mapspot;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse.NTMapSpotParseGroup;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.request.NTMapSpotMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.mapspot.internal.NTMapSpotUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * マップスポットローダー.
 */
public class NTOnlineMapSpotLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTMapSpotLoader {

    /**
     * メインリクエストの優先度
     */
    private static final Priority MAIN_PRIORITY = Priority.NORMAL;

    /**
     * メインリクエストの最大個数.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * リクエストの最大格納キュー数.
     */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * 非同期でのリクエストを行うためスレッド.
     */
    private final ExecutorService mMainExecutor;

    /**
     * Set before a fetch task is submitted and cleared when it ends, so fetchMainDataAsync does
     * not submit another fetch while one is pending.
     */
    private boolean mIsMainBusy;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Reused for every URL; makeMainRequestUrl clears its query before adding new parameters.
     */
    private final NTMapSpotUriBuilder mMainUriBuilder;

    /**
     * Holds the request queue, the requesting list and the cache. The constructor caps the queue
     * at MAX_MAIN_REQUEST_SIZE.
     */
    private NTLoaderRequestHelper<NTMapSpotMainRequestParam, NTMapSpotMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();

    public NTOnlineMapSpotLoader(Context context, String url, RequestQueue queue, RequestHeaderProvider headerProvider) {
        super(context, queue, headerProvider);
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        // A single thread runs fetch tasks one after another.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMainUriBuilder = new NTMapSpotUriBuilder(url);
    }

    @Override
    public boolean addMainRequestQueue(NTMapSpotMainRequestParam requestParam) {
        return mMainRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public NTMapSpotMainRequestResult getMainCacheData(NTMapSpotMainRequestParam requestParam) {
        // Returns null on a cache miss; otherwise it wraps the cached info together with the
        // parameter that asked for it.
        NTMapSpotMainInfo cacheData = mMainRequestHelper.getCacheData(requestParam);
        return (cacheData == null) ? null : new NTMapSpotMainRequestResult(requestParam, cacheData);
    }

    /**
     * メインリクエストを作成する.
     *
     * @param requestList 同じ設定のリクエスト一覧
     * @return リクエスト
     */
    private NTStringRequest createMainRequest(final List<NTMapSpotMainRequestParam> requestList) {
        // All three listeners end in onMainRequestFinished with the same list, so requesting
        // entries are released whatever the outcome.
        NetworkRequest.SuccessListener<String> successListener = new NetworkRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(final String response) {
                NTRequestResult result = onSuccessMainRequest(requestList, response);
                onMainRequestFinished(requestList, result);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(final VolleyError volleyError) {
                NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(requestList, result);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(requestList, result);
            }
        };
        // The URL is fixed here, before the shared builder is reused for the next group.
        String url = makeMainRequestUrl(requestList);
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * リクエストリストを生成する.
     *
     * @param initRequestList リクエスト一覧
     * @return ネットワークリクエストリスト
     */
    private List<NTStringRequest> createMainRequestList(List<NTMapSpotMainRequestParam> initRequestList) {
        List<NTStringRequest> networkRequestList = new ArrayList<>();
        // Works on a copy because matched entries are removed while grouping.
        List<NTMapSpotMainRequestParam> requestList = new ArrayList<>(initRequestList);
        while (requestList.size() != 0) {
            List<NTMapSpotMainRequestParam> conformList = new ArrayList<>();
            // The first remaining entry defines the group, and every entry with an equal key and
            // mesh scale joins it. Each pass therefore removes at least one entry, and the loop
            // ends once all entries are taken.
            NTMapSpotKey key = requestList.get(0).getKey();
            int meshScale = requestList.get(0).getMeshScale();
            for (NTMapSpotMainRequestParam request : requestList) {
                if (key.equals(request.getKey()) && meshScale == request.getMeshScale()) {
                    conformList.add(request);
                }
            }
            requestList.removeAll(conformList);

            final int size = conformList.size();
            int requestUnitCount = 0;
            // Splits a group into chunks of at most MAX_MAIN_REQUEST_SIZE; here end is a count,
            // not an index. With 45 entries: start 0 takes 20, start 20 takes 20, and start 40
            // takes 45 - 40 = 5.
            while (requestUnitCount * MAX_MAIN_REQUEST_SIZE < size) {
                List<NTMapSpotMainRequestParam> createList = new ArrayList<>();
                int start = requestUnitCount * MAX_MAIN_REQUEST_SIZE;
                int end = start + MAX_MAIN_REQUEST_SIZE > size ? size - start : MAX_MAIN_REQUEST_SIZE;
                createList.addAll(conformList.subList(start, start + end));
                requestUnitCount++;
                networkRequestList.add(createMainRequest(createList));
            }
        }
        return networkRequestList;
    }

    /**
     * データを取得する.
     */
    private void fetchMainData() {
        // Nothing is posted when the helper reports no required requests.
        List<NTMapSpotMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }
        postMainRequest(requestList);
    }

    /**
     * 非同期でデータを取得する.
     */
    private void fetchMainDataAsync() {
        // Skips scheduling while a fetch is pending or after onDestroy has shut the executor down.
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchMainData();
                    // Cleared on the worker thread after the fetch returns, so the next
                    // onPostUpdate can schedule again.
                    mIsMainBusy = false;
                }
            });
        }
    }

    /**
     * リクエストのURLを生成する.
     *
     * @param requestList リクエスト一覧
     * @return URL
     */
    private String makeMainRequestUrl(List<NTMapSpotMainRequestParam> requestList) {
        // Callers pass one group built from existing entries, so the list is not empty and the
        // first entry's key holds for all of it.
        List<String> meshList = new ArrayList<>();
        for (NTMapSpotMainRequestParam request : requestList) {
            meshList.add(request.getMeshName());
        }
        NTMapSpotKey key = requestList.get(0).getKey();
        // Clearing first keeps the previous group's parameters out of this URL; makeUrl then
        // appends the datum.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryTagList(key.getTagList());
        mMainUriBuilder.appendQueryProduct(key.getProduct());
        mMainUriBuilder.appendQueryCoordUnit(key.getCoordUnit());
        return mMainUriBuilder.makeUrl();
    }

    /**
     * メインリクエストが終了した場合に呼ばれる.
     *
     * @param request 対象リクエスト一覧
     * @param result リクエスト結果
     */
    private void onMainRequestFinished(List<NTMapSpotMainRequestParam> request, NTRequestResult result) {
        // Removes the group from the requesting list before reporting, so the status listener sees
        // the updated state.
        mMainRequestHelper.removeAllRequestingList(request);
        onEndMapRequest(result);
        onUpdate();
    }

    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are destroyed first; then the executor refuses further fetch tasks.
        destroyRequest();
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    /**
     * リクエストが成功した場合に呼ばれる.
     *
     * @param requestList 対象リクエスト一覧
     * @param response リクエストレスポンス
     * @return リクエスト結果
     */
    private NTRequestResult onSuccessMainRequest(List<NTMapSpotMainRequestParam> requestList, String response) {
        // All entries share one key, so the first entry's coordinate unit applies to the whole
        // response.
        MapScaleUtils.UnitType coordUnit = requestList.get(0).getKey().getCoordUnit();
        NTMapSpotParseGroup mapSpotDataGroup = NTMapSpotParseGroup.create(response, coordUnit);
        // A response that cannot be parsed fails the whole group, and no cache entries are added.
        if (mapSpotDataGroup == null) {
            return NTRequestResult.FAILURE;
        }
        for (NTMapSpotMainRequestParam request : requestList) {
            NTMapSpotMainInfo mapSpotInfo = NTMapSpotMainInfo.create(mapSpotDataGroup.getMapSpotList(request.getMeshName()));
            // A mesh that yields no info is skipped without failing the request, so it stays
            // uncached.
            if (mapSpotInfo == null) {
                continue;
            }
            mMainRequestHelper.addCache(request, mapSpotInfo);
        }
        return NTRequestResult.SUCCESS;
    }

    @Override
    public void onPause() {
        // The helper's queue and cache are not touched here.
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when no requests are queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Each update cycle starts from an empty queue, so only requests added after this call are
        // fetched.
        mMainRequestHelper.clearRequestQueue();
    }

    /**
     * リクエストを実行する.
     *
     * @param requestList リクエスト一覧
     */
    private void postMainRequest(List<NTMapSpotMainRequestParam> requestList) {
        // When the base loader refuses requests, the list is dropped without marking anything as
        // requesting.
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> networkRequestList = createMainRequestList(requestList);
        // Entries are marked before any request is added, so a response that arrives early still
        // finds them to remove.
        mMainRequestHelper.addAllRequestingList(requestList);
        for (NTStringRequest request : networkRequestList) {
            addRequest(request);
        }
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        // May be null; onUpdate then notifies no one.
        mLoaderListener = listener;
    }
}
