/*
 * Serves palette main info from offline data through a request queue and a cache, and loads it on
 * a single background thread. In each update cycle, onPreUpdate empties the queue, callers enqueue
 * params with addMainRequestQueue, and onPostUpdate trims the cache and schedules fetchMainData if
 * anything was queued. That fetch drops params the helper marks unavailable, keeps one param per
 * palette key, loads each through the helper, caches the results and notifies the status listener.
 * onDestroy releases the helper and shuts the executor down, after which no further fetch is
 * scheduled.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The loader which addresses offline-data of Palette.
 *
 */
public class NTAbstractOfflinePaletteLoader implements INTLoaderEvent, INTPaletteLoader {

    private NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> mMainRequestHelper;
    private NTOnChangeLoaderStatusListener mLoaderListener;
    private INTOfflinePaletteLoaderHelper mLoaderHelper;
    /**
     * True from the moment a fetch is scheduled until it finishes; while set, onPostUpdate does
     * not queue another fetch.
     */
    private boolean mIsMainBusy;
    private final ExecutorService mMainExecutor;
    private Map<NTPaletteKey, String> mLatestMainSerialMap;

    public NTAbstractOfflinePaletteLoader(INTOfflinePaletteLoaderHelper helper) {
        mLoaderHelper = helper;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mLatestMainSerialMap = new HashMap<>();
    }

    @Override
    public void onPreUpdate() {
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed before the empty-queue check, so trimming happens every cycle even
        // when nothing was requested.
        mMainRequestHelper.reductionCache();
        // 1つも要求がなかったらデータ読み込みをしない
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Releases re-use resources.
        mLoaderHelper.destroy();
        // Stops fetch-thread.
        mMainExecutor.shutdown();
    }

    @Override
    public boolean addMainRequestQueue(NTPaletteMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam param) {
        // A cache miss returns null rather than an empty result.
        NTPaletteMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTPaletteMainRequestResult(param, mainInfo);
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    @Override
    public void clearCache() {

    }

    private void fetchMainData() {
        // An empty required list ends the fetch without calling the helper.
        List<NTPaletteMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }

        Map<NTPaletteKey, NTPaletteMainRequestParam> paramMap = createRequestableMainParamMap(paramList);
        for (Map.Entry<NTPaletteKey, NTPaletteMainRequestParam> param : paramMap.entrySet()) {
            loadMainData(param.getKey(), param.getValue());
        }
    }

    private void loadMainData(NTPaletteKey mapKey, NTPaletteMainRequestParam param) {
        // The param is put back on the request queue before loading, and removeRequestingList runs
        // afterward whether or not info was found. The listener fires only when something was
        // cached.
        mMainRequestHelper.addRequestQueue(param);
        NTPaletteMainInfo mainInfo = loadStorage(mapKey, param);
        if (mainInfo != null) {
            mMainRequestHelper.addCache(param, mainInfo);
            onUpdate();
        }
        mMainRequestHelper.removeRequestingList(param);
    }

    /**
     * Loads main-info in palette.
     *
     * @param mapKey    The key of palette's map.
     * @param param     The param of palette.
     * @return The loaded main-info.
     */
    public NTPaletteMainInfo loadStorage(NTPaletteKey mapKey, NTPaletteMainRequestParam param) {
        // Delegates to the helper; loadMainData treats a null result as nothing to cache.
        return mLoaderHelper.loadMainInfoMap(mapKey, param);
    }

    /**
     * Notifies the listener that the data was updated.
     */
    private void onUpdate() {
        // Reads the field once into a local, so a listener replaced from another thread cannot
        // become null between the check and the call.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    public Map<NTPaletteKey, NTPaletteMainRequestParam> createRequestableMainParamMap(List<NTPaletteMainRequestParam> requireRequestList) {
        Map<NTPaletteKey, NTPaletteMainRequestParam> resultList = new HashMap<>();
        for (NTPaletteMainRequestParam param : requireRequestList) {
            NTPaletteKey key = param.getKey();
            if (isUnavailableMainParam(param)) {
                continue;
            }

            // One param per key: when two params share a key, the later one overwrites the
            // earlier, so [A(k1), B(k1)] yields {k1: B}.
            resultList.put(key, param);
        }
        return resultList;
    }

    public boolean isUnavailableMainParam(NTPaletteMainRequestParam param) {
        return mLoaderHelper.isUnavailableMainParam(param);
    }

    /**
     *  Checks the latest serial in map.
     *
     * @param key       The identity of map.
     * @param serial    The serial in map.
     * @return TRUE if the latest serial.
     */
    @Override
    public boolean isLatestSerial(NTPaletteKey key, String serial){
        // True only when the key has a stored serial equal to the given one; an absent key gives
        // false.
        if(mLatestMainSerialMap.containsKey(key) && mLatestMainSerialMap.get(key).equals(serial)) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Fetches data in background thread.
     */
    private void fetchMainDataAsync() {
        // Prevents scheduling a second fetch while one is still pending on the executor.
        if (mIsMainBusy) {
            return;
        }

        // After onDestroy shuts the executor down, execute would be rejected, so scheduling stops
        // here.
        if (mMainExecutor.isShutdown()) {
            return;
        }

        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                // Cleared on the executor thread once fetchMainData returns, which lets the next
                // onPostUpdate schedule again.
                mIsMainBusy = false;
            }
        });
    }

}
