/*
 * Static setters that write use cases, the API environment and the device header provider into
 * MapActivity fields, for injection code to call. Each method assigns exactly one field.
 */
package com.sysazo.local.sharecycle.ui.activity;

import com.sysazo.local.sharecycle.domain.network.DeviceHeaderProvider;
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;
import com.sysazo.local.sharecycle.usecase.ApplicationSettingUseCase;
import com.sysazo.local.sharecycle.usecase.ErrorUseCase;
import com.sysazo.local.sharecycle.usecase.InitialCheckUseCase;

public final class MapActivityInjector {

    public static void injectApplicationSettingUseCase(MapActivity activity, ApplicationSettingUseCase applicationSettingUseCase) {
        activity.applicationSettingUseCase = applicationSettingUseCase;
    }

    public static void injectErrorUseCase(MapActivity activity, ErrorUseCase errorUseCase) {
        activity.errorUseCase = errorUseCase;
    }

    public static void injectInitialCheckUseCase(MapActivity activity, InitialCheckUseCase initialCheckUseCase) {
        activity.initialCheckUseCase = initialCheckUseCase;
    }

    /**
     * The field names differ from the parameter types: the environment is stored in server.
     */
    public static void injectApiEnvironment(MapActivity activity, ApiEnvironment apiEnvironment) {
        activity.server = apiEnvironment;
    }

    /**
     * The header provider is stored in requestHeader.
     */
    public static void injectDeviceHeaderProvider(MapActivity activity, DeviceHeaderProvider deviceHeaderProvider) {
        activity.requestHeader = deviceHeaderProvider;
    }
}
