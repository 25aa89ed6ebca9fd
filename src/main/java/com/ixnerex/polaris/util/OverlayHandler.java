package com.ixnerex.polaris.util;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;

import app.login.async.DelayedRunnable;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;
import dialog.OverlayDialog;

/**
 * Blocking overlay shown during server errors, held in one shared instance.
 */
public class OverlayHandler {
    public static OverlayHandler instance;
    public static long timeoutMillis = 2000L;
    public OverlayDialog dialog;
    public Handler handler;
    public DelayedRunnable hideRunnable;

    /**
     * Returns the shared instance and dismisses an overlay that is still showing. Every call
     * resets timeoutMillis to 0 (no timeout), so a caller that wants one sets it after this call.
     */
    public static synchronized OverlayHandler getInstance() {
        if(instance==null){
            instance = new OverlayHandler();
        }else if(instance!=null && instance.dialog!=null && instance.dialog.isShowing()){
            instance.hide();
        }
        timeoutMillis = 0L;
        return instance;
    }

    public final void show(Activity activity) {
        if (activity != null && activity.getLayoutInflater() != null) {
            RelativeLayout addedView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.activity_overlay, null);
            // A dialog that is already showing is kept as is. A new one is bound to the given
            // activity only when none exists.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            } else if(dialog == null) {
                // The third argument is false only when timeoutMillis is -1.
                dialog = new OverlayDialog(activity, R.style.CustomDialog, (timeoutMillis == -1) ? false : true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_overlay);
                dialog.setCancelable(false);
                dialog.show();
            }
            NetworkErrorHelper.offlineMode = true;

            hideRunnable = new DelayedRunnable(this, 4);
            handler = new Handler();
            // hideRunnable is posted after a positive timeoutMillis; otherwise the overlay stays
            // until hide(). hide() can cancel only the runnable stored here.
            if (timeoutMillis > 0) {
                handler.postDelayed(hideRunnable, timeoutMillis);
            }
        }
    }

    /**
     * Clears offlineMode even when there is no dialog. It uses the static instance, which must
     * already exist.
     */
    public final void hide() {
        NetworkErrorHelper.offlineMode = false;
        if (instance.dialog != null) {
            if (handler != null && hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
            instance.dialog.dismiss();
            instance.dialog = null;
        }
    }
}
