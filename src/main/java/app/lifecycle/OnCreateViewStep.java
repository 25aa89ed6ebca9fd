/*
 * Builds the delegate's view and places it in a container frame, reporting state 2.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class OnCreateViewStep implements LifecycleStep {
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;
    public final DeferredLifecycleHelper helper;

    @Override
    public final int getState() {
        return 2;
    }

    public OnCreateViewStep(DeferredLifecycleHelper helper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        this.helper = helper;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = savedState;
    }

    @Override
    public final void execute() {
        // Clearing first means running the step again replaces the previous view instead of
        // stacking a second one, so the container ends up holding only the delegate's view.
        container.removeAllViews();
        LifecycleDelegate delegate= this.helper.getDelegate() ;
        // parent and savedState are handed to the delegate as given; the container, not parent,
        // receives the returned view.
        View view = delegate.onCreateView(inflater, parent, savedState);
        container.addView(view);
    }
}
