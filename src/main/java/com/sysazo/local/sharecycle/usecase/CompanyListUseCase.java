/*
 * Hands callers the spot-type repository's two company lists: getCompanies returns the primary
 * types and getOperators the secondary types, each passed through unchanged with no filtering or
 * ordering here.
 */
package com.sysazo.local.sharecycle.usecase;

import com.sysazo.local.sharecycle.domain.repository.SpotTypeRepository;
import com.sysazo.local.sharecycle.common2.SharecycleCompany;

import java.util.List;

public final class CompanyListUseCase {
    private final SpotTypeRepository repository;

    public CompanyListUseCase(SpotTypeRepository companyListRepository) {
        repository = companyListRepository;
    }

    public final List<SharecycleCompany> getCompanies() {
        return repository.getPrimaryTypes();
    }

    public final List<SharecycleCompany> getOperators() {
        return repository.getSecondaryTypes();
    }
}
