/*
 * Handles the MFA screen's button presses. Kind 0 locks the negative button, shows its progress
 * bar and sends an MFA request built by buildRequestParams(false). Any other kind submits the
 * entered code.
 */
package app.login.ui;

import android.view.View;

import com.ixnerex.polaris.login.activities.MFAActivity;

public final class MfaClickListener implements View.OnClickListener {
    public final int kind;
    public final MFAActivity activity;

    public MfaClickListener(MFAActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MFAActivity mfaActivity = activity;

        switch (kind) {
            case 0:
                // Making the button unclickable before the request goes out blocks repeat taps
                // while the progress bar shows.
                mfaActivity.binding.negativeButton.setClickable(false);
                mfaActivity.binding.negativeProgressBar.setVisibility(View.VISIBLE);
                mfaActivity.submitMfaRequest(mfaActivity.buildRequestParams(false));


                return;
            default:
                mfaActivity.submitCode();


                return;
        }
    }
}
