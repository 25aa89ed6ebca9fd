/*
 * Dagger 1 binding adapter that builds and field-injects MainActivity. The linker first calls
 * attach, which looks up one binding per injected field by key, and then getDependencies, which
 * reports those bindings. After that, get creates an activity and injectMembers copies each
 * binding's value into the matching field before handing the same object to the superclass's
 * members binding. The fields stay null until attach has run, so get and injectMembers rely on the
 * linker having called attach first.
 */
package com.ixnerex.polaris.main.activity;

import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;
import com.ixnerex.polaris.util.EventBusInterface;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> {
  private Binding<EventBusInterface> mEventBus;
  private Binding<SettingsController> mSettingsController;
  private Binding<SettingsUtil> settingsUtil;
  private Binding<UserCapabilities> mUserCapabilities;
  private Binding<TouchIdUtil> touchIdUtil;
  private Binding<LoginUtil> loginUtil;
  private Binding<LoginController> loginController;
  private Binding<PolarisBaseAppCompatActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The provide key and the members key both name MainActivity, and singleton is false, so every
    // get() builds a new activity.
    super("com.ixnerex.polaris.main.activity.MainActivity",
      "members/com.ixnerex.polaris.main.activity.MainActivity", false,
      MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mEventBus =
      (Binding<EventBusInterface>) linker.requestBinding("com.ixnerex.polaris.util.EventBusInterface",
        MainActivity.class, getClass().getClassLoader());
    mSettingsController =
      (Binding<SettingsController>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.SettingsController",
        MainActivity.class, getClass().getClassLoader());
    settingsUtil =
      (Binding<SettingsUtil>) linker.requestBinding("com.ixnerex.polaris.settings.util.SettingsUtil",
        MainActivity.class, getClass().getClassLoader());
    // The key carries the @Named("LoggedInUser") qualifier, so it must match the annotation on
    // MainActivity.mUserCapabilities exactly, or a different binding (or none) is resolved.
    mUserCapabilities =
      (Binding<UserCapabilities>) linker.requestBinding("@javax.inject.Named(value=LoggedInUser)/com.ixnerex.polaris.main.activity.util.UserCapabilities",
        MainActivity.class, getClass().getClassLoader());
    touchIdUtil =
      (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil",
        MainActivity.class, getClass().getClassLoader());
    loginUtil =
        (Binding<LoginUtil>) linker.requestBinding("com.ixnerex.polaris.login.util.LoginUtil",
      MainActivity.class, getClass().getClassLoader());
    loginController =
        (Binding<LoginController>) linker.requestBinding("com.ixnerex.polaris.service.login.data.controller.LoginController",
      MainActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the parent class's field injection, not for a way to
    // construct it.
    supertype =
      (Binding<PolarisBaseAppCompatActivity>) linker.requestBinding("members/com.ixnerex.polaris.PolarisBaseAppCompatActivity",
        MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
    Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, because the
    // activity is built with a no-argument constructor.
    injectMembersBindings.add(mEventBus);
    injectMembersBindings.add(mSettingsController);
    injectMembersBindings.add(settingsUtil);
    injectMembersBindings.add(mUserCapabilities);
    injectMembersBindings.add(touchIdUtil);
    injectMembersBindings.add(loginUtil);
    injectMembersBindings.add(loginController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each field takes a value from the binding resolved in attach, in the same order the bindings
    // were requested.
    object.mEventBus = mEventBus.get();
    object.mSettingsController = mSettingsController.get();
    object.settingsUtil = settingsUtil.get();
    object.mUserCapabilities = mUserCapabilities.get();
    object.touchIdUtil = touchIdUtil.get();
    object.loginUtil = loginUtil.get();
    object.loginController = loginController.get();
    // The parent's fields are injected last, into the same object.
    supertype.injectMembers(object);
  }
}
