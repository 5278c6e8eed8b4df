/*
 * Supplies a RouteCache through NetworkModule.provideLocalRepository, which builds a new one on
 * every call to get.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.repository.local.RouteCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalRepositoryFactory implements Factory<RouteCache> {
  private final NetworkModule module;

  public LocalRepositoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RouteCache get() {
    // A null from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideLocalRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalRepositoryFactory create(NetworkModule module) {
    return new LocalRepositoryFactory(module);
  }
}
