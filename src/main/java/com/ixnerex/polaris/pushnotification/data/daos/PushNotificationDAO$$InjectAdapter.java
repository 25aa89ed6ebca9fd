/*
 * Dagger binding that builds PushNotificationDAO objects and fills their injected field. The
 * linker calls attach first to resolve the PushNotificationJsonHandler binding, and get and
 * injectMembers then read from that binding, so neither works before attach.
 */
package com.ixnerex.polaris.pushnotification.data.daos;

import com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that supports field and constructor injection.
 */
public final class PushNotificationDAO$$InjectAdapter extends Binding<PushNotificationDAO> {
  private Binding<PushNotificationJsonHandler> pushNotificationJsonHandler;

  public PushNotificationDAO$$InjectAdapter() {
    // Passes the provide key, the members key, false so each get builds a new object, and the
    // class that requires the binding.
    super("com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO", "members/com.ixnerex.polaris.pushnotification.data.daos.PushNotificationDAO", false, PushNotificationDAO.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    pushNotificationJsonHandler = (Binding<PushNotificationJsonHandler>) linker.requestBinding("com.ixnerex.polaris.pushnotification.data.json.PushNotificationJsonHandler", PushNotificationDAO.class, getClass().getClassLoader());
  }

  @Override
  public PushNotificationDAO get() {
    PushNotificationDAO result = new PushNotificationDAO();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PushNotificationDAO object) {
    object.pushNotificationJsonHandler = pushNotificationJsonHandler.get();
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members binding is reported, since get uses the no-argument constructor and needs
    // nothing else.
    injectMembersBindings.add(pushNotificationJsonHandler);
  }
}
