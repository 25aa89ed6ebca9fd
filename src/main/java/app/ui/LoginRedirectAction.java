/*
 * Confirm-dialog callback for a login redirect: it may run a pending shared error action, clears
 * the password on the login screen, then dismisses the dialog.
 */
package app.ui;

import android.content.Context;

import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.util.MobileUtil;

import java.util.HashMap;

@SuppressWarnings({"deprecation", "unused"})
//noinspection ClassCanBeRecord
public final class LoginRedirectAction implements dialog.ResultCallback {

	public final Context context;

	public final String redirectTo;

	public final boolean clearSession;

	public LoginRedirectAction( Context context, String redirectTo, boolean clearSession ) {
		this.clearSession = clearSession;
		this.context = context;
		this.redirectTo = redirectTo;
	}

	@Override
	public final void onResult( dialog.ConfirmDialogBuilder dialog ) {
		// The pending action runs only when clearSession is set, reads the context and redirect
		// target from the map by key, and is then cleared so it is not run again from here.
		if ( MobileUtil.errorAction != null && clearSession ) {
			HashMap params = new HashMap<>();
			params.put( "context", context );
			params.put( "redirectTo", redirectTo );
			MobileUtil.errorAction.execute( params );
			MobileUtil.errorAction = null;
		}

		// On the login screen, the password field is emptied before the dialog closes.
		if ( this.context instanceof LoginActivity ) {
			( (LoginActivity)context ).binding.passwordInput.setText( "" );
		}


		dialog.dismiss();
	}
}
