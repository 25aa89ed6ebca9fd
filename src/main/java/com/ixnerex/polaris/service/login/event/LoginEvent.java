/*
 * Immutable message carrying an event name, such as "TenantMigrated", for EventBus subscribers.
 */
package com.ixnerex.polaris.service.login.event;

public class LoginEvent {
    public final String eventName;

    public LoginEvent(String eventName) {
        this.eventName = eventName;
    }
}
