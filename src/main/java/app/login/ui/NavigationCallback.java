/*
 * A dialog result callback that dismisses the dialog. Kind 0 and every other kind do the same
 * thing, so the kind value changes nothing.
 */
package app.login.ui;

import dialog.ConfirmDialogBuilder;
import dialog.ResultCallback;

public final class NavigationCallback implements ResultCallback {
    public final int kind;

    public NavigationCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(ConfirmDialogBuilder confirmDialogBuilder) {
        switch (kind) {
            case 0:
                confirmDialogBuilder.dismiss();
                return;
        }

        confirmDialogBuilder.dismiss();
    }
}
