/*
 * Describes one MFA method as a URI, a value and a type, all strings, parcelled in that order.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MFAMethods implements Serializable, Parcelable
{
    public String mfaMethodUri;
    public String mfaMethodValue;
    public String mfaMethodType;

    /**
     * Reads the URI, the value and then the type, the order writeToParcel uses. All three are
     * strings, so a mismatched order would swap values without any error.
     */
    public MFAMethods(Parcel in)
    {
        mfaMethodUri = (String)in.readValue (String.class.getClassLoader ());
        mfaMethodValue = (String)in.readValue (String.class.getClassLoader ());
        mfaMethodType = (String)in.readValue (String.class.getClassLoader ());
    }

    public MFAMethods()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue (mfaMethodUri);
        dest.writeValue (mfaMethodValue);
        dest.writeValue (mfaMethodType);
    }

    /**
     * readTypedList uses this CREATOR to rebuild instances, as MFADetails does for its method
     * list.
     */
    public static final Creator<MFAMethods> CREATOR = new Creator<MFAMethods> ()
    {
        @Override
        public MFAMethods createFromParcel(Parcel in)
        {
            return new MFAMethods (in);
        }

        @Override
        public MFAMethods[] newArray(int size)
        {
            return new MFAMethods[size];
        }
    };
}
