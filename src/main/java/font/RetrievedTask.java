// A stand-in for the unnamed Runnable (CallbackWithHandler$1) that androidx.core's font callback
// posts for a retrieved typeface; the library class has no public name.
package font;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Reports a retrieved typeface to the request's callback.
 */
public class RetrievedTask implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Typeface typeface;

    public RetrievedTask(int kind, FontsContractCompat.FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
