/*
 * Routes a numeric message type to the matching ILoginHelper call. It passes the same type and
 * Handler along, so each reply can carry the type that asked for it.
 */
package com.ixnerex.polaris.service.login.data.controller;

import android.os.Handler;

import com.ixnerex.polaris.service.login.data.helper.ILoginHelper;

import java.util.HashMap;

import javax.inject.Inject;

public class LoginController {

	@Inject
	public ILoginHelper loginHelper;


	@Inject
	public LoginController(ILoginHelper loginHelper) {
		this.loginHelper = loginHelper;

	}

	public final void dispatchLoginAction(int msgType, Handler handler, HashMap input) {
		switch (msgType) {
		case 2001:
			loginHelper.login(msgType, handler, input);
			break;
		case 2003:
			// This type goes straight back to the handler as an empty message, without touching
			// the helper.
			handler.sendEmptyMessage(msgType);
			break;
		case 2015:
			loginHelper.getLoginDetails(msgType, handler, input);
			break;
		case 2017:
			loginHelper.getPasswordStrength(msgType, handler, input);
			break;
		case 2008:
			loginHelper.changePassword(msgType, handler, input);
			break;
		case 2012:
			// A null input is replaced by a map holding autoLogin true, so getHomeSummary receives
			// a non-null map from this path.
			if (input == null) {
				input = new HashMap();
				input.put("autoLogin", Boolean.TRUE);
			}
			loginHelper.getHomeSummary(msgType, handler, input);
			break;
		case 2020:
			loginHelper.sendQuietly(msgType, handler, input);
			break;

		case 2016:
			loginHelper.sendOtp(msgType, handler, input);
			break;

		case 2018:
			// logout takes no handler or input, so nothing is posted back from here; unknown types
			// fall to default and are ignored.
			loginHelper.logout();
			break;
		default:
			break;
		}
	}

}
