/*
 * Dagger binding for ChangePasswordActivity: attach resolves the EventBus binding and the
 * LoginParentActivity members binding, getDependencies reports both for injection, and
 * injectMembers fills mEventBus before handing the same object to the parent binding. get builds
 * an activity with the no-argument constructor and injects it, so attach must have run before
 * either call.
 */
package com.ixnerex.polaris.login.activities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class ChangePasswordActivity$$InjectAdapter extends Binding<ChangePasswordActivity> {
  private Binding<EventBus> mEventBus;
  private Binding<LoginParentActivity> supertype;

  public ChangePasswordActivity$$InjectAdapter() {
    super("com.ixnerex.polaris.login.activities.ChangePasswordActivity", "members/com.ixnerex.polaris.login.activities.ChangePasswordActivity", false, ChangePasswordActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ChangePasswordActivity.class, getClass().getClassLoader());
    supertype = (Binding<LoginParentActivity>) linker.requestBinding("members/com.ixnerex.polaris.login.activities.LoginParentActivity", ChangePasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(mEventBus);
    injectBindings.add(supertype);
  }

  @Override
  public void injectMembers(ChangePasswordActivity object) {
    object.mEventBus = mEventBus.get();
    // The parent binding fills the inherited fields, so one call here injects the whole class
    // chain.
    supertype.injectMembers(object);
  }

  @Override
  public ChangePasswordActivity get() {
    ChangePasswordActivity result = new ChangePasswordActivity();
    injectMembers(result);
    return result;
  }
}
