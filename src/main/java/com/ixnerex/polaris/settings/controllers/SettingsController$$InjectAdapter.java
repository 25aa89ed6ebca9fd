/*
 * Supplies SettingsController instances to the Dagger 1 object graph by constructor injection. The
 * linker calls attach to resolve the ISettingsHelper binding, getDependencies reports that binding
 * so the graph can link it, and get builds a controller from the helper the binding yields.
 */
package com.ixnerex.polaris.settings.controllers;

import com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * FILENAME: SettingsController$$InjectAdapter.java
 */

public final class SettingsController$$InjectAdapter extends Binding<SettingsController> {
  private Binding<ISettingsHelper> settingsHelper;

  public SettingsController$$InjectAdapter() {
    // The false flag registers the binding as non-singleton, so every get call returns a fresh
    // controller.
    super("com.ixnerex.polaris.settings.controllers.SettingsController", "members/com.ixnerex.polaris.settings.controllers.SettingsController", false, com.ixnerex.polaris.settings.controllers.SettingsController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must run before get: until attach is called, settingsHelper is null and get would throw.
    settingsHelper = (Binding<ISettingsHelper>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper", com.ixnerex.polaris.settings.controllers.SettingsController.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settingsHelper);
  }

  @Override
  public com.ixnerex.polaris.settings.controllers.SettingsController get() {
    com.ixnerex.polaris.settings.controllers.SettingsController result = new com.ixnerex.polaris.settings.controllers.SettingsController(settingsHelper.get());
    return result;
  }
}
