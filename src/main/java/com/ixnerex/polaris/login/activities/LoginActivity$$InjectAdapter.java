/*
 * Dagger binding that builds LoginActivity and fills its four injected fields. attach resolves a
 * binding for each field type and for the LoginParentActivity members, getDependencies reports
 * them for graph validation, and injectMembers copies each binding's value into the activity
 * before handing it to the parent's binding. attach must run before injectMembers or get, because
 * the binding fields stay null until then.
 */
package com.ixnerex.polaris.login.activities;

import com.ixnerex.polaris.login.util.MFAUtil;
import com.ixnerex.polaris.service.connection.ServerResponseListener;
import com.ixnerex.polaris.util.PermissionHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> {
    private Binding<PermissionHelper> permissionHelper;
    private Binding<EventBus> mEventBus;
    private Binding<ServerResponseListener> serverResponseListener;
    private Binding<MFAUtil> mfaUtil;
    private Binding<LoginParentActivity> supertype;

    public LoginActivity$$InjectAdapter() {
        // Provides under the class name and injects under the members/ key; false marks it as not
        // a singleton, so each get builds a new activity.
        super("com.ixnerex.polaris.login.activities.LoginActivity", "members/com.ixnerex.polaris.login.activities.LoginActivity", false, LoginActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        permissionHelper = (Binding<PermissionHelper>) linker.requestBinding("com.ixnerex.polaris.util.PermissionHelper", LoginActivity.class, LoginActivity$$InjectAdapter.class.getClassLoader());
        mEventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LoginActivity.class, LoginActivity$$InjectAdapter.class.getClassLoader());
        serverResponseListener = (Binding<ServerResponseListener>) linker.requestBinding("com.ixnerex.polaris.service.connection.ServerResponseListener", LoginActivity.class, LoginActivity$$InjectAdapter.class.getClassLoader());
        mfaUtil = (Binding<MFAUtil>) linker.requestBinding("com.ixnerex.polaris.login.util.MFAUtil", LoginActivity.class, LoginActivity$$InjectAdapter.class.getClassLoader());


        // The members/ key asks for the parent's field injector rather than a provider, so the
        // fields LoginParentActivity declares get filled as well.
        supertype = (Binding<LoginParentActivity>) linker.requestBinding("members/com.ixnerex.polaris.login.activities.LoginParentActivity", LoginActivity.class,
                LoginActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members bindings are listed, because get uses the no-argument constructor and needs
        // no constructor dependencies.
        injectMembersBindings.add(permissionHelper);
        injectMembersBindings.add(mEventBus);
        injectMembersBindings.add(serverResponseListener);
        injectMembersBindings.add(mfaUtil);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LoginActivity target) {
        target.permissionHelper = permissionHelper.get();
        target.mEventBus = mEventBus.get();
        target.serverResponseListener = serverResponseListener.get();
        target.mfaUtil = mfaUtil.get();

        // Runs after the subclass fields are set, so the parent's injected fields are filled on
        // the same target.
        supertype.injectMembers(target);
    }


    @Override
    public LoginActivity get() {
        LoginActivity result = new LoginActivity();
        injectMembers(result);
        return result;
    }
}
