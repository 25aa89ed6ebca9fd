/*
 * Callback contract that receives a single Bundle result.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onBundleResult(Bundle b);
}
