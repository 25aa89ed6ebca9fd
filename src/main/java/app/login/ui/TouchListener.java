/*
 * Routes touches by kind. Kinds 0 to 2 delegate to ChangePasswordActivity.onPasswordToggleTouch
 * and return its result. Any other kind treats the target as a DropDownPopup. A press inside the
 * showing popup's bounds schedules resizeRunnable for 250 ms later, and any release removes it, so
 * it only runs if the press is held that long. The popup branch always returns false.
 */
package app.login.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixnerex.polaris.login.activities.ChangePasswordActivity;

import popup.DropDownPopup;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
            case 1:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
            case 2:
                return ChangePasswordActivity.onPasswordToggleTouch((ChangePasswordActivity) this.target, view, event);
        }

        int action = event.getAction();
        // Coordinates are truncated to ints before the bounds check, so a press at x = -0.5
        // becomes 0 and counts as inside.
        int x = (int) event.getX();
        int y = (int) event.getY();

        DropDownPopup dropDown = (DropDownPopup) this.target;

        // A press inside the showing popup schedules the resize, a release cancels it
        if (action == MotionEvent.ACTION_DOWN && dropDown.popup != null && dropDown.popup.isShowing() && x >= 0 && x < dropDown.popup.getWidth() && y >= 0 && y < dropDown.popup.getHeight()) {
            dropDown.handler.postDelayed(dropDown.resizeRunnable, 250L);
        }

        if (action == MotionEvent.ACTION_UP) {
            dropDown.handler.removeCallbacks(dropDown.resizeRunnable);
        }

        // Returning false leaves the event unconsumed, so other touch handling on the view still
        // runs.
        return false;
    }
}
