/*
 * Dagger binding that builds AsynchronousLoginHelper by constructor injection alone, passing it
 * the ILoginHelper resolved in attach. The class has no field injection, so there is no
 * injectMembers step.
 */
package com.ixnerex.polaris.service.login.data.helper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AsynchronousLoginHelper$$InjectAdapter extends Binding<AsynchronousLoginHelper> {
  private Binding<ILoginHelper> loginHelper;

  public AsynchronousLoginHelper$$InjectAdapter() {
    super("com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper", "members/com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper", false, com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // Resolved once here; get reuses this binding for every new instance it creates.
    loginHelper = (Binding<ILoginHelper>) linker.requestBinding("com.ixnerex.polaris.service.login.data.helper.ILoginHelper", com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper.class, AsynchronousLoginHelper$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added to getBindings because the value is needed as a constructor argument.
    getBindings.add(loginHelper);
  }

  @Override
  public AsynchronousLoginHelper get() {
    com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper result = new com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper(loginHelper.get());
    return result;
  }

}
