/*
 * Replays onCreate with the saved bundle on the helper's delegate; it reports state 1, between the
 * inflate step's 0 and the create-view step's 2.
 */
package app.lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class OnCreateStep implements LifecycleStep {

    public final Bundle savedState;
    public final DeferredLifecycleHelper helper;

    public OnCreateStep(DeferredLifecycleHelper helper, Bundle savedState) {
        this.helper = helper;
        this.savedState = savedState;
    }

    @Override
    public final int getState() {
        return 1;
    }

    @Override
    public final void execute() {
        // The delegate is fetched when the step runs, not when it is built.
        LifecycleDelegate delegate=this.helper.getDelegate() ;
        delegate.onCreate(this.savedState);
    }
}
