package app.login.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;

import popup.DropDownPopup;

/**
 * Kinds 0 to 2 go to the password toggle handler. Any other kind treats the target as a
 * DropDownPopup.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DropDownPopup customSearchView;
        switch (kind) {
            case 0:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
            case 1:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
            case 2:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
        }

        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. The coordinates are relative to the touched
        // view, truncated to int.
        int action = event.getAction();
        int x2 = (int) event.getX();
        int y2 = (int) event.getY();

        customSearchView = (DropDownPopup) this.target;

        // A press inside the showing popup schedules the resize, a release cancels it
        if (action == 0 && customSearchView.popup != null && customSearchView.popup.isShowing() && x2 >= 0 && x2 < customSearchView.popup.getWidth() && y2 >= 0 && y2 < customSearchView.popup.getHeight()) {
            // Runs after 250 ms unless a release removes it first, so only a press held that long
            // triggers the resize.
            customSearchView.handler.postDelayed(customSearchView.resizeRunnable, 250L);
        }

        if (action == 1) {
            customSearchView.handler.removeCallbacks(customSearchView.resizeRunnable);
        }

        // Never consumes the touch, so the view keeps its normal touch handling.
        return false;
    }
}
