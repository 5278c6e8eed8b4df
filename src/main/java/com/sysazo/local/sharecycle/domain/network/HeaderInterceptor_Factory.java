/*
 * Dagger factory that creates a new HeaderInterceptor on each call, using a Context and a
 * DeviceIdUseCase taken from its two providers.
 */
package com.sysazo.local.sharecycle.domain.network;

import android.content.Context;

import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

public final class HeaderInterceptor_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<DeviceIdUseCase> uuidUseCaseProvider;

    public HeaderInterceptor_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<DeviceIdUseCase> uuidUseCaseProvider) {
        this.contextProvider = contextProvider;
        this.uuidUseCaseProvider = uuidUseCaseProvider;
    }

    public static HeaderInterceptor_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<DeviceIdUseCase> uuidUseCaseProvider) {
        // Static creation path that behaves the same as calling the constructor directly.
        return new HeaderInterceptor_Factory(contextProvider, uuidUseCaseProvider);
    }

    public HeaderInterceptor newInstance() {
        // Both providers are resolved again on every call, so each interceptor builds its own
        // DeviceHeaderProvider in its constructor.
        return new HeaderInterceptor(contextProvider.get(), uuidUseCaseProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
