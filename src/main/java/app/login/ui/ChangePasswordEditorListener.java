/*
 * Handles the keyboard action key for text fields, choosing a branch by kind. Kinds 0, 1 and 2
 * treat the target as a ChangePasswordActivity: on Done they hide the keyboard and call
 * saveNewPassword with null. Any other kind treats the target as a SearchView and resubmits its
 * current query. Each branch casts the target without checking, so the target's real type must
 * match the kind it was built with.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;
import com.ixnerex.polaris.util.MobileUtil;

public final class ChangePasswordEditorListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ChangePasswordEditorListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ChangePasswordActivity activity = (ChangePasswordActivity) target;
                    MobileUtil.hideKeyboard(activity);
                    activity.saveNewPassword(null);

                }
                // Returning false reports the action as not consumed, so the view's default
                // handling still runs.
                return false;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ChangePasswordActivity activity = (ChangePasswordActivity) target;
                    MobileUtil.hideKeyboard(activity);

                    activity.saveNewPassword(null);

                }
                return false;
            case 2:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ChangePasswordActivity activity = (ChangePasswordActivity) target;
                    MobileUtil.hideKeyboard(activity);

                    activity.saveNewPassword(null);

                }
                return false;
        }

        // Any other kind submits the query of a search view
        SearchView searchView = (SearchView) target;
        searchView.setQuery(searchView.getQuery(), true);

        // Unlike the password branches, this one reports the action as consumed, and it does so
        // whatever the action id was.
        return true;
    }
}
