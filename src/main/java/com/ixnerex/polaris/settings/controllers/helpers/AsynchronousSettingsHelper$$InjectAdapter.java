/*
 * Lets the Dagger 1 graph build AsynchronousSettingsHelper by constructor injection, wiring in the
 * concrete SettingsHelper class rather than the ISettingsHelper interface. attach resolves that
 * binding, getDependencies reports it for linking, and get wraps a new AsynchronousSettingsHelper
 * around the SettingsHelper the binding yields.
 */
package com.ixnerex.polaris.settings.controllers.helpers;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AsynchronousSettingsHelper$$InjectAdapter extends Binding<AsynchronousSettingsHelper> {
  private Binding<SettingsHelper> settingsHelper;

  public AsynchronousSettingsHelper$$InjectAdapter() {
    super("com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper", "members/com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper", false, com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the concrete class name, so it is satisfied by SettingsHelper's own injectable
    // constructor and adapter.
    settingsHelper = (Binding<SettingsHelper>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper", com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settingsHelper);
  }

  @Override
  public com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper get() {
    com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper result = new com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper(settingsHelper.get());
    return result;
  }
}
