/*
 * Replays onInflate on the helper's delegate with the activity, attribute bundle and saved state
 * captured at construction; its state 0 is below the 1, 2, 4 and 5 of the other steps.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class OnInflateStep implements LifecycleStep {
    public final Activity activity;
    public final Bundle attrs;
    public final Bundle savedState;
    public final DeferredLifecycleHelper helper;

    public OnInflateStep(DeferredLifecycleHelper helper, Activity activity, Bundle attrs, Bundle savedState) {
        this.helper = helper;
        this.activity = activity;
        this.attrs = attrs;
        this.savedState = savedState;
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final void execute() {
        // The delegate is looked up only at execution, so the step can be created before one
        // exists.
        LifecycleDelegate delegate=this.helper.getDelegate() ;
        delegate.onInflate(activity, attrs, savedState);
    }
}
