/*
 * Records each network access as a debug log line through one shared instance.
 */
package com.sysazo.components.common.network;

import com.sysazo.components.common.internal.util.NTLogger;

/**
 * 通信の発生をログに記録するクラス
 */
public final class NetworkAccess {

    private static final String TAG = NetworkAccess.class.getSimpleName();

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static final NetworkAccess INSTANCE = new NetworkAccess();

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
    public void onAccess() {
        NTLogger.debug(TAG, "network access");
    }
}
