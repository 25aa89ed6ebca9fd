// A stand-in for the unnamed Runnable (CallbackWithHandler$2) that androidx.core's font callback
// posts for a failed request; the library class has no public name.
package font;

import androidx.core.provider.FontsContractCompat;

/**
 * Reports a failed font request, with its status, to the request's callback.
 */
public class FailedTask implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final int status;

    public FailedTask(FontsContractCompat.FontRequestCallback callback, int status, int kind) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(status);
    }
}
