/*
 * Supplies SettingsDAO to the Dagger 1 graph and builds each instance from a Connection. attach
 * resolves the connection, getDependencies reports it for linking, and get constructs a new DAO.
 */
package com.ixnerex.polaris.settings.data.daos;

import com.ixnerex.polaris.service.connection.Connection;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsDAO$$InjectAdapter extends Binding<SettingsDAO> {
  private Binding<Connection> connection;

  public SettingsDAO$$InjectAdapter() {
    super("com.ixnerex.polaris.settings.data.daos.SettingsDAO", "members/com.ixnerex.polaris.settings.data.daos.SettingsDAO", false, com.ixnerex.polaris.settings.data.daos.SettingsDAO.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key includes the Named qualifier, so only a Connection bound with
    // @Named("WebServiceConnection") matches it, mirroring the constructor's annotation; an
    // unqualified Connection binding would not satisfy it.
    connection = (Binding<Connection>) linker.requestBinding("@javax.inject.Named(value=WebServiceConnection)/com.ixnerex.polaris.service.connection.Connection", com.ixnerex.polaris.settings.data.daos.SettingsDAO.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(connection);
  }

  @Override
  public com.ixnerex.polaris.settings.data.daos.SettingsDAO get() {
    com.ixnerex.polaris.settings.data.daos.SettingsDAO result = new com.ixnerex.polaris.settings.data.daos.SettingsDAO(connection.get());
    return result;
  }
}
