/*
 * Runs when a server-error confirm dialog closes: it may send the user to the login screen, then
 * always dismisses the dialog and finishes the host if it is a MainActivity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.util.MobileUtil;

@SuppressWarnings({"deprecation", "unused"})
//noinspection ClassCanBeRecord
public final class ErrorResponseAction implements dialog.ResultCallback {

	public final ErrorResponse errorResponse;

	public final Context context;

	public ErrorResponseAction( ErrorResponse errorResponse, Context context ) {
		this.errorResponse = errorResponse;
		this.context = context;
	}

	@Override
	public final void onResult( dialog.ConfirmDialogBuilder dialog ) {
		// An error type of exactly "UriError1" takes precedence and opens login with no extras;
		// otherwise a 403 from the last server response opens login marked as an automatic logout.
		if ( errorResponse.type != null && ( !errorResponse.type.isEmpty() ) && (errorResponse.type.equals( "UriError1" )
		) ) {
			Intent intent = new Intent( context, LoginActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			// NEW_TASK lets the start work from a non-activity context; CLEAR_TOP removes
			// activities above an existing login screen.
			context.startActivity( intent );
		} else if ( MobileUtil.serverResponseListener.getResponseCode()==403 ) {
			Intent intent = new Intent( context, LoginActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.putExtra( "fromAutoLogout", true );
			intent.putExtra( "type", "launch" );
			context.startActivity( intent );

		}
		// Dismissal and the MainActivity check run on every path, including when neither redirect
		// applies.
		dialog.dismiss();
		if ( context != null && context instanceof MainActivity ) {
			( (MainActivity)context ).finish();
		}
	}
}
