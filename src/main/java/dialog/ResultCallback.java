package dialog;

/** Called with the dialog when one of its buttons is pressed. */
public interface ResultCallback {
    void onResult(ConfirmDialogBuilder dialog);
}
