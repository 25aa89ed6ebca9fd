package com.ixnerex.polaris.touchId;

import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TouchIdAuthenticationDialogFragment$$InjectAdapter extends Binding<TouchIdAuthenticationDialogFragment> {
  private Binding<TouchIdUtil> touchIdUtil;

  public TouchIdAuthenticationDialogFragment$$InjectAdapter() {
    // The keys must match the fully qualified class name. false marks the binding as not a
    // singleton.
    super("com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment", "members/com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment", false, TouchIdAuthenticationDialogFragment.class);
  }

  /**
   * Creates a fragment and injects its members.
   */
  @Override
  public TouchIdAuthenticationDialogFragment get() {
    TouchIdAuthenticationDialogFragment fragment = new TouchIdAuthenticationDialogFragment();
    injectMembers(fragment);
    return fragment;
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method <b>must</b> attach every {@link Binding} of its own fields.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The requested key must match TouchIdUtil's fully qualified name, or linking fails.
    touchIdUtil = (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", TouchIdAuthenticationDialogFragment.class, TouchIdAuthenticationDialogFragment$$InjectAdapter.class.getClassLoader());
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method <b>must</b> {@linkplain Binding#get() get} every dependent
   * binding and inject its members.
   */
  @Override
  public void injectMembers(TouchIdAuthenticationDialogFragment object) {
    // Requires attach() to have run first, or touchIdUtil is still null.
    object.touchIdUtil = touchIdUtil.get();
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added only as a members binding, because the dependency is field-injected.
    injectMembersBindings.add(touchIdUtil);
  }
}
