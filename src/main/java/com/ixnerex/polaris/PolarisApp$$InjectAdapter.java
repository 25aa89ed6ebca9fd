package com.ixnerex.polaris;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<PolarisApp>} used to inject instances of {@link PolarisApp}.
 */
public final class PolarisApp$$InjectAdapter extends Binding<PolarisApp> {
  private Binding<AppLifecycleObserver> appLifecycleObserver;

  /** Creates a binding for injection. */
  public PolarisApp$$InjectAdapter() {
    super(
        "com.ixnerex.polaris.PolarisApp", // publicName
        "members/com.ixnerex.polaris.PolarisApp", // memberName
        false, // singleton
        PolarisApp.class); // type
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    appLifecycleObserver = (Binding<AppLifecycleObserver>) linker.requestBinding(
        "com.ixnerex.polaris.AppLifecycleObserver", PolarisApp.class, getClass().getClassLoader());
  }

  /**
   * Add the transitive dependencies to the required dependencies set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appLifecycleObserver);
  }

  /** Returns a fully injected instance of this class. */
  @Override public PolarisApp get() {
    PolarisApp result = new PolarisApp();
    injectMembers(result);
    return result;
  }

  /** Injects any dependencies into the supplied {@code membersInjectee}. */
  @Override public void injectMembers(PolarisApp object) {
    object.appLifecycleObserver = appLifecycleObserver.get();
  }
}
