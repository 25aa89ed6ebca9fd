/*
 * Dagger binding that creates a WebServiceConnection with its no-argument constructor and then
 * sets its serverResponseListener field from the ServerResponseListener binding. The binding is
 * looked up once in attach, which must come before get.
 */
package com.ixnerex.polaris.service.connection;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WebServiceConnection$$InjectAdapter extends Binding<WebServiceConnection> {
  private Binding<ServerResponseListener> serverResponseListener;

  public WebServiceConnection$$InjectAdapter() {
    super("com.ixnerex.polaris.service.connection.WebServiceConnection", "members/com.ixnerex.polaris.service.connection.WebServiceConnection", false, com.ixnerex.polaris.service.connection.WebServiceConnection.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key has no qualifier, so any unnamed ServerResponseListener binding satisfies it.
    serverResponseListener = (Binding<ServerResponseListener>) linker.requestBinding("com.ixnerex.polaris.service.connection.ServerResponseListener", com.ixnerex.polaris.service.connection.WebServiceConnection.class, WebServiceConnection$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency, because the value is set on the field after
    // construction rather than passed to the constructor.
    injectMembersBindings.add(serverResponseListener);
  }

  @Override
  public WebServiceConnection get() {
    com.ixnerex.polaris.service.connection.WebServiceConnection result = new com.ixnerex.polaris.service.connection.WebServiceConnection();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.ixnerex.polaris.service.connection.WebServiceConnection object) {
    object.serverResponseListener = serverResponseListener.get();
  }

}
