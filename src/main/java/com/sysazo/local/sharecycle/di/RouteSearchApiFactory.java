/*
 * Produces a RouteApi by taking Retrofit from its provider and having NetworkModule create the
 * service interface.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.repository.api.RouteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RouteSearchApiFactory implements Factory<RouteApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RouteSearchApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RouteApi get() {
    // Retrofit is fetched on every get; a null result from the module throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRouteSearchApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RouteSearchApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RouteSearchApiFactory(module, retrofitProvider);
  }
}
