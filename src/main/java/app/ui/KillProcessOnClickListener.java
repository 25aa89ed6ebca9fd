/*
 * Dialog button handler that ends the app's own process, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Process;

public final class KillProcessOnClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		Process.killProcess( Process.myPid() );
	}

}
