package databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.polaris.R;

/**
 * Binding holder for the main activity layout and the settings layout. Each inflate method fills
 * the fields of its own layout and leaves the others null; the fields are cast by the callers.
 */
public final class ActivityMainBinding {
  public final View rootView;

  // activity_main
  public final View fragmentContainer;

  public final View noCapabilitiesLayout;

  public final View logoutView;

  public final View openAppView;

  public final View insetView;

  // fragment_settings
  public final View sessionReferenceTextView;

  public final View loginButton;

  public final View touchIdLayout;

  public final View touchIdInfo;

  public final View touchIdSwitch;

  private ActivityMainBinding(View rootView, View fragmentContainer, View noCapabilitiesLayout,
      View logoutView, View openAppView, View insetView, View sessionReferenceTextView,
      View loginButton, View touchIdLayout, View touchIdInfo, View touchIdSwitch) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.noCapabilitiesLayout = noCapabilitiesLayout;
    this.logoutView = logoutView;
    this.openAppView = openAppView;
    this.insetView = insetView;
    this.sessionReferenceTextView = sessionReferenceTextView;
    this.loginButton = loginButton;
    this.touchIdLayout = touchIdLayout;
    this.touchIdInfo = touchIdInfo;
    this.touchIdSwitch = touchIdSwitch;
  }

  /**
   * Inflates the main activity layout (root LinearLayout) and checks each required view in order.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_main, null, false);
    int[] ids = {R.id.container, R.id.no_capabilities_layout, R.id.logout_view,
        R.id.open_app_view, R.id.inset_view};
    View[] views = find(root, ids);
    return new ActivityMainBinding(root, views[0], views[1], views[2], views[3], views[4],
        null, null, null, null, null);
  }

  /**
   * Inflates the settings layout (root ScrollView) and checks each required view in order.
   */
  public static ActivityMainBinding inflateSettings(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_settings, null, false);
    int[] ids = {R.id.session_reference_text_view, R.id.login_button, R.id.touch_id_layout,
        R.id.touch_id_info, R.id.touch_id_switch};
    View[] views = find(root, ids);
    return new ActivityMainBinding(root, null, null, null, null, null,
        views[0], views[1], views[2], views[3], views[4]);
  }

  private static View[] find(View root, int[] ids) {
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return views;
  }
}
