/*
 * Message handler for the settings screen that acts on results only while its fragment is still
 * usable. BaseHandler supplies the released flag, isActive and the fragment reference. Each
 * message first goes to the base class. After that, it is ignored unless the fragment is added, is
 * not being removed and still has an activity. Code 1002 reports message.obj as an error. Code
 * 3007 clears registration data, finishes the main and current activities and restarts at
 * LoginActivity with the company and user name filled in.
 */
package com.ixnerex.polaris.settings.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.settings.util.SettingsUtil;
import com.ixnerex.polaris.util.MobileUtil;

import common.BaseHandler;
import app.SessionManager;

public class SettingsHandler extends BaseHandler {
    /**
     * The fragment's activity must already exist at construction time, as it does in onCreateView,
     * because the base class receives it together with the fragment.
     */
    public SettingsHandler(SettingsFragment settingsFragment) {
        super(settingsFragment.getActivity(), settingsFragment);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (!this.released && isActive()) {
            Fragment fragment = null;
            if (this.fragmentRef != null) {
                fragment = (Fragment) this.fragmentRef.get();
            }
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                SettingsFragment settingsFragment = null;
                if (this.fragmentRef != null) {
                    // Reads the reference a second time; the cast relies on it holding the
                    // SettingsFragment passed to the constructor.
                    settingsFragment = (SettingsFragment) ((Fragment) this.fragmentRef.get());
                }
                if (settingsFragment != null) {
                    try {
                        if (settingsFragment.getActivity() != null) {
                            int what = message.what;
                            if (what == 1002) {
                                // message.obj is passed on unchanged, whatever its type.
                                MobileUtil.handleException(settingsFragment.getActivity(), message.obj);
                            } else if (what == 3007) {
                                // Logged out: clear local data and return to the login screen
                                SettingsUtil settingsUtil = settingsFragment.settingsUtil;
                                settingsUtil.clearRegistrationData(settingsFragment.getActivity());
                                Bundle data = message.getData();
                                // These preferences are read after clearRegistrationData has run,
                                // so they hold whatever that call left behind.
                                data.putString("company", SessionManager.readPref("Company"));
                                data.putString("userName", SessionManager.readPref("UserName"));
                                data.putBoolean("isLogOut", true);
                                Intent intent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
                                // CLEAR_TASK combined with NEW_TASK empties the existing task, so
                                // the login screen starts with no back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtras(data);
                                // The global main activity is finished and its reference cleared
                                // before the login screen starts.
                                Activity activity = PolarisApp.mainActivity;
                                if (activity != null) {
                                    activity.finish();
                                    PolarisApp.mainActivity = null;
                                }
                                settingsFragment.startActivity(intent);
                                settingsFragment.getActivity().finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the logout sequence is reported instead of escaping
                        // handleMessage.
                        MobileUtil.handleException(settingsFragment.getActivity(), e);
                    }
                }
            }
        }
    }
}
