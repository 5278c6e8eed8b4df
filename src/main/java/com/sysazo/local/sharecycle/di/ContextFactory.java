/*
 * Produces a Context on demand by taking the Application from its provider and passing it to
 * ApplicationModule.provideContext.
 */
package com.sysazo.local.sharecycle.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ContextFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers never receive a null Context.
    return Preconditions.checkNotNull(module.provideContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ContextFactory(module, applicationProvider);
  }
}
