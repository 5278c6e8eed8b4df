package com.sysazo.components.common.network;

import com.sysazo.components.common.internal.util.NTLogger;

/**
 * 通信の発生を記録するクラス
 */
public final class NetworkAccess {

    private static final String TAG = NetworkAccess.class.getSimpleName();

    private static final NetworkAccess INSTANCE = new NetworkAccess();

    /** 通信回数 */
    private long mAccessCount;

    /** 直近の通信開始時刻(ms) */
    private long mLastAccessTime;

    private NetworkAccess() {
    }

    /**
     * インスタンスを取得する
     *
     * @return インスタンス
     */
    public static NetworkAccess getInstance() {
        return INSTANCE;
    }

    /**
     * 通信の開始を通知する
     */
    public synchronized void onAccess() {
        mAccessCount++;
        mLastAccessTime = System.currentTimeMillis();
        NTLogger.debug(TAG, "network access #" + mAccessCount + " at " + mLastAccessTime);
    }
}
