/*
 * Builds a VoicemailViewModel from a VoicemailRepository obtained from a provider. get() fetches a
 * repository on each call and passes it to newInstance, which invokes the constructor. Both create
 * overloads produce the same factory; a javax.inject provider is adapted with
 * Providers.asDaggerProvider first.
 */
package com.teldaren.app.ui.voicemail;

import com.teldaren.app.data.repository.VoicemailRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VoicemailViewModel_Factory implements Factory<VoicemailViewModel> {
  private final Provider<VoicemailRepository> repoProvider;

  public VoicemailViewModel_Factory(Provider<VoicemailRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VoicemailViewModel get() {
    // Each call yields a new view model, even when the provider returns the same repository.
    return newInstance(repoProvider.get());
  }

  public static VoicemailViewModel_Factory create(
      javax.inject.Provider<VoicemailRepository> repoProvider) {
    return new VoicemailViewModel_Factory(Providers.asDaggerProvider(repoProvider));
  }

  public static VoicemailViewModel_Factory create(Provider<VoicemailRepository> repoProvider) {
    return new VoicemailViewModel_Factory(repoProvider);
  }

  public static VoicemailViewModel newInstance(VoicemailRepository repo) {
    return new VoicemailViewModel(repo);
  }
}
