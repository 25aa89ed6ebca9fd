/*
 * Dagger 1 binding that builds LoginDAO objects. attach looks up bindings for the web-service
 * connection, the EventBus and the JSON handler. get passes the connection to the constructor and
 * then injectMembers assigns the other two fields, so attach must run before get or injectMembers.
 */
package com.ixnerex.polaris.service.login.server.daos;

import com.ixnerex.polaris.service.connection.IWebServiceConnection;
import com.ixnerex.polaris.service.login.server.json.LoginJsonHandler;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation for LoginDAO
 */
public final class LoginDAO$$InjectAdapter extends Binding<LoginDAO>
{
    private Binding<IWebServiceConnection> webServiceConnectionBinding;
    private Binding<EventBus> eventBusBinding;
    private Binding<LoginJsonHandler> loginJsonHandlerBinding;

    public LoginDAO$$InjectAdapter()
    {
        // The first key is the class name for provision and the second the "members/" name for
        // field injection. false leaves the binding unscoped, so every get() builds a new
        // LoginDAO.
        super("com.ixnerex.polaris.service.login.server.daos.LoginDAO", "members/com.ixnerex.polaris.service.login.server.daos.LoginDAO", false, LoginDAO.class);
    }

    @Override
    public void attach(final Linker linker)
    {
        webServiceConnectionBinding = (Binding<IWebServiceConnection>) linker.requestBinding("com.ixnerex.polaris.service.connection.IWebServiceConnection", LoginDAO.class, LoginDAO$$InjectAdapter.class.getClassLoader());
        eventBusBinding = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LoginDAO.class, LoginDAO$$InjectAdapter.class.getClassLoader());
        loginJsonHandlerBinding = (Binding<LoginJsonHandler>) linker.requestBinding("com.ixnerex.polaris.service.login.server.json.LoginJsonHandler", LoginDAO.class, LoginDAO$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        // The connection is a constructor argument, so it is a get dependency. The event bus and
        // JSON handler are needed only for field injection.
        getBindings.add(webServiceConnectionBinding);
        injectMembersBindings.add(eventBusBinding);
        injectMembersBindings.add(loginJsonHandlerBinding);
    }

    @Override
    public LoginDAO get()
    {
        LoginDAO result = new LoginDAO(webServiceConnectionBinding.get());
        // Skipping this step would leave loginJsonHandler null, and every LoginDAO request method
        // dereferences it.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginDAO object)
    {
        object.eventBus = eventBusBinding.get();
        object.loginJsonHandler = loginJsonHandlerBinding.get();
    }
}
