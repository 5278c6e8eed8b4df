/*
 * Supplies the initial-check result as a Single from the initial-check repository, adding no
 * caching, mapping or error handling of its own before callers subscribe.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.data.initial.InitialCheck;
import com.sysazo.local.sharecycle.domain.repository.InitialCheckRepository;

import io.reactivex.Single;

public final class InitialCheckUseCase {
    private final InitialCheckRepository repository;

    public InitialCheckUseCase(InitialCheckRepository initialCheckRepository) {
        repository = initialCheckRepository;
    }

    public final Single<InitialCheck> observeInitialCheck() {
        return repository.getInitialCheck();
    }
}
