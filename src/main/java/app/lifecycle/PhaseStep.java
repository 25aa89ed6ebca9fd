/*
 * Runs onStart or onResume on the helper's delegate, chosen by phase.
 */
package app.lifecycle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

public final class PhaseStep implements LifecycleStep {
    public final int phase;
    public final DeferredLifecycleHelper helper;

    public PhaseStep(DeferredLifecycleHelper helper, int phase) {
        this.phase = phase;
        this.helper = helper;
    }

    @Override
    public final int getState() {
        // Phase 0 means start and reports state 4; any other value, such as 1 or 7, means resume
        // and reports 5, matching the branch execute takes.
        switch (this.phase) {
            case 0:
                return 4;

            default:
                return 5;
        }
    }

    @Override
    public final void execute() {
        switch (this.phase) {
            case 0: {
                this.helper.getDelegate().onStart();
                return;
            }

            default: {
                this.helper.getDelegate().onResume();
                return;
            }
        }
    }
}
