/*
 * Turns a login error code into a response map that says whether to redirect, where to redirect
 * and which localized message to show. Codes are matched by exact, case-sensitive string equality,
 * and several branches accept either of two code spellings for the same outcome. The one side
 * effect is that a missing-credentials code clears the session.
 */
package json;

import android.content.res.Resources;

import app.SessionManager;

import com.ixnerex.polaris.R;

import java.util.HashMap;

public class LoginErrorMapper {

    /**
     * Resolved once when the class is initialized, so SessionManager.context must already be set
     * before this class is first used.
     */
    public static final String defaultMessage = SessionManager.context.getResources().getString(R.string.login_systemFailureMessage);

    /**
     * errorCode must not be null, since equals is called on it. The result always holds redirect
     * (Boolean), message (String) and redirectTo (primary, secondary or changepassword). For
     * example, a password-expired code gives redirect true, redirectTo changepassword and the
     * change-password message.
     */
    public static HashMap buildErrorResponse(String errorCode) {

        HashMap json = new HashMap<String, Object>();
        boolean redirect = true;
        String redirectTo = "primary";
        String message = "";
        Resources res = SessionManager.context.getResources();

        //Global key error
        if (errorCode.equals( "urn:ixnerex-global:company-key-error:unknown-company")) {
            message =  res.getString(R.string.login_unknownCompanyFailureMessage);
            redirect = true;
            redirectTo = "primary";
        }//Username Password is wrong
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:invalid-user-name-or-password")
                || errorCode.equals("urn:ixnerex-global:login-error:invalid-user-or-password")) {
            message =  res.getString(R.string.login_invalidAuthenticationCredentialsFailureMessage);
            redirect = false;
            redirectTo = "secondary";
        }//Invalid Authentication
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:invalid-authentication-protocol")) {
            message =  res.getString(R.string.login_invalidAuthenticationProtocolFailureMessage);
            redirect = true;
            redirectTo = "primary";
        }//Unknown Tenant
        else if (errorCode.equals( "urn:ixnerex-saas-security:authentication-error:unknown-tenant")) {
            // An unknown tenant still redirects to primary but carries an empty message.
            message =  "";
            redirect = true;
            redirectTo = "primary";
        }//Tenant account disabled
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:tenant-disabled")
                || errorCode.equals("urn:ixnerex-global:login-error:tenant-account-is-not-enabled")) {
            message =  res.getString(R.string.login_tenantDisabledMessage);
            redirect = true;
            redirectTo = "primary";
        }//USER account disabled
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:user-disabled")
                || errorCode.equals("urn:ixnerex-global:login-error:user-account-is-not-enabled")) {
            message =  res.getString(R.string.login_userAccountDisabledMessage);
            redirect = false;
            redirectTo = "secondary";
        }//Unknown error
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:unknown-error")) {
            message =  res.getString(R.string.generic_error);
            // This redirecting case targets secondary, not primary.
            redirect = true;
            redirectTo = "secondary";
        }//Password Expired
        else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:password-expired")
                || errorCode.equals("urn:ixnerex-global:login-error:password-expired")) {
            message = res.getString(R.string.login_changePasswordMessage);
            redirect = true;
            redirectTo = "changepassword";
        } else if (errorCode.equals("urn:ixnerex-saas-security:authentication-error:no-authentication-credentials-provided")) {
            // The session is cleared before the message is looked up, so it is gone even though
            // the method only returns a map.
            SessionManager.clearSession();
            message =  res.getString(R.string.login_noAuthenticationCredentialsProvidedFailureMessage);
            redirect = true;
            redirectTo = "secondary";
        }//Any other error
        else {
            // Any unmatched code gives no redirect and an empty message, not defaultMessage.
            message = "";
            redirect = false;
            redirectTo = "secondary";
        }


        json.put("redirect", redirect);
        json.put("message", message);
        json.put("redirectTo", redirectTo);

        return json;
    }
}
