/*
 * Provides SettingsHelper to the Dagger 1 graph by constructor injection from an ISettingsDAO
 * binding. attach must resolve the DAO binding first, getDependencies reports it for linking, and
 * get creates a new SettingsHelper on every call because the binding is registered as
 * non-singleton.
 */
package com.ixnerex.polaris.settings.controllers.helpers;

import com.ixnerex.polaris.settings.data.daos.ISettingsDAO;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsHelper$$InjectAdapter extends Binding<SettingsHelper> {
  private Binding<ISettingsDAO> settingsDAO;

  public SettingsHelper$$InjectAdapter() {
    super("com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper", "members/com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper", false, com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The binding is requested by its interface key, so the graph needs a module that binds
    // ISettingsDAO to an implementation.
    settingsDAO = (Binding<ISettingsDAO>) linker.requestBinding("com.ixnerex.polaris.settings.data.daos.ISettingsDAO", com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(settingsDAO);
  }

  @Override
  public com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper get() {
    com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper result = new com.ixnerex.polaris.settings.controllers.helpers.SettingsHelper(settingsDAO.get());
    return result;
  }
}
