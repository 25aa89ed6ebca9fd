package com.ixnerex.polaris;

import dagger.internal.Binding;

/**
 * A {@code Binding<AppLifecycleObserver>} used to inject instances of {@link AppLifecycleObserver}.
 */
public final class AppLifecycleObserver$$InjectAdapter extends Binding<AppLifecycleObserver> {
  /** Creates a binding for injection. */
  public AppLifecycleObserver$$InjectAdapter() {
    super(
        "com.ixnerex.polaris.AppLifecycleObserver", // publicName
        "members/com.ixnerex.polaris.AppLifecycleObserver", // memberName
        true, // singleton
        AppLifecycleObserver.class); // type
  }

  /** Returns a fully injected instance of this class. */
  @Override public com.ixnerex.polaris.AppLifecycleObserver get() {
    AppLifecycleObserver result = new AppLifecycleObserver();
    return result;
  }
}
