package views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of root (not root itself), as view bindings do. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static View findView(View root, int id) {
        return findChildViewById(root, id);
    }
}
