/*
 * Loads VICS and probe congestion data per mesh. Callers queue mesh params between onPreUpdate and
 * onPostUpdate, and onPostUpdate trims the cache and hands one fetch at a time to a single-thread
 * executor. A fetch takes the params the helper still needs, groups them by key, splits each group
 * into HTTP requests of at most 20 meshes and marks them as requesting. Each response is a zip
 * whose JSON parts are matched back to params by mesh name and source, turned into info objects
 * and stored in the helper's cache, where getMainCacheData reads them. Success, error and cancel
 * all release the params and notify the status listener.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficcongestion;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestResult;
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
 * VICS・プローブ情報を取得するローダー.
 */
public class NTOnlineTrafficCongestionLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTTrafficCongestionLoader {

    private static final int URL_PARAM_OFFSET = 0;
    private static final String PROBE_SUFFIX = "_probe";
    private static final String VICS_SUFFIX = "_vics";
    private static final String JSON_EXTENSION = ".json";
    private static final Priority MAIN_PRIORITY = Priority.HIGH;

    // メインインスタンス.
    private NTLoaderRequestHelper<NTTrafficCongestionMainRequestParam, NTTrafficCongestionMainInfo> mMainRequestHelper;
    private final ExecutorService mMainExecutor;
    /**
     * One builder is shared by all requests. makeMainRequestUrl clears its query before each use,
     * and URLs are built one after another on the executor thread.
     */
    private final NTTrafficInfoUriBuilder mMainUriBuilder;
    /**
     * Set before a task is submitted and cleared once that task has posted its requests, not when
     * responses arrive; while it is set, further fetch triggers are dropped.
     */
    private boolean mIsMainBusy;
    /**
     * Used twice: as the helper's maximum queue size and as the largest number of meshes sent in
     * one HTTP request.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private final int MAX_REQUEST_MESH_SIZE = 20;

    // 変更イベントリスナー
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineTrafficCongestionLoader(Context context, String url,
                                           RequestQueue requestQueue, RequestHeaderProvider webHeaderListener, QueryProvider userQueryProvider) {
        super(context, requestQueue, webHeaderListener);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        // 共通のURLを作成
        mMainUriBuilder = new NTTrafficInfoUriBuilder(url, userQueryProvider);
    }

    private NTByteRequest createMainRequest(final List<NTTrafficCongestionMainRequestParam> paramList) {
        // All three callbacks end in onMainRequestFinished with this same chunk of params, so the
        // chunk is released from the in-flight list whatever the outcome.
        final NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                final NTRequestResult result = onSuccessMainRequest(paramList, bytes);
                onMainRequestFinished(paramList, result);
            }
        };
        final NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                final NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(paramList, requestResult);
            }
        };
        final MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(paramList, requestResult);
            }
        };

        // The URL is built now, while the shared builder holds this chunk's query.
        final NTByteRequest request = new NTByteRequest(
                makeMainRequestUrl(paramList),
                mWebHeaderListener,
                successListener,
                errorListener,
                cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private List<NTByteRequest> createMainRequestList(List<NTTrafficCongestionMainRequestParam> requestParamList) {
        List<NTByteRequest> requestList = new ArrayList<>();
        List<NTTrafficCongestionMainRequestParam> list = new ArrayList<>(requestParamList);
        while (list.size() != 0) {
            List<NTTrafficCongestionMainRequestParam> sublist = new ArrayList<>();

            // Collects every param whose key equals the first one, and removeAll then drops them,
            // so each pass takes one key until the list is empty. For example, [A1, B1, A2] gives
            // [A1, A2] and then [B1].
            NTTrafficCongestionKey compareKey = list.get(0).getKey();
            for (NTTrafficCongestionMainRequestParam param : list) {
                if (compareKey.equals(param.getKey())) {
                    sublist.add(param);
                }
            }
            list.removeAll(sublist);

            int size = sublist.size();
            // Ceiling division: 45 params give (45 + 20 - 1) / 20 = 3 requests, covering 0–20,
            // 20–40 and 40–45. The last bound is clamped because (size - from) + from equals size.
            int count = (size + MAX_MAIN_REQUEST_SIZE - 1) / MAX_MAIN_REQUEST_SIZE;
            for (int i = 0; i < count; i++) {
                int from = i * MAX_MAIN_REQUEST_SIZE;
                int to = (from + MAX_MAIN_REQUEST_SIZE) > size ? (size - from) + from : MAX_MAIN_REQUEST_SIZE + from;
                List<NTTrafficCongestionMainRequestParam> part = new ArrayList<>();
                // The slice is copied because subList is only a view of sublist.
                part.addAll(sublist.subList(from, to));
                requestList.add(createMainRequest(part));
            }
        }
        return requestList;
    }

    private void fetchMainData() {
        // Only the params the helper returns as still required are fetched; if there are none,
        // nothing is posted.
        List<NTTrafficCongestionMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        if (requestList.isEmpty()) {
            return;
        }
        postMainRequest(requestList);
    }

    private void fetchMainDataAsync() {
        if (mIsMainBusy) {
            return;
        }
        // execute would throw RejectedExecutionException once onDestroy has shut the executor
        // down.
        if (mMainExecutor.isShutdown()) {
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

    private String makeMainRequestUrl(final List<NTTrafficCongestionMainRequestParam> list) {
        List<String> meshList = new ArrayList<>();
        for (NTTrafficCongestionMainRequestParam param : list) {
            meshList.add(param.getMeshName());
        }
        // All params in a chunk share one key, so the first param's key sets the source and the
        // date for the whole URL.
        final NTTrafficCongestionKey key = list.get(0).getKey();
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        // Both flags send ALL, a single flag sends only that source, and with neither flag no
        // source parameter is added.
        if (key.isVicsEnabled() && key.isProveEnabled()) {
            mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.ALL);
        } else {
            if (key.isVicsEnabled()) {
                mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.VICS);
            }
            if (key.isProveEnabled()) {
                mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.PROBE);
            }
        }
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        mMainUriBuilder.appendQueryRequestDateParam(key.getRequestDate());
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(List<NTTrafficCongestionMainRequestParam> requestParams, NTRequestResult requestResult) {
        // Releases the chunk first, then reports the result to the base class, then notifies the
        // listener, so the listener sees the updated state.
        mMainRequestHelper.removeAllRequestingList(requestParams);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final List<NTTrafficCongestionMainRequestParam> requestParamList, byte[] bytes) {
        final Map<NTTrafficCongestionMainRequestParam, Map<MapScaleUtils.InfoSource, String>> tmpMap = new HashMap<>();

        // tmpMap collects, for each param, the JSON text of each source found in the zip.
        boolean isSuccessZip = ZipUtils.forEachPart(bytes, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(final String name, final byte[] bytes) {
                // 処理対象がjsonファイル以外ならスキップする.
                if (!name.endsWith(JSON_EXTENSION)) {
                    return true;
                }
                String meshName = null;
                MapScaleUtils.InfoSource infoSource = null;
                // For example, "533945_vics.json" becomes "533945_vics" and then mesh "533945"
                // with source VICS. A name with neither suffix, or one that leaves an empty mesh
                // such as "_probe.json", is skipped.
                String tmp = name.replace(JSON_EXTENSION, "");
                if (tmp.endsWith(VICS_SUFFIX)) {
                    meshName = tmp.replace(VICS_SUFFIX, "");
                    infoSource = MapScaleUtils.InfoSource.VICS;
                } else if (tmp.endsWith(PROBE_SUFFIX)) {
                    meshName = tmp.replace(PROBE_SUFFIX, "");
                    infoSource = MapScaleUtils.InfoSource.PROBE;
                }

                if (TextUtils.isEmpty(meshName) || infoSource == null) {
                    return true;
                }
                // Every param in the chunk with this mesh name receives the data. The inner map
                // accumulates, so the VICS and probe parts for the same mesh end up together.
                for (NTTrafficCongestionMainRequestParam param : requestParamList) {
                    if (param.getMeshName().equals(meshName)) {
                        Map<MapScaleUtils.InfoSource, String> map = tmpMap.get(param);
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        // The bytes are decoded with the platform default charset.
                        map.put(infoSource, new String(bytes));
                        tmpMap.put(param, map);
                    }
                }
                return true;
            }
        });

        // Params whose mesh had no part in the zip get no entry here and leave the result
        // unchanged.
        final NTTrafficCongestionKey key = requestParamList.get(0).getKey();
        boolean isAllSuccessFromat = true;
        for (Map.Entry<NTTrafficCongestionMainRequestParam, Map<MapScaleUtils.InfoSource, String>> entry : tmpMap.entrySet()) {
            final NTTrafficCongestionMainRequestParam req = entry.getKey();
            final Map<MapScaleUtils.InfoSource, String> data = entry.getValue();
            final String vicsData = data.get(MapScaleUtils.InfoSource.VICS);
            final String probeData = data.get(MapScaleUtils.InfoSource.PROBE);
            NTTrafficCongestionMainInfo cache = null;
            // The factory used matches the key's flags. A null result, or a key with neither flag
            // set, leaves that param uncached and turns the whole result into FAILURE.
            if (key.isVicsEnabled() && key.isProveEnabled()) {
                cache = NTTrafficCongestionMainInfo.createAll(vicsData, probeData);
            } else if (key.isVicsEnabled() && !key.isProveEnabled()) {
                cache = NTTrafficCongestionMainInfo.createVics(vicsData);
            } else if (!key.isVicsEnabled() && key.isProveEnabled()) {
                cache = NTTrafficCongestionMainInfo.createProbe(probeData);
            }

            if (cache != null) {
                mMainRequestHelper.addCache(req, cache);
            } else {
                isAllSuccessFromat = false;
            }
        }
        // SUCCESS needs both a successful zip walk and an info object for every collected param.
        return (isSuccessZip && isAllSuccessFromat) ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    // メイン情報のリクエストをキューに追加します.
    @Override
    public boolean addMainRequestQueue(NTTrafficCongestionMainRequestParam param) {
        // Acceptance is decided by the helper, which was given a maximum queue size of 20; its
        // answer is passed through.
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTTrafficCongestionMainRequestResult getMainCacheData(NTTrafficCongestionMainRequestParam param) {
        // Returns null while the param has no cached info; otherwise it pairs the param with its
        // cached info.
        final NTTrafficCongestionMainInfo cache = mMainRequestHelper.getCacheData(param);
        if (cache == null) {
            return null;
        }
        return new NTTrafficCongestionMainRequestResult(param, cache);
    }

    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTTrafficCongestionMainRequestParam> requestList) {
        // When no request may be sent, nothing is marked as requesting and nothing is queued.
        if (!checkRequestable()) {
            return;
        }
        List<NTByteRequest> requestsList = createMainRequestList(requestList);
        // Params are marked as requesting before any request is queued, so a completion callback
        // that removes them cannot run before they are added.
        mMainRequestHelper.addAllRequestingList(requestList);
        for (NTByteRequest request : requestsList) {
            addRequest(request);
        }
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener l) {
        mLoaderListener = l;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown, fetchMainDataAsync returns early, so no new fetch starts; the busy flag
        // is reset as well.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPreUpdate() {
        // Empties the queue so each update cycle starts fresh; the params added after this are the
        // ones onPostUpdate fetches.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // The cache is reduced on every post-update, even when no fetch follows.
        mMainRequestHelper.reductionCache();
        // リクエストキューが0の時は更新しない.
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }
}
