/*
 * Exposes whether the regulation agreement has been accepted, as a Single Boolean taken straight
 * from the regulation repository, with no logic of its own.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.repository.RegulationRepository;

import io.reactivex.Single;

public final class ApplicationSettingUseCase {
    private final RegulationRepository repository;

    public ApplicationSettingUseCase(RegulationRepository applicationSettingRepository) {
        repository = applicationSettingRepository;
    }

    public final Single<Boolean> observeSetting() {
        return repository.isRegulationAgreed();
    }
}
