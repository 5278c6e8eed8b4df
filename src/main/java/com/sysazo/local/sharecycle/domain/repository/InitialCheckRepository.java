/*
 * Passes the startup check request straight to the injected InitialCheckApi, with no caching,
 * mapping or error handling of its own.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Single;

import com.sysazo.local.sharecycle.domain.data.initial.InitialCheck;
import com.sysazo.local.sharecycle.domain.repository.api.InitialCheckApi;

/**
 * 起動時チェックAPIを利用するリポジトリ
 */
public final class InitialCheckRepository {
    private final InitialCheckApi initialCheckApi;

    public InitialCheckRepository(InitialCheckApi initialCheckApi) {
        this.initialCheckApi = initialCheckApi;
    }

    /**
     * 起動時チェックAPIから起動時チェック情報を取得
     */
    public final Single<InitialCheck> getInitialCheck() {
        // The API's Single is returned as is, so its values and errors reach the caller unchanged.
        return initialCheckApi.getInitialCheck();
    }

}
