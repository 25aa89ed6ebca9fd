/*
 * Fills MobileUtil's static serverResponseListener field for Dagger. attach asks the linker for
 * the binding keyed by the ServerResponseListener interface name, and inject copies that binding's
 * instance into the field, so attach must run before inject.
 */
package com.ixnerex.polaris.util;

import com.ixnerex.polaris.service.connection.ServerResponseListener;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class MobileUtil$$StaticInjection extends StaticInjection {
  private Binding<ServerResponseListener> serverResponseListener;

  @Override
  public void attach(Linker linker) {
    serverResponseListener = (Binding<ServerResponseListener>) linker.requestBinding("com.ixnerex.polaris.service.connection.ServerResponseListener", MobileUtil.class, MobileUtil$$StaticInjection.class.getClassLoader());
  }

  @Override
  public void inject() {
    MobileUtil.serverResponseListener = serverResponseListener.get();
  }
}
