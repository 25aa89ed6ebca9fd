/*
 * Set of login operations that each take a message type, an Android Handler for the reply and a
 * parameter map, except logout, which takes nothing. Both the blocking LoginHelper and the
 * thread-starting AsynchronousLoginHelper implement it.
 */
package com.ixnerex.polaris.service.login.data.helper;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public interface ILoginHelper {

	void getLoginDetails(final int messageType, final Handler handler, final HashMap requestParams);

	void sendOtp(final int messageType, final Handler handler, final HashMap requestParams);

	void sendQuietly(final int messageType, final Handler handler, final HashMap requestParams);

	void logout();

	void login(final int messageType, final Handler handler, final HashMap requestParams);

	void getPasswordStrength(int messageType, final Handler handler, final HashMap requestParams);

	/**
	 * The only method here declared with a Map rather than a HashMap.
	 */
	void getHomeSummary(final int messageType, final Handler handler, final Map requestParams);

	public void changePassword(final int messageType, final Handler handler, final HashMap requestParams);

}
