/*
 * Handles the confirm button of the tenant migration dialog: it closes the dialog, clears the
 * session and any touch ID association, and reopens LoginActivity with the stored company, user
 * name and a TenantMigrated flag, finishing the main activity if set and the calling activity.
 */
package com.ixnerex.polaris.login.util;

import android.content.Intent;
import android.os.Bundle;

import app.SessionManager;

import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.PolarisBaseAppCompatActivity;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.touchId.util.TouchIdUtil;

import dialog.ResultCallback;
import dialog.ConfirmDialogBuilder;

public final class TenantMigrationCallback implements ResultCallback {
    public final LoginUtil loginUtil;
    public final PolarisBaseAppCompatActivity activity;


    public TenantMigrationCallback(LoginUtil loginUtil, PolarisBaseAppCompatActivity polarisBaseAppCompatActivity) {
        this.loginUtil = loginUtil;
        this.activity = polarisBaseAppCompatActivity;
    }

    @Override
    public final void onResult(ConfirmDialogBuilder dialog) {
        dialog.dismiss();
        // The getClass() results are discarded; these calls only throw NullPointerException when
        // loginUtil or its touchIdUtil is null, before any static helper runs.
        this.loginUtil.getClass();
        SessionManager.clearSession();
        this.loginUtil.touchIdUtil.getClass();
        if (TouchIdUtil.isTouchIdAssociated()) {
            this.loginUtil.touchIdUtil.getClass();
            TouchIdUtil.setTouchIdAssociation(false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("company", SessionManager.readPref("Company"));
        bundle.putString("userName", SessionManager.readPref("UserName"));
        bundle.putBoolean("TenantMigrated", true);
        Intent intent = new Intent(PolarisApp.getAppContext(), LoginActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task; setFlags
        // replaces any earlier flags before NEW_TASK is added.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Clearing the static reference after finish keeps later code from using the closed main
        // activity.
        if (PolarisApp.mainActivity != null) {
            PolarisApp.mainActivity.finish();
            PolarisApp.mainActivity = null;
        }
        this.activity.finish();
        this.activity.startActivity(intent);
    }
}
