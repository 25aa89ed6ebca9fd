/*
 * Contract for registering and unregistering a MainActivity with an implementing object.
 */
package com.ixnerex.polaris.util;

import com.ixnerex.polaris.main.activity.MainActivity;

public interface EventBusInterface {
    void registerActivity(MainActivity activity);
    void unregisterActivity(MainActivity activity);
}
