// A stand-in for appcompat's ListPopupWindow, which is on the build but keeps the popup, the
// handler and the resize runnable that TouchListener reads (its PopupTouchInterceptor's part)
// package-private (mPopup, mHandler, mResizePopupRunnable); kept here under TouchListener's name so
// it does not clash with the real class.
package popup;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * Drop-down popup state read by TouchListener: a press held inside the showing popup posts
 * resizeRunnable on handler.
 */
public class DropDownPopup {
    public PopupWindow popup;
    public Handler handler;
    public Runnable resizeRunnable;
}
