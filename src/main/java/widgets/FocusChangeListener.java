package widgets;

import android.text.TextUtils;
import android.view.View;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;

/**
 * Focus of the new-password field: leaving it empty hides the strength panel, as the strength
 * check does for empty text.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ChangePasswordActivity activity;

    public FocusChangeListener(ChangePasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(activity.binding.newPasswordInput.getText())) {
            activity.binding.frameContainer.setVisibility(View.GONE);
            activity.binding.buttonRow.setVisibility(View.GONE);
        }
    }
}
