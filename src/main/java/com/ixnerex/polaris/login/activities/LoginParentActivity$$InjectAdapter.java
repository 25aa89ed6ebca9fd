/*
 * Dagger members-only binding for the abstract LoginParentActivity: the constructor passes a null
 * provide key and there is no get override, so it never constructs an instance. attach requests
 * bindings for TouchIdUtil, LoginController, the UserCapabilities qualified with Named
 * LoggedInUser, LoginUtil and the PolarisBaseAppCompatActivity members binding. getDependencies
 * reports all five as injection dependencies and none as get dependencies, and injectMembers
 * writes the four fields before delegating up the class chain.
 */
package com.ixnerex.polaris.login.activities;

import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginParentActivity$$InjectAdapter extends Binding<LoginParentActivity> {
  private Binding<TouchIdUtil> touchIdUtil;
  private Binding<LoginController> mLoginController;
  private Binding<UserCapabilities> userCapabilities;
  private Binding<LoginUtil> loginUtil;
  private Binding<PolarisBaseAppCompatActivity> supertype;

  public LoginParentActivity$$InjectAdapter() {
    super(null, "members/com.ixnerex.polaris.login.activities.LoginParentActivity", false, LoginParentActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    touchIdUtil = (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", LoginParentActivity.class, getClass().getClassLoader());
    mLoginController = (Binding<LoginController>) linker.requestBinding("com.ixnerex.polaris.service.login.data.controller.LoginController", LoginParentActivity.class, getClass().getClassLoader());
    // The key carries the qualifier, so only a binding registered under that name satisfies this
    // request, not an unqualified UserCapabilities.
    userCapabilities = (Binding<UserCapabilities>) linker.requestBinding("@javax.inject.Named(value=LoggedInUser)/com.ixnerex.polaris.main.activity.util.UserCapabilities", LoginParentActivity.class, getClass().getClassLoader());
    loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.ixnerex.polaris.login.util.LoginUtil", LoginParentActivity.class, getClass().getClassLoader());
    supertype = (Binding<PolarisBaseAppCompatActivity>) linker.requestBinding("members/com.ixnerex.polaris.PolarisBaseAppCompatActivity", LoginParentActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(touchIdUtil);
    injectBindings.add(mLoginController);
    injectBindings.add(userCapabilities);
    injectBindings.add(loginUtil);
    injectBindings.add(supertype);
  }

  @Override
  public void injectMembers(LoginParentActivity object) {
    object.touchIdUtil = touchIdUtil.get();
    object.mLoginController = mLoginController.get();
    object.userCapabilities = userCapabilities.get();
    object.loginUtil = loginUtil.get();
    // Subclass bindings such as ChangePasswordActivity's call this after setting their own fields,
    // so fields fill from subclass to base.
    supertype.injectMembers(object);
  }
}
