/*
 * Click handler for the two buttons on the main layout. Mode 0 logs out directly, or sends a
 * logout-check broadcast when a companion app package is known. Every other mode opens that
 * companion app's main activity with a deep-link extra, and falls back to the app's store page, or
 * a toast when no store can open it.
 */
package com.ixnerex.polaris.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.util.LoginUtil;
import com.ixnerex.polaris.util.MobileUtil;

public final class MainClickListener implements View.OnClickListener {

  /**
   * 0 selects logout; any other value selects opening the companion app.
   */
  public final int mode;
  public final MainActivity activity;

  public MainClickListener(MainActivity parent, final int mode) {
    this.mode = mode;
    this.activity = parent;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: { //logoutView
        // An empty package name means no companion app is known, so logout is done locally.
        if (TextUtils.isEmpty(MobileUtil.getAppPackageName())) {
          activity.logout();
        } else {
          LoginUtil.sendCanLogoutBroadcast();
        }
        break;
      }
      default: { //openAppView
        String packageName = MobileUtil.getAppPackageName();
        Intent intent = null;
        // The intent is built only when a package name is known; otherwise it stays null and the
        // store fallback below runs.
        if (!TextUtils.isEmpty(packageName)) {
          intent = new Intent("com.repliconandroid.activity.MAIN");
          intent.setClassName(packageName, "com.repliconandroid.main.activity.MainActivity");
          intent.putExtra("polaris_ixnerex_deep_link_module", "polaris_ixnerex_home");
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null) {
          activity.startActivity(intent);
        } else {
          // Opening the store page throws ActivityNotFoundException when no app handles market
          // links, and the toast reports that case.
          try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.repliconandroid")));
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.ixnerex_app_no_play_store_error),
                Toast.LENGTH_SHORT).show();
          }
        }
        break;
      }
    }
  }
}
