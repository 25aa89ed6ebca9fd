/*
 * Dagger 1 binding that creates LoginUtil with its no-argument constructor and then fills its two
 * injected fields, loginController and touchIdUtil. The linker calls attach first to resolve
 * bindings for both field types, and get and injectMembers read from those bindings, so they can
 * only run after linking.
 */
package com.ixnerex.polaris.login.util;

import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginUtil$$InjectAdapter extends Binding<LoginUtil> {
    private Binding<LoginController> loginController;
    private Binding<TouchIdUtil> touchIdUtil;

    /**
     * The false argument marks the binding as not a singleton, so every get() call yields a new
     * LoginUtil.
     */
    public LoginUtil$$InjectAdapter() {
        super("com.ixnerex.polaris.login.util.LoginUtil", "members/com.ixnerex.polaris.login.util.LoginUtil", false, LoginUtil.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.loginController = (Binding<LoginController>) linker.requestBinding("com.ixnerex.polaris.service.login.data.controller.LoginController", LoginUtil.class, LoginUtil$$InjectAdapter.class.getClassLoader());
        this.touchIdUtil = (Binding<TouchIdUtil>) linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", LoginUtil.class, LoginUtil$$InjectAdapter.class.getClassLoader());
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.loginController);
        injectMembersBindings.add(this.touchIdUtil);
    }

    @Override // dagger.internal.Binding
    public LoginUtil get() {
        LoginUtil loginUtil = new LoginUtil();
        injectMembers(loginUtil);
        return loginUtil;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(LoginUtil loginUtil) {
        loginUtil.loginController = this.loginController.get();
        loginUtil.touchIdUtil = this.touchIdUtil.get();
    }
}
