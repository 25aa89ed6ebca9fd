package layout;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a content view by the left, right and bottom insets of the given types (3 = status and
 * navigation bars); the top is left to the toolbar above it.
 */
public final class DefaultInsetsListener implements OnApplyWindowInsetsListener {
    public final int types;

    public DefaultInsetsListener(int types) {
        this.types = types;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(types);
        v.setPadding(bars.left, v.getPaddingTop(), bars.right, bars.bottom);
        return insets;
    }
}
