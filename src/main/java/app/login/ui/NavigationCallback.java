package app.login.ui;

import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.polaris.view.PolarisWebViewActivity;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

/**
 * Confirm-dialog result handler. For every kind, the only effect is dismissing the dialog; it
 * starts no activity.
 */
public final class NavigationCallback implements ResultCallback {
    public final int kind;

    public NavigationCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        switch (kind) {
            case 0:
                int defaultRequestCode = LoginActivity.defaultRequestCode;
                confirmDialogBuilder.dismiss();
                return;
        }

        PolarisWebViewActivity.Companion companion = PolarisWebViewActivity.Companion;
        confirmDialogBuilder.dismiss();
    }
}
