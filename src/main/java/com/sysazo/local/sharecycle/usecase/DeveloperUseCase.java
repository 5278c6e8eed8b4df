/*
 * Delivers the API environment fetched by the app-server repository as a Single; the call is only
 * forwarded, so any errors and threading come from the repository.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.domain.repository.AppServerRepository;

import io.reactivex.Single;

public final class DeveloperUseCase {
    private final AppServerRepository repository;

    public DeveloperUseCase(AppServerRepository developerRepository) {
        repository = developerRepository;
    }

    public final Single<ApiEnvironment> observeDevelopers() {
        return repository.fetchAppServer();
    }
}
