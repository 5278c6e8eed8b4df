/*
 * Produces an InitialCheckApi by fetching the Retrofit instance from its provider and letting
 * NetworkModule create the service interface from it.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.repository.api.InitialCheckApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InitialCheckApiFactory implements Factory<InitialCheckApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InitialCheckApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InitialCheckApi get() {
    // Each get asks the provider for Retrofit again; a null result from the module ends in a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideInitialCheckApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InitialCheckApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InitialCheckApiFactory(module, retrofitProvider);
  }
}
