/*
 * Dagger binding that builds a ConnectionFactory and fills its webServiceConnection field from the
 * Connection bound under the name WebServiceConnection. attach must run before get or
 * injectMembers, because both of them read the binding that attach stores.
 */
package com.ixnerex.polaris.service.connection;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ConnectionFactory$$InjectAdapter extends Binding<ConnectionFactory> {
  private Binding<Connection> webServiceConnection;

  public ConnectionFactory$$InjectAdapter() {
    // The binding is marked as not a singleton, and get below makes a new ConnectionFactory on
    // every call.
    super("com.ixnerex.polaris.service.connection.ConnectionFactory", "members/com.ixnerex.polaris.service.connection.ConnectionFactory", false, com.ixnerex.polaris.service.connection.ConnectionFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the @Named qualifier, so only a Connection bound with that exact name
    // satisfies it.
    webServiceConnection = (Binding<Connection>) linker.requestBinding("@javax.inject.Named(value=WebServiceConnection)/com.ixnerex.polaris.service.connection.Connection", com.ixnerex.polaris.service.connection.ConnectionFactory.class, ConnectionFactory$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(webServiceConnection);
  }

  @Override
  public ConnectionFactory get() {
    // The ConnectionFactory constructor already injects itself through the app's object graph, so
    // the field is set there first and then set again by injectMembers.
    com.ixnerex.polaris.service.connection.ConnectionFactory result = new com.ixnerex.polaris.service.connection.ConnectionFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.ixnerex.polaris.service.connection.ConnectionFactory object) {
    object.webServiceConnection = webServiceConnection.get();
  }

}
