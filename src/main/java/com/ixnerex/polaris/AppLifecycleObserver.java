/*
 * Receives process-wide foreground and background transitions through methods annotated for
 * ON_START and ON_STOP; PolarisApp injects the singleton instance and adds it as an observer of
 * ProcessLifecycleOwner's lifecycle.
 */
package com.ixnerex.polaris;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppLifecycleObserver implements LifecycleObserver {
    @Inject
    public AppLifecycleObserver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // app moved to background
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // app moved to foreground
    }
}
