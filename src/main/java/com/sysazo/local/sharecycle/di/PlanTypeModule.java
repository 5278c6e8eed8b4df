package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;

/**
 * 接続先のプラン種別を提供します。
 */
public final class PlanTypeModule {

    public ApiEnvironment providePlanType() {

        return ApiEnvironment.PRO;
    }
}
