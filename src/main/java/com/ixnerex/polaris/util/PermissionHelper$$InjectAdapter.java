/*
 * Dagger binding that provides PermissionHelper under its class-name and members keys, not as a
 * singleton, creating an instance through the injectable no-argument constructor on get().
 */
package com.ixnerex.polaris.util;

import dagger.internal.Binding;

public final class PermissionHelper$$InjectAdapter extends Binding<PermissionHelper> {

  public PermissionHelper$$InjectAdapter() {
    super("com.ixnerex.polaris.util.PermissionHelper", "members/com.ixnerex.polaris.util.PermissionHelper", false, PermissionHelper.class);
  }

  /**
   * Returns the provided value from the conventional constructor.
   */
  @Override
  public PermissionHelper get() {
    return new PermissionHelper();
  }

}
