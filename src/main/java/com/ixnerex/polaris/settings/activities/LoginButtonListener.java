/*
 * Click handler for the settings logout button that picks one of two logout routes.
 */
package com.ixnerex.polaris.settings.activities;

import android.text.TextUtils;
import android.view.View;

import com.ixnerex.polaris.util.MobileUtil;

public final class LoginButtonListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public LoginButtonListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A non-empty app package name sends logout through a broadcast; otherwise the logout
        // dialog runs on the fragment's activity and reports back through its SettingsHandler.
        if (!TextUtils.isEmpty(MobileUtil.getAppPackageName())) {
            fragment.loginUtil.sendCanLogoutBroadcast();
        } else {
            fragment.settingsUtil.showLogoutDialog(fragment.getActivity(), fragment.handler, true);
        }
    }
}
