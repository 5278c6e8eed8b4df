/*
 * Static helper that injects a company-list use case into a filter view model by assigning its
 * field directly.
 */
package com.sysazo.local.sharecycle.presentation.filter;

import com.sysazo.local.sharecycle.usecase.CompanyListUseCase;

public final class FilterViewModelSetters {

    public static void setCondition(FilterViewModel viewModel, CompanyListUseCase useCase) {
        viewModel.companyListUseCase = useCase;
    }
}
