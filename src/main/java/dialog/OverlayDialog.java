package dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Full-screen blocking overlay shown while a request runs (see OverlayHandler). timed is false only
 * when OverlayHandler.timeoutMillis was -1 as the overlay was made; with no timeout (0) it is true.
 */
public class OverlayDialog extends Dialog {
    public final boolean timed;

    public OverlayDialog(Activity activity, int themeResId, boolean timed) {
        super(activity, themeResId);
        this.timed = timed;
    }
}
