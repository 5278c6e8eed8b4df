/*
 * Static helpers that inject three collaborators into a PortDetailViewModel by writing its fields
 * directly; calling a setter again overwrites the earlier value.
 */
package com.sysazo.local.sharecycle.presentation.portdetail;

import com.sysazo.local.sharecycle.usecase.RouteSearchUseCase;
import com.sysazo.local.sharecycle.usecase.SpotPinController;
import com.sysazo.local.sharecycle.usecase.SpotSearchUseCase;

public final class PortDetailViewModelSetters {

    /**
     * The SpotPinController goes into the field named mapUseCase.
     */
    public static void setMapUseCase(PortDetailViewModel viewModel, SpotPinController mapUseCase) {
        viewModel.mapUseCase = mapUseCase;
    }

    /**
     * Despite the parameter name, the RouteSearchUseCase is stored in the routeSearchUseCase
     * field.
     */
    public static void setCameraUseCase(PortDetailViewModel viewModel, RouteSearchUseCase cameraUseCase) {
        viewModel.routeSearchUseCase = cameraUseCase;
    }

    public static void setUseCase(PortDetailViewModel viewModel, SpotSearchUseCase useCase) {
        viewModel.spotSearchUseCase = useCase;
    }
}
