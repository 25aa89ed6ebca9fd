package common;

import android.content.DialogInterface;

import com.ixnerex.polaris.settings.activities.SettingsFragment;

/**
 * Cancel button of the disable-Touch-ID dialog: closes it and sets the switch back from the stored
 * association.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final int code;

    public DialogCancelListener(SettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.updateTouchIdSwitch();
    }
}
