/*
 * Builds the Google Play services sign-in client from the looper, client settings and connection
 * callbacks, returning a SignInClientImpl whose extra bundle is derived from the same settings.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientsettings, Object object, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener onconnectionfailedlistener) {
		// A non-null options object must be a SignInOptions or the cast throws ClassCastException;
		// null is replaced by SignInOptions.zaa.
		SignInOptions signinoptions = (SignInOptions)object;
		if (signinoptions == null)
			signinoptions = SignInOptions.zaa;
		return new SignInClientImpl(context, looper, true, clientsettings, SignInClientImpl.createBundleFromClientSettings(clientsettings), connectioncallbacks, onconnectionfailedlistener);
	}
}
