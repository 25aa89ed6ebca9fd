/*
 * Holds one response code that setResponseCode stores and getResponseCode returns, starting at 0
 * until set. MobileUtil reads a ServerResponseListener's code to decide its 403 handling.
 */
package com.ixnerex.polaris.util;

import com.ixnerex.polaris.service.connection.ServerResponseListener;

import javax.inject.Inject;

public class ServerResponseListenerImpl implements ServerResponseListener {
    public int statusCode;

    @Inject
    public ServerResponseListenerImpl() {
    }

    @Override
    public final int getResponseCode() {
        return this.statusCode;
    }

    @Override
    public final void setResponseCode(int code) {
        this.statusCode = code;
    }
}
