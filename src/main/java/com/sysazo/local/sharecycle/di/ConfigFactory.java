/*
 * Dagger factory that supplies an ApiEnvironment by asking PlanTypeModule.providePlanType();
 * provideConfig() and the untyped get() return the same value.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory {

    private final PlanTypeModule module;

    public ConfigFactory(PlanTypeModule module) {
        this.module = module;
    }

    public static ConfigFactory create(PlanTypeModule module) {
        return new ConfigFactory(module);
    }

    public ApiEnvironment provideConfig() {
        // Preconditions.checkNotNull throws with this message when the module returns null, so
        // callers never receive a null environment.
        return Preconditions.checkNotNull(module.providePlanType(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideConfig();
    }
}
