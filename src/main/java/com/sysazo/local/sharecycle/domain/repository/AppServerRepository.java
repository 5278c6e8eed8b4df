/*
 * Hands out the API environment given at construction as a Single, so callers get the server
 * settings through the same reactive style as the other repositories.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Single;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;

/**
 * API接続先環境情報を扱うリポジトリ
 */
public final class AppServerRepository {
    private final ApiEnvironment appServer;

    public AppServerRepository(ApiEnvironment appServer) {
        this.appServer = appServer;
    }

    /**
     * 接続先のサーバ環境情報を取得
     */
    public final Single<ApiEnvironment> fetchAppServer() {
        // The value is emitted on each subscription, not at call time, and every subscriber gets
        // the same environment object.
        return Single.<ApiEnvironment>create(emitter -> emitter.onSuccess(appServer));
    }

}
