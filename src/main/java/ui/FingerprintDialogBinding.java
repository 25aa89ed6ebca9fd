/*
 * Holds the views of the fingerprint dialog's content block, set once in the constructor and
 * exposed as final fields typed only as View.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding holder for the content block of the fingerprint dialog (fingerprint_layout).
 */
public final class FingerprintDialogBinding {
  public final View layout;

  public final View descriptionView;

  public final View iconView;

  public final View messageView;

  public final View titleView;

  /**
   * Each widget goes to the field of the same role. Callers must cast a field back to its widget
   * type to use text or image methods.
   */
  public FingerprintDialogBinding(RelativeLayout layout, TextView descriptionView,
      ImageView iconView, TextView messageView, TextView titleView, int kind) {
    this.layout = layout;
    this.descriptionView = descriptionView;
    this.iconView = iconView;
    this.messageView = messageView;
    this.titleView = titleView;
  }
}
