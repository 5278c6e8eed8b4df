/*
 * Supplies Moshi from NetworkModule.provideMoshi; since that method builds a new Moshi each time,
 * every get returns a fresh instance.
 */
package com.sysazo.local.sharecycle.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
  private final NetworkModule module;

  public MoshiFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return Preconditions.checkNotNull(module.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MoshiFactory create(NetworkModule module) {
    return new MoshiFactory(module);
  }
}
