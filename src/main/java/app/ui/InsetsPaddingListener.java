/*
 * Window-inset callback that rewrites a view's padding: kind 0 sets only top padding to the top of
 * inset type 1, any other kind zeroes all padding.
 */
package app.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

@SuppressWarnings("unused")
//noinspection ClassCanBeRecord
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

	public final View view;

	public final int kind;

	public InsetsPaddingListener( View view, int kind ) {
		this.kind = kind;
		this.view = view;
	}

	@Override
	public final WindowInsetsCompat onApplyWindowInsets( View v, WindowInsetsCompat insets ) {
		switch ( kind ) {
			case 0 -> {
				int topInset = insets.getInsets( 1 ).top;
				view.setPadding( 0, topInset, 0, 0 );
				return WindowInsetsCompat.CONSUMED;
			}
			default -> {
				insets.getInsets( 1 );
				view.setPadding( 0, 0, 0, 0 );
				return WindowInsetsCompat.CONSUMED;
			}
		}
	}
}
