/*
 * Dagger binding for ServerResponseListenerImpl, the holder of a stored response code, registered
 * as non-singleton; get() builds an instance with the empty constructor each time it is called.
 */
package com.ixnerex.polaris.util;

import dagger.internal.Binding;

public final class ServerResponseListenerImpl$$InjectAdapter extends Binding<ServerResponseListenerImpl> {

  public ServerResponseListenerImpl$$InjectAdapter() {
    super("com.ixnerex.polaris.util.ServerResponseListenerImpl", "members/com.ixnerex.polaris.util.ServerResponseListenerImpl", false, ServerResponseListenerImpl.class);
  }

  /**
   * Returns the provided value from the conventional constructor.
   */
  @Override
  public ServerResponseListenerImpl get() {
    return new ServerResponseListenerImpl();
  }

}
