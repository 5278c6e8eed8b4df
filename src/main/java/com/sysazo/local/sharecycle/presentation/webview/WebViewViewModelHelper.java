package com.sysazo.local.sharecycle.presentation.webview;

import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

/** Sets the injected members of a {@link WebViewViewModel}. */
public final class WebViewViewModelHelper {

    public static void injectDeviceIdUseCase(WebViewViewModel viewModel, DeviceIdUseCase deviceIdUseCase) {
        viewModel.deviceIdUseCase = deviceIdUseCase;
    }
}
