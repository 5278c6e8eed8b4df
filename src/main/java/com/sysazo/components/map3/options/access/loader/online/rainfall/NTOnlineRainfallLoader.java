/*
 * Loads rainfall mesh data from the network in batches and caches the decoded result for each
 * request parameter. Callers queue parameters with addMainRequestQueue between onPreUpdate, which
 * clears the queue, and onPostUpdate, which trims the cache and starts a background fetch when
 * anything is queued. The fetch runs on a single-thread executor. It turns the helper's list into
 * requests grouped by key with at most twenty meshes each, and marks the parameters as requesting.
 * Success, error and cancel each end in onMainRequestFinished, and results are read back with
 * getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.rainfall;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallKey;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.request.NTRainfallMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.rainfall.internal.NTRainfallUriBuilder;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class NTOnlineRainfallLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTRainfallLoader {

    /**
     * Given to the helper as its queue size limit; the per-URL batch size is
     * MAX_REQUEST_MAIN_SIZE.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private static final Priority MAIN_PRIORITY = Priority.LOW;

    /**
     * The most parameters that go into one URL; larger key groups are split into several requests.
     */
    private final int MAX_REQUEST_MAIN_SIZE = 20;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    private static final String HEADER_FILE_NAME = "header";

    private static final String HEADER_CONVERT_TIME = "convert-time";

    private static final String HEADER_CHARSET = "UTF-8";


    /**
     * Tracks queued, requesting and cached parameters; its cache maps each parameter to its
     * decoded info.
     */
    private NTLoaderRequestHelper<NTRainfallMainRequestParam, NTRainfallMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();

    /**
     * One builder reused for every URL, which is why makeMainRequestUrl calls clearQuery first.
     */
    private final NTRainfallUriBuilder mMainUriBuilder;

    private static final String JSON_EXTENSION = ".json";

    private static final String MESH_EXTENSION = ".mesh";

    private final ExecutorService mMainExecutor;

    /**
     * Set while a fetch task is pending or running, so fetchMainDataAsync returns instead of
     * queuing another task.
     */
    private boolean mIsMainBusy;

    public NTOnlineRainfallLoader(Context context, String baseURL, RequestQueue queue, RequestHeaderProvider provider) {
        super(context, queue, provider);
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mMainUriBuilder = new NTRainfallUriBuilder(baseURL);
    }

    /**
     * Wraps one batch in a byte request. The success, error and cancel callbacks all pass the same
     * list to onMainRequestFinished, so the batch is released from the requesting list in each
     * case.
     */
    private NTByteRequest createMainRequest(final List<NTRainfallMainRequestParam> mainRequestParams) {
        NetworkRequest.SuccessListener<byte[]> successCallback = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] byteData) {
                NTRequestResult requestResult = onSuccessMainRequest(mainRequestParams, byteData);
                onMainRequestFinished(mainRequestParams, requestResult);
            }
        };
        NetworkRequest.ErrorListener errorCallback = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(mainRequestParams, requestResult);
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(mainRequestParams, requestResult);
            }
        };
        String url = makeMainRequestUrl(mainRequestParams);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successCallback, errorCallback, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Each round takes the key of the first remaining parameter, collects every parameter with an
     * equal key and removes that group, then cuts the group into slices of at most twenty. For a
     * group of 45, partialLength is 2 plus 1 for the remainder, giving slices 0..20, 20..40 and
     * 40..45; the last toIndex is 45 - 40 = 5 plus fromIndex 40. An empty list yields no requests.
     */
    private List<NTByteRequest> createMainRequestList(List<NTRainfallMainRequestParam> mainRequestParams) {
        List<NTByteRequest> createdRequestList = new ArrayList<>();
        // Works on a copy so that the caller's list, which is later passed to
        // addAllRequestingList, stays intact.
        List<NTRainfallMainRequestParam> mainRequestParamsTemp = new ArrayList<>(mainRequestParams);
        while (mainRequestParamsTemp.size() != 0) {
            List<NTRainfallMainRequestParam> groupMainRequestParams = new ArrayList<>();
            NTRainfallKey requestKey = mainRequestParamsTemp.get(0).getKey();
            for (NTRainfallMainRequestParam param : mainRequestParamsTemp) {
                if (requestKey.equals(param.getKey())) {
                    groupMainRequestParams.add(param);
                }
            }
            mainRequestParamsTemp.removeAll(groupMainRequestParams);
            int requestLength = groupMainRequestParams.size();
            int partialLength = requestLength / MAX_REQUEST_MAIN_SIZE;
            if (requestLength % MAX_REQUEST_MAIN_SIZE > 0) {
                partialLength += 1;
            }
            for (int i = 0; i < partialLength; i++) {
                int fromIndex = i * MAX_REQUEST_MAIN_SIZE;
                int toIndex = fromIndex + MAX_REQUEST_MAIN_SIZE;
                if (toIndex > requestLength) {
                    toIndex = requestLength - fromIndex;
                } else {
                    toIndex = MAX_REQUEST_MAIN_SIZE;
                }
                toIndex += fromIndex;
                List<NTRainfallMainRequestParam> splitGroupParams = new ArrayList<>();
                splitGroupParams.addAll(groupMainRequestParams.subList(fromIndex, toIndex));
                NTByteRequest request = createMainRequest(splitGroupParams);
                createdRequestList.add(request);
            }
        }
        return createdRequestList;
    }

    private void fetchMainData() {
        List<NTRainfallMainRequestParam> mainRequestParams = mMainRequestHelper.createRequireRequestList();
        if (mainRequestParams.isEmpty()) {
            return;
        }
        postMainRequest(mainRequestParams);
    }

    /**
     * Returns without queuing when a fetch is already pending or onDestroy has shut the executor
     * down. A skipped call is not retried here; a later onPostUpdate with a non-empty queue calls
     * this again.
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
                mIsMainBusy = false;
            }
        });
    }

    /**
     * Sets version v1, cell type 2, the batch's mesh names and the convert time from the first
     * parameter's key. The batch holds only parameters with an equal key, and
     * createMainRequestList never builds an empty batch, so get(0) has an element.
     */
    private String makeMainRequestUrl(List<NTRainfallMainRequestParam> requestLineList) {
        List<String> meshList = new ArrayList<>();
        for (NTRainfallMainRequestParam requestLine : requestLineList) {
            meshList.add(requestLine.getMeshName());
        }
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryVersion("v1");
        mMainUriBuilder.appendQueryCellType("2");
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQueryConvertTime(requestLineList.get(0).getKey().getConvertTime());
        return mMainUriBuilder.makeURL();
    }

    /**
     * Frees the batch's parameters in the helper, passes the result to onEndMapRequest, then tells
     * the listener that the status changed.
     */
    private void onMainRequestFinished(List<NTRainfallMainRequestParam> requestLineList, NTRequestResult result) {
        mMainRequestHelper.removeAllRequestingList(requestLineList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * Reads each zip entry. header.json, matched without regard to case, supplies the convert
     * time. Each .mesh entry is stored under its key for every parameter whose mesh name matches.
     */
    private NTRequestResult onSuccessMainRequest(final List<NTRainfallMainRequestParam> mainRequestParams, byte[] byteData) {
        final Map<NTRainfallMainRequestParam, Map<String, byte[]>> binDataMap = new HashMap<>();
        final Map<String, String> headerMap = new HashMap<>();
        boolean isSuccessExtractByteData = ZipUtils.forEachPart(byteData, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String path, byte[] data) {
                if (path.equalsIgnoreCase(HEADER_FILE_NAME + JSON_EXTENSION)) {
                    try {
                        String headerJson = new String(data, HEADER_CHARSET);
                        JSONObject jsonObject = new JSONObject(headerJson);
                        String convertTime = jsonObject.getString(HEADER_CONVERT_TIME);
                        headerMap.put(HEADER_CONVERT_TIME, convertTime);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                if (path.endsWith(MESH_EXTENSION)) {
                    // The key is the part before the first "_", the mesh name the part after the first "/"
                    path = path.replace(MESH_EXTENSION, "");
                    String key = path.split("_")[0];
                    String name = path.split("/")[1];
                    for (NTRainfallMainRequestParam param : mainRequestParams) {
                        if (param.getMeshName().equals(name)) {
                            Map<String, byte[]> valueBytesMap = binDataMap.get(param);
                            if (valueBytesMap == null) {
                                // A TreeMap keeps each parameter's values ordered by key before
                                // they reach NTRainfallMainInfo.create.
                                valueBytesMap = new TreeMap<>();
                                binDataMap.put(param, valueBytesMap);
                            }
                            valueBytesMap.put(key, data);
                        }
                    }
                }
                return true;
            }
        });
        // A parameter whose conversion succeeds is cached even when another one fails, but the
        // whole batch is then reported as FAILURE. Parameters with no matching mesh entry get no
        // cache entry and do not affect the result. If no header entry was read, create receives a
        // null convert time.
        boolean isSuccessConvertData = true;
        for (Map.Entry<NTRainfallMainRequestParam, Map<String, byte[]>> entry : binDataMap.entrySet()) {
            NTRainfallMainRequestParam param = entry.getKey();
            Map<String, byte[]> valueBytesMap = entry.getValue();
            NTRainfallMainInfo infoData = NTRainfallMainInfo.create(headerMap.get(HEADER_CONVERT_TIME), valueBytesMap);
            if (infoData != null) {
                mMainRequestHelper.addCache(param, infoData);
            } else {
                isSuccessConvertData = false;
            }
        }
        if (!isSuccessExtractByteData || !isSuccessConvertData) {
            return NTRequestResult.FAILURE;
        }
        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * When checkRequestable is false, nothing is marked requesting. Otherwise the whole list is
     * marked requesting before its requests are queued.
     */
    private void postMainRequest(List<NTRainfallMainRequestParam> requestLineList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTByteRequest> requestList = createMainRequestList(requestLineList);
        mMainRequestHelper.addAllRequestingList(requestLineList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTRainfallMainRequestParam requestLine) {
        return mMainRequestHelper.addRequestQueue(requestLine);
    }

    @Override
    public NTRainfallMainRequestResult getMainCacheData(NTRainfallMainRequestParam requestLine) {
        // Null means nothing is cached yet for this parameter.
        NTRainfallMainInfo infoData = mMainRequestHelper.getCacheData(requestLine);
        if (infoData == null) {
            return null;
        }
        return new NTRainfallMainRequestResult(requestLine, infoData);
    }

    @Override
    public void onDestroy() {
        // After shutdown, fetchMainDataAsync returns early, so no further fetch starts.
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
        // The cache is trimmed before the queue is checked, so trimming happens on every update
        // even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Each update cycle starts with an empty queue; parameters are added again through
        // addMainRequestQueue before onPostUpdate.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}
