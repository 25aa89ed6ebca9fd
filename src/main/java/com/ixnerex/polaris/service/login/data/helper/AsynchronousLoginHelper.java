/*
 * Wraps another ILoginHelper and moves each call onto a newly started thread, so callers return at
 * once. Each handler-based method hands this wrapper, the message type, the handler and the
 * parameters to a LoginHelperTask along with a distinct integer. getHomeSummary uses
 * SettingsDispatchTask instead, and logout uses DelayedRunnable. Any reply to the handler comes
 * from those tasks, not from this class.
 */
package com.ixnerex.polaris.service.login.data.helper;

import app.login.async.DelayedRunnable;
import app.login.async.LoginHelperTask;
import app.login.async.SettingsDispatchTask;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class AsynchronousLoginHelper implements ILoginHelper {

	/**
	 * The wrapped helper, fixed at construction; the tasks receive this wrapper rather than the
	 * delegate itself.
	 */
	public final ILoginHelper delegate;

	@Inject
	public AsynchronousLoginHelper(ILoginHelper loginHelper) {
		this.delegate = loginHelper;
	}

	@Override
	public final void getLoginDetails(final int msgType, final Handler handler, final HashMap requestParams) {
		// Starts one raw Thread per call, with no pool or limit, so repeated calls run
		// concurrently and their replies may arrive in any order.
		new Thread(new LoginHelperTask(this, msgType, handler, requestParams, 2)).start();
	}

	@Override
	public final void sendOtp(final int msgType, final Handler handler, final HashMap requestParams) {
		new Thread(new LoginHelperTask(this, msgType, handler, requestParams, 3)).start();
	}

	@Override
	public final void sendQuietly(final int msgType, final Handler handler, final HashMap requestParams) {
		new Thread(new LoginHelperTask(this, msgType, handler, requestParams, 5))
				.start();
	}

	@Override
	public final void logout() {
		new Thread(new DelayedRunnable(this, 0)).start();
	}

	@Override
	public final void login(int messageType, final Handler handler, final HashMap requestParams) {
		new Thread(new LoginHelperTask(this, messageType, handler, requestParams, 0))
				.start();
	}

	@Override
	public final void getPasswordStrength(int messageType, final Handler handler, final HashMap requestParams) {
		new Thread(new LoginHelperTask(this, messageType, handler, requestParams, 4)).start();
	}

	@Override
	public final void getHomeSummary(int messageType, final Handler handler, final Map requestParams) {
		// requestParams is passed on as given; the LoginController path makes sure it is non-null
		// for this call.
		new Thread(new SettingsDispatchTask(this, messageType, handler, requestParams)).start();
	}

	@Override
	public final void changePassword(final int messageType, final Handler handler, final HashMap requestParams) {
		new Thread(new LoginHelperTask(this, messageType, handler, requestParams, 1))
				.start();

	}

}
