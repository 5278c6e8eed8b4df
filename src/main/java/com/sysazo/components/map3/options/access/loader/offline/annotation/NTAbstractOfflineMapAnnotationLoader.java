/*
 * Serves offline map annotations from a helper-backed local store instead of a network. Meta info
 * is read synchronously per annotation key in addMetaRequestQueue and kept in mCurrentMetaInfo.
 * Main requests are queued through NTLoaderRequestHelper, and onPostUpdate hands them to one
 * background thread. That thread groups them by key, skips keys without meta and requests the
 * helper rejects, reads the rest from storage and fills the request helper's cache. Each cached
 * item fires the status listener so the map redraws, and callers then pull results through
 * getMainCacheData and getMetaCacheData.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation;

import com.sysazo.components.map3.common.MapScaleUtils.MapTheme;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * オフラインアノテーションのローダー基底クラス.
 */
public abstract class NTAbstractOfflineMapAnnotationLoader implements INTLoaderEvent, INTMapAnnotationLoader {

    /**
     * Placeholder stored for keys whose meta info could not be read, so later addMetaRequestQueue
     * calls find the key and do not reload it; getMetaCacheData reports such keys as having no
     * data.
     */
    public static final NTMapAnnotationMetaInfo UNKNOWN_META_INFO = NTMapAnnotationMetaInfo.createDefault();

    private INTOfflineMapAnnotationLoaderHelper mLoaderHelper;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    private NTLoaderRequestHelper<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> mMainRequestHelper;

    /**
     * Written on the caller's thread by addMetaRequestQueue and read on the executor thread during
     * fetches, hence the concurrent map.
     */
    private Map<NTMapAnnotationKey, NTMapAnnotationMetaInfo> mCurrentMetaInfo;

    /**
     * A single thread, so fetches never overlap and storage batches are read one after another.
     */
    private final ExecutorService mMainExecutor;

    /**
     * Set before a fetch task is submitted and cleared when it finishes, so at most one fetch is
     * pending; onPostUpdate calls made while it is set submit nothing.
     */
    private boolean mIsMainBusy;

    /**
     * コンストラクタ.
     *
     * @param helper 各種情報取得ヘルパー.
     */
    protected NTAbstractOfflineMapAnnotationLoader(INTOfflineMapAnnotationLoaderHelper helper) {
        mLoaderHelper = helper;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mCurrentMetaInfo = new ConcurrentHashMap<>();
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * リクエストに必要なデータを取得.
     */
    private void fetchMainData() {
        List<NTMapAnnotationMainRequestParam> requireRequestList = mMainRequestHelper.createRequireRequestList();
        if (requireRequestList.isEmpty()) {
            return;
        }

        // Requests are batched per annotation key, so each key's storage is opened once. For
        // example, A1 and A2 under key K plus B1 under a key with no meta entry yield a single
        // load of [A1, A2] for K.
        Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> requestableMap = createRequestableMainParamMap(requireRequestList);
        for (Map.Entry<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> entry : requestableMap.entrySet()) {
            loadMainData(entry.getKey(), entry.getValue());
        }
    }

    /**
     * リクエストに必要なデータを取得(非同期).
     */
    private void fetchMainDataAsync() {
        // After onDestroy has shut the executor down this returns early, since execute would be
        // rejected.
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
     * データを読み込み.
     */
    private void loadMainData(NTMapAnnotationKey key, List<NTMapAnnotationMainRequestParam> paramList) {
        // 読み込み中のタイルとして登録
        mMainRequestHelper.addAllRequestingList(paramList);

        // ストレージからデータを読み出し.
        Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> storageDataMap = loadStorage(key, paramList);
        // The cache is updated and the listener notified once per stored entry, on the executor
        // thread rather than the caller's.
        if (!storageDataMap.isEmpty()) {
            for (Map.Entry<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> entry : storageDataMap.entrySet()) {
                // キャッシュに追加
                mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
                // 描画更新
                onUpdate();
            }
        }
        // Unmarks the whole batch, including params that produced no data.
        mMainRequestHelper.removeAllRequestingList(paramList);
    }

    /**
     * 描画更新.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    @Override
    public boolean addMainRequestQueue(NTMapAnnotationMainRequestParam mainParam) {
        return mMainRequestHelper.addRequestQueue(mainParam);
    }

    @Override
    public boolean addMetaRequestQueue(NTMapAnnotationMetaRequestParam metaParam) {
        // A key already recorded, even one holding UNKNOWN_META_INFO, reports success without
        // touching storage.
        if (mCurrentMetaInfo.containsKey(metaParam.getKey())) {
            return true;
        }
        // ヘルパーからメタ情報を読み込む
        NTMapAnnotationMetaInfo cacheMetaInfo = mLoaderHelper.loadMetaInfo(metaParam.getKey());
        // Null or invalid meta is replaced by UNKNOWN_META_INFO and reported as failure.
        if (cacheMetaInfo != null && cacheMetaInfo.isValid()) {
            mCurrentMetaInfo.put(metaParam.getKey(), cacheMetaInfo);
            return true;
        } else {
            mCurrentMetaInfo.put(metaParam.getKey(), UNKNOWN_META_INFO);
            return false;
        }
    }

    @Override
    public void clearCache() {
        // キャッシュを消す処理は何もしない
    }

    /**
     * Drops params whose key has no meta entry yet or which the helper rejects, and groups the
     * rest by annotation key, keeping input order within each list.
     */
    public Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> createRequestableMainParamMap(List<NTMapAnnotationMainRequestParam> allList) {
        Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> map = new HashMap<>();
        for (NTMapAnnotationMainRequestParam param : allList) {
            NTMapAnnotationKey key = param.getAnnotationKey();
            if (!mCurrentMetaInfo.containsKey(key)) {
                continue;
            }
            if (isUnavailableMainParam(param)) {
                continue;
            }
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<NTMapAnnotationMainRequestParam>());
            }
            map.get(key).add(param);
        }
        return map;
    }

    @Override
    public NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam mainParam) {
        NTMapAnnotationMainInfo cachedData = mMainRequestHelper.getCacheData(mainParam);
        if (cachedData == null) {
            return null;
        }
        return new NTMapAnnotationMainRequestResult(mainParam, cachedData);
    }

    @Override
    public NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam metaParam) {
        NTMapAnnotationMetaInfo cachedMetaInfo = mCurrentMetaInfo.get(metaParam.getKey());
        if (cachedMetaInfo == null || cachedMetaInfo.equals(UNKNOWN_META_INFO)) {
            return null;
        }
        return new NTMapAnnotationMetaRequestResult(metaParam, cachedMetaInfo);
    }

    @Override
    public boolean isLatestMeta(NTMapAnnotationKey key, String targetSerial) {
        // An unrecorded key is never latest; a key holding UNKNOWN_META_INFO compares the
        // placeholder's serial.
        if (!mCurrentMetaInfo.containsKey(key)) {
            return false;
        }
        NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(key);
        return metaInfo.getSerial().equals(targetSerial);
    }

    public boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam mainParam) {
        return mLoaderHelper.isUnavailableMainParam(mainParam);
    }

    public Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadStorage(NTMapAnnotationKey key, List<NTMapAnnotationMainRequestParam> requestedParamList) {
        // This may pass UNKNOWN_META_INFO, since building the requestable map only checks that the
        // key is present.
        NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(key);
        return mLoaderHelper.loadMainInfoMap(key, metaInfo, requestedParamList);
    }

    @Override
    public void onDestroy() {
        // Releases the helper, then shuts the executor down; a task already submitted still runs,
        // while later fetches are refused by fetchMainDataAsync.
        mLoaderHelper.destroy();
        mMainExecutor.shutdown();
    }

    @Override
    public void onPause() {
        // 何もしない.
    }

    @Override
    public void onPostUpdate() {
        // Cache trimming runs on every post-update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Emptying the queue here means onPostUpdate fetches only requests added since this call.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setMapDrawPriority(MapTheme mapTheme) {
        // 何もしない.
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
