/*
 * View holder for an auth-provider list row: the constructor stores the LinearLayout root, its
 * Button and a plain View in final non-null fields, so callers reach them directly.
 */
package com.ixnerex.polaris.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class AuthProviderListItemLayoutBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View view;

  public AuthProviderListItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull View view) {
    this.rootView = rootView;
    this.button = button;
    this.view = view;
  }
}
