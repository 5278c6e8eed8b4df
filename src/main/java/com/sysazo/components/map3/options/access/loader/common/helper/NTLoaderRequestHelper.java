/*
 * Tracks state for request loading without doing any communication itself, using three
 * collections: a queue of wanted request parameters, a list of parameters currently being
 * requested, and a cache that maps parameters to response data. createRequireRequestList filters
 * the queue against both the cache and the in-flight list, so entries registered through addCache,
 * addAllCache or addAllRequestingList are left out of the result. reductionCache drops cached
 * entries whose keys are no longer queued. The cache and the in-flight list each have their own
 * ReentrantLock, and the queue is a synchronized list.
 */
package com.sysazo.components.map3.options.access.loader.common.helper;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 対象のフレームワークパラメータ/レスポンスからキャッシュ/リクエストキュー/リクエスト中レスポンスを管理/判定できるクラス。
 * 判定内容は以下のとおり。
 * <li>Cacheにキーが存在しているか判定。</li>
 * <li>リクエスト中のリクエストか判定。</li>
 * <p/>
 * <br>
 * [管理プロセス]</br>
 * 実際の通信部はこのクラスは管理の対象外とする。
 *
 * @param <PARAM> フレームワークパラメータ種別
 * @param <DATA>  フレームワーク格納データ種別
 */
public class NTLoaderRequestHelper<PARAM extends NTBaseRequestParams, DATA> {

    /** キューリクエストの最大サイズ無制限定義値。 **/
    public static final int NONE_MAX_QUEUE_SIZE = -1;

    // 対象リクエストのキュー
    private List<PARAM> mRequestQueue = Collections.synchronizedList(new ArrayList<PARAM>());

    /** リクエスト中のリクエスト。 **/
    private List<PARAM> mRequestingList = new ArrayList<>();
    /**
     * Guards mRequestingList, which is a plain ArrayList; every method here that touches that list
     * takes this lock.
     */
    private Lock mLockRequestingList = new ReentrantLock();

    /** キューリクエストの最大サイズ。 **/
    private int mMaxQueueSize = NONE_MAX_QUEUE_SIZE;

    /** レスポンスのキャッシュ。 **/
    private Map<PARAM, DATA> mCache = new HashMap<>();
    /**
     * Scratch list reused by reductionCache to collect keys first, because removing from mCache
     * while iterating its keySet would throw ConcurrentModificationException; it is only used
     * while mCacheLock is held.
     */
    private List<PARAM> mRemoveCacheKeyList = new ArrayList<>();
    /**
     * Guards both mCache and mRemoveCacheKeyList.
     */
    private Lock mCacheLock = new ReentrantLock();


    /**
     * [機能] キャッシュが存在するかチェックします。
     *
     * @param requestParams リクエストパラメータ
     * @return true:存在する false:存在しない
     */
    private boolean containsCacheKey(PARAM requestParams) {
        boolean isContained;
        mCacheLock.lock();
        isContained = mCache.containsKey(requestParams);
        mCacheLock.unlock();
        return isContained;
    }

    /**
     * [機能] リクエスト中のリクエストが存在するかチェックします。
     *
     * @param requestParams リクエストパラメータ
     * @return true:存在する false:存在しない
     */
    private boolean containsRequestingList(PARAM requestParams) {
        boolean isContained;
        mLockRequestingList.lock();
        isContained = mRequestingList.contains(requestParams);
        mLockRequestingList.unlock();
        return isContained;
    }

    /**
     * [機能] キャッシュされているレスポンスを取得します。
     *
     * @param requestParam リクエストパラメータ
     * @return キャッシュ済のレスポンス
     */
    private DATA getCache(PARAM requestParam) {
        DATA result;
        mCacheLock.lock();
        result = mCache.get(requestParam);
        mCacheLock.unlock();
        return result;
    }

    // パブリックメソッド.
    public void addAllCache(Map<PARAM, DATA> cache) {
        // As with HashMap.putAll, keys that are already cached get the new data.
        mCacheLock.lock();
        mCache.putAll(cache);
        mCacheLock.unlock();
    }

    public void addAllRequestingList(List<PARAM> requestingS) {
        mLockRequestingList.lock();
        // The list allows duplicates, so adding a parameter already in flight stores it twice;
        // removeRequestingList removes one occurrence, while removeAllRequestingList removes every
        // occurrence.
        mRequestingList.addAll(requestingS);
        mLockRequestingList.unlock();
    }

    /**
     * [機能] フレームワークパラメータをリクエストのキャッシュリストに追加します。
     *
     * @param requestParams リクエストパラメータ
     * @param data          レスポンスデータ
     */
    public void addCache(PARAM requestParams, DATA data) {
        mCacheLock.lock();
        mCache.put(requestParams, data);
        mCacheLock.unlock();
    }

    /**
     * [機能] フレームワークパラメータをリクエストキューに追加します。
     *
     * @param requestParams リクエストパラメータ
     * @return true:追加成功 false:追加失敗
     */
    public boolean addRequestQueue(PARAM requestParams) {
        // NONE_MAX_QUEUE_SIZE (-1) means no limit. With a limit of 3 and 3 entries queued, the add
        // is refused; a limit of 0 or any other negative value refuses every add.
        if (mMaxQueueSize != NONE_MAX_QUEUE_SIZE && mMaxQueueSize <= mRequestQueue.size()) {
            return false;
        }

        // キューにパラメータがすでに含まれている場合は失敗.
        boolean isContained = mRequestQueue.contains(requestParams);
        if (isContained) {
            return false;
        }

        // キューをパラメータを追加.
        mRequestQueue.add(requestParams);
        return true;
    }

    /**
     * [機能] キャッシュデータをクリアします。
     */
    public void clearCache() {
        mCacheLock.lock();
        mCache.clear();
        mCacheLock.unlock();
    }

    /**
     * [機能] リクエストキューをクリアします。
     */
    public void clearRequestQueue() {
        // The cache and in-flight list are left untouched; a later reductionCache then drops every
        // cached entry, because no key is queued any more.
        mRequestQueue.clear();
    }

    /**
     * [機能] 実処理が必要なリクエストリストを取得します。
     *
     * @return 実処理が必要なリクエストリスト
     */
    public List<PARAM> createRequireRequestList() {
        // Works on a copy of the queue, so the queue stays unchanged. Example: queue [A, B, C]
        // with A cached and B in flight yields [C].
        List<PARAM> list = new ArrayList<>(mRequestQueue);
        Iterator<PARAM> iterator = list.iterator();
        while (iterator.hasNext()) {
            PARAM params = iterator.next();
            if (containsCacheKey(params) || containsRequestingList(params)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * [機能] キャッシュデータを取得します。
     *
     * @return 取得したレスポンスデータ
     */
    public DATA getCacheData(PARAM requestParams) {
        // As with HashMap.get, returns null both when no entry exists and when null was stored for
        // the key.
        return getCache(requestParams);
    }

    /**
     * [機能] リクエストキューの最大サイズを取得します。
     *
     * @return サイズ
     */
    public int getMaxQueueSize() {
        return mMaxQueueSize;
    }

    /**
     * [機能] リクエストキューのリクエスト存在数を取得します
     *
     * @return リクエストキューのリクエスト存在数
     */
    public int getRequestQueueCount() {
        return mRequestQueue.size();
    }

    /**
     * [機能] リクエストキューに存在しないリクエストのキャッシュを削除します。
     */
    public void reductionCache() {
        if (mCache.size() == 0) {
            return;
        }

        // ハッシュをチェックし、排除対象のリストを作成.
        mCacheLock.lock();

        // Cleared first because the list still holds the keys from the previous call.
        mRemoveCacheKeyList.clear();
        for (PARAM key : mCache.keySet()) {
            // Example: with cache {A, B} and queue [B], A is marked and removed, and only B stays
            // cached.
            boolean isContained = mRequestQueue.contains(key);
            if (!isContained) {
                mRemoveCacheKeyList.add(key);
            }
        }

        // リクエストキューに存在しないリクエストのキーを削除する.
        for (PARAM key : mRemoveCacheKeyList) {
            mCache.remove(key);
        }

        mCacheLock.unlock();
    }

    public void removeAllRequestingList(List<PARAM> requestingS) {
        mLockRequestingList.lock();
        mRequestingList.removeAll(requestingS);
        mLockRequestingList.unlock();
    }

    public void removeRequestingList(PARAM requestParams) {
        mLockRequestingList.lock();
        mRequestingList.remove(requestParams);
        mLockRequestingList.unlock();
    }

    /**
     * [機能] リクエストキューの最大サイズを設定します。
     *
     * @param size サイズ
     */
    public void setMaxQueueSize(int size) {
        // The value is stored without checks; addRequestQueue explains how -1, zero and other
        // values act.
        mMaxQueueSize = size;
    }
}
