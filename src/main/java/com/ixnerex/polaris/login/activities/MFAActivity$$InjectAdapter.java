/*
 * Dagger binding that builds and injects MFAActivity. attach resolves the EventBus binding and the
 * members binding of LoginParentActivity. getDependencies reports both as member-injection
 * dependencies. get() creates the activity with its no-argument constructor and then runs
 * injectMembers, which sets mEventBus before delegating inherited fields to the supertype binding.
 */
package com.ixnerex.polaris.login.activities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * {@link Binding} for {@link MFAActivity}.
 */
public final class MFAActivity$$InjectAdapter extends Binding<MFAActivity> {
  private Binding<EventBus> mEventBus;
  private Binding<LoginParentActivity> supertype;

  public MFAActivity$$InjectAdapter() {
    // The third argument, false, marks the binding as not a singleton, so each get() returns a new
    // instance.
    super("com.ixnerex.polaris.login.activities.MFAActivity", "members/com.ixnerex.polaris.login.activities.MFAActivity", false, MFAActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MFAActivity.class, MFAActivity$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<LoginParentActivity>) linker.requestBinding("members/com.ixnerex.polaris.login.activities.LoginParentActivity", MFAActivity.class, MFAActivity$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public MFAActivity get() {
    MFAActivity result = new MFAActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MFAActivity object) {
    object.mEventBus = mEventBus.get();
    supertype.injectMembers(object);
  }

}
