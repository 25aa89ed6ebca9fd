package app.ui;

import windowinsets.InsetsListener;
import windowinsets.InsetsSnapshot;

import android.view.View;

@SuppressWarnings("unused")
//noinspection ClassCanBeRecord
public final class InsetsPaddingListener implements InsetsListener {

	public final View view;

	public final int kind;

	public InsetsPaddingListener( View view, int kind ) {
		this.kind = kind;
		this.view = view;
	}

	@Override
	public final InsetsSnapshot onApplyInsets( View v, InsetsSnapshot insets ) {
		switch ( kind ) {
			case 0 -> {
				int topInset = insets.impl.getInsets( 1 ).top;
				// Left, right and bottom padding are overwritten with zero, not preserved.
				view.setPadding( 0, topInset, 0, 0 );
				return InsetsSnapshot.CONSUMED;
			}
			default -> {
				insets.impl.getInsets( 1 );
				view.setPadding( 0, 0, 0, 0 );
				return InsetsSnapshot.CONSUMED;
			}
		}
	}
}
