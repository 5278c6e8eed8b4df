package com.sysazo.local.sharecycle.domain.network;

import android.content.Context;

import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

public final class HeaderInterceptor_Factory implements a.a.b_2 {
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<DeviceIdUseCase> uuidUseCaseProvider;

    public HeaderInterceptor_Factory(javax.a.a_2<Context> contextProvider, javax.a.a_2<DeviceIdUseCase> uuidUseCaseProvider) {
        this.contextProvider = contextProvider;
        this.uuidUseCaseProvider = uuidUseCaseProvider;
    }

    public static HeaderInterceptor_Factory create(javax.a.a_2<Context> contextProvider, javax.a.a_2<DeviceIdUseCase> uuidUseCaseProvider) {
        return new HeaderInterceptor_Factory(contextProvider, uuidUseCaseProvider);
    }

    public HeaderInterceptor newInstance() {
        return new HeaderInterceptor(contextProvider.d(), uuidUseCaseProvider.d());
    }

    @Override
    public Object d() {
        return newInstance();
    }
}
