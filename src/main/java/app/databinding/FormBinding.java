/*
 * Inflates one layout and resolves eighteen child views by ID into an immutable holder whose final
 * fields give callers direct access to each view. The static inflate method checks the IDs one by
 * one in a fixed order. The first absent view ends the search and raises an exception naming it.
 * Otherwise every field is filled and the root is stored cast to RelativeLayout. Unlike the other
 * bindings in this package, every view looked up here is kept in a field, and none is checked only
 * for presence.
 */
package app.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.polaris.R;

/**
 * Binding holder for the form layout.
 */
public final class FormBinding {
  /**
   * The inflated root itself; inflate casts it to RelativeLayout, so a different top-level element
   * type fails with ClassCastException.
   */
  public final RelativeLayout rootView;

  public final ScrollView scrollView;

  public final EditText confirmPasswordInput;

  public final TextView confirmPasswordLabel;

  public final EditText newPasswordInput;

  public final TextView newPasswordLabel;

  public final EditText currentPasswordInput;

  public final TextView currentPasswordLabel;

  public final ProgressBar progressBar;

  public final Button submitButton;

  /**
   * Filled from the view with ID strength_feedback_row.
   */
  public final LinearLayout buttonRow;

  /**
   * Filled from ID strength_heading.
   */
  public final TextView statusText;

  /**
   * Filled from ID strength_feedback.
   */
  public final TextView messageText;

  /**
   * Filled from ID strength_row.
   */
  public final LinearLayout footerLayout;

  public final TextView strengthCaption;

  public final TextView strengthSpacer;

  public final TextView strengthLabel;

  /**
   * Filled from ID strength_panel.
   */
  public final FrameLayout frameContainer;

  /**
   * Filled from ID strength_bar and typed only as View, so inflate applies no cast and any view
   * class is accepted.
   */
  public final View dividerView;

  /**
   * Assigns each argument to its field without checks, so only inflate guarantees that the fields
   * are non-null.
   */
  public FormBinding(RelativeLayout rootView, ScrollView scrollView,
      EditText confirmPasswordInput, TextView confirmPasswordLabel, EditText newPasswordInput,
      TextView newPasswordLabel, EditText currentPasswordInput, TextView currentPasswordLabel,
      ProgressBar progressBar, Button submitButton,
      LinearLayout buttonRow, TextView statusText, TextView messageText,
      LinearLayout footerLayout, TextView strengthCaption,
      TextView strengthSpacer, TextView strengthLabel,
      FrameLayout frameContainer, View dividerView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordLabel = confirmPasswordLabel;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordLabel = newPasswordLabel;
    this.currentPasswordInput = currentPasswordInput;
    this.currentPasswordLabel = currentPasswordLabel;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
    this.buttonRow = buttonRow;
    this.statusText = statusText;
    this.messageText = messageText;
    this.footerLayout = footerLayout;
    this.strengthCaption = strengthCaption;
    this.strengthSpacer = strengthSpacer;
    this.strengthLabel = strengthLabel;
    this.frameContainer = frameContainer;
    this.dividerView = dividerView;
  }

  public static FormBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the root is detached and the caller
    // attaches rootView itself.
    View root = inflater.inflate(R.layout.activity_change_password, null, false);
    int id;
    // The label lets each failed check leave the block with break, skipping the return; id always
    // holds the ID of the lookup just attempted.
    missingId:
    {
      id = R.id.form_scroll;
      // Each cast happens before the null check; a null result casts without error, while a found
      // view of the wrong class throws ClassCastException instead of the missing-view error.
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(root, id);
      if (scrollView == null) break missingId;
      id = R.id.confirm_password_input;
      EditText confirmPasswordInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (confirmPasswordInput == null) break missingId;
      id = R.id.confirm_password_label;
      TextView confirmPasswordLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (confirmPasswordLabel == null) break missingId;
      id = R.id.new_password_input;
      EditText newPasswordInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (newPasswordInput == null) break missingId;
      id = R.id.new_password_label;
      TextView newPasswordLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (newPasswordLabel == null) break missingId;
      id = R.id.current_password_input;
      EditText currentPasswordInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (currentPasswordInput == null) break missingId;
      id = R.id.current_password_label;
      TextView currentPasswordLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (currentPasswordLabel == null) break missingId;
      id = R.id.submit_progress;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (progressBar == null) break missingId;
      id = R.id.submit_button;
      Button submitButton = (Button) ViewFinder.findChildViewById(root, id);
      if (submitButton == null) break missingId;
      id = R.id.strength_feedback_row;
      LinearLayout buttonRow = (LinearLayout) ViewFinder.findChildViewById(root, id);
      if (buttonRow == null) break missingId;
      id = R.id.strength_heading;
      TextView statusText = (TextView) ViewFinder.findChildViewById(root, id);
      if (statusText == null) break missingId;
      id = R.id.strength_feedback;
      TextView messageText = (TextView) ViewFinder.findChildViewById(root, id);
      if (messageText == null) break missingId;
      id = R.id.strength_row;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
      if (footerLayout == null) break missingId;
      id = R.id.strength_caption;
      TextView strengthCaption = (TextView) ViewFinder.findChildViewById(root, id);
      if (strengthCaption == null) break missingId;
      id = R.id.strength_spacer;
      TextView strengthSpacer = (TextView) ViewFinder.findChildViewById(root, id);
      if (strengthSpacer == null) break missingId;
      id = R.id.strength_label;
      TextView strengthLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (strengthLabel == null) break missingId;
      id = R.id.strength_panel;
      FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildViewById(root, id);
      if (frameContainer == null) break missingId;
      id = R.id.strength_bar;
      // Last lookup; if it succeeds, all eighteen children were found and the constructor is
      // called.
      View dividerView = ViewFinder.findChildViewById(root, id);
      if (dividerView == null) break missingId;
      return new FormBinding((RelativeLayout) root, scrollView, confirmPasswordInput, confirmPasswordLabel, newPasswordInput, newPasswordLabel, currentPasswordInput, currentPasswordLabel, progressBar, submitButton, buttonRow, statusText, messageText, footerLayout, strengthCaption, strengthSpacer, strengthLabel, frameContainer, dividerView);
    }
    // Reached only via break; for example, with submit_button absent but every earlier view
    // present, id equals R.id.submit_button and the message names that resource in full.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
