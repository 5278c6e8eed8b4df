/*
 * Keeps a lock-guarded set of request parameters that have already been checked, so callers can
 * ask whether a given parameter has been seen before. Adds and removals take the shared
 * ReentrantLock, while membership tests read the set directly. Because storage is a HashSet,
 * whether two parameters count as the same follows PARAM's equals and hashCode.
 */
package com.sysazo.components.map3.options.access.loader.common.helper;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 対象のフレームワークパラメータから以下の判定を実施できるクラス。
 * <li>対象が指定のCacheKeyリストに登録されているか。</li>
 *
 * @param <PARAM> フレームワークパラメータ種別
 */
public class NTLoaderCheckDatabaseHelper<PARAM extends NTBaseRequestParams> {

    // 最大サイズ
    private static final int CHECKED_SET_MAX_SIZE = 1000;

    // ロック対象
    private final Set<PARAM> mCheckedDatabaseSet = new HashSet<>();

    // 排他制御対象
    private final Lock mCheckedDatabaseSetLock = new ReentrantLock();

    /**
     * チェック対象を追加します。
     *
     * @param requestParam チェック対象
     */
    public void addCheckedDatabase(final PARAM requestParam) {
        mCheckedDatabaseSetLock.lock();
        // Once the set grows past the limit, to 1001 entries, the next add empties it before
        // inserting. The set therefore holds at most 1001 entries, and all earlier checks are
        // forgotten at once rather than one by one.
        if (mCheckedDatabaseSet.size() > CHECKED_SET_MAX_SIZE) {
            mCheckedDatabaseSet.clear();
        }
        mCheckedDatabaseSet.add(requestParam);
        mCheckedDatabaseSetLock.unlock();
    }

    /**
     * チェック対象が存在するか判定します。
     *
     * @param requestParam チェック対象
     * @return true:対象あり、false:対象なし
     */
    public boolean isCheckedData(final PARAM requestParam) {
        return mCheckedDatabaseSet.contains(requestParam);
    }

    /**
     * チェック対象を削除します。
     *
     * @param requestParams 削除対象
     */
    public void removeAllCheckedDatabase(final List<PARAM> requestParams) {
        mCheckedDatabaseSetLock.lock();
        mCheckedDatabaseSet.removeAll(requestParams);
        mCheckedDatabaseSetLock.unlock();
    }

    /**
     * チェック対象を削除します。
     *
     * @param requestParam 削除対象
     */
    public void removeCheckedDatabase(final PARAM requestParam) {
        mCheckedDatabaseSetLock.lock();
        mCheckedDatabaseSet.remove(requestParam);
        mCheckedDatabaseSetLock.unlock();
    }
}
