/*
 * Builds a NumbersViewModel from a NumberRepository that a provider supplies. get() asks the
 * provider for a repository on each call and passes it to newInstance, which calls the constructor
 * directly. The two create overloads accept either provider type; a javax.inject provider is first
 * wrapped by Providers.asDaggerProvider.
 */
package com.teldaren.app.ui.numbers;

import com.teldaren.app.data.repository.NumberRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NumbersViewModel_Factory implements Factory<NumbersViewModel> {
  private final Provider<NumberRepository> numberRepositoryProvider;

  public NumbersViewModel_Factory(Provider<NumberRepository> numberRepositoryProvider) {
    this.numberRepositoryProvider = numberRepositoryProvider;
  }

  @Override
  public NumbersViewModel get() {
    // Each call constructs a new view model; only the provider decides whether the repository is
    // shared.
    return newInstance(numberRepositoryProvider.get());
  }

  public static NumbersViewModel_Factory create(
      javax.inject.Provider<NumberRepository> numberRepositoryProvider) {
    return new NumbersViewModel_Factory(Providers.asDaggerProvider(numberRepositoryProvider));
  }

  public static NumbersViewModel_Factory create(
      Provider<NumberRepository> numberRepositoryProvider) {
    return new NumbersViewModel_Factory(numberRepositoryProvider);
  }

  public static NumbersViewModel newInstance(NumberRepository numberRepository) {
    return new NumbersViewModel(numberRepository);
  }
}
