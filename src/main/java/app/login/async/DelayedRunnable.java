package app.login.async;

import android.app.Activity;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.touchId.helper.TouchIdAuthenticationUiHelper;
import com.ixnerex.polaris.util.MobileUtil;
import com.ixnerex.polaris.util.OverlayHandler;

/**
 * Runnable posted or started by several owners. The kind chosen at construction picks the action
 * and tells how owner is cast.
 */
public final class DelayedRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Session-timeout update on the login helper's own thread.
                ((AsynchronousLoginHelper) owner).delegate.logout();
                break;
            case 3:
                // Puts the fingerprint icon back and clears the message shown after an error or
                // help text.
                TouchIdAuthenticationUiHelper helper = (TouchIdAuthenticationUiHelper) owner;
                helper.iconView.setImageResource(R.drawable.ic_fp_40px);
                helper.messageView.setText("");
                break;
            case 4:
                ((OverlayHandler) owner).hide();
                break;
            case 22:
            case 23:
                // LoginActivity after onCreate and MFAActivity after a verified code: the keyboard
                // is put away.
                MobileUtil.hideKeyboard((Activity) owner);
                break;
            default:
                break;
        }
    }
}
