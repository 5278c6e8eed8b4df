/*
 * Dagger factory that builds a new DeviceIdUseCase on every get call, taking the UUID repository
 * from the injected Provider at that moment rather than when the factory is constructed.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.repository.UuidRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UuidUseCaseFactory implements Factory<DeviceIdUseCase> {
    private final Provider<UuidRepository> provider;

    public static UuidUseCaseFactory create(Provider<UuidRepository> provider) {
        return new UuidUseCaseFactory(provider);
    }

    public UuidUseCaseFactory(Provider<UuidRepository> provider) {
        this.provider = provider;
    }

    @Override public DeviceIdUseCase get() {
        return new DeviceIdUseCase(provider.get());
    }
}
