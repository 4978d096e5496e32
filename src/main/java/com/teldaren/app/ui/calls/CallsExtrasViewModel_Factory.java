/*
 * Builds CallsExtrasViewModel instances from five providers: billing, call, user and voicemail
 * repositories plus a contacts store. A caller gets the factory from one of the create overloads,
 * which only stores the providers. Each get then pulls one value from every provider, in the view
 * model's constructor order, and hands them to newInstance, which calls the constructor directly.
 * No state is kept between calls apart from the provider references, so whether dependencies are
 * shared between view models depends on the providers passed in.
 */
package com.teldaren.app.ui.calls;

import com.teldaren.app.data.repository.BillingRepository;
import com.teldaren.app.data.repository.CallRepository;
import com.teldaren.app.data.repository.UserRepository;
import com.teldaren.app.data.repository.VoicemailRepository;
import com.teldaren.app.ui.common.ContactsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CallsExtrasViewModel_Factory implements Factory<CallsExtrasViewModel> {
  /**
   * Providers are stored instead of resolved values so that each get asks for dependencies at that
   * moment, not when the factory is built.
   */
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VoicemailRepository> voicemailRepositoryProvider;

  private final Provider<ContactsStore> contactsStoreProvider;

  public CallsExtrasViewModel_Factory(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VoicemailRepository> voicemailRepositoryProvider,
      Provider<ContactsStore> contactsStoreProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.voicemailRepositoryProvider = voicemailRepositoryProvider;
    this.contactsStoreProvider = contactsStoreProvider;
  }

  @Override
  public CallsExtrasViewModel get() {
    // Providers are queried left to right in constructor order; if any provider throws, no view
    // model is created and the exception propagates.
    return newInstance(billingRepositoryProvider.get(), callRepositoryProvider.get(), userRepositoryProvider.get(), voicemailRepositoryProvider.get(), contactsStoreProvider.get());
  }

  /**
   * Accepts javax.inject providers and adapts each one with Providers.asDaggerProvider, so the
   * fields hold a single provider type.
   */
  public static CallsExtrasViewModel_Factory create(
      javax.inject.Provider<BillingRepository> billingRepositoryProvider,
      javax.inject.Provider<CallRepository> callRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<VoicemailRepository> voicemailRepositoryProvider,
      javax.inject.Provider<ContactsStore> contactsStoreProvider) {
    return new CallsExtrasViewModel_Factory(Providers.asDaggerProvider(billingRepositoryProvider), Providers.asDaggerProvider(callRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(voicemailRepositoryProvider), Providers.asDaggerProvider(contactsStoreProvider));
  }

  /**
   * Takes providers already of the internal Provider type and stores them as passed, with no
   * wrapping.
   */
  public static CallsExtrasViewModel_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VoicemailRepository> voicemailRepositoryProvider,
      Provider<ContactsStore> contactsStoreProvider) {
    return new CallsExtrasViewModel_Factory(billingRepositoryProvider, callRepositoryProvider, userRepositoryProvider, voicemailRepositoryProvider, contactsStoreProvider);
  }

  /**
   * Static, so code that already holds resolved dependencies can build a view model without a
   * factory instance or providers.
   */
  public static CallsExtrasViewModel newInstance(BillingRepository billingRepository,
      CallRepository callRepository, UserRepository userRepository,
      VoicemailRepository voicemailRepository, ContactsStore contactsStore) {
    return new CallsExtrasViewModel(billingRepository, callRepository, userRepository, voicemailRepository, contactsStore);
  }
}
