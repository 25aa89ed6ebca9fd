/*
 * Routes settings actions from the UI to an Android Handler. Some message types are posted
 * straight back to the handler, while 3007 goes to the injected ISettingsHelper, which does its
 * work and then notifies the same handler.
 */
package com.ixnerex.polaris.settings.controllers;

import android.os.Handler;
import android.os.Message;

import com.ixnerex.polaris.settings.controllers.helpers.ISettingsHelper;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * FILENAME:   SettingsController.java
 */

public class SettingsController {

    public final ISettingsHelper settingsHelper;

    @Inject
    public SettingsController(ISettingsHelper settingsHelper) {
        this.settingsHelper = settingsHelper;
    }

    /**
     * Any messageType that is not listed is ignored. For 3004 and 3008 the data map travels as the
     * message's obj, while for 3001 and 3005 it is dropped and an empty message is sent.
     */
    public final void dispatchSettingsMessage(int messageType, Handler handler, HashMap data) {
        switch (messageType) {
            case 3001:
                handler.sendEmptyMessage(3001);
                break;
            case 3005:
                handler.sendEmptyMessage(3005);
                break;
            case 3004:
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = messageType;
                handler.sendMessage(msg);
                break;
            case 3007:
                // the helper performs the logout, then notifies the handler
                settingsHelper.applySettings(messageType, handler, data);
                break;
            case 3008:
                Message msgToSend = handler.obtainMessage();
                msgToSend.obj = data;
                msgToSend.what = messageType;
                handler.sendMessage(msgToSend);
                break;
        }
    }
}
