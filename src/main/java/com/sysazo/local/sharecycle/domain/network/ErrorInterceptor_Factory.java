/*
 * Dagger factory that builds a new ErrorInterceptor each time it is asked, taking a Moshi instance
 * and a ContentsErrorRepository from its two providers at that moment.
 */
package com.sysazo.local.sharecycle.domain.network;

import com.squareup.moshi.Moshi;
import com.sysazo.local.sharecycle.domain.repository.ContentsErrorRepository;

public final class ErrorInterceptor_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<Moshi> moshiProvider;
    private final javax.inject.Provider<ContentsErrorRepository> errorRepositoryProvider;

    public ErrorInterceptor_Factory(javax.inject.Provider<Moshi> moshiProvider, javax.inject.Provider<ContentsErrorRepository> errorRepositoryProvider) {
        this.moshiProvider = moshiProvider;
        this.errorRepositoryProvider = errorRepositoryProvider;
    }

    public static ErrorInterceptor_Factory create(javax.inject.Provider<Moshi> moshiProvider, javax.inject.Provider<ContentsErrorRepository> errorRepositoryProvider) {
        return new ErrorInterceptor_Factory(moshiProvider, errorRepositoryProvider);
    }

    /**
     * Each provider is queried once per call, so whether instances are shared depends on the
     * providers' own scoping and not on this factory.
     */
    public ErrorInterceptor newInstance() {
        return new ErrorInterceptor(moshiProvider.get(), errorRepositoryProvider.get());
    }

    @Override
    public Object get() {
        // Untyped entry point required by Factory, which delegates to newInstance.
        return newInstance();
    }
}
