/*
 * Contract for carrying out a settings action and reporting back through a Handler.
 */
package com.ixnerex.polaris.settings.controllers.helpers;

import android.os.Handler;

import java.util.Map;

/**
 * FILENAME: ISettingsHelper.java
 */

public interface ISettingsHelper {

    void applySettings(int actionToPerform, Handler handler, Map data);
}
