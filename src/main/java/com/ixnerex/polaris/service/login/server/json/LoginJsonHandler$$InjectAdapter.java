/*
 * Dagger binding that supplies LoginJsonHandler by calling its no-argument constructor; the true
 * flag marks the binding as a singleton, matching the class's @Singleton annotation.
 */
package com.ixnerex.polaris.service.login.server.json;

import dagger.internal.Binding;

public final class LoginJsonHandler$$InjectAdapter extends Binding<LoginJsonHandler> {

    public LoginJsonHandler$$InjectAdapter() {
        super("com.ixnerex.polaris.service.login.server.json.LoginJsonHandler", "members/com.ixnerex.polaris.service.login.server.json.LoginJsonHandler", true, LoginJsonHandler.class);
    }

    @Override
    public LoginJsonHandler get() {
        return new LoginJsonHandler();
    }
}
