/*
 * Static setters for dependency injection. They assign a SpotSearchUseCase to the view model's
 * useCase field, a SpotPinController to its mapUseCase field and a HistoryUseCase to its
 * historyUseCase field.
 */
package com.sysazo.local.sharecycle.presentation.spotsearch;

import com.sysazo.local.sharecycle.usecase.HistoryUseCase;
import com.sysazo.local.sharecycle.usecase.SpotPinController;
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase;

/** Sets the injected members of a {@link SpotSearchViewModel}. */
public final class SpotSearchBindings {

    public static void injectSpotSearchUseCase(SpotSearchViewModel viewModel, SpotSearchUseCase spotSearchUseCase) {
        viewModel.useCase = spotSearchUseCase;
    }

    public static void injectSpotPinController(SpotSearchViewModel viewModel, SpotPinController spotPinController) {
        // Only assigns: the SpotPinController is stored in mapUseCase.
        viewModel.mapUseCase = spotPinController;
    }

    public static void injectHistoryUseCase(SpotSearchViewModel viewModel, HistoryUseCase historyUseCase) {
        viewModel.historyUseCase = historyUseCase;
    }
}
