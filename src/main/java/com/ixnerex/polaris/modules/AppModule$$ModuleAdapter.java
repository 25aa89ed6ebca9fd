/*
 * Wires AppModule's provider methods into a Dagger 1 object graph. The constructor tells the graph
 * several things: which classes may be member-injected, that MobileUtil gets static injection, and
 * that the module is incomplete and a library. getBindings then registers one binding per provider
 * method under that method's key string. Each binding holds the module instance and resolves the
 * keys of its provider's parameters in attach. It reports those keys in getDependencies so the
 * graph can be validated, and in get it calls the provider with the dependencies' current values.
 * Bindings built with the singleton flag set are cached by the linker, so their provider runs once
 * per graph.
 */
package com.ixnerex.polaris.modules;

import android.content.Context;

import com.ixnerex.polaris.main.activity.util.UserCapabilities;
import com.ixnerex.polaris.service.connection.Connection;
import com.ixnerex.polaris.service.connection.IWebServiceConnection;
import com.ixnerex.polaris.service.connection.ServerResponseListener;
import com.ixnerex.polaris.service.connection.WebServiceConnection;
import com.ixnerex.polaris.service.login.data.controller.LoginController;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.service.login.data.helper.ILoginHelper;
import com.ixnerex.polaris.service.login.server.daos.ILoginDAO;
import com.ixnerex.polaris.service.login.server.daos.LoginDAO;
import com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper;
import com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper;
import com.ixnerex.polaris.settings.data.daos.ISettingsDAO;
import com.ixnerex.polaris.settings.data.daos.SettingsDAO;
import com.ixnerex.polaris.util.EventBusInterface;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.ServerResponseListenerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Member-injection keys, each the members/ prefix plus a fully qualified class name; they must
   * stay in step with the injects array on AppModule, as these are the entry points this module
   * declares.
   */
  private static final String[] INJECTS = {
    "members/com.ixnerex.polaris.PolarisAppMainActivity",
    "members/com.ixnerex.polaris.login.activities.LoginActivity",
    "members/com.ixnerex.polaris.main.activity.MainActivity",
    "members/com.ixnerex.polaris.settings.activities.SettingsFragment",
    "members/com.ixnerex.polaris.service.connection.WebServiceConnection",
    "members/com.ixnerex.polaris.settings.util.SettingsUtil",
    "members/com.ixnerex.polaris.login.activities.ChangePasswordActivity",
    "members/com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment",
    "members/com.ixnerex.polaris.login.activities.MFAActivity",
    "members/com.ixnerex.polaris.login.activities.MFAMethodsActivity",
    "members/com.ixnerex.polaris.PolarisApp",
    "members/com.ixnerex.polaris.polaris.view.PolarisWebViewActivity",
    "members/com.ixnerex.polaris.main.navigation.MainNavigationDrawer",
    "members/com.ixnerex.polaris.util.ServerResponseListenerImpl",
    "members/com.ixnerex.polaris.pushnotification.helper.PushNotificationMessageHandler",
    "members/com.ixnerex.polaris.service.connection.ConnectionFactory",
    "members/com.ixnerex.polaris.SharedLoginIntentReceiver",
  };

  /**
   * Classes whose static fields the graph fills when static injection is requested; here only
   * MobileUtil.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
    MobileUtil.class,
  };

  /**
   * Empty, so this module pulls in no other modules, and any key it cannot bind itself has to come
   * from modules added to the graph alongside it.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public AppModule$$ModuleAdapter() {
    // Arguments in order are module class, injects, static injections, overrides, includes,
    // complete and library. Overrides is false, so these bindings may not replace others for the
    // same key. Complete is false, so keys such as the ForApplication Context may stay unbound
    // here. Library is true, so bindings nobody uses do not fail validation.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, AppModule module) {
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvidesEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.service.login.data.controller.LoginController", new ProvidesLoginControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.service.login.server.daos.ILoginDAO", new ProvideILoginDAOProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.service.login.data.helper.ILoginHelper", new ProvideLoginHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.service.connection.IWebServiceConnection", new ProvideIWebServiceConnectionProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=WebServiceConnection)/com.ixnerex.polaris.service.connection.Connection", new ProvideNamedWebServiceConnectionProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper", new ProvideSettingsHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.settings.data.daos.ISettingsDAO", new ProvideSettingsDAOProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.service.connection.ServerResponseListener", new ProvideServerResponseListenerProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=LoggedInUser)/com.ixnerex.polaris.main.activity.util.UserCapabilities", new ProvidesUserCapabilitiesProvidesAdapter(module));
    map.contributeProvidesBinding("com.ixnerex.polaris.util.EventBusInterface", new ProvideEventBusInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
  }

  /**
   * Creates a fresh AppModule through its no-argument constructor; the bindings made in
   * getBindings call whichever instance they are handed.
   */
  @Override public AppModule newModule() {
    return new AppModule();
  }

  /**
   * A {@code Binding<EventBus>} used to inject values of type {@code EventBus}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvidesEventBusProvidesAdapter extends ProvidesBinding<EventBus> {
    /**
     * Module whose provider method this binding calls; every binding from one getBindings call
     * shares the same instance.
     */
    private final AppModule module;

    public ProvidesEventBusProvidesAdapter(AppModule module) {
      // The second argument, true, marks the binding singleton, so the linker keeps the first
      // EventBus and providesEventBus runs once per graph; setLibrary(true) exempts it from
      // unused-binding checks.
      super("de.greenrobot.event.EventBus", true, "com.ixnerex.polaris.modules.AppModule", "providesEventBus");
      this.module = module;
      setLibrary(true);
    }

    /**
     * This binding has no attach or getDependencies because the provider takes no parameters, so
     * there is nothing to link.
     */
    @Override public EventBus get() {
      return module.providesEventBus();
    }
  }

  /**
   * A {@code Binding<LoginController>} used to inject values of type {@code LoginController}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvidesLoginControllerProvidesAdapter extends ProvidesBinding<LoginController> {
    /**
     * Set in attach and null before it, so get must not run until the linker has attached this
     * binding.
     */
    private Binding<AsynchronousLoginHelper> loginHelper;
    private final AppModule module;

    public ProvidesLoginControllerProvidesAdapter(AppModule module) {
      super("com.ixnerex.polaris.service.login.data.controller.LoginController", true, "com.ixnerex.polaris.modules.AppModule", "providesLoginController");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the concrete AsynchronousLoginHelper key rather than ILoginHelper, so the
      // ILoginHelper binding below takes no part in building the LoginController; the cast is
      // unchecked and the key string decides the type.
      loginHelper = (Binding<AsynchronousLoginHelper>) linker.requestBinding("com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper", AppModule.class, ProvidesLoginControllerProvidesAdapter.class.getClassLoader());
    }

    /**
     * Lists the helper as a provision dependency so graph validation can check that its key is
     * bound.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(loginHelper);
    }

    /**
     * As a singleton, the first call builds a LoginController around the helper current at that
     * moment, and later calls receive that same controller from the linker's cache.
     */
    @Override public LoginController get() {
      return module.providesLoginController(loginHelper.get());
    }
  }

  /**
   * A {@code Binding<ILoginDAO>} used to inject values of type {@code ILoginDAO}.
   *
   * <p>Not scoped.
   */
  public static final class ProvideILoginDAOProvidesAdapter extends ProvidesBinding<ILoginDAO> {
    private Binding<LoginDAO> loginDAO;
    private final AppModule module;

    public ProvideILoginDAOProvidesAdapter(AppModule module) {
      // Not singleton, so each get calls provideILoginDAO again, which returns the LoginDAO
      // binding's value; whether callers share one DAO depends on how LoginDAO itself is bound.
      super("com.ixnerex.polaris.service.login.server.daos.ILoginDAO", false, "com.ixnerex.polaris.modules.AppModule", "provideILoginDAO");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      loginDAO = (Binding<LoginDAO>) linker.requestBinding("com.ixnerex.polaris.service.login.server.daos.LoginDAO", AppModule.class, ProvideILoginDAOProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(loginDAO);
    }

    @Override public ILoginDAO get() {
      return module.provideILoginDAO(loginDAO.get());
    }
  }

  /**
   * A {@code Binding<ILoginHelper>} used to inject values of type {@code ILoginHelper}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideLoginHelperProvidesAdapter extends ProvidesBinding<ILoginHelper> {
    private Binding<ILoginDAO> loginDAO;
    private final AppModule module;

    public ProvideLoginHelperProvidesAdapter(AppModule module) {
      super("com.ixnerex.polaris.service.login.data.helper.ILoginHelper", true, "com.ixnerex.polaris.modules.AppModule", "provideLoginHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the ILoginDAO key, so get runs through ProvideILoginDAOProvidesAdapter.
      // loginDAO.get() yields the LoginDAO binding's value, and provideLoginHelper wraps it in a
      // new LoginHelper, which the singleton flag keeps for every later call.
      loginDAO = (Binding<ILoginDAO>) linker.requestBinding("com.ixnerex.polaris.service.login.server.daos.ILoginDAO", AppModule.class, ProvideLoginHelperProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(loginDAO);
    }

    @Override public ILoginHelper get() {
      return module.provideLoginHelper(loginDAO.get());
    }
  }

  /**
   * A {@code Binding<IWebServiceConnection>} used to inject values of type {@code IWebServiceConnection}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideIWebServiceConnectionProvidesAdapter extends ProvidesBinding<IWebServiceConnection> {
    private Binding<WebServiceConnection> webServiceConnection;
    private final AppModule module;

    public ProvideIWebServiceConnectionProvidesAdapter(AppModule module) {
      super("com.ixnerex.polaris.service.connection.IWebServiceConnection", true, "com.ixnerex.polaris.modules.AppModule", "provideIWebServiceConnection");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same key as in ProvideNamedWebServiceConnectionProvidesAdapter. Both adapters cache their
      // first value, so they hand out one shared connection only if the WebServiceConnection
      // binding is itself singleton; otherwise each keeps its own.
      webServiceConnection = (Binding<WebServiceConnection>) linker.requestBinding("com.ixnerex.polaris.service.connection.WebServiceConnection", AppModule.class, ProvideIWebServiceConnectionProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(webServiceConnection);
    }

    @Override public IWebServiceConnection get() {
      return module.provideIWebServiceConnection(webServiceConnection.get());
    }
  }

  /**
   * A {@code Binding<Connection>} used to inject values of type {@code Connection}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideNamedWebServiceConnectionProvidesAdapter extends ProvidesBinding<Connection> {
    private Binding<WebServiceConnection> webServiceConnection;
    private final AppModule module;

    public ProvideNamedWebServiceConnectionProvidesAdapter(AppModule module) {
      // The key carries the Named qualifier, so only injection points asking for
      // @Named("WebServiceConnection") Connection receive this value; a plain Connection key is
      // not bound here.
      super("@javax.inject.Named(value=WebServiceConnection)/com.ixnerex.polaris.service.connection.Connection", true, "com.ixnerex.polaris.modules.AppModule", "provideNamedWebServiceConnection");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      webServiceConnection = (Binding<WebServiceConnection>) linker.requestBinding("com.ixnerex.polaris.service.connection.WebServiceConnection", AppModule.class, ProvideNamedWebServiceConnectionProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(webServiceConnection);
    }

    @Override public Connection get() {
      return module.provideNamedWebServiceConnection(webServiceConnection.get());
    }
  }

  /**
   * A {@code Binding<ISettingsHelper>} used to inject values of type {@code ISettingsHelper}.
   *
   * <p>Not scoped.
   */
  public static final class ProvideSettingsHelperProvidesAdapter extends ProvidesBinding<ISettingsHelper> {
    private Binding<AsynchronousSettingsHelper> settingsHelper;
    private final AppModule module;

    public ProvideSettingsHelperProvidesAdapter(AppModule module) {
      // Not singleton, unlike the login bindings, so every get calls provideSettingsHelper, which
      // returns the AsynchronousSettingsHelper binding's value unchanged.
      super("com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper", false, "com.ixnerex.polaris.modules.AppModule", "provideSettingsHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      settingsHelper = (Binding<AsynchronousSettingsHelper>) linker.requestBinding("com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper", AppModule.class, ProvideSettingsHelperProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsHelper);
    }

    @Override public ISettingsHelper get() {
      return module.provideSettingsHelper(settingsHelper.get());
    }
  }

  /**
   * A {@code Binding<ISettingsDAO>} used to inject values of type {@code ISettingsDAO}.
   *
   * <p>Not scoped.
   */
  public static final class ProvideSettingsDAOProvidesAdapter extends ProvidesBinding<ISettingsDAO> {
    private Binding<SettingsDAO> settingsDAO;
    private final AppModule module;

    public ProvideSettingsDAOProvidesAdapter(AppModule module) {
      // Not singleton, so get returns whatever the SettingsDAO binding yields on each call.
      super("com.ixnerex.polaris.settings.data.daos.ISettingsDAO", false, "com.ixnerex.polaris.modules.AppModule", "provideSettingsDAO");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      settingsDAO = (Binding<SettingsDAO>) linker.requestBinding("com.ixnerex.polaris.settings.data.daos.SettingsDAO", AppModule.class, ProvideSettingsDAOProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsDAO);
    }

    @Override public ISettingsDAO get() {
      return module.provideSettingsDAO(settingsDAO.get());
    }
  }

  /**
   * A {@code Binding<ServerResponseListener>} used to inject values of type {@code ServerResponseListener}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideServerResponseListenerProvidesAdapter extends ProvidesBinding<ServerResponseListener> {
    private Binding<ServerResponseListenerImpl> serverResponseListenerImpl;
    private final AppModule module;

    public ProvideServerResponseListenerProvidesAdapter(AppModule module) {
      super("com.ixnerex.polaris.service.connection.ServerResponseListener", true, "com.ixnerex.polaris.modules.AppModule", "provideServerResponseListener");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // ServerResponseListenerImpl is also listed in INJECTS, so it is both an entry point for
      // member injection and the value this binding hands out as ServerResponseListener.
      serverResponseListenerImpl = (Binding<ServerResponseListenerImpl>) linker.requestBinding("com.ixnerex.polaris.util.ServerResponseListenerImpl", AppModule.class, ProvideServerResponseListenerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serverResponseListenerImpl);
    }

    @Override public ServerResponseListener get() {
      return module.provideServerResponseListener(serverResponseListenerImpl.get());
    }
  }

  /**
   * A {@code Binding<UserCapabilities>} used to inject values of type {@code UserCapabilities}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvidesUserCapabilitiesProvidesAdapter extends ProvidesBinding<UserCapabilities> {
    private final AppModule module;

    public ProvidesUserCapabilitiesProvidesAdapter(AppModule module) {
      // Named LoggedInUser and singleton, so the first get builds a UserCapabilities through its
      // no-argument constructor, and every injection point with that qualifier shares it for the
      // graph's life.
      super("@javax.inject.Named(value=LoggedInUser)/com.ixnerex.polaris.main.activity.util.UserCapabilities", true, "com.ixnerex.polaris.modules.AppModule", "providesUserCapabilities");
      this.module = module;
      setLibrary(true);
    }

    @Override public UserCapabilities get() {
      return module.providesUserCapabilities();
    }
  }

  /**
   * A {@code Binding<EventBusInterface>} used to inject values of type {@code EventBusInterface}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideEventBusInterfaceProvidesAdapter extends ProvidesBinding<EventBusInterface> {
    private Binding<EventBus> eventBus;
    private final AppModule module;

    public ProvideEventBusInterfaceProvidesAdapter(AppModule module) {
      super("com.ixnerex.polaris.util.EventBusInterface", true, "com.ixnerex.polaris.modules.AppModule", "provideEventBusInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the EventBus key registered above, so the delegate wraps the single EventBus
      // the graph keeps rather than a new bus.
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", AppModule.class, ProvideEventBusInterfaceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(eventBus);
    }

    @Override public EventBusInterface get() {
      return module.provideEventBusInterface(eventBus.get());
    }
  }

  /**
   * A {@code Binding<Context>} used to inject values of type {@code Context}.
   *
   * <p>Scoped to {@link javax.inject.Singleton @Singleton}.
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> {
    private Binding<Context> context;
    private final AppModule module;

    public ProvideApplicationContextProvidesAdapter(AppModule module) {
      super("android.content.Context", true, "com.ixnerex.polaris.modules.AppModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the ForApplication-qualified Context, which no binding here supplies.
      // complete=false lets the module link anyway, and the graph must get that key elsewhere. The
      // value is then republished under the unqualified Context key.
      context = (Binding<Context>) linker.requestBinding("@com.ixnerex.polaris.service.annotation.ForApplication()/android.content.Context", AppModule.class, ProvideApplicationContextProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Context get() {
      return module.provideApplicationContext(context.get());
    }
  }
}
