/*
 * Turns server failures into confirm dialogs and offers helpers for cookies, email masking,
 * installed-package lookup, keyboard hiding and notification links. handleException sorts an
 * exception by type and error code; a PolarisException carrying error details goes to
 * showErrorResponse, which picks a message from notifications, failure URIs and the error type,
 * and picks buttons from the injected listener's response code. The "Server Error" code shows the
 * shared overlay and starts a ServerErrorThread that posts ErrorDialogRunnable or
 * ExceptionHandlingRunnable back to the activity's UI thread. Each dialog is a map of Title,
 * Message and button entries passed to ConfirmDialogBuilder.
 */
package com.ixnerex.polaris.util;

import app.SessionManager;
import app.ui.ErrorResponseAction;
import app.ui.LoginRedirectAction;
import app.ui.TaskActionDialog;
import session.ErrorAction;
import password.PasswordExpiredAction;
import json.LoginErrorMapper;
import app.login.ui.NavigationCallback;
import dialog.ConfirmDialogBuilder;
import push.PushRegistrar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixnerex.polaris.PolarisApp;
import com.ixnerex.polaris.R;
import com.ixnerex.polaris.login.activities.LoginActivity;
import com.ixnerex.polaris.pushnotification.helper.PushNotificationMessageHandler;
import com.ixnerex.polaris.service.common.bean.ErrorResponse;
import com.ixnerex.polaris.service.connection.ServerResponseListener;
import com.ixnerex.polaris.service.exception.PolarisException;
import com.ixnerex.polaris.service.util.NetworkErrorHelper;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.inject.Inject;

public class MobileUtil {

    /**
     * Overwritten by showErrorResponse. It becomes PasswordExpiredAction for a password-expired
     * failure URI and PushRegistrar for other errors outside the tenant-disabled case.
     */
    public static ErrorAction errorAction;
    /**
     * Filled by MobileUtil$$StaticInjection.inject; showErrorResponse calls it without a null
     * check, so injection must happen before the first error dialog.
     */
    @Inject
    public static ServerResponseListener serverResponseListener;

    /**
     * Two paths: a response code other than 403 with a type other than UriError1 builds the
     * message dialog in this block and returns; a 403 code or a UriError1 type falls through to
     * the client-URL or access-denied dialog at the end. A null or empty type counts as not
     * UriError1.
     */
    public static void showErrorResponse(ErrorResponse errorResponse, Context mContext) {
        if(serverResponseListener.getResponseCode() != 403) {
            if(errorResponse.type == null || errorResponse.type.isEmpty() || !errorResponse.type.equals("UriError1")){
                ArrayList<String> messages = new ArrayList<>();
                String failureUri = errorResponse.failureUri;
                // only set when no notification supplied the message
                String checkedFailureUri = "";
                String message = "";
                boolean redirectLogin = false;
                String redirectMessage="";
                if (failureUri != null) {
                    if (failureUri.equals("urn:ixnerex-saas-security:authentication-error:password-expired")||failureUri.equals("urn:ixnerex-global:login-error:password-expired")) {
                        errorAction = new PasswordExpiredAction();
                    }
                }
                // Every notification is visited: the first one that yields a message fixes
                // message, while each non-empty displayText is also collected for the joined
                // fallback further down.
                if (errorResponse.notifications != null && errorResponse.notifications.size() > 0) {
                    for (int i = 0; i < errorResponse.notifications.size(); i++) {
                        ErrorResponse.Notification notification = errorResponse.notifications.get(i);
                        if (message.isEmpty()) {

							// For a locked-out top-level failure URI the notification's
							// displayText is taken verbatim, with null becoming ""; if that is
							// empty, the next notification is tried the same way.
							if ("urn:ixnerex-global:login-error:user-locked-out".equals(failureUri)) {
								message = notification.displayText == null ? "" : notification.displayText;
							} else if (notification.failureUri != null && !notification.failureUri.isEmpty()) {
                                String noteFailureUri = notification.failureUri;
                                // LoginErrorMapper turns the URI into a map with message, redirect
                                // and redirectTo entries; only a non-empty mapped message is kept,
                                // and it brings its redirect flag and target with it.
                                HashMap<String, Object> resultMap = LoginErrorMapper.buildErrorResponse(noteFailureUri);
                                String resultMessage = resultMap.get("message").toString();
                                if (resultMessage != null && !resultMessage.isEmpty()) {
                                    message = resultMessage;
                                    redirectLogin = (Boolean) resultMap.get("redirect");
                                    redirectMessage = (String) resultMap.get("redirectTo");
                                }
                            }
                        }
                        if (notification.displayText != null && !notification.displayText.isEmpty()) {
                            messages.add(notification.displayText);
                        }
                    }
                }


                // The top-level failure URI is mapped only when no notification produced a
                // message. Otherwise checkedFailureUri stays "", so the tenant-disabled check
                // below cannot match and the OK dialog is used.
                if (message.isEmpty()) {
                    checkedFailureUri = errorResponse.failureUri;
                    if (checkedFailureUri != null && !checkedFailureUri.isEmpty()) {
                        HashMap<String, Object> resultMap = LoginErrorMapper.buildErrorResponse(checkedFailureUri);
                        String resultMessage = resultMap.get("message").toString();
                        if (resultMessage != null && !resultMessage.isEmpty()) {
                            message = resultMessage;
                            redirectLogin = (Boolean) resultMap.get("redirect");
                            redirectMessage = (String) resultMap.get("redirectTo");
                        }
                    }
                    // TenantTargetNotFoundError1 replaces whatever message the failure URI mapped
                    // to, but only when no notification already supplied one.
                    if (errorResponse.type != null && !errorResponse.type.isEmpty() && errorResponse.type.equals("TenantTargetNotFoundError1")) {
                        message = "" + getResourceString(mContext, R.string.tenant_target_not_found_error);
                    }
                }
                // The next fallback joins the collected displayTexts, each followed by a newline:
                // texts A and B give "A\nB\n".
                if (message.isEmpty()) {
                    for (String s : messages) {
                        message = message + s + "\n";
                    }
                }

                // Last fallback: the generic server-unavailable text, or the plugin error text
                // when the type is OperationExecutionTimeoutError1.
                if (message.isEmpty())
                    message = getErrorMessage(errorResponse.type);
                HashMap<String, Object> fragmentData = new HashMap<>();
                fragmentData.put("Title", getResourceString(mContext, R.string.globalAlertHeader));
                // For tenant disabled or not enabled, reachable only through the top-level URI
                // path above, Logout runs TaskActionDialog with 0 and Retry runs
                // NavigationCallback 2 instead of a single OK.
                if (checkedFailureUri != null && (checkedFailureUri.equals("urn:ixnerex-saas-security:authentication-error:tenant-disabled")||checkedFailureUri.equals("urn:ixnerex-global:login-error:tenant-account-is-not-enabled"))) {
                    fragmentData.put("Message", message);
                    fragmentData.put("PositiveButtonLabel", getResourceString(mContext, R.string.logout));
                    fragmentData.put("PositiveButtonListener", new TaskActionDialog(mContext, 0));
                    fragmentData.put("NegativeButtonLabel", getResourceString(mContext, R.string.retry_caption));
                    fragmentData.put("NegativeButtonListener", new NavigationCallback(2));
                } else {
                    // Keeps the PasswordExpiredAction assigned above. Every other error in this
                    // branch resets errorAction.
                    if (failureUri == null || (!failureUri.equals("urn:ixnerex-saas-security:authentication-error:password-expired")&&!failureUri.equals("urn:ixnerex-global:login-error:password-expired")))
                        errorAction = new PushRegistrar();
                    fragmentData.put("Message", message);
                    fragmentData.put("PositiveButtonLabel", getResourceString(mContext, R.string.okay));
                    // The redirect flag and target come from whichever LoginErrorMapper result set
                    // message; they stay false and "" when the text came from displayText or a
                    // fallback, including the locked-out case.
                    LoginRedirectAction loginAction = new LoginRedirectAction(mContext, redirectMessage, redirectLogin);

                    fragmentData.put("PositiveButtonListener", loginAction);
                    if (!message.equals(SessionManager.context.getResources().getString(R.string.globalServerUnavailableError))) {
                        message.equals(SessionManager.context.getResources().getString(R.string.plugin_server_error));
                    }
                }
                ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                // Returning here keeps the 403 or UriError1 dialog below from also being shown.
                return;
            }
        }
		// Reached only for a 403 code or a UriError1 type; when both hold, the UriError1 text
		// wins.
		String message = "";
		String buttonLabel;
		if(errorResponse.type != null && !errorResponse.type.isEmpty() && errorResponse.type.equals("UriError1")){
			message = ""+getResourceString(mContext,R.string.invalidClientURL);
			buttonLabel = ""+getResourceString(mContext,R.string.oopsTitle);
		}
		else if(serverResponseListener.getResponseCode() == 403) {
			// On LoginActivity the denied header text is paired with OK; on any other context the
			// denied notification text is paired with an Update label.
			if (mContext != null && mContext instanceof LoginActivity) {
				message = ""+getResourceString(mContext,R.string.clientDeniedHeaderMsg);
				buttonLabel = ""+getResourceString(mContext,R.string.okay);
			} else {
				message = ""+getResourceString(mContext,R.string.clientDeniedNotification);
				buttonLabel = ""+getResourceString(mContext,R.string.update);
			}
		} else {
			buttonLabel = "";
		}

		HashMap<String, Object> fragmentData = new HashMap<>();
		fragmentData.put("Message", message);
		fragmentData.put("Title", getResourceString(mContext, R.string.globalAlertHeader));
		fragmentData.put("PositiveButtonLabel", buttonLabel);
		// The positive listener receives the whole ErrorResponse; Cancel goes to
		// NavigationCallback 1.
		fragmentData.put("PositiveButtonListener", new ErrorResponseAction(errorResponse,mContext));
		String labelNegative=mContext.getString(R.string.cancel);
		NavigationCallback choiceListener = new NavigationCallback(1);
		fragmentData.put("NegativeButtonLabel", labelNegative);
		fragmentData.put("NegativeButtonListener", choiceListener);
		ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
    }

    /**
     * Reads the JSON with Jackson and turns each element of the top-level array, or each value of
     * an object, into an HttpCookie. Missing text fields become "" and a missing secure flag
     * becomes false; malformed JSON throws IOException.
     */
    public static ArrayList<HttpCookie> parseCookies(String cookieGrabber) throws IOException {
        ArrayList<HttpCookie> output = new ArrayList<>();
        JsonNode jsonNode = new ObjectMapper().readTree(new JsonFactory().createParser(cookieGrabber));
        Iterator<JsonNode> elements = jsonNode.elements();
        while (elements.hasNext()) {
            JsonNode cookie = elements.next();

            String domain = cookie.path("domain").asText();
            // Both a JSON null and a missing expires give 0, since asLong on a missing node also
            // returns 0; setMaxAge reads the value as seconds, and 0 marks the cookie as already
            // expired.
            long expires = cookie.path("expires").isNull() ? 0 : cookie.path("expires").asLong();
            String name = cookie.path("name").asText();
            String path = cookie.path("path").asText();
            boolean secure = cookie.path("secure").asBoolean();
            String value = cookie.path("value").asText();

            HttpCookie httpCookie = new HttpCookie(name, value);
            httpCookie.setDomain(domain);
            httpCookie.setMaxAge(expires);
            httpCookie.setPath(path);
            httpCookie.setSecure(secure);

            output.add(httpCookie);
        }
        return output;
    }

    /**
     * Falls back to the application context when no main activity is set; a null errorType, or any
     * type other than OperationExecutionTimeoutError1, yields the server-unavailable text.
     */
    public static String getErrorMessage(String errorType) {
        String message = getResourceString((PolarisApp.mainActivity == null ? PolarisApp.getAppContext() : PolarisApp.mainActivity), R.string.globalServerUnavailableError);
        if (errorType != null) {
            if (errorType.equals("OperationExecutionTimeoutError1")) {
                message = getResourceString((PolarisApp.mainActivity == null ? PolarisApp.getAppContext() : PolarisApp.mainActivity), R.string.plugin_server_error);
            }
        }
        return message;
    }
    public static String maskEmail(String email) {
        String[] arr = email.split("@");
        int length = arr[0].length() / 2;
        if (length > 4) length = 4;
        String regex = "(?<=.{" + length + "}).(?=[^@]*?@)";
        return email.replaceAll(regex, "*");
    }
    /**
     * Checks three launcher package names in a fixed order and returns the first one that has a
     * launch intent: the main name, then the inhouse one, then the debug one.
     */
    public static String getAppPackageName() {
        String appPackageName = "";
        PackageManager packageManager = PolarisApp.getAppContext().getApplicationContext().getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.repliconandroid");
        Intent inhouseAppIntent = PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.repliconandroid.inhouse");
        Intent debugAppIntent=  PolarisApp.getAppContext().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.repliconandroid.debug");

        // None has a launch intent, so the result stays the empty string.
        if (launchIntentForPackage == null && inhouseAppIntent == null && debugAppIntent==null) {

        } else if (launchIntentForPackage == null) {
            if (inhouseAppIntent != null) {
                appPackageName = "com.repliconandroid.inhouse";
            } else {
                appPackageName = "com.repliconandroid.debug";
            }
        } else {
            appPackageName = "com.repliconandroid";
        }
        return appPackageName;
    }
    /**
     * A null context gives "" instead of an exception, which lets the dialog code here pass
     * contexts that may be null.
     */
    public static String getResourceString(Context mContext, int id) {
        String string = "";
        if(mContext != null) {
            string = "" + mContext.getResources().getString(id);
        }
        return string;
    }
    /**
     * Does nothing for a destroyed activity, or when there is no focused view with a window token,
     * since hideSoftInputFromWindow needs that token; HIDE_NOT_ALWAYS leaves a keyboard that was
     * shown with SHOW_FORCED.
     */
    public static void hideKeyboard(Activity activity) {
		if(!activity.isDestroyed()) {
			View currentFocusedView = activity.getCurrentFocus();
			if (currentFocusedView != null && currentFocusedView.getWindowToken() != null) {
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
    }
    /**
     * A null context or an IllegalStateException shows nothing. A PolarisException is routed first
     * on errorDetails, then on its exact errorCode; any other object gets the generic
     * server-unavailable dialog.
     */
    public static void handleException(Context mContext, Object exceptionObject){
    	String threadName = UUID.randomUUID().toString();
        try{
            if(mContext != null) {
                if(exceptionObject instanceof IllegalStateException) {
                    // ignored
                }else if(exceptionObject instanceof PolarisException) {
                    PolarisException exception = ((PolarisException) exceptionObject);
                    String errorMessage = exception.errorCode;
                    System.out.println("Mobile Util errorMessage :"+errorMessage);
                    if(exception.errorDetails != null){
                        // errorDetails is cast to ErrorResponse; a detail object of another type
                        // throws ClassCastException, which the catch at the end absorbs.
                        showErrorResponse((ErrorResponse) exception.errorDetails, mContext);
                    }else{
                        if(errorMessage != null && !errorMessage.isEmpty()){
                            if(errorMessage.equals(LoginErrorMapper.defaultMessage)){
                            HashMap<String, Object> fragmentData = new HashMap<>();
                            fragmentData.put("Message", errorMessage);
                            fragmentData.put("Title", getResourceString(mContext, R.string.globalAlertHeader));
                            fragmentData.put("PositiveButtonLabel", getResourceString(mContext, R.string.okay));
                            fragmentData.put("PositiveButtonListener", new NavigationCallback(4));
                            ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                        }else if(errorMessage.equals("Html Response Error")){
                            String message = SessionManager.context.getResources().getString(R.string.plugin_html_msg_response);
                            HashMap<String, Object> fragmentData = new HashMap<>();
                            fragmentData.put("Message", message);
                            fragmentData.put("Title", getResourceString(mContext, R.string.globalAlertHeader));
                            fragmentData.put("PositiveButtonLabel", getResourceString(mContext, R.string.okay));
                            fragmentData.put("PositiveButtonListener", new NavigationCallback(5));
                            ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                        }else if(errorMessage.equals("Server Error")){
							// getInstance dismisses an overlay that is still showing and zeroes
							// timeoutMillis. With the timeout at 0, show posts no delayed hide, so
							// the overlay stays until a runnable posted by ServerErrorThread calls
							// hide().
							OverlayHandler overlayHandler = OverlayHandler.getInstance();
							// No overlay is shown on LoginActivity with an active session, or
							// while offline mode is set; mContext must be an Activity for the cast
							// in show.
							if(!(mContext instanceof LoginActivity) || !SessionManager.isSessionActive()) {
								if (!NetworkErrorHelper.offlineMode) {
									OverlayHandler.timeoutMillis = 0L;
									overlayHandler.show((Activity) mContext);
								}
							}
							// The thread starts whether or not an overlay was shown, and it posts
							// its dialog to mContext only if mContext is an Activity.
							ServerErrorThread thread = new ServerErrorThread(mContext, overlayHandler,threadName);
							thread.start();
                        } else if (errorMessage.equals("ConnectionTimedOut")) {
                            String message = mContext.getResources().getString(R.string.connection_timedout_global_msg);
                            HashMap<String, Object> fragmentData = new HashMap<>();
                            fragmentData.put("Message", message);
                            fragmentData.put("Title", mContext.getResources().getString(R.string.globalAlertHeader));
                            fragmentData.put("PositiveButtonLabel", mContext.getResources().getString(R.string.retry_button));
                            // On LoginActivity with an active session the dialog offers Retry and
                            // Cancel, through TaskActionDialog 1 and 2; everywhere else it offers
                            // only Retry, through NavigationCallback 6.
                            if (mContext instanceof LoginActivity && SessionManager.isSessionActive()) {
                                fragmentData.put("PositiveButtonListener", new TaskActionDialog(mContext, 1));
                                fragmentData.put("NegativeButtonLabel", mContext.getResources().getString(R.string.cancel_button));
                                fragmentData.put("NegativeButtonListener", new TaskActionDialog(mContext, 2));
                            } else {
                                fragmentData.put("PositiveButtonListener", new NavigationCallback(6));
                            }
                            ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                        }
                        else if(errorMessage.equals("ip_not_allowed")) {
                            String message = SessionManager.context.getResources().getString(R.string.ip_not_allowed);
                            HashMap<String, Object> fragmentData = new HashMap<>();
                            fragmentData.put("Message", message);
                            fragmentData.put("Title", getResourceString(mContext,R.string.globalAlertHeader));
                            fragmentData.put("PositiveButtonLabel", getResourceString(mContext,R.string.okay));
                            fragmentData.put("PositiveButtonListener", new NavigationCallback(7));
                            ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                        }else {
                            String message = "";
                            // Only "Invalid auth service provider" has its own text; every other
                            // unmatched code gets the generic server-unavailable message with
                            // NavigationCallback 8.
                            if(errorMessage.equals("Invalid auth service provider")) {
                                message = mContext.getResources().getString(R.string.invalidAuthenticationProvider);
                            }else {
                            message = getErrorMessage(null);
                        }
                        HashMap<String, Object> fragmentData = new HashMap<>();
                        fragmentData.put("Message", message);
                        fragmentData.put("Title", getResourceString(mContext,R.string.globalAlertHeader));
                        fragmentData.put("PositiveButtonLabel", getResourceString(mContext,R.string.okay));
                        fragmentData.put("PositiveButtonListener", new NavigationCallback(8));
                        ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                    }
                }
                }
                }else{
                    // Any object that is not a PolarisException reaches here, including a null
                    // exceptionObject, since instanceof is false for null.
                    getErrorMessage(null);
                    HashMap<String, Object> fragmentData = new HashMap<>();
                    fragmentData.put("Message", getErrorMessage(null));
                    fragmentData.put("Title", getResourceString(mContext,R.string.globalAlertHeader));
                    fragmentData.put("PositiveButtonLabel", getResourceString(mContext,R.string.okay));
                    fragmentData.put("PositiveButtonListener", new NavigationCallback(9));
                    ConfirmDialogBuilder.create(mContext, false, fragmentData).show();
                }
            }
        }catch(Exception e){
            // Failures while building or showing any dialog above are only printed, so callers of
            // handleException never see an exception.
            e.printStackTrace();
        }
    }

    /**
     * Splits a notification link into a type and data. Links starting with psa split once at the
     * first slash: "psa/x/y" gives psa and x/y, and "psa" gives psa and "". Other links need a
     * VALID_TYPES entry as the first segment, so "T/42" gives T and 42, or as the third, so
     * "a/b/T/42" gives T and 42; a missing data segment gives null data.
     */
    public static Pair<String, String> parseNotificationLink(String url) {
        String linkType = null;
        String linkData = null;
        if (url != null && !url.isEmpty()) {

            if (url.startsWith("psa")) {
                String[] parts = url.split("/", 2);
                if (parts.length > 0) {
                    linkType = parts[0];
                    linkData = (parts.length > 1) ? parts[1] : "";
                }
            } else {
                String[] parts = url.split("/");
                if (parts.length > 0){
                    if (Arrays.asList(PushNotificationMessageHandler.VALID_TYPES).contains(parts[0])) {
                        linkType = parts[0];
                        linkData = parts.length >= 2 ? parts[1] : null;
                    } else if (parts.length > 2 && Arrays.asList(PushNotificationMessageHandler.VALID_TYPES).contains(parts[2])) {
                        linkType = parts[2];
                        linkData = parts.length > 3 ? parts[3] : null;
                    }
                }
            }
        }
        // A pair comes back when either side is set, so a type with null data is still returned;
        // null, empty or unmatched links give null.
        if (linkType != null || linkData != null) {
            return new Pair<String, String>(linkType, linkData);
        } else {
            return null;
        }
    }

	/**
	 * Does nothing for a destroyed activity. While updating, the dialog shows please-wait text and
	 * only a Restart button; otherwise it shows the restart prompt with Cancel (NavigationCallback
	 * 3). Restart always runs TaskActionDialog 3, and create receives !isUpdating as its flag.
	 */
	public static void showConfirmDialog(AppCompatActivity mActivity, boolean isUpdating){
		if(!mActivity.isDestroyed()){
		        String title;
                String message;
		        if(isUpdating){
					title = getResourceString(mActivity,R.string.pleaseWait);
					message =getResourceString(mActivity,R.string.PleaseWaitSettingPreferredMember);
				}else {
					title = getResourceString(mActivity,R.string.restartTitle);
					message =getResourceString(mActivity,R.string.preferredMemberUpdateMessage);
				}

				HashMap<String, Object> fragmentData = new HashMap<>();
				fragmentData.put("Title",title);
				fragmentData.put("Message", message);
				fragmentData.put("PositiveButtonLabel", getResourceString(mActivity,R.string.restart));

				if(!isUpdating) {
					fragmentData.put("NegativeButtonLabel", getResourceString(mActivity, R.string.cancel));
					fragmentData.put("NegativeButtonListener", new NavigationCallback(3));
				}
				fragmentData.put("PositiveButtonListener", new TaskActionDialog(mActivity, 3));
            ConfirmDialogBuilder.create(mActivity, !isUpdating, fragmentData).show();
		}
	}

	/**
	 * Worker thread that only looks up the plugin server-error text and posts a dialog to its
	 * context's UI thread; the posted runnables read its overlayHandler and hide it before showing
	 * their dialogs.
	 */
	public static class ServerErrorThread extends Thread {
		public final Context context;
		public final OverlayHandler overlayHandler;

		public ServerErrorThread(Context mContext, OverlayHandler overlayHandler,String threadName) {
			this.context = mContext;
			this.overlayHandler = overlayHandler;
		}

		@Override
		public final void run() {
			try {
				// The text is read through SessionManager.context rather than this.context;
				// getResourceString turns a null context into an empty message.
				String message = "" + getResourceString(SessionManager.context, R.string.plugin_server_error);
				if (context != null && (context instanceof Activity)) {
					((Activity) context).runOnUiThread(new ErrorDialogRunnable(this, message));
				}
			} catch (Exception e) {
				// Any exception above is reported on the UI thread through
				// ExceptionHandlingRunnable, which re-enters handleException; an exception that is
				// neither an IllegalStateException nor a PolarisException ends in the generic
				// dialog there.
				if (context != null && (context instanceof Activity)) {
					((Activity) context).runOnUiThread(new ExceptionHandlingRunnable(this, e));
				}
			}
		}
	}
}
