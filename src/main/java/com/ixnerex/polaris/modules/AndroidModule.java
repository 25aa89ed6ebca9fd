/*
 * Dagger 1 module that supplies the application object as the ForApplication Context and a
 * LayoutInflater obtained from it, each scoped as a singleton.
 */
package com.ixnerex.polaris.modules;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.service.annotation.ForApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides common Android-specific services.
 */
@Module(library = true)
public class AndroidModule {
    private final PolarisApp mApplication;


    public AndroidModule(PolarisApp application) {
        mApplication = application;
    }

    @ForApplication
    @Provides
    @Singleton
    public Context provideAppContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    public LayoutInflater provideLayoutInflater() {
        // Taken from the application rather than an activity, so inflated views get the
        // application's context and theme.
        return (LayoutInflater) mApplication.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
}
