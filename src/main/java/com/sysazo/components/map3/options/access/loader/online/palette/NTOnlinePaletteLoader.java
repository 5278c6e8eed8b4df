/*
 * Loads palette data for NTPaletteMainRequestParam values from an in-memory cache, a local
 * NTPaletteProvider database or the network. A caller clears the queue in onPreUpdate, queues
 * params with addMainRequestQueue, and onPostUpdate starts a fetch on a single-thread executor
 * when the queue is non-empty. The fetch answers params without a serial from the database when it
 * can and sends the rest as FORCE-priority NTByteRequest downloads. Each response is cached and
 * may be stored, its serial is recorded for isLatestSerial, and the status listener is told so the
 * caller can read the cache.
 */
package com.sysazo.components.map3.options.access.loader.online.palette;

import android.content.Context;

import com.android.volley.VolleyError;
import com.sysazo.components.common.internal.network.request.NetworkRequest;
import com.sysazo.components.common.provider.QueryProvider;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.request.MapRequest;
import com.sysazo.components.map3.request.Priority;
import com.sysazo.components.map3.request.RequestQueue;
import com.sysazo.components.map3.support.ZipUtils;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.options.access.loader.online.palette.internal.NTPaletteUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlinePaletteLoader extends NTAbstractOnlineLoader implements INTLoaderEvent, INTPaletteLoader {
    private static final Priority MAIN_PRIORITY = Priority.FORCE;
    private NTLoaderCheckDatabaseHelper<NTPaletteMainRequestParam> mMainCheckDBHelper;
    private NTPaletteProvider mDatabaseProvider;
    /**
     * Set on the calling thread before a fetch is submitted and cleared on the executor thread
     * after fetchMainData returns, so further fetchMainDataAsync calls return while one is queued
     * or running.
     */
    private boolean mIsMainBusy;
    /**
     * Serial last confirmed per key, written only by successful responses.
     */
    private Map<NTPaletteKey, String> mLatestMainSerialMap;
    private NTOnChangeLoaderStatusListener mLoaderListener;
    private final ExecutorService mMainExecutor;
    private NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> mMainRequestHelper;
    private final NTPaletteUriBuilder mMainUriBuilder;
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    public NTOnlinePaletteLoader(Context context, String url, RequestQueue requestQueue, RequestHeaderProvider requestHeaderProvider, QueryProvider queryProvider) {
        super(context, requestQueue, requestHeaderProvider, queryProvider);
        NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> requestHelper = new NTLoaderRequestHelper<>();
        this.mMainRequestHelper = requestHelper;
        requestHelper.setMaxQueueSize(20);
        this.mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();
        this.mDatabaseProvider = new NTPaletteProvider(context);
        this.mMainExecutor = Executors.newSingleThreadExecutor();
        this.mIsMainBusy = false;
        this.mLatestMainSerialMap = new HashMap();
        this.mMainUriBuilder = new NTPaletteUriBuilder(url, queryProvider);
    }

    /**
     * Success, error and cancel all go through onMainRequestFinished, so the param leaves the
     * requesting list whatever the outcome; parsing and database writes for a success run inside
     * the success callback.
     */
    private NTByteRequest createMainRequest(final NTPaletteMainRequestParam requestParam) {
        NetworkRequest.SuccessListener<byte[]> successListener = new NetworkRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                NTOnlinePaletteLoader.this.onMainRequestFinished(requestParam, onSuccessMainRequest(requestParam, data));
            }
        };
        NetworkRequest.ErrorListener errorListener = new NetworkRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTOnlinePaletteLoader.this.onMainRequestFinished(requestParam, onRequestError(error));
            }
        };
        MapRequest.CancelListener cancelListener = new MapRequest.CancelListener() {
            @Override
            public void onCancel() {
                NTOnlinePaletteLoader.this.onMainRequestFinished(requestParam, onRequestCancel());
            }
        };
        String makeMainRequestUrl = makeMainRequestUrl(requestParam);
        NTByteRequest nTByteRequest = new NTByteRequest(makeMainRequestUrl, this.mWebHeaderListener, successListener, errorListener, cancelListener);
        nTByteRequest.setMapRequestPriority(MAIN_PRIORITY);
        return nTByteRequest;
    }

    private List<NTByteRequest> createMainRequestList(List<NTPaletteMainRequestParam> list) {
        ArrayList arrayList = new ArrayList();
        for (NTPaletteMainRequestParam requestParam : list) {
            arrayList.add(createMainRequest(requestParam));
        }
        return arrayList;
    }

    private void fetchMainData() {
        List<NTPaletteMainRequestParam> createRequireRequestList = this.mMainRequestHelper.createRequireRequestList();
        // An empty list from either step ends the pass without any network work.
        if (createRequireRequestList.isEmpty()) {
            return;
        }
        List<NTPaletteMainRequestParam> loadMainRequest = loadMainRequest(createRequireRequestList);
        if (loadMainRequest.isEmpty()) {
            return;
        }
        postMainRequest(loadMainRequest);
    }

    private void fetchMainDataAsync() {
        // After onDestroy the executor is shut down and execute would throw
        // RejectedExecutionException, so the check returns first.
        if (this.mIsMainBusy || this.mMainExecutor.isShutdown()) {
            return;
        }
        this.mIsMainBusy = true;
        this.mMainExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NTOnlinePaletteLoader.this.fetchMainData();
                NTOnlinePaletteLoader.this.mIsMainBusy = false;
            }
        });
    }

    // Serves unchecked requests from the database; returns the ones that still need a network request
    private List<NTPaletteMainRequestParam> loadMainRequest(List<NTPaletteMainRequestParam> list) {
        ArrayList arrayList = new ArrayList();
        for (NTPaletteMainRequestParam requestParam : list) {
            NTPaletteMainInfo mainInfo = null;
            // For example, on the first pass a param with an empty serial and stored data is
            // cached and sends nothing, while a miss marks it checked and queues it for the
            // network, so the next pass skips the database and requests it again. A param with a
            // non-empty serial always goes to the network.
            if (requestParam.getSerial().equals("") && !this.mMainCheckDBHelper.isCheckedData(requestParam)) {
                mainInfo = NTPaletteMainInfo.create(this.mDatabaseProvider.findMainData(requestParam.getKey()));
            }
            if (mainInfo != null) {
                this.mMainRequestHelper.addCache(requestParam, mainInfo);
                onUpdate();
            } else {
                this.mMainCheckDBHelper.addCheckedDatabase(requestParam);
                arrayList.add(requestParam);
            }
        }
        return arrayList;
    }

    private String makeMainRequestUrl(NTPaletteMainRequestParam requestParam) {
        // The builder is shared across requests, so clearing it keeps one param's query values out
        // of the next URL.
        this.mMainUriBuilder.clearQuery();
        this.mMainUriBuilder.appendQuerySerialParam(requestParam.getSerial());
        this.mMainUriBuilder.appendQueryDensityParam(requestParam.getKey().getDensity());
        this.mMainUriBuilder.appendQueryNameParam(requestParam.getKey().getName());
        this.mMainUriBuilder.appendQueryLanguageParam(requestParam.getKey().getLang());
        return this.mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(NTPaletteMainRequestParam requestParam, NTAbstractOnlineLoader.NTRequestResult requestResult) {
        this.mMainRequestHelper.removeRequestingList(requestParam);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    private NTAbstractOnlineLoader.NTRequestResult onSuccessMainRequest(NTPaletteMainRequestParam requestParam, byte[] data) {
        byte[] findMainData;
        long countEntries = ZipUtils.countEntries(data);
        // A negative count is reported as failure without touching the database, cache or serial
        // map.
        if (countEntries < 0) {
            return NTAbstractOnlineLoader.NTRequestResult.FAILURE;
        }
        // Only a reply with more than one entry is parsed and stored, recording the serial from
        // the parsed data; 0 or 1 entries reuse stored bytes and record the request's own serial
        // instead.
        if (countEntries > 1) {
            NTPaletteMainInfo create = NTPaletteMainInfo.create(data);
            if (create == null) {
                return NTAbstractOnlineLoader.NTRequestResult.FAILURE;
            }
            // Raw bytes are stored rather than the parsed info, so a later database read in
            // loadMainRequest parses them again through NTPaletteMainInfo.create.
            this.mDatabaseProvider.insertMainData(requestParam.getKey(), data);
            this.mMainRequestHelper.addCache(requestParam, create);
            this.mLatestMainSerialMap.put(requestParam.getKey(), create.getSerial());
        } else {
            // No new data in the response: fall back to the stored data
            findMainData = this.mDatabaseProvider.findMainData(requestParam.getKey());
            if (findMainData != null) {
                NTPaletteMainInfo create2 = NTPaletteMainInfo.create(findMainData);
                this.mMainRequestHelper.addCache(requestParam, create2);
            }
            // For example, a request sent with serial "s1" that gets a one-entry reply makes
            // isLatestSerial(key, "s1") true, even when no stored data was found.
            this.mLatestMainSerialMap.put(requestParam.getKey(), requestParam.getSerial());
        }
        // Clearing the checked mark lets a later pass consult the database for this param again
        // instead of going straight to the network.
        this.mMainCheckDBHelper.removeCheckedDatabase(requestParam);
        return NTAbstractOnlineLoader.NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        NTOnChangeLoaderStatusListener listener = this.mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTPaletteMainRequestParam> list) {
        // When the base class refuses, nothing is built or marked as requesting.
        if (!checkRequestable()) {
            return;
        }
        List<NTByteRequest> createMainRequestList = createMainRequestList(list);
        // Params are marked as requesting before any request reaches the queue, so a callback
        // removing one cannot run before it was added.
        this.mMainRequestHelper.addAllRequestingList(list);
        for (NTByteRequest nTByteRequest : createMainRequestList) {
            addRequest(nTByteRequest);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTPaletteMainRequestParam requestParam) {
        return this.mMainRequestHelper.addRequestQueue(requestParam);
    }

    @Override
    public void clearCache() {
        // Only the database main table is cleared; the request helper's cache and
        // mLatestMainSerialMap keep their entries.
        this.mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam requestParam) {
        NTPaletteMainInfo cacheData = this.mMainRequestHelper.getCacheData(requestParam);
        if (cacheData == null) {
            return null;
        }
        return new NTPaletteMainRequestResult(requestParam, cacheData);
    }

    @Override
    public boolean isLatestSerial(NTPaletteKey key, String serial) {
        // A key with no recorded serial returns false; otherwise the stored serial must equal the
        // given one exactly.
        return this.mLatestMainSerialMap.containsKey(key) && this.mLatestMainSerialMap.get(key).equals(serial);
    }

    @Override
    public void onDestroy() {
        // Shutting the executor makes later fetchMainDataAsync calls return early, and resetting
        // the flag leaves no stale busy state.
        destroyRequest();
        this.mMainExecutor.shutdown();
        this.mDatabaseProvider.destroy();
        this.mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // Cache reduction runs on every update, even when nothing is queued.
        this.mMainRequestHelper.reductionCache();
        if (this.mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Each update cycle starts with an empty queue, so onPostUpdate fetches only params queued
        // after this call.
        this.mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        this.mLoaderListener = listener;
    }
}
