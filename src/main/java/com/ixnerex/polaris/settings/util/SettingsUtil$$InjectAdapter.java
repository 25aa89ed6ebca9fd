/*
 * Supplies SettingsUtil to the Dagger 1 graph by field injection: get calls the no-argument
 * constructor, then injectMembers fills mSettingsController and touchIdUtil. attach resolves both
 * bindings, and getDependencies reports them as members dependencies rather than constructor ones.
 */
package com.ixnerex.polaris.settings.util;

import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsUtil$$InjectAdapter extends Binding<SettingsUtil> {
  private Binding<SettingsController> mSettingsController;
  private Binding<TouchIdUtil> touchIdUtil;

  public SettingsUtil$$InjectAdapter() {
    super("com.ixnerex.polaris.settings.util.SettingsUtil", "members/com.ixnerex.polaris.settings.util.SettingsUtil", false, com.ixnerex.polaris.settings.util.SettingsUtil.class);
  }

  @Override
  public void attach(Linker linker) {
    mSettingsController = (Binding<SettingsController>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.SettingsController", com.ixnerex.polaris.settings.util.SettingsUtil.class, getClass().getClassLoader());
    touchIdUtil = (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", com.ixnerex.polaris.settings.util.SettingsUtil.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in injectMembersBindings because they are set on fields after construction and are
    // not passed to the constructor.
    injectMembersBindings.add(mSettingsController);
    injectMembersBindings.add(touchIdUtil);
  }

  @Override
  public com.ixnerex.polaris.settings.util.SettingsUtil get() {
    // SettingsUtil's constructor already injects the new instance through the application's object
    // graph, so the fields may be set before this call, and injectMembers then assigns them again.
    com.ixnerex.polaris.settings.util.SettingsUtil result = new com.ixnerex.polaris.settings.util.SettingsUtil();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.ixnerex.polaris.settings.util.SettingsUtil object) {
    object.mSettingsController = mSettingsController.get();
    object.touchIdUtil = touchIdUtil.get();
  }
}
