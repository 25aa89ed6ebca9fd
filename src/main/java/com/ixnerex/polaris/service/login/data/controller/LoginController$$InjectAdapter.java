/*
 * Dagger binding for LoginController that resolves ILoginHelper twice: once for the constructor
 * argument and once for the public loginHelper field. get builds the controller with the first,
 * then injectMembers overwrites the field with the second.
 */
package com.ixnerex.polaris.service.login.data.controller;

import com.ixnerex.polaris.service.login.data.helper.ILoginHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginController$$InjectAdapter extends Binding<LoginController> {
  private Binding<ILoginHelper> parameter_loginHelper;
  private Binding<ILoginHelper> field_loginHelper;

  public LoginController$$InjectAdapter() {
    super("com.ixnerex.polaris.service.login.data.controller.LoginController", "members/com.ixnerex.polaris.service.login.data.controller.LoginController", false, com.ixnerex.polaris.service.login.data.controller.LoginController.class);
  }

  @Override
  public void attach(Linker linker) {
    parameter_loginHelper = (Binding<ILoginHelper>) linker.requestBinding("com.ixnerex.polaris.service.login.data.helper.ILoginHelper", com.ixnerex.polaris.service.login.data.controller.LoginController.class, LoginController$$InjectAdapter.class.getClassLoader());
    // Uses the same key as the parameter binding; whether both yield one object depends on how
    // ILoginHelper is bound.
    field_loginHelper = (Binding<ILoginHelper>) linker.requestBinding("com.ixnerex.polaris.service.login.data.helper.ILoginHelper", com.ixnerex.polaris.service.login.data.controller.LoginController.class, LoginController$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor binding goes to getBindings and the field binding to injectMembersBindings,
    // matching the step at which each one is read.
    getBindings.add(parameter_loginHelper);
    injectMembersBindings.add(field_loginHelper);
  }

  @Override
  public LoginController get() {
    com.ixnerex.polaris.service.login.data.controller.LoginController result = new com.ixnerex.polaris.service.login.data.controller.LoginController(parameter_loginHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.ixnerex.polaris.service.login.data.controller.LoginController object) {
    // This runs after the constructor in get, so this value is what loginHelper ends up holding.
    object.loginHelper = field_loginHelper.get();
  }

}
