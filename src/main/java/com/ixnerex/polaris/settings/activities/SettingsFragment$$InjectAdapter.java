/*
 * Dagger binding that builds SettingsFragment instances and fills their four injected fields.
 * attach looks up one binding per dependency by fully qualified class name through the Linker.
 * getDependencies reports those bindings, and injectMembers copies each binding's value into the
 * fragment's package-private fields. get creates a fragment with the no-argument constructor and
 * injects it. attach must run before injectMembers or get, because the binding fields stay null
 * until then.
 */
package com.ixnerex.polaris.settings.activities;

import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.settings.controllers.SettingsController;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> {


    private Binding<LoginUtil> loginUtil;
    private Binding<SettingsController> mSettingsController;
    private Binding<SettingsUtil> settingsUtil;
    private Binding<TouchIdUtil> touchIdUtil;

    @Override
    public void attach(Linker linker) {
        // SettingsFragment is given as the requiring type, and this adapter's class loader is used
        // to resolve each key.
        this.mSettingsController = (Binding<SettingsController>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.SettingsController", SettingsFragment.class, getClass().getClassLoader());
        this.settingsUtil = (Binding<SettingsUtil>) linker.requestBinding("com.ixnerex.polaris.settings.util.SettingsUtil", SettingsFragment.class, getClass().getClassLoader());
        this.loginUtil = (Binding<LoginUtil>) linker.requestBinding("com.ixnerex.polaris.login.util.LoginUtil", SettingsFragment.class, getClass().getClassLoader());
        this.touchIdUtil = (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", SettingsFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // All four go into the second set, which holds member-injection dependencies; the first
        // set is left unchanged because construction needs none.
        set2.add(this.mSettingsController);
        set2.add(this.settingsUtil);
        set2.add(this.loginUtil);
        set2.add(this.touchIdUtil);
    }

    @Override
    public void injectMembers(SettingsFragment settingsFragment) {
        settingsFragment.mSettingsController = (SettingsController) this.mSettingsController.get();
        settingsFragment.settingsUtil = (SettingsUtil) this.settingsUtil.get();
        settingsFragment.loginUtil = (LoginUtil) this.loginUtil.get();
        settingsFragment.touchIdUtil = (TouchIdUtil) this.touchIdUtil.get();
    }

    @Override
    public SettingsFragment get() {
        SettingsFragment settingsFragment = new SettingsFragment();
        injectMembers(settingsFragment);
        return settingsFragment;
    }

    public SettingsFragment$$InjectAdapter() {
        // Registers under both the provider key and the members/ key for SettingsFragment; the
        // false argument marks the binding as not a singleton.
        super("com.ixnerex.polaris.settings.activities.SettingsFragment", "members/com.ixnerex.polaris.settings.activities.SettingsFragment", false, SettingsFragment.class);
    }
}
