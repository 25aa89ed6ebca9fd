/*
 * Callback contract that receives a string together with a Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface StringBundleCallback {
    void onStringBundleResult(String string, Bundle b);
}
