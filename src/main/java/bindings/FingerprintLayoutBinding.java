package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Binding holder for fingerprint_layout: the root, its button and the binding of its content block.
 */
public final class FingerprintLayoutBinding {
  public final View root;

  public final View button;

  public final Object contentBinding;

  public FingerprintLayoutBinding(LinearLayout root, Button button, Object contentBinding, int kind) {
    this.root = root;
    this.button = button;
    this.contentBinding = contentBinding;
  }
}
