package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The name the app's bindings and adapters call for view binding's lookup: a view by id among the
 * children of root (not root itself). Both members hand the work to the view-binding library's
 * ViewBindings.findChildViewById.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static View findView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
