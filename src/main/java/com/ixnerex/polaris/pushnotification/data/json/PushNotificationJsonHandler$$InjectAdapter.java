/*
 * Dagger binding that creates PushNotificationJsonHandler with its no-argument constructor. It has
 * no members to inject, so it needs no attach step, and false makes each get return a new
 * instance.
 */
package com.ixnerex.polaris.pushnotification.data.json;

import dagger.internal.Binding;

/**
 * A binding that supports field and constructor injection.
 */
public final class PushNotificationJsonHandler$$InjectAdapter extends Binding<PushNotificationJsonHandler> {
  public PushNotificationJsonHandler$$InjectAdapter() {
    super("com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler", "members/com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler", false, PushNotificationJsonHandler.class);
  }

  @Override
  public PushNotificationJsonHandler get() {
    PushNotificationJsonHandler result = new PushNotificationJsonHandler();
    return result;
  }
}
