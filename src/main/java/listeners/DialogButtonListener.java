/*
 * Click listener that closes the fingerprint authentication dialog fragment it was built with.
 */
package listeners;

import android.view.View;

import com.ixnerex.polaris.touchId.TouchIdAuthenticationDialogFragment;

/**
 * Button of the fingerprint dialog: closes the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final TouchIdAuthenticationDialogFragment fragment;
    public final int mode;

    public DialogButtonListener(TouchIdAuthenticationDialogFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // DialogFragment.dismiss closes the dialog and also removes the fragment from its manager.
        fragment.dismiss();
    }
}
