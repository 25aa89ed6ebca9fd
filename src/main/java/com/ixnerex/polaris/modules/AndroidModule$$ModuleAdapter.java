/*
 * Registers AndroidModule's two provider methods with a Dagger 1 object graph. getBindings adds
 * one binding per method under its key string, and each binding's get() calls straight into the
 * module instance it was given. The module lists no injection targets, static injections or
 * included modules and is flagged complete and a library.
 */
package com.ixnerex.polaris.modules;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@linkplain AndroidModule} bindings.
 */
@SuppressWarnings("ALL")
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = {  };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public AndroidModule$$ModuleAdapter() {
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, AndroidModule module) {
    // Keys must match requests exactly, qualifier included: a Context asked for without
    // @ForApplication does not resolve to this binding.
    map.contributeProvidesBinding("@com.ixnerex.polaris.service.annotation.ForApplication()/android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} implementation which delegates directly to {@linkplain AndroidModule#provideAppContext}.
   * This escapes some proxy indirection/delegation.
   */
  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // The true flag marks it a singleton, matching @Singleton on the module method, so the graph
      // keeps the first result.
      super("@com.ixnerex.polaris.service.annotation.ForApplication()/android.content.Context", true, "com.ixnerex.polaris.modules.AndroidModule", "provideAppContext");
      this.module = module;
      // Library marking stops graph validation from reporting the binding when nothing uses it.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideAppContext();
    }
  }

  /**
   * A {@code Binding<LayoutInflater>} implementation which delegates directly to {@linkplain AndroidModule#provideLayoutInflater}.
   * This escapes some proxy indirection/delegation.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> {
    private final AndroidModule module;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      // Same singleton and library settings as the Context binding.
      super("android.view.LayoutInflater", true, "com.ixnerex.polaris.modules.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      return module.provideLayoutInflater();
    }
  }
}
