/*
 * Produces a SpotApi from the Retrofit its provider returns, using
 * NetworkModule.provideSpotSearchApi.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.repository.api.SpotApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SpotSearchApiFactory implements Factory<SpotApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SpotSearchApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpotApi get() {
    // Each get requests Retrofit anew and builds a new proxy; a null from the module becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideSpotSearchApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SpotSearchApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SpotSearchApiFactory(module, retrofitProvider);
  }
}
