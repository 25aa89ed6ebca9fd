/*
 * View holder for an MFA-method list row: the constructor stores the LinearLayout root and its
 * title and subtitle TextViews in final non-null fields, so callers set row text without view
 * lookups.
 */
package com.ixnerex.polaris.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class MfaMethodsListItemLayoutBinding {
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  public MfaMethodsListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
