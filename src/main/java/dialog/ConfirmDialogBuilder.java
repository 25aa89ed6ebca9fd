/*
 * Builds an AlertDialog from a parameter map and wraps it, so a button press hands this wrapper to
 * the ResultCallback, which can then call dismiss on it. create builds it, show displays it, and
 * dismiss closes it.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

/**
 * Modal alert built from a map: "Title", "Message", "icon" (drawable id), "PositiveButtonLabel",
 * "NegativeButtonLabel", and the ResultCallback of each button ("PositiveButtonListener",
 * "NegativeButtonListener"). A button without a listener just closes the dialog.
 */
public class ConfirmDialogBuilder {
    public final AlertDialog dialog;

    private ConfirmDialogBuilder(Context context, boolean cancelable, HashMap<String, Object> params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle((CharSequence) params.get("Title"))
                .setMessage((CharSequence) params.get("Message"));
        // A missing icon, or one that is not an Integer, is skipped rather than failing the cast.
        if (params.get("icon") instanceof Integer) {
            builder.setIcon((Integer) params.get("icon"));
        }
        // A button is added only when its label is present; with neither label the dialog has no
        // buttons and can only be cancelled, if cancelable allows.
        if (params.get("PositiveButtonLabel") != null) {
            builder.setPositiveButton((CharSequence) params.get("PositiveButtonLabel"), listener(params.get("PositiveButtonListener")));
        }
        if (params.get("NegativeButtonLabel") != null) {
            builder.setNegativeButton((CharSequence) params.get("NegativeButtonLabel"), listener(params.get("NegativeButtonListener")));
        }
        dialog = builder.create();
    }

    public static ConfirmDialogBuilder create(Context context, boolean cancelable, HashMap<String, Object> params) {
        return new ConfirmDialogBuilder(context, cancelable, params);
    }

    private DialogInterface.OnClickListener listener(Object callback) {
        // The lambda captures this, so the callback receives the wrapper and not the framework
        // dialog; a null listener or one that is not a ResultCallback adds no action of its own.
        return (d, which) -> {
            if (callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(this);
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
