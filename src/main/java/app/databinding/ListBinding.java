package app.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.polaris.service.util.MultiTypeHolder;

/**
 * Binding holder for the list layout.
 */
public final class ListBinding {
  public final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final EditText firstInput;

  public final TextView firstLabel;

  public final Button firstButton;

  public final ProgressBar firstProgressBar;

  public final RelativeLayout secondLayout;

  public final EditText secondInput;

  public final TextView secondLabel;

  public final CheckBox checkBox;

  public final TextView thirdLabel;

  public final Button secondButton;

  public final ProgressBar secondProgressBar;

  public final TextView fourthLabel;

  public final EditText thirdInput;

  public final LinearLayout footerLayout;

  public final TextView footerLabel;

  public final MultiTypeHolder viewBinder;

  /**
   * Stores the views as given, with no null checks. inflate only calls this after every lookup has
   * succeeded and bind has run.
   */
  public ListBinding(LinearLayout rootView, RecyclerView recyclerView,
      EditText firstInput, TextView firstLabel, Button firstButton,
      ProgressBar firstProgressBar, RelativeLayout secondLayout,
      EditText secondInput, TextView secondLabel, CheckBox checkBox,
      TextView thirdLabel, Button secondButton,
      ProgressBar secondProgressBar, TextView fourthLabel,
      EditText thirdInput, LinearLayout footerLayout,
      TextView footerLabel, MultiTypeHolder viewBinder) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.firstInput = firstInput;
    this.firstLabel = firstLabel;
    this.firstButton = firstButton;
    this.firstProgressBar = firstProgressBar;
    this.secondLayout = secondLayout;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.checkBox = checkBox;
    this.thirdLabel = thirdLabel;
    this.secondButton = secondButton;
    this.secondProgressBar = secondProgressBar;
    this.fourthLabel = fourthLabel;
    this.thirdInput = thirdInput;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
    this.viewBinder = viewBinder;
  }

  /**
   * Inflates the list layout and checks every required view, including some that are not kept. It
   * returns a fully populated binding or throws on the first absent view.
   */
  public static ListBinding inflate(LayoutInflater inflater) {
    // The root is returned unattached and gets no parent layout parameters; the caller must place
    // rootView in a container.
    View root = inflater.inflate(2131427380, null, false);
    int id;
    // id is set before each lookup, so the code after this block can name the first missing view.
    // Lookup order decides which view is reported when several are missing.
    missingId:
    {
      id = 2131230803;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
      if (recyclerView == null) break missingId;
      // Required by the layout but not kept in the binding
      id = 2131230837;
      // The cast still rejects a view of the wrong type with ClassCastException, even though the
      // result is thrown away.
      if ((TextView) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = 2131230918;
      if ((TextView) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = 2131230973;
      EditText firstInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (firstInput == null) break missingId;
      id = 2131230974;
      TextView firstLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (firstLabel == null) break missingId;
      id = 2131230975;
      Button firstButton = (Button) ViewFinder.findChildViewById(root, id);
      if (firstButton == null) break missingId;
      id = 2131230976;
      ProgressBar firstProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (firstProgressBar == null) break missingId;
      id = 2131230977;
      RelativeLayout secondLayout = (RelativeLayout) ViewFinder.findChildViewById(root, id);
      if (secondLayout == null) break missingId;
      id = 2131230979;
      EditText secondInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (secondInput == null) break missingId;
      id = 2131230980;
      // This view is checked for presence and type only, yet a missing one still fails the whole
      // inflate.
      if ((RelativeLayout) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = 2131230981;
      TextView secondLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (secondLabel == null) break missingId;
      id = 2131230982;
      CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(root, id);
      if (checkBox == null) break missingId;
      id = 2131230983;
      TextView thirdLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (thirdLabel == null) break missingId;
      id = 2131230984;
      Button secondButton = (Button) ViewFinder.findChildViewById(root, id);
      if (secondButton == null) break missingId;
      id = 2131230985;
      ProgressBar secondProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (secondProgressBar == null) break missingId;
      id = 2131230986;
      TextView fourthLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (fourthLabel == null) break missingId;
      id = 2131230987;
      EditText thirdInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (thirdInput == null) break missingId;
      id = 2131231088;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
      if (footerLayout == null) break missingId;
      id = 2131231089;
      TextView footerLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabel == null) break missingId;
      id = 2131231090;
      // Same rule as the discarded checks above: this view must exist and be a LinearLayout, but
      // it is not kept.
      if ((LinearLayout) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = 2131231246;
      View binderView = ViewFinder.findChildViewById(root, id);
      if (binderView == null) break missingId;
      // bind only runs once the view is known to exist, so it never receives null here. Anything
      // it throws propagates out of inflate.
      MultiTypeHolder viewBinder = MultiTypeHolder.bind(binderView);
      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ListBinding((LinearLayout) root, recyclerView, firstInput, firstLabel, firstButton, firstProgressBar, secondLayout, secondInput, secondLabel, checkBox, thirdLabel, secondButton, secondProgressBar, fourthLabel, thirdInput, footerLayout, footerLabel, viewBinder);
    }
    // Reached only through a break; id holds the ID of the first view that was not found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
