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
  public final RelativeLayout rootView;

  public final ScrollView scrollView;

  public final EditText firstInput;

  public final TextView firstLabel;

  public final EditText secondInput;

  public final TextView secondLabel;

  public final EditText thirdInput;

  public final TextView thirdLabel;

  public final ProgressBar progressBar;

  public final Button submitButton;

  public final LinearLayout buttonRow;

  public final TextView statusText;

  public final TextView messageText;

  public final LinearLayout footerLayout;

  public final TextView footerLabelOne;

  public final TextView footerLabelTwo;

  public final TextView footerLabelThree;

  public final FrameLayout frameContainer;

  public final View dividerView;

  /**
   * Stores the views exactly as given, with no null checks. inflate never passes null, so any
   * other caller of this constructor has to keep that rule itself.
   */
  public FormBinding(RelativeLayout rootView, ScrollView scrollView,
      EditText firstInput, TextView firstLabel, EditText secondInput,
      TextView secondLabel, EditText thirdInput, TextView thirdLabel,
      ProgressBar progressBar, Button submitButton,
      LinearLayout buttonRow, TextView statusText, TextView messageText,
      LinearLayout footerLayout, TextView footerLabelOne,
      TextView footerLabelTwo, TextView footerLabelThree,
      FrameLayout frameContainer, View dividerView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.firstInput = firstInput;
    this.firstLabel = firstLabel;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.thirdInput = thirdInput;
    this.thirdLabel = thirdLabel;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
    this.buttonRow = buttonRow;
    this.statusText = statusText;
    this.messageText = messageText;
    this.footerLayout = footerLayout;
    this.footerLabelOne = footerLabelOne;
    this.footerLabelTwo = footerLabelTwo;
    this.footerLabelThree = footerLabelThree;
    this.frameContainer = frameContainer;
    this.dividerView = dividerView;
  }

  /**
   * Inflates the form layout and looks up every required view. It either returns a binding with
   * all fields set or throws on the first view that is absent.
   */
  public static FormBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached. Its layout
    // parameters are not resolved against any parent, so the caller must add rootView to a window
    // or container.
    View root = inflater.inflate(R.layout.activity_change_password, null, false);
    int id;
    // Each step writes its ID to id before the lookup, so a break out of this block leaves id
    // naming the view that was missing. Views are checked in this order: the first absent one is
    // reported and later ones are never looked up.
    missingId:
    {
      id = R.id.form_scroll;
      // The cast runs before the null check. A view that exists but has another type therefore
      // fails with ClassCastException, not with the missing-view message.
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(root, id);
      if (scrollView == null) break missingId;
      id = R.id.confirm_password_input;
      EditText firstInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (firstInput == null) break missingId;
      id = R.id.confirm_password_label;
      TextView firstLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (firstLabel == null) break missingId;
      id = R.id.new_password_input;
      EditText secondInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (secondInput == null) break missingId;
      id = R.id.new_password_label;
      TextView secondLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (secondLabel == null) break missingId;
      id = R.id.current_password_input;
      EditText thirdInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (thirdInput == null) break missingId;
      id = R.id.current_password_label;
      TextView thirdLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (thirdLabel == null) break missingId;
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
      TextView footerLabelOne = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabelOne == null) break missingId;
      id = R.id.strength_spacer;
      TextView footerLabelTwo = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabelTwo == null) break missingId;
      id = R.id.strength_label;
      TextView footerLabelThree = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabelThree == null) break missingId;
      id = R.id.strength_panel;
      FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildViewById(root, id);
      if (frameContainer == null) break missingId;
      id = R.id.strength_bar;
      View dividerView = ViewFinder.findChildViewById(root, id);
      if (dividerView == null) break missingId;
      // Reached only when every lookup succeeded. The root cast throws ClassCastException if the
      // layout's top view is not a RelativeLayout.
      return new FormBinding((RelativeLayout) root, scrollView, firstInput, firstLabel, secondInput, secondLabel, thirdInput, thirdLabel, progressBar, submitButton, buttonRow, statusText, messageText, footerLayout, footerLabelOne, footerLabelTwo, footerLabelThree, frameContainer, dividerView);
    }
    // Reached only through a break, so id holds the first missing view's ID. The message uses its
    // resource name rather than the bare number.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
