/*
 * Loads road-regulation data per mesh over the network and keeps it in a cache that callers read
 * through getMainCacheData. Callers queue params through addMainRequestQueue between onPreUpdate,
 * which clears the queue, and onPostUpdate, which trims the cache and, when params are queued,
 * hands the fetch to a single background thread. That thread takes the list the helper builds,
 * groups it by key into requests of at most twenty meshes, marks the params as requesting and
 * enqueues the requests. Success, error and cancel all end in onMainRequestFinished, which
 * releases the params and notifies the status listener.
 */
package com.sysazo.components.map3.options.access.loader.online.roadregulation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.roadregulation.internal.NTRoadRegulationUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineRoadRegulationLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTRoadRegulationLoader {

    private static final String JSON_EXTENSION = ".json";
    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /**
     * Upper bound handed to the request helper for the size of its queue.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    /**
     * The most meshes joined into one URL; a larger group is split across several requests.
     */
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Shared by every request built here; makeMainRequestUrl clears its query before each use so
     * that meshes from one request do not carry into the next.
     */
    private final NTRoadRegulationUriBuilder mMainUriBuilder;

    private NTLoaderRequestHelper<NTRoadRegulationMainRequestParam, NTRoadRegulationMainInfo> mMainRequestHelper
            = new NTLoaderRequestHelper<>();

    private final ExecutorService mMainExecutor;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Set while a fetch task is queued or running, so repeated onPostUpdate calls submit at most
     * one task at a time; it does not wait for network responses.
     */
    private boolean mIsMainBusy;

    public NTOnlineRoadRegulationLoader(Context context, String requestSchemeUrl, RequestQueue requestQueue, RequestHeaderProvider requestHeaderProvider, QueryProvider queryProvider) {
        super(context, requestQueue, requestHeaderProvider);
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMainUriBuilder = new NTRoadRegulationUriBuilder(requestSchemeUrl, queryProvider);
    }

    /**
     * All three outcomes go to onMainRequestFinished with the same paramList, so the params leave
     * the requesting list whether the request succeeds, fails or is cancelled.
     */
    private NTByteRequest createMainRequest(final List<NTRoadRegulationMainRequestParam> paramList) {
        NetworkRequest.SuccessListener<byte[]> baseListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] body) {
                NTRequestResult result = onSuccessMainRequest(paramList, body);
                onMainRequestFinished(paramList, result);
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                NTRequestResult result = onRequestError(volleyError);
                onMainRequestFinished(paramList, result);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(paramList, result);
            }
        };
        String url = makeMainRequestUrl(paramList);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener,
                baseListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    // Groups params by key, then splits each group into requests of at most MAX_REQUEST_MESH_SIZE meshes
    private List<NTByteRequest> createMainRequestList(List<NTRoadRegulationMainRequestParam> paramList) {
        List<NTByteRequest> requestList = new ArrayList<>();
        List<NTRoadRegulationMainRequestParam> remainParamList = new ArrayList<>(paramList);
        while (remainParamList.size() != 0) {
            List<NTRoadRegulationMainRequestParam> samePramKeyParamList = new ArrayList<>();
            // The first remaining param matches its own key, so each pass removes at least one
            // param and the loop ends.
            NTRoadRegulationKey baseKey = remainParamList.get(0).getKey();
            for (NTRoadRegulationMainRequestParam param : remainParamList) {
                if (baseKey.equals(param.getKey())) {
                    samePramKeyParamList.add(param);
                }
            }
            remainParamList.removeAll(samePramKeyParamList);
            int paramListSize = samePramKeyParamList.size();
            // Chunks the group by index: with 45 params the sublists are [0,20), [20,40) and
            // [40,45), the last one taking the remaining 5.
            for (int i = 0; i * MAX_REQUEST_MESH_SIZE < paramListSize; i++) {
                List<NTRoadRegulationMainRequestParam> requestParamList = new ArrayList<>();
                requestParamList.addAll(samePramKeyParamList.subList(i * MAX_REQUEST_MESH_SIZE,
                        i * MAX_REQUEST_MESH_SIZE + ((i * MAX_REQUEST_MESH_SIZE + MAX_REQUEST_MESH_SIZE <= paramListSize) ?
                                MAX_REQUEST_MESH_SIZE : paramListSize - i * MAX_REQUEST_MESH_SIZE)));
                requestList.add(createMainRequest(requestParamList));
            }
        }
        return requestList;
    }

    private void fetchMainData() {
        List<NTRoadRegulationMainRequestParam> requestList = mMainRequestHelper.createRequireRequestList();
        // Nothing to fetch means no requests and no status callback.
        if (requestList.isEmpty()) {
            return;
        }
        postMainRequest(requestList);
    }

    private void fetchMainDataAsync() {
        // Returns without work when a task is already pending, or after onDestroy has shut the
        // executor down, which would otherwise reject execute.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Cleared once the requests are posted, not when they complete, so a later update
                // may post more params while earlier requests are still in flight.
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(List<NTRoadRegulationMainRequestParam> paramList) {
        List<String> meshList = new ArrayList<>();
        for (NTRoadRegulationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        // Without this reset the shared builder would keep the previous request's mesh, date and
        // vehicle parameters.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        // Reading only the first param's key is enough because createMainRequestList groups by
        // key, so every param in this list shares it; the lists it builds are never empty.
        mMainUriBuilder.appendQueryRequestDateParam(paramList.get(0).getKey().getRequestDate());
        mMainUriBuilder.appendQueryVehicleParam(paramList.get(0).getKey().getVehicleParam());
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(List<NTRoadRegulationMainRequestParam> paramList, NTRequestResult result) {
        // Runs before the listener is notified, so that when it reacts these params no longer
        // count as being requested.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    // The response is an archive whose parts are named "<mesh name>.json"
    private NTRequestResult onSuccessMainRequest(final List<NTRoadRegulationMainRequestParam> paramList, byte[] body) {
        final Map<NTRoadRegulationMainRequestParam, String> dataMap = new HashMap<>();
        boolean forEachResult = ZipUtils.forEachPart(body, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String name, byte[] body) {
                // Parts not named with the .json suffix are ignored but still answered with true,
                // like matched ones.
                if (!name.endsWith(JSON_EXTENSION)) {
                    return true;
                }
                // For "5339.json" this yields the mesh code "5339"; every param with that mesh
                // name gets the same text.
                String meshCode = name.replace(JSON_EXTENSION, "");
                // Decoded with the platform default charset.
                String data = new String(body);
                for (NTRoadRegulationMainRequestParam param : paramList) {
                    if (param.getMeshName().equals(meshCode)) {
                        dataMap.put(param, data);
                    }
                }
                return true;
            }
        });
        // Stays true unless a part's JSON fails to parse; meshes missing from the archive do not
        // turn the result into FAILURE.
        boolean createResult = true;
        for (Map.Entry<NTRoadRegulationMainRequestParam, String> dataEntry : dataMap.entrySet()) {
            NTRoadRegulationMainRequestParam param = dataEntry.getKey();
            NTRoadRegulationMainInfo mainData = NTRoadRegulationMainInfo.createFromJson(dataEntry.getValue());
            if (mainData != null) {
                // Parsed entries are cached even when another entry fails, so a FAILURE result can
                // still leave some meshes cached.
                mMainRequestHelper.addCache(param, mainData);
            } else {
                createResult = false;
            }
        }
        return (forEachResult && createResult) ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTRoadRegulationMainRequestParam> paramList) {
        // When requests cannot be sent now, the params are neither marked as requesting nor
        // posted.
        if (!checkRequestable()) {
            return;
        }
        List<NTByteRequest> requestList = createMainRequestList(paramList);
        // Marked before any request is enqueued, so a completion callback removes entries that
        // already exist.
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTRoadRegulationMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTRoadRegulationMainRequestResult getMainCacheData(NTRoadRegulationMainRequestParam param) {
        NTRoadRegulationMainInfo info = mMainRequestHelper.getCacheData(param);
        // Null means this param has no cached info yet; a queued fetch may fill it later.
        if (info == null) {
            return null;
        }
        return new NTRoadRegulationMainRequestResult(param, info);
    }

    @Override
    public void onDestroy() {
        super.destroyRequest();
        // After shutdown fetchMainDataAsync returns early, so no new fetch is started.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        // A request whose cancel listener fires is released through onMainRequestFinished.
        super.cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Trims the cache on every update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Params left from the previous update are dropped here, before new ones are queued for
        // onPostUpdate.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
