package com.sysazo.local.sharecycle.presentation.appinfo;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;

/** Sets the server environment on an {@link AppInfoViewModel}. */
public final class AppInfoBindings {
    public static void setAppServer(AppInfoViewModel viewModel, ApiEnvironment appServer) {
        viewModel.appServer = appServer;
    }
}
