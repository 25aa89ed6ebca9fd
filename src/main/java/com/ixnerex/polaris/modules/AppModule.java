/*
 * Declares for Dagger 1 how the app's shared services are built, mapping interface keys to
 * concrete classes, and @Singleton marks the ones the graph keeps a single instance of. Five
 * providers construct objects: EventBus, EventBusDelegate, LoginController, LoginHelper and
 * UserCapabilities. The other seven return their injected argument under a different key.
 */
package com.ixnerex.polaris.modules;

import app.ui.EventBusDelegate;

import android.content.Context;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.PolarisAppMainActivity;
import com.ixnerex.polaris.SharedLoginIntentReceiver;
import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.login.activities.MFAActivity;
import com.ixnerex.polaris.login.activities.MFAMethodsActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.main.navigation.MainNavigationDrawer;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;
import com.ixnerex.polaris.pushnotification.helper.PushNotificationMessageHandler;
import com.ixnerex.polaris.service.annotation.ForApplication;
import com.ixnerex.polaris.service.connection.Connection;
import com.ixnerex.polaris.service.connection.ConnectionFactory;
import com.ixnerex.polaris.service.connection.IWebServiceConnection;
import com.ixnerex.polaris.service.connection.ServerResponseListener;
import com.ixnerex.polaris.service.connection.WebServiceConnection;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.service.login.data.helper.ILoginHelper;
import com.ixnerex.polaris.service.login.data.helper.LoginHelper;
import com.ixnerex.polaris.service.login.server.daos.ILoginDAO;
import com.ixnerex.polaris.service.login.server.daos.LoginDAO;
import com.ixnerex.polaris.settings.activities.SettingsFragment;
import com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper;
import com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper;
import com.ixnerex.polaris.settings.data.daos.ISettingsDAO;
import com.ixnerex.polaris.settings.data.daos.SettingsDAO;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment;
import com.ixnerex.polaris.util.EventBusInterface;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.ServerResponseListenerImpl;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(
		injects = {PolarisAppMainActivity.class, LoginActivity.class, MainActivity.class, SettingsFragment.class,
				WebServiceConnection.class, SettingsUtil.class, ChangePasswordActivity.class, TouchIdAuthenticationDialogFragment.class, MFAActivity.class,
				MFAMethodsActivity.class, PolarisApp.class, PolarisWebViewActivity.class, MainNavigationDrawer.class, ServerResponseListenerImpl.class,
				PushNotificationMessageHandler.class, ConnectionFactory.class, SharedLoginIntentReceiver.class },
        staticInjections = {MobileUtil.class},
        complete = false,
        library = true)
public class AppModule {

    @Provides
    @Singleton
    public EventBus providesEventBus() {
        // builder().build() gives a bus of its own instead of EventBus.getDefault(), so only
        // objects holding this instance see its events.
        return EventBus.builder().build();
    }
    
    @Provides
    @Singleton
    public EventBusInterface provideEventBusInterface(EventBus eventBus){
    	// Wraps the graph's singleton bus, so code using EventBusInterface and code using EventBus
    	// post to the same bus.
    	return new EventBusDelegate(eventBus);
    }
    
	@Provides
	@Singleton
	public LoginController providesLoginController(AsynchronousLoginHelper loginHelper) {
		// Takes the concrete AsynchronousLoginHelper, so the ILoginHelper produced by
		// provideLoginHelper is not what feeds this controller.
		return new LoginController(loginHelper);
	}
	
	@Provides @Singleton
	public Context provideApplicationContext(@ForApplication Context context) {
		// Re-exposes the @ForApplication Context under the plain Context key; with @Singleton the
		// first value obtained is kept.
		return context;
	}
	
	@Provides
	public  ILoginDAO provideILoginDAO(LoginDAO loginDAO){
		return loginDAO;
	}
	
	@Provides
	@Singleton
	public  ILoginHelper provideLoginHelper(ILoginDAO loginDAO){
		// Builds a LoginHelper from the ILoginDAO key, which resolves through provideILoginDAO to
		// the LoginDAO binding.
		return new LoginHelper(loginDAO);
	}
	
	@Provides
	@Singleton
	public  IWebServiceConnection provideIWebServiceConnection(WebServiceConnection connection){
		return connection;
	}
	
	@Provides
	public ISettingsHelper provideSettingsHelper(AsynchronousSettingsHelper settingsHelper){
		return settingsHelper;
	}
	
	@Provides
	public ISettingsDAO provideSettingsDAO(SettingsDAO settingsDAO){
		return settingsDAO;
	}
	
	// Returns the same object as provideIWebServiceConnection only when WebServiceConnection is
	// itself singleton; callers must ask for @Named("WebServiceConnection") Connection to reach
	// it.
	@Provides
	@Named("WebServiceConnection")
	@Singleton
	public Connection provideNamedWebServiceConnection(WebServiceConnection webServiceConnection){
		return webServiceConnection;
	}
	
	@Provides @Singleton
	public ServerResponseListener provideServerResponseListener(ServerResponseListenerImpl serverResponseListenerImpl) {
		return serverResponseListenerImpl;
	}
	
	@Provides @Named("LoggedInUser") @Singleton
	public UserCapabilities providesUserCapabilities() {
		// One instance per graph under the LoggedInUser name, holding whatever state the
		// no-argument constructor sets.
		return new UserCapabilities();		
	}
}
