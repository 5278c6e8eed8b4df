/*
 * Supplies the error screen event subject from ApplicationModule; because providePublishSubject
 * creates a new subject on each call, publishers and subscribers share events only when they are
 * given the same instance.
 */
package com.sysazo.local.sharecycle.di;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class PublishSubjectFactory implements Factory<PublishSubject<ErrorViewType>> {
  private final ApplicationModule module;

  public PublishSubjectFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<ErrorViewType> get() {
    // A null subject fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providePublishSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PublishSubjectFactory create(ApplicationModule module) {
    return new PublishSubjectFactory(module);
  }
}
