/*
 * Inflates the MFA methods layout without a parent, then looks up the header and the recycler view
 * in turn. The header is bound through MultiTypeHolder. The first view not found stops the lookup
 * and raises a NullPointerException that names its resource.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.util.MultiTypeHolder;

import views.ViewFinder;

/**
 * Binding holder for the MFA methods layout.
 */
public final class MfaMethodsBinding {
  public final RelativeLayout root;

  public final MultiTypeHolder header;

  public final RecyclerView recyclerView;

  public MfaMethodsBinding(RelativeLayout root, MultiTypeHolder header, RecyclerView recyclerView) {
    this.root = root;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates the MFA methods layout; throws on the first absent view.
   */
  public static MfaMethodsBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_mfa_methods, null, false);
    int id;
    // The labelled block gives every lookup one shared error path; id always holds the view being
    // sought, so the message names exactly the missing one.
    missingId: {
      id = R.id.header;
      View headerView = ViewFinder.findChildViewById(root, id);
      if (headerView == null) break missingId;
      // The recycler view is looked up only after the header was found and bound.
      MultiTypeHolder header = MultiTypeHolder.bind(headerView);
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
      if (recyclerView == null) break missingId;
      // Reached only when both views exist; the root is cast to RelativeLayout.
      return new MfaMethodsBinding((RelativeLayout) root, header, recyclerView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
