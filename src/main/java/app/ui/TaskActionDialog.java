/*
 * Confirm-dialog callback whose kind picks the action: 0 opens a mail composer with the server URL
 * in subject and body, 1 sends the user to login as an automatic logout, 2 closes a login screen,
 * and any other kind opens the app's store listing before the process is ended. The context must
 * be an activity of whatever type a branch casts it to.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.polaris.R;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.main.activity.MainActivity;
import com.ixnerex.polaris.util.MobileUtil;

@SuppressWarnings({"deprecation", "unused"})
//noinspection ClassCanBeRecord
public final class TaskActionDialog implements dialog.ResultCallback {

	public final Context context;

	public final int kind;

	public TaskActionDialog( Context context, int kind ) {
		this.kind = kind;
		this.context = context;
	}

	@Override
	public final void onResult( dialog.ConfirmDialogBuilder dialog ) {
		switch ( kind ) {
			case 0 -> {
				// Body layout: body text, newline, server label, a space, the server URL, a blank
				// line, then the closing; the subject is the subject text, a space and the same
				// URL.
				String message = MobileUtil.getResourceString( context, R.string.sales_mail_body ) + "\n" + MobileUtil.getResourceString( this.context,
						R.string.sales_mail_server_label ) + " " + PolarisApp.serverUrl + "\n\n" + MobileUtil.getResourceString( this.context,
						R.string.sales_mail_closing );
				String subject = MobileUtil.getResourceString( context, R.string.sales_mail_subject ) + " " + PolarisApp.serverUrl;
				// ACTION_SEND with text/plain lets any app handling plain-text sends take the
				// mail; startActivity throws ActivityNotFoundException if none does.
				Intent intent = new Intent( Intent.ACTION_SEND );
				intent.putExtra( Intent.EXTRA_EMAIL, new String[]{"sales@company.example"} );
				intent.putExtra( Intent.EXTRA_SUBJECT, subject );
				intent.setType( "text/plain" );
				intent.putExtra( Intent.EXTRA_TEXT, message );
				context.startActivity( intent );
				dialog.dismiss();
			}
			case 1 -> {
				// The dialog is dismissed before login starts; the two extras mark the launch as
				// coming from an automatic logout.
				dialog.dismiss();
				Intent intent = new Intent( this.context, LoginActivity.class );
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.putExtra( "fromAutoLogout", true );
				intent.putExtra( "type", "launch" );
				this.context.startActivity( intent );

				// Only a MainActivity host is finished; other contexts stay in the back stack.
				if ( this.context != null && this.context instanceof MainActivity ) {
					( (MainActivity)context ).finish();
				}
			}

			case 2 -> {
				// Finishing needs a LoginActivity context; any other type makes the cast throw
				// ClassCastException after the dialog is already dismissed.
				dialog.dismiss();
				( (LoginActivity)context ).finish();
			}
			default -> {
				Uri marketUri = Uri.parse( "market://details?id=com.example.app" );
				Intent marketIntent = new Intent( Intent.ACTION_VIEW, marketUri );
				// Counts activities able to handle the market link with MATCH_DEFAULT_ONLY, the
				// same matching an implicit startActivity uses.
				int totalActivitiesToLaunch = PolarisApp.getAppContext().getPackageManager().queryIntentActivities( marketIntent, PackageManager.MATCH_DEFAULT_ONLY ).size();
				// Both the store launch and the fallback dialog need an AppCompatActivity context.
				AppCompatActivity activity = (AppCompatActivity)this.context;
				//check whether any installed app can open the market link
				if ( totalActivitiesToLaunch > 0 ) {
					activity.startActivity( marketIntent );
					marketIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					//killing process
					Process.killProcess( Process.myPid() );
				} else {
					// Check whether activity has been destroyed
					if ( !activity.isDestroyed() ) {
						// With no store app, a dialog explains the problem, and its OK button ends
						// the process through KillProcessOnClickListener.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.no_store_title);
						builder.setMessage(R.string.no_store_message);
						builder.setPositiveButton( R.string.ok, new KillProcessOnClickListener() );
						AlertDialog alert = builder.create();
						alert.show();
						// The message view is looked up only after show(), once the dialog content
						// exists; the null check covers a layout without that view.
						TextView textView = alert.findViewById( android.R.id.message );
						if ( textView != null ) {
							//noinspection ResourceType
							textView.setGravity( Gravity.CENTER );
						}
					}

				}

			}
		}
	}
}
