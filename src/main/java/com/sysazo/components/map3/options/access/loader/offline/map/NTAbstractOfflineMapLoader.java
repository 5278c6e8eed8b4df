/*
 * Offline map loader driven by lifecycle events. Callers queue main requests; onPreUpdate clears
 * the queue, and onPostUpdate trims the cache and, if requests remain, starts one background fetch
 * on a single-thread executor. A fetch takes the required params, drops them when meta info is
 * absent or unknown or when the helper reports them unavailable, and loads the rest through the
 * helper. Each result is cached and the listener is notified. Meta info is loaded synchronously on
 * the first addMetaRequestQueue and kept from then on.
 */
package com.sysazo.components.map3.options.access.loader.offline.map;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NTAbstractOfflineMapLoader implements INTLoaderEvent, INTMapLoader {

    /**
     * Sentinel for meta info that is missing or invalid. createRequestableMainParamList compares
     * it by identity, and getMetaCacheData compares it with equals.
     */
    public static final NTMapMetaInfo UNKNOWN_META_INFO = NTMapMetaInfo.createDefault();

    private INTOfflineMapLoaderHelper mLoaderHelper;
    private NTLoaderRequestHelper<NTMapMainRequestParam, NTMapMainInfo> mMainRequestHelper;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * Null until the first addMetaRequestQueue; after that it is never reloaded.
     */
    private NTMapMetaInfo mCurrentMetaInfo;

    private final ExecutorService mMainExecutor;
    /**
     * Set before a fetch task is submitted and cleared when it ends. While it is set, further
     * onPostUpdate calls do not submit another task.
     */
    private boolean mIsMainBusy;

    protected NTAbstractOfflineMapLoader(INTOfflineMapLoaderHelper loaderHelper) {
        mLoaderHelper = loaderHelper;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mCurrentMetaInfo = null;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    public boolean isUnavailableMainParam(NTMapMainRequestParam param) {
        return mLoaderHelper.isUnavailableMainParam(param);
    }

    @Override
    public boolean addMainRequestQueue(NTMapMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam param) {
        NTMapMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }

        return new NTMapMainRequestResult(param, mainInfo);
    }

    @Override
    public boolean addMetaRequestQueue(NTMapMetaRequestParam param) {
        // Once any load has happened this returns true, even when the earlier load produced
        // UNKNOWN_META_INFO.
        if (mCurrentMetaInfo != null) {
            return true;
        }

        NTMapMetaInfo mapMetaInfo = mLoaderHelper.loadMetaInfo();
        if (mapMetaInfo == null || !mapMetaInfo.isValid()) {
            mCurrentMetaInfo = UNKNOWN_META_INFO;
            return false;
        }

        mCurrentMetaInfo = mapMetaInfo;
        return true;
    }

    @Override
    public boolean isLatestMeta(String mainVersion) {
        // False before meta info is loaded; otherwise the loaded serial must equal the given
        // version.
        return mCurrentMetaInfo != null && mCurrentMetaInfo.getSerial().equals(mainVersion);
    }

    @Override
    public NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param) {
        // No result both before loading and after an invalid load.
        if (mCurrentMetaInfo == null || mCurrentMetaInfo.equals(UNKNOWN_META_INFO)) {
            return null;
        }
        return new NTMapMetaRequestResult(param, mCurrentMetaInfo);
    }

    @Override
    public void onDestroy() {
        mLoaderHelper.destroy();
        // shutdown lets a running fetch finish; after it, fetchMainDataAsync returns without
        // submitting.
        mMainExecutor.shutdown();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPreUpdate() {
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        mMainRequestHelper.reductionCache();
        // With an empty queue no background work is started.
        int requestQueueCount = mMainRequestHelper.getRequestQueueCount();
        if (requestQueueCount == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    /**
     * Runs on the executor thread.
     */
    private void fetchMainData() {
        List<NTMapMainRequestParam> list = mMainRequestHelper.createRequireRequestList();
        if (list.isEmpty()) {
            return;
        }

        List<NTMapMainRequestParam> requestableList = createRequestableMainParamList(list);
        loadMainData(requestableList);
    }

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

    private void loadMainData(List<NTMapMainRequestParam> paramList) {
        // Params are marked as requesting during the load and unmarked afterwards, including those
        // with no result. The listener fires once per cached entry: 3 params with 2 found give 2
        // cache adds and 2 notifications.
        mMainRequestHelper.addAllRequestingList(paramList);
        Map<NTMapMainRequestParam, NTMapMainInfo> result = loadStorage(paramList);
        if (!result.isEmpty()) {
            for (Map.Entry<NTMapMainRequestParam, NTMapMainInfo> entry : result.entrySet()) {
                mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
                onUpdate();
            }
        }
        mMainRequestHelper.removeAllRequestingList(paramList);
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    /**
     * Cache sizing is not configurable here; this always returns false, and getMaxCacheSize always
     * returns 0.
     */
    @Override
    public boolean setMaxCacheSize(int cacheSize) {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public int getMaxCacheSize() {
        return 0;
    }

    private void onUpdate() {
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    public List<NTMapMainRequestParam> createRequestableMainParamList(List<NTMapMainRequestParam> list) {
        List<NTMapMainRequestParam> result = new ArrayList<>();
        for (NTMapMainRequestParam param : list) {
            // When meta info is null or unknown, every param is skipped, so no main data loads
            // until valid meta info is present.
            if (mCurrentMetaInfo == null || mCurrentMetaInfo == UNKNOWN_META_INFO) {
                continue;
            }
            if (isUnavailableMainParam(param)) {
                continue;
            }
            result.add(param);
        }
        return result;
    }

    /**
     * Delegates to the helper; params the helper cannot load are simply absent from the returned
     * map.
     */
    public Map<NTMapMainRequestParam, NTMapMainInfo> loadStorage(List<NTMapMainRequestParam> paramList) {
        return mLoaderHelper.loadMainInfoMap(paramList);
    }

}
