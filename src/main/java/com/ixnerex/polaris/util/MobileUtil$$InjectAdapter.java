/*
 * Dagger binding for MobileUtil under its class-name and members keys, not a singleton; get()
 * builds each instance with the no-argument constructor.
 */
package com.ixnerex.polaris.util;

import dagger.internal.Binding;

public final class MobileUtil$$InjectAdapter extends Binding<MobileUtil> {

  public MobileUtil$$InjectAdapter() {
    super("com.ixnerex.polaris.util.MobileUtil", "members/com.ixnerex.polaris.util.MobileUtil",
        false, MobileUtil.class);
  }

  /**
   * Returns the provided value from the conventional constructor.
   */
  @Override
  public MobileUtil get() {
    return new MobileUtil();
  }

}
