/*
 * Runs settings actions off the calling thread by wrapping each one in a SettingsDispatchTask and
 * starting a new Thread for it.
 */
package com.ixnerex.polaris.settings.controllers.helpers;

import app.login.async.SettingsDispatchTask;

import android.os.Handler;

import java.util.Map;

import javax.inject.Inject;

/**
 * FILENAME: AsynchronousSettingsHelper.java
 */

public class AsynchronousSettingsHelper implements ISettingsHelper {

    public final SettingsHelper settingsHelper;

    @Inject
    public AsynchronousSettingsHelper(SettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    @Override
    public final void applySettings(int messageType, Handler handler, Map data) {
        // Each call starts its own unpooled thread and returns at once, before the task has run.
        SettingsDispatchTask task = new SettingsDispatchTask(this, messageType, handler, data);
        Thread thread = new Thread(task);
        thread.start();
    }
}
