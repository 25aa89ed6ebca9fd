/*
 * Dagger binding for LoginHelper that resolves ILoginDAO for both the constructor parameter and
 * the loginDAO field. get passes the first to the constructor, then injectMembers assigns the
 * second to the field, so the field ends up holding the member binding's value.
 */
package com.ixnerex.polaris.service.login.data.helper;

import com.ixnerex.polaris.service.login.server.daos.ILoginDAO;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginHelper$$InjectAdapter extends Binding<LoginHelper> {
  private Binding<ILoginDAO> parameter_loginDAO;
  private Binding<ILoginDAO> field_loginDAO;

  public LoginHelper$$InjectAdapter() {
    super("com.ixnerex.polaris.service.login.data.helper.LoginHelper", "members/com.ixnerex.polaris.service.login.data.helper.LoginHelper", false, com.ixnerex.polaris.service.login.data.helper.LoginHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    parameter_loginDAO = (Binding<ILoginDAO>) linker.requestBinding("com.ixnerex.polaris.service.login.server.daos.ILoginDAO", com.ixnerex.polaris.service.login.data.helper.LoginHelper.class, LoginHelper$$InjectAdapter.class.getClassLoader());
    // Uses the same key as the parameter binding; whether both produce the same DAO depends on how
    // ILoginDAO is bound.
    field_loginDAO = (Binding<ILoginDAO>) linker.requestBinding("com.ixnerex.polaris.service.login.server.daos.ILoginDAO", com.ixnerex.polaris.service.login.data.helper.LoginHelper.class, LoginHelper$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_loginDAO);
    injectMembersBindings.add(field_loginDAO);
  }

  @Override
  public LoginHelper get() {
    // Uses the ILoginDAO constructor, not the no-argument one, so loginDAO is already set before
    // injectMembers runs.
    com.ixnerex.polaris.service.login.data.helper.LoginHelper result = new com.ixnerex.polaris.service.login.data.helper.LoginHelper(parameter_loginDAO.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.ixnerex.polaris.service.login.data.helper.LoginHelper object) {
    object.loginDAO = field_loginDAO.get();
  }

}
