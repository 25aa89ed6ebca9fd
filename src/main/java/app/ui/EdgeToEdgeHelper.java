/*
 * Static helpers that set status bar icon appearance and attach window-inset listeners to views,
 * each acting only on API levels above UPSIDE_DOWN_CAKE and doing nothing on older devices. The
 * three inset helpers share one mechanism: each installs a listener through ViewCompat, which
 * replaces any listener the view already had, so the last helper called on a view decides its
 * padding.
 */
package app.ui;

import layout.DefaultInsetsListener;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class EdgeToEdgeHelper {

    public static final int DEFAULT_INSET_MODE = 0;

    /**
     * Passing true asks for dark status bar icons, which suit a light status bar background.
     */
    public static void setLightStatusBarIcons(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            controller.setAppearanceLightStatusBars(true);
        }
    }

    public static void applyDefaultInsets(
            View view
    ) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            DefaultInsetsListener listener = new DefaultInsetsListener(3);
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        }
    }

    public static void applyTopInsetPadding(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Kind 0 pads the view's top by the inset and consumes the insets.
            InsetsPaddingListener listener = new InsetsPaddingListener(view,  0);
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        }
    }

    public static void clearInsetsPadding(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Kind 1 resets all four paddings to zero, discarding any padding set earlier,
            // including padding from the layout.
            InsetsPaddingListener listener = new InsetsPaddingListener(view, 1);
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        }
    }
}
