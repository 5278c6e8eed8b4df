/*
 * Returns the device identifier string by passing the given Android Context to the UUID repository
 * and returning its result unchanged.
 */
package com.sysazo.local.sharecycle.usecase;

import android.content.Context;

import com.sysazo.local.sharecycle.domain.repository.UuidRepository;

public final class DeviceIdUseCase {
    private final UuidRepository repository;

    public DeviceIdUseCase(UuidRepository uuidRepository) {
        repository = uuidRepository;
    }

    public final String getUuid(Context context) {
        return repository.getUuid(context);
    }
}
