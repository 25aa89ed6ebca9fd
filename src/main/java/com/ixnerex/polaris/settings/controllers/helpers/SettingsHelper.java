/*
 * Performs logout synchronously. When the network is up it asks the DAO to log out and reports any
 * failure to the Handler, then it always clears the local session and the cached home summary
 * before signalling completion.
 */
package com.ixnerex.polaris.settings.controllers.helpers;

import app.SessionManager;

import android.os.Handler;
import android.os.Message;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import com.ixnerex.polaris.settings.data.daos.ISettingsDAO;

import java.util.Map;

import javax.inject.Inject;

/**
 * FILENAME: SettingsHelper.java
 */

public class SettingsHelper implements ISettingsHelper {

    public final ISettingsDAO settingsDAO;

    @Inject
    public SettingsHelper(ISettingsDAO settingsDAO) {
        this.settingsDAO = settingsDAO;
    }

    @Override
    public final void applySettings(int actionToPerform, Handler handler, Map data) {
        try {
            boolean isNetworkAvailable = NetworkErrorHelper.isNetworkAvailable();
            // With no network the server call is skipped, but the session is still cleared
            // locally.
            if (isNetworkAvailable)
                settingsDAO.logout();
        } catch (Exception exception) {
            // On failure the handler gets two messages: first 1002 carrying the exception, then
            // the completion message from finally.
            Message message = handler.obtainMessage();
            message.what = 1002;
            message.obj = exception;
            handler.sendMessage(message);
        } finally {
            SessionManager.clearSession();
            PolarisApp.homeSummaryDetails = null;
            handler.sendEmptyMessage(actionToPerform);
        }
    }
}
