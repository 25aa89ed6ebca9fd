/*
 * Describes a login that needs further steps. It holds flags for multi-factor authentication and
 * for a forced password change, whether a one-time code was already sent, and a login state URI.
 * It also holds the email and TOTP secret methods on offer. The lists travel as typed lists of
 * MFASecretMethods and the booleans are boxed by writeValue. The constructor reads the fields in
 * the exact order writeToParcel writes them.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties (ignoreUnknown = true)
public class LoginInComplete implements Serializable, Parcelable
{
    public String loginStateUri;
    public boolean autoOtpSent;
    public ArrayList<MFASecretMethods> mfaEmails;
    public ArrayList<MFASecretMethods> mfaTOTPSecrets;
    public boolean isMFARequired;
    public boolean isPasswordChangeRequired;

    public LoginInComplete()
    {
    }

    public LoginInComplete(Parcel in)
    {
        // Always null at this point, so a new list is made, and readTypedList fills it through
        // MFASecretMethods.CREATOR. A list written as null arrives as an empty list.
        if (mfaEmails == null)
        {
            mfaEmails = new ArrayList<MFASecretMethods> ();
        }
        in.readTypedList (mfaEmails,MFASecretMethods.CREATOR);

        if (mfaTOTPSecrets == null)
        {
            mfaTOTPSecrets = new ArrayList<MFASecretMethods> ();
        }
        in.readTypedList (mfaTOTPSecrets,MFASecretMethods.CREATOR);
        // writeValue boxes the primitive booleans as Boolean, so each read casts to Boolean and
        // unboxes into the field.
        isMFARequired = (Boolean)in.readValue (Boolean.class.getClassLoader ());
        isPasswordChangeRequired = (Boolean)in.readValue (Boolean.class.getClassLoader ());
        loginStateUri = (String)in.readValue (String.class.getClassLoader ());
        // Written last, after loginStateUri, so it must also be read last.
        autoOtpSent = (Boolean)in.readValue (Boolean.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList (mfaEmails);
        dest.writeTypedList (mfaTOTPSecrets);
        dest.writeValue (isMFARequired);
        dest.writeValue (isPasswordChangeRequired);
        dest.writeValue (loginStateUri);
        dest.writeValue (autoOtpSent);
    }

    public static final Creator<LoginInComplete> CREATOR = new Creator<LoginInComplete> ()
    {
        @Override
        public LoginInComplete createFromParcel(Parcel in)
        {
            return new LoginInComplete (in);
        }

        @Override
        public LoginInComplete[] newArray(int size)
        {
            return new LoginInComplete[size];
        }
    };
}
