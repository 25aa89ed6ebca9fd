/*
 * Inflates one layout whose root is a LinearLayout and resolves its child views by ID into an
 * immutable holder with final fields. The static inflate method checks twenty-one IDs in a fixed
 * order. It keeps sixteen of those views as fields, checks four only for presence, and wraps the
 * header view with MultiTypeHolder.bind as the last step. The first absent view ends the search
 * with an exception naming its ID; otherwise the constructor receives every resolved view.
 */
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

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.service.util.MultiTypeHolder;

/**
 * Binding holder for the list layout.
 */
public final class ListBinding {
  /**
   * The inflated root; inflate casts it to LinearLayout, unlike the RelativeLayout roots in the
   * sibling bindings.
   */
  public final LinearLayout rootView;

  /**
   * From ID provider_list; the cast succeeds only if the layout declares the AndroidX RecyclerView
   * or a subclass.
   */
  public final RecyclerView recyclerView;

  public final EditText companyInput;

  public final TextView companyLabel;

  public final Button ssoButton;

  public final ProgressBar ssoProgressBar;

  public final RelativeLayout loginContent;

  public final EditText passwordInput;

  public final TextView passwordLabel;

  /**
   * From ID remember_me_check.
   */
  public final CheckBox checkBox;

  public final TextView loginCaption;

  public final Button loginButton;

  public final ProgressBar loginProgressBar;

  public final TextView usernameLabel;

  public final EditText usernameInput;

  public final LinearLayout footerLayout;

  public final TextView footerLabel;

  /**
   * Holder produced by MultiTypeHolder.bind from the view with ID header; unlike the other fields,
   * it wraps a view rather than being one.
   */
  public final MultiTypeHolder viewBinder;

  /**
   * Assigns each argument directly with no checks; only inflate guarantees that every field is
   * non-null.
   */
  public ListBinding(LinearLayout rootView, RecyclerView recyclerView,
      EditText companyInput, TextView companyLabel, Button ssoButton,
      ProgressBar ssoProgressBar, RelativeLayout loginContent,
      EditText passwordInput, TextView passwordLabel, CheckBox checkBox,
      TextView loginCaption, Button loginButton,
      ProgressBar loginProgressBar, TextView usernameLabel,
      EditText usernameInput, LinearLayout footerLayout,
      TextView footerLabel, MultiTypeHolder viewBinder) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.companyInput = companyInput;
    this.companyLabel = companyLabel;
    this.ssoButton = ssoButton;
    this.ssoProgressBar = ssoProgressBar;
    this.loginContent = loginContent;
    this.passwordInput = passwordInput;
    this.passwordLabel = passwordLabel;
    this.checkBox = checkBox;
    this.loginCaption = loginCaption;
    this.loginButton = loginButton;
    this.loginProgressBar = loginProgressBar;
    this.usernameLabel = usernameLabel;
    this.usernameInput = usernameInput;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
    this.viewBinder = viewBinder;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent and not attached; the caller places rootView, for example as an
    // activity's content view.
    View root = inflater.inflate(R.layout.activity_login, null, false);
    int id;
    // Every failed check breaks out of this labeled block, skipping the return; because id is set
    // before each lookup, it names the first missing view.
    missingId:
    {
      id = R.id.provider_list;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);
      if (recyclerView == null) break missingId;
      // Required by the layout but not kept in the binding
      id = R.id.remember_me_label;
      // The cast to TextView here only forces a ClassCastException if the view exists with another
      // type; otherwise only its presence matters.
      if ((TextView) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = R.id.sso_divider;
      if ((TextView) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = R.id.company_input;
      EditText companyInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (companyInput == null) break missingId;
      id = R.id.company_label;
      TextView companyLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (companyLabel == null) break missingId;
      id = R.id.sso_button;
      Button ssoButton = (Button) ViewFinder.findChildViewById(root, id);
      if (ssoButton == null) break missingId;
      id = R.id.sso_progress;
      ProgressBar ssoProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (ssoProgressBar == null) break missingId;
      id = R.id.login_content;
      RelativeLayout loginContent = (RelativeLayout) ViewFinder.findChildViewById(root, id);
      if (loginContent == null) break missingId;
      id = R.id.password_input;
      EditText passwordInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (passwordInput == null) break missingId;
      id = R.id.password_row;
      // Checked only for presence, between passwordInput and passwordLabel; the order of checks
      // decides which ID is reported when several views are missing.
      if ((RelativeLayout) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = R.id.password_label;
      TextView passwordLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (passwordLabel == null) break missingId;
      id = R.id.remember_me_check;
      CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(root, id);
      if (checkBox == null) break missingId;
      id = R.id.login_caption;
      TextView loginCaption = (TextView) ViewFinder.findChildViewById(root, id);
      if (loginCaption == null) break missingId;
      id = R.id.login_button;
      Button loginButton = (Button) ViewFinder.findChildViewById(root, id);
      if (loginButton == null) break missingId;
      id = R.id.login_progress;
      ProgressBar loginProgressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
      if (loginProgressBar == null) break missingId;
      id = R.id.username_label;
      TextView usernameLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (usernameLabel == null) break missingId;
      id = R.id.username_input;
      EditText usernameInput = (EditText) ViewFinder.findChildViewById(root, id);
      if (usernameInput == null) break missingId;
      id = R.id.provider_footer;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
      if (footerLayout == null) break missingId;
      id = R.id.provider_footer_label;
      TextView footerLabel = (TextView) ViewFinder.findChildViewById(root, id);
      if (footerLabel == null) break missingId;
      id = R.id.provider_list_container;
      // Like the other presence-only checks, this view is not kept, but its absence still aborts
      // the whole binding.
      if ((LinearLayout) ViewFinder.findChildViewById(root, id) == null) break missingId;
      id = R.id.header;
      View binderView = ViewFinder.findChildViewById(root, id);
      if (binderView == null) break missingId;
      // Bound last, after every other lookup succeeded, so no holder is created and then discarded
      // on the failure path.
      MultiTypeHolder viewBinder = MultiTypeHolder.bind(binderView);
      return new ListBinding((LinearLayout) root, recyclerView, companyInput, companyLabel, ssoButton, ssoProgressBar, loginContent, passwordInput, passwordLabel, checkBox, loginCaption, loginButton, loginProgressBar, usernameLabel, usernameInput, footerLayout, footerLabel, viewBinder);
    }
    // Reached only by break; for example, if remember_me_label and login_button are both absent,
    // id is R.id.remember_me_label because it is checked first, and the message ends with its full
    // resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
