/*
 * Injects the LoggedInUser-qualified UserCapabilities into a MainNavigationDrawer: attach looks up
 * that binding by key, getDependencies reports it as a members dependency, and injectMembers
 * writes its value into the drawer's field.
 */
package com.ixnerex.polaris.main.navigation;

import com.ixnerex.polaris.main.activity.util.UserCapabilities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for {@link MainNavigationDrawer}.
 */
public final class MainNavigationDrawer$$InjectAdapter extends Binding<MainNavigationDrawer> {
  private Binding<UserCapabilities> userCapabilities;

  public MainNavigationDrawer$$InjectAdapter() {
    // A null provide key means this adapter only fills fields of an existing drawer; it never
    // constructs one.
    super(null, "members/com.ixnerex.polaris.main.navigation.MainNavigationDrawer", false, MainNavigationDrawer.class);

  }

  @Override public void attach(Linker linker) {
    userCapabilities = (Binding<UserCapabilities>) linker.requestBinding("@javax.inject.Named(value=LoggedInUser)/com.ixnerex.polaris.main.activity.util.UserCapabilities", MainNavigationDrawer.class, MainNavigationDrawer$$InjectAdapter.class.getClassLoader());

  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userCapabilities);

  }

  @Override public void injectMembers(MainNavigationDrawer object) {
    // Relies on attach having run first, since attach sets the binding.
    object.userCapabilities = userCapabilities.get();

  }

}
