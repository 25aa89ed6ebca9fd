/*
 * Performs each login operation synchronously against ILoginDAO and reports the outcome through
 * the caller's Handler. On success, a Message from handler.obtainMessage carries the caller's
 * message type and the DAO result. On a caught failure, it carries type 1002 with the exception as
 * obj. sendQuietly and logout post nothing at all.
 */
package com.ixnerex.polaris.service.login.data.helper;

import json.PolarisRuntimeException;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnerex.polaris.service.login.data.tos.GetPasswordStrength;
import com.ixnerex.polaris.service.login.data.tos.HomeSummaryDetails;
import com.ixnerex.polaris.service.login.data.tos.Login;
import com.ixnerex.polaris.service.login.data.tos.LoginGetResponse;
import com.ixnerex.polaris.service.login.data.tos.SendOTPResponse;
import com.ixnerex.polaris.service.login.server.daos.ILoginDAO;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginHelper implements ILoginHelper {

	@Inject
	public ILoginDAO loginDAO;

	@Inject
	public LoginHelper(ILoginDAO loginDAO) {
	
		this.loginDAO = loginDAO;
	}

	/**
	 * Leaves loginDAO null until something assigns it; every DAO call below depends on it being
	 * set.
	 */
	public LoginHelper() {
		
	}

	@Override
	public final void getLoginDetails(int messageType, final Handler handler, final HashMap requestParams) {
		try {
			// Despite the method's name, this calls loginDAO.login and posts its LoginGetResponse
			// as obj.
			LoginGetResponse loginGetResponse = loginDAO.login(requestParams);
			Message message = handler.obtainMessage();

			message.what = messageType;
			message.obj = loginGetResponse;
			handler.sendMessage(message);
		} catch (Exception polarisException) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = polarisException;
			handler.sendMessage(message);
		}

	}

	@Override
	public final void sendOtp(int messageType, final Handler handler, final HashMap requestParams) {
		try {
			SendOTPResponse sendOtpResponse = loginDAO.sendMfaOtp(requestParams);
			Message message = handler.obtainMessage();

			message.what = messageType;
			message.obj = sendOtpResponse;
			handler.sendMessage(message);
		} catch (Exception polarisException) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = polarisException;
			handler.sendMessage(message);
		}

	}

	@Override
	public final void sendQuietly(int messageType, final Handler handler, final HashMap requestParams) {
		try {
			// Nothing is posted on success or on failure, and messageType and handler go unused.
			loginDAO.recordUserAccess(requestParams);
		} catch (Exception e) {
			// Let's swallow the exception.
		}
	}

	@Override
	public final void logout() {
		try {
			// Only PolarisRuntimeException is swallowed; any other runtime exception leaves this
			// method.
			this.loginDAO.updateSessionTimeout();
		} catch (PolarisRuntimeException polarisException) {
			// Let's swallow the exception.
		}
	}

	@Override
	public final void login(int messageType, final Handler handler, final HashMap requestParams) {
		try {
			// The result travels in the Bundle, not in obj, so receivers must read getData for the
			// keys login, company and userName.
			Login login = loginDAO.resolveTenant(requestParams);
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putSerializable("login", login);
			// A null Login fails here with a NullPointerException, which the catch below reports
			// as 1002.
			bundle.putString("company", login.getCompany());
			bundle.putString("userName", login.getUserName());
			message.setData(bundle);

			message.what = messageType;
			handler.sendMessage(message);
		} catch (Exception e) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = e;
			handler.sendMessage(message);

		}
	}

	@Override
	public final void getPasswordStrength(int messageType, final Handler handler, final HashMap requestParams) {
		try {
			GetPasswordStrength getPasswordStrength = loginDAO.getPasswordStrength(requestParams);
			Message message = handler.obtainMessage();

			message.what = messageType;
			message.obj = getPasswordStrength;
			handler.sendMessage(message);
		} catch (Exception polarisException) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = polarisException;
			handler.sendMessage(message);
		}

	}

	@Override
	public final void getHomeSummary(int messageType, final Handler handler, final Map requestParams) {
		try{
			HomeSummaryDetails homeSummaryDetails = loginDAO.getHomeSummary();
			Message message = handler.obtainMessage();
			message.what = messageType;
			message.obj = homeSummaryDetails;
			// arg1 flags only whether the new_login key is present, whatever its value: a map
			// holding new_login=false still gives 1, while the autoLogin map that LoginController
			// builds gives 0. A null map throws here and is reported as 1002.
			boolean isNewLogin = requestParams.containsKey("new_login");
			message.arg1 = isNewLogin ? 1 : 0;
			handler.sendMessage(message);
		}catch(Exception polarisException) {
			// Every failure is posted as 1002 with the exception as obj.
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = polarisException;
			handler.sendMessage(message);
		}

	}

	@Override
	public final void changePassword(final int messageType, final Handler handler, final HashMap requestParams) {
		try {

			// Both values must be Strings or absent; any other type throws ClassCastException,
			// which is caught below as 1002. Absent keys pass null to updatePassword.
			String oldPassword = (String) requestParams.get("oldpassword");
			String newPassword = (String) requestParams.get("newpassword");
			loginDAO.updatePassword(oldPassword, newPassword);

			Message message = handler.obtainMessage();
			message.what = messageType;
			// Success carries no payload; the message type alone signals it.
			message.obj = null;
			handler.sendMessage(message);
		} catch (PolarisRuntimeException runtimeException) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = runtimeException;
			handler.sendMessage(message);
		} catch (Exception e) {
			Message message = handler.obtainMessage();
			message.what = 1002;
			message.obj = e;
			handler.sendMessage(message);
		}
	}

}
