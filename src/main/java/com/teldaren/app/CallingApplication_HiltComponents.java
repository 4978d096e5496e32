/*
 * Declares the Dagger component tree that Hilt uses for this app. SingletonC is the root, with
 * ActivityRetainedC and ServiceC below it. ActivityRetainedC is the parent of ActivityC and
 * ViewModelC, ActivityC is the parent of FragmentC and ViewC, and FragmentC is the parent of
 * ViewWithFragmentC. Each child is attached by a small module that names it in its subcomponents
 * attribute and whose @Binds method exposes the child's Builder as Hilt's generic builder type.
 * Hilt's component managers reach those builders through entry-point interfaces on the parents,
 * and the injector interfaces on each component decide which Android classes it injects.
 */
package com.teldaren.app;

import com.teldaren.app.di.AppModule;
import com.teldaren.app.service.CallActionReceiver_GeneratedInjector;
import com.teldaren.app.service.FCMService_GeneratedInjector;
import com.teldaren.app.service.TelnyxCallService_GeneratedInjector;
import com.teldaren.app.ui.auth.AuthViewModel_HiltModules;
import com.teldaren.app.ui.auth.ForgotPasswordViewModel_HiltModules;
import com.teldaren.app.ui.auth.SocialAuthViewModel_HiltModules;
import com.teldaren.app.ui.calls.CallsExtrasViewModel_HiltModules;
import com.teldaren.app.ui.credit.CreditViewModel_HiltModules;
import com.teldaren.app.ui.dialer.DialerViewModel_HiltModules;
import com.teldaren.app.ui.dialer.IncomingCallActivity_GeneratedInjector;
import com.teldaren.app.ui.messages.MessagesViewModel_HiltModules;
import com.teldaren.app.ui.numbers.NumbersViewModel_HiltModules;
import com.teldaren.app.ui.settings.ContactsViewModel_HiltModules;
import com.teldaren.app.ui.settings.SettingsViewModel_HiltModules;
import com.teldaren.app.ui.voicemail.VoicemailViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class CallingApplication_HiltComponents {
  /**
   * Never instantiated; the class only serves as a container for the nested component and module
   * types.
   */
  private CallingApplication_HiltComponents() {
  }

  /**
   * Naming ViewWithFragmentC as a subcomponent makes it a child of whichever component installs
   * this module, which here is FragmentC.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    /**
     * Lets ViewComponentManager obtain the builder from FragmentC, through
     * ViewWithFragmentComponentBuilderEntryPoint, as the generic type without knowing this
     * concrete Builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is created from its activity component and
   * can see that component's bindings.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.FragmentC.class
  )
  static interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager reads this builder through the FragmentComponentBuilderEntryPoint
     * that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, which gives views outside any fragment a component directly under
   * their activity.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ViewC.class
  )
  static interface ViewCBuilderModule {
    /**
     * ViewComponentManager reads this builder through the ViewComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so view-model components hang from the retained component
   * rather than from a single activity instance and see retained bindings, not activity ones.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this builder to create one ViewModelC for each view model it
     * constructs.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC; ActivityComponentManager reaches the builder through
   * ActivityComponentBuilderEntryPoint on that component.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ActivityC.class
  )
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, whose ActivityRetainedComponentBuilderEntryPoint hands this builder
   * to the retained-component manager.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC; ServiceComponentManager gets the builder through
   * ServiceComponentBuilderEntryPoint on the root.
   */
  @Module(
      subcomponents = CallingApplication_HiltComponents.ServiceC.class
  )
  static interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * A child of FragmentC, so views created with a fragment context can reach fragment bindings as
   * well as activity ones, unlike ViewC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installs only the builder module for ViewWithFragmentC. FragmentEntryPoint lets Hilt fetch the
   * default view-model factory for a fragment.
   */
  @Subcomponent(
      modules = CallingApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules and no children; its views get their bindings from the parent ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each view model's BindsModule adds its provider to a map keyed by view-model class.
   * ViewModelFactoriesEntryPoint hands that map to HiltViewModelFactory, which creates the
   * requested instance inside a fresh copy of this component.
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.BindsModule.class,
          CallsExtrasViewModel_HiltModules.BindsModule.class,
          ContactsViewModel_HiltModules.BindsModule.class,
          CreditViewModel_HiltModules.BindsModule.class,
          DialerViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MessagesViewModel_HiltModules.BindsModule.class,
          NumbersViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SocialAuthViewModel_HiltModules.BindsModule.class,
          VoicemailViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Injects MainActivity and IncomingCallActivity. Its entry points give Hilt the default
   * view-model factories and the builders for fragment and view components.
   */
  @Subcomponent(
      modules = {
          CallingApplication_HiltComponents.FragmentCBuilderModule.class,
          CallingApplication_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      IncomingCallActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * The KeyModules here tell HiltViewModelFactory which view-model classes it should build itself.
   * Each one should match a BindsModule in ViewModelC, so adding a view model means adding it to
   * both lists. The SavedStateHandle and lifecycle wrapper modules supply the saved state and
   * retained lifecycle that view models can inject.
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.KeyModule.class,
          CallingApplication_HiltComponents.ActivityCBuilderModule.class,
          CallingApplication_HiltComponents.ViewModelCBuilderModule.class,
          CallsExtrasViewModel_HiltModules.KeyModule.class,
          ContactsViewModel_HiltModules.KeyModule.class,
          CreditViewModel_HiltModules.KeyModule.class,
          DialerViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MessagesViewModel_HiltModules.KeyModule.class,
          NumbersViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SocialAuthViewModel_HiltModules.KeyModule.class,
          VoicemailViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects FCMService and TelnyxCallService. It installs no modules of its own, so services draw
   * their bindings from SingletonC's modules.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements FCMService_GeneratedInjector, TelnyxCallService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The root component. AppModule and the application-context module provide app-wide bindings.
   * The application and CallActionReceiver are injected directly from here, because broadcast
   * receivers get no component of their own.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          CallingApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          CallingApplication_HiltComponents.ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements CallingApplication_GeneratedInjector,
      CallActionReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }
}
