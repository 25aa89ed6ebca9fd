/*
 * Inflates one layout and resolves a fixed set of its child views by ID into an immutable holder,
 * so callers reach each view through a final field. The static inflate method does all lookups in
 * sequence and either returns a fully populated binding or throws naming the first ID it could not
 * find. The view with ID header is also wrapped by MultiTypeHolder.bind and kept as a nested
 * holder.
 */
package app.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.util.MultiTypeHolder;

/**
 * Binding holder for dialog layout.
 */
public final class DialogBinding {
  public final RelativeLayout rootView;

  public final TextView titleLabel;

  public final TextView messageLabel;

  public final Button positiveButton;

  public final ProgressBar positiveProgressBar;

  public final Button negativeButton;

  public final ProgressBar negativeProgressBar;

  public final MultiTypeHolder viewBinder;

  public final TextView footerLabel;

  public final EditText inputField;

  /**
   * Stores references as given with no null checks; only inflate guarantees that every field is
   * non-null.
   */
  public DialogBinding(RelativeLayout rootView, TextView titleLabel,
      TextView messageLabel, Button positiveButton,
      ProgressBar positiveProgressBar, Button negativeButton,
      ProgressBar negativeProgressBar, MultiTypeHolder viewBinder,
      TextView footerLabel, EditText inputField) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.messageLabel = messageLabel;
    this.positiveButton = positiveButton;
    this.positiveProgressBar = positiveProgressBar;
    this.negativeButton = negativeButton;
    this.negativeProgressBar = negativeProgressBar;
    this.viewBinder = viewBinder;
    this.footerLabel = footerLabel;
    this.inputField = inputField;
  }

  public static DialogBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller decides where rootView goes; the
    // final cast to RelativeLayout throws ClassCastException if the layout's top element is
    // another type.
    View root = inflater.inflate(R.layout.activity_mfa, null, false);
    int id;
    // Each step writes its ID into id before the lookup, so breaking out leaves id naming exactly
    // the first missing view.
    missingId: {
      id = R.id.mfa_title;
      TextView titleLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (titleLabel == null) break missingId;
      id = R.id.mfa_message;
      TextView messageLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (messageLabel == null) break missingId;
      id = R.id.verify_button;
      Button positiveButton = (Button) ViewFinder.findChildViewById(root, id);
      if (positiveButton == null) break missingId;
      id = R.id.verify_progress;
      ProgressBar positiveProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (positiveProgressBar == null) break missingId;
      id = R.id.resend_button;
      Button negativeButton = (Button) ViewFinder.findChildViewById(root, id);
      if (negativeButton == null) break missingId;
      id = R.id.resend_progress;
      ProgressBar negativeProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (negativeProgressBar == null) break missingId;
      // Required by the layout but not kept in the binding
      id = R.id.mfa_content;
      if ((LinearLayout) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = R.id.header;
      View bindingViewCandidate = ViewFinder.findChildViewById(root, id);
      if (bindingViewCandidate == null) break missingId;
      // Runs before footer and input are checked, so if either of those is missing, this holder is
      // discarded by the throw below.
      MultiTypeHolder viewBinder = MultiTypeHolder.bind(bindingViewCandidate);
      id = R.id.mfa_footer;
      TextView footerLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabel == null) break missingId;
      id = R.id.code_input;
      EditText inputField = (EditText) ViewFinder.findChildViewById(root, id);
      if (inputField == null) break missingId;
      id = R.id.mfa_divider;
      if (ViewFinder.findChildViewById(root, id) == null) break missingId;
      return new DialogBinding((RelativeLayout) root, titleLabel, messageLabel, positiveButton, positiveProgressBar, negativeButton, negativeProgressBar, viewBinder, footerLabel, inputField);
    }
    // Reached only by break; if verify_button is absent, id is still R.id.verify_button and the
    // message ends with that resource's full name, in package:id/verify_button form.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
