/*
 * Converts a LoginInComplete response into MFADetails by flattening its email and TOTP secret
 * lists into one list of MFAMethods, each tagged with a type URN, and copying the login state URI.
 */
package com.ixnerex.polaris.login.util;

import com.ixnerex.polaris.service.login.data.tos.LoginInComplete;
import com.ixnerex.polaris.service.login.data.tos.MFADetails;
import com.ixnerex.polaris.service.login.data.tos.MFAMethods;
import com.ixnerex.polaris.service.login.data.tos.MFASecretMethods;

import java.util.ArrayList;

import javax.inject.Inject;

public class MFAUtil
{
    @Inject
    public MFAUtil()
    {

    }
    /**
     * loginInComplete must be non-null; null or empty lists are skipped, so with neither list the
     * result holds an empty list. Emails come first: two emails and one TOTP secret give three
     * entries ordered email, email, totp.
     */
    public static MFADetails buildMfaDetails(LoginInComplete loginInComplete)
    {
        MFADetails mfaDetails = new MFADetails();
        ArrayList<MFAMethods> mfaMethods = new ArrayList<>();

        if(loginInComplete.mfaEmails != null && !loginInComplete.mfaEmails.isEmpty())
        {
            for (MFASecretMethods methods: loginInComplete.mfaEmails)
            {
                MFAMethods mfaEmailMethods = new MFAMethods();
                mfaEmailMethods.mfaMethodValue = methods.email;
                mfaEmailMethods.mfaMethodUri = methods.uri;
                mfaEmailMethods.mfaMethodType = "urn:ixnerex:multi-factor-authentication-type:email";
                mfaMethods.add(mfaEmailMethods);
            }
        }

        if(loginInComplete.mfaTOTPSecrets != null && !loginInComplete.mfaTOTPSecrets.isEmpty())
        {
            for (MFASecretMethods methods: loginInComplete.mfaTOTPSecrets)
            {
                MFAMethods mfaTotpMethods = new MFAMethods();
                // TOTP entries show the secret's name as their value, where email entries use the
                // address.
                mfaTotpMethods.mfaMethodValue = methods.name;
                mfaTotpMethods.mfaMethodUri = methods.uri;
                mfaTotpMethods.mfaMethodType = "urn:ixnerex:multi-factor-authentication-type:totp";
                mfaMethods.add(mfaTotpMethods);
            }
        }
        mfaDetails.mfaMethodsArrayList = mfaMethods;
        mfaDetails.loginStateUri = loginInComplete.loginStateUri;
        return  mfaDetails;

    }
}
