/*
 * Static setters for dependency injection. They assign a SpotSearchUseCase to the view model's
 * useCase field and a SpotPinController to its mapUseCase field.
 */
package com.sysazo.local.sharecycle.presentation.spotlist;

import com.sysazo.local.sharecycle.usecase.SpotPinController;
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase;

/** Sets the injected members of a {@link SpotListViewModel}. */
public final class SpotListBindings {

    public static void injectSpotSearchUseCase(SpotListViewModel viewModel, SpotSearchUseCase spotSearchUseCase) {
        viewModel.useCase = spotSearchUseCase;
    }

    public static void injectSpotPinController(SpotListViewModel viewModel, SpotPinController spotPinController) {
        // Only assigns; the value lands in mapUseCase whatever its type name suggests.
        viewModel.mapUseCase = spotPinController;
    }
}
