/*
 * Supplies TouchIdUtil to the dagger object graph; each call to get builds a new instance through
 * the no-argument constructor and injects no members.
 */
package com.ixnerex.polaris.touchId.util;

import dagger.internal.Binding;

public final class TouchIdUtil$$InjectAdapter extends Binding<TouchIdUtil> {

  public TouchIdUtil$$InjectAdapter() {
    super("com.ixnerex.polaris.touchId.util.TouchIdUtil", "members/com.ixnerex.polaris.touchId.util.TouchIdUtil", false, com.ixnerex.polaris.touchId.util.TouchIdUtil.class);
  }

  @Override
  public TouchIdUtil get() {
    com.ixnerex.polaris.touchId.util.TouchIdUtil result = new com.ixnerex.polaris.touchId.util.TouchIdUtil();
    return result;
  }
}
