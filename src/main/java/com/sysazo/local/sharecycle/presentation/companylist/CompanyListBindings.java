package com.sysazo.local.sharecycle.presentation.companylist;

import com.sysazo.local.sharecycle.usecase.CompanyListUseCase;

/** Sets the injected members of a {@link CompanyListViewModel}. */
public final class CompanyListBindings {

    public static void injectCompanyListUseCase(CompanyListViewModel viewModel, CompanyListUseCase companyListUseCase) {
        viewModel.companyListUseCase = companyListUseCase;
    }
}
