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
