/*
 * Loads traffic regulation data for map meshes over the network and caches the results in a
 * request helper. Callers queue parameters through addMainRequestQueue between onPreUpdate, which
 * empties the queue, and onPostUpdate, which trims the cache and, if anything is queued, runs
 * fetchMainData on a single background thread. That fetch asks the helper which queued parameters
 * still need data, groups them by key into batches of at most 20, marks them as requesting, and
 * posts one byte request per batch. Each response is a zip archive whose "<mesh>_vics.json"
 * entries are parsed and cached. Success, error and cancel all go through onMainRequestFinished,
 * which releases the parameters, reports the result and notifies the listener.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficregulation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.trafficcongestion.internal.NTTrafficInfoUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * オンライン経由で交通規制情報を取得する{@link INTTrafficRegulationLoader}の実装クラス。
 */
public class NTOnlineTrafficRegulationLoader extends NTAbstractOnlineLoader
        implements INTLoaderEvent, INTTrafficRegulationLoader {

    /**
     * Upper bound on the number of parameters, and so meshes, packed into one HTTP request.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * Passed to the helper as the limit on the size of its request queue.
     */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Offset sent on every request; this loader never pages.
     */
    private static final int URL_PARAM_OFFSET = 0;

    private static final Priority MAIN_PRIORITY = Priority.HIGH;

    private static final String JSON_EXTENSION = ".json";
    private static final String VICS_SUFFIX = "_vics";

    private final NTTrafficInfoUriBuilder mMainUriBuilder;

    private final ExecutorService mMainExecutor;
    private NTLoaderRequestHelper<NTTrafficRegulationMainRequestParam, NTTrafficRegulationMainInfo> mMainRequestHelper;
    /**
     * Set while a fetch task is queued or running, so onPostUpdate does not stack up a second task
     * on the executor.
     */
    private boolean mIsMainBusy;

    // アップデートリスナー
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * コンストラクタ。
     */
    public NTOnlineTrafficRegulationLoader(Context context, String url, RequestQueue requestQueue, RequestHeaderProvider webHeaderListener, QueryProvider userQueryProvider) {
        super(context, requestQueue, webHeaderListener);

        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_REQUEST_MESH_SIZE);

        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMainUriBuilder = new NTTrafficInfoUriBuilder(url, userQueryProvider);
    }

    @Override
    public boolean addMainRequestQueue(NTTrafficRegulationMainRequestParam request) {
        return mMainRequestHelper.addRequestQueue(request);
    }

    @Override
    public NTTrafficRegulationMainRequestResult getMainCacheData(NTTrafficRegulationMainRequestParam request) {
        // Without cached data the result is null rather than an empty result object.
        NTTrafficRegulationMainInfo data = mMainRequestHelper.getCacheData(request);
        if (data == null) {
            return null;
        }

        return new NTTrafficRegulationMainRequestResult(request, data);
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown, fetchMainDataAsync sees isShutdown and returns, so later updates start
        // no new work.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        mMainRequestHelper.reductionCache();

        // With nothing queued, no background task is scheduled.
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Emptying the queue at the start of each cycle means only the parameters added since the
        // last onPreUpdate are fetched in onPostUpdate.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    /**
     * メインデータのリクエストを生成
     *
     * @param paramList メインデータのリクエストを生成するためのパラメータ
     * @return 引数のリクエストパラメータからリクエストを生成したもの
     */
    private NTByteRequest createMainRequest(final List<NTTrafficRegulationMainRequestParam> paramList) {

        // リクエストが成功したときのリスナ
        NetworkRequest.SuccessListener successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Every outcome, whether success, error or cancel, goes through
                // onMainRequestFinished, so a batch never stays marked as requesting after its
                // request ends.
                final NTRequestResult requestResult = onSuccessMainRequest(paramList, bytes);
                onMainRequestFinished(paramList, requestResult);
            }
        };

        // リクエストでエラーが発生したときのリスナ
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                final NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(paramList, requestResult);
            }
        };

        // リクエストがキャンセルされたときのリスナ
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(paramList, requestResult);
            }
        };

        // The URL is built now, while the request is created, because the shared builder is
        // cleared and refilled for the next batch.
        String url = makeMainRequestUrl(paramList);

        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);

        return request;
    }

    /**
     * メインデータのリクエストをすべて生成
     *
     * @return リクエストの集合
     */
    private List<NTByteRequest> createMainRequestList(List<NTTrafficRegulationMainRequestParam> requestParamList) {
        List<NTByteRequest> requestList = new ArrayList<>();

        // Works on a copy so that removeAll below leaves the caller's list unchanged.
        List<NTTrafficRegulationMainRequestParam> paramList = new ArrayList<>(requestParamList);

        while (paramList.size() != 0) {
            List<NTTrafficRegulationMainRequestParam> list = new ArrayList<>();

            // Each pass takes the key of the first remaining parameter, collects every parameter
            // with an equal key and removes them. The loop ends once each key has been handled.
            NTTrafficRegulationKey requestKey = paramList.get(0).getKey();

            for (NTTrafficRegulationMainRequestParam param : paramList) {
                if (requestKey.equals(param.getKey())) {
                    list.add(param);
                }
            }
            paramList.removeAll(list);

            int listSize = list.size();
            // Splits one key group into chunks of 20. For example, 45 params give i=0 with [0,20),
            // i=1 with [20,40), and i=2, where 60 > 45 so the size is 45-40=5, with [40,45); that
            // makes three requests.
            for (int i = 0; i * MAX_MAIN_REQUEST_SIZE < listSize; i++) {
                List<NTTrafficRegulationMainRequestParam> targetList = new ArrayList<>();
                int size = (((i + 1) * MAX_MAIN_REQUEST_SIZE) > listSize) ? listSize - (i * MAX_MAIN_REQUEST_SIZE) : MAX_MAIN_REQUEST_SIZE;
                targetList.addAll(list.subList(i * MAX_MAIN_REQUEST_SIZE, (i * MAX_MAIN_REQUEST_SIZE) + size));
                NTByteRequest request = createMainRequest(targetList);
                requestList.add(request);
            }
        }

        return requestList;
    }

    /**
     * メインデータの取得を開始
     */
    private void fetchMainData() {

        // The helper decides which queued parameters actually need a network fetch; an empty list
        // means nothing is posted.
        List<NTTrafficRegulationMainRequestParam> list = mMainRequestHelper.createRequireRequestList();
        if (list.isEmpty()) {
            return;
        }

        postMainRequest(list);
    }

    /**
     * メインデータの取得を非同期で開始
     */
    private void fetchMainDataAsync() {
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }

        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // The busy flag is cleared once the requests are posted, not when their responses
                // arrive.
                mIsMainBusy = false;
            }
        });
    }

    /**
     * メイン用のリクエストURL生成
     *
     * @return URL文字列
     */
    private String makeMainRequestUrl(List<NTTrafficRegulationMainRequestParam> list) {
        List<String> meshList = new ArrayList<>();

        for (NTTrafficRegulationMainRequestParam param : list) {
            // 引数の番号規則で交通情報をリクエスト
            meshList.add(param.getMeshName());
        }

        // Clearing is required because the builder is shared; otherwise the previous batch's mesh
        // list, source, offset and date would stay in the URL.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.VICS);
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        // The request date comes from the first parameter only. That holds for the whole list
        // because createMainRequestList puts only parameters with the same key into a batch.
        mMainUriBuilder.appendQueryRequestDateParam(list.get(0).getKey().getRequestDate());
        return mMainUriBuilder.makeURL();
    }

    /**
     * メインデータ取得完了通知。
     *
     * @param targetList 対象のリスト
     * @param result     リクエスト結果
     */
    private void onMainRequestFinished(final List<NTTrafficRegulationMainRequestParam> targetList, NTRequestResult result) {
        // Released parameters can be picked up by the helper again on a later cycle if their data
        // was not cached.
        mMainRequestHelper.removeAllRequestingList(targetList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * メインデータの取得に成功した時に呼び出されるメソッド
     *
     * @param bytes バイト配列
     * @return リクエストの結果
     */
    private NTRequestResult onSuccessMainRequest(final List<NTTrafficRegulationMainRequestParam> paramList, byte[] bytes) {
        final Map<NTTrafficRegulationMainRequestParam, String> mainDataMap = new HashMap<>();
        // Walks every entry in the archive. Entries whose names do not end in ".json", or whose
        // base name does not end in "_vics", are skipped.
        boolean isZipSuccess = ZipUtils.forEachPart(bytes, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(final String fileName, final byte[] data) {

                if (!fileName.endsWith(JSON_EXTENSION)) {
                    return true;
                }
                final String fName = fileName.replace(JSON_EXTENSION, "");
                if (!fName.endsWith(VICS_SUFFIX)) {
                    return true;
                }
                // For example, "M1_vics.json" becomes "M1_vics" and then "M1". String.replace
                // removes every occurrence, not just the suffix.
                final String meshName = fName.replace(VICS_SUFFIX, "");

                // Each parameter in the batch whose mesh name matches gets its own entry for this
                // JSON text.
                for (NTTrafficRegulationMainRequestParam param : paramList) {
                    if (param.getMeshName().equals(meshName)) {
                        // The bytes are decoded with the platform's default charset.
                        final String jsonText = new String(data);
                        mainDataMap.put(param, jsonText);
                    }
                }
                return true;
            }
        });

        boolean isParseSuccess = true;
        for (Map.Entry<NTTrafficRegulationMainRequestParam, String> entry : mainDataMap.entrySet()) {
            NTTrafficRegulationMainRequestParam entryRequestParam = entry.getKey();
            String jsonText = entry.getValue();
            // A parse that returns null marks the whole batch as failed, but the other entries
            // that parsed are still cached.
            NTTrafficRegulationMainInfo info = NTTrafficRegulationMainInfo.create(jsonText);
            if (info != null) {
                mMainRequestHelper.addCache(entryRequestParam, info);

            } else {
                isParseSuccess = false;
            }
        }
        // SUCCESS requires both the zip walk and every parse to succeed. A parameter whose mesh is
        // missing from the archive does not by itself cause FAILURE; it just gets no cache entry.
        return (isZipSuccess && isParseSuccess) ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * ローダ更新時のイベント
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * データ取得リクエストのメッセージ送信。
     *
     * @param requireList リクエストする必要のある、タイルパラメータのリスト
     */
    private void postMainRequest(List<NTTrafficRegulationMainRequestParam> requireList) {
        // If the base class refuses the request, nothing is marked as requesting, so the same
        // parameters stay eligible on the next cycle.
        if (!checkRequestable()) {
            return;
        }

        List<NTByteRequest> requestList = createMainRequestList(requireList);

        // The parameters are marked as requesting before any request is queued, so a completion
        // that runs early still finds them to remove.
        mMainRequestHelper.addAllRequestingList(requireList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

}
