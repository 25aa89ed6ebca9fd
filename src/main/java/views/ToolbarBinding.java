package views;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixnerex.polaris.R;

/**
 * Binding holder for the toolbar that each login screen layout includes. root and toolbar are the
 * same view.
 */
public final class ToolbarBinding {
  public final Toolbar root;

  public final Toolbar toolbar;

  public ToolbarBinding(Toolbar toolbar) {
    this.root = toolbar;
    this.toolbar = toolbar;
  }

  /**
   * Finds the toolbar among the children of the given screen root; throws when it is absent.
   */
  public static ToolbarBinding bind(View rootView) {
    int id = R.id.toolbar;
    Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ToolbarBinding(toolbar);
  }
}
