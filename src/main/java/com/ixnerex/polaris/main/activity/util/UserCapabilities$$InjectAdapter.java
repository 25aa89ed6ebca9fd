/*
 * Dagger 1 binding that builds UserCapabilities with its no-argument constructor; it attaches no
 * dependencies.
 */
package com.ixnerex.polaris.main.activity.util;

import dagger.internal.Binding;

/**
 * {@link Binding} for {@link UserCapabilities}.
 */
public final class UserCapabilities$$InjectAdapter extends Binding<UserCapabilities> {
  public UserCapabilities$$InjectAdapter() {
    super("com.ixnerex.polaris.main.activity.util.UserCapabilities", "members/com.ixnerex.polaris.main.activity.util.UserCapabilities", false, UserCapabilities.class);

  }

  @Override public UserCapabilities get() {
    // Each call returns a new object whose fields start null and false.
    return new UserCapabilities();
  }

}
