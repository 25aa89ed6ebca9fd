/*
 * Pairs a login state URI with the list of MFA methods on offer and passes both between Android
 * components as a Parcelable. The list is written as a typed list and read back through
 * MFAMethods.CREATOR before the URI, which matches the write order.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class MFADetails implements Serializable, Parcelable
{
    public String loginStateUri;
    public ArrayList<MFAMethods> mfaMethodsArrayList;

    public MFADetails()
    {
    }

    public MFADetails(Parcel in)
    {
        // Always null here, so the list is created before readTypedList fills it. A list written
        // as null arrives as empty.
        if (mfaMethodsArrayList == null)
        {
            mfaMethodsArrayList = new ArrayList<> ();
        }
        in.readTypedList (mfaMethodsArrayList,MFAMethods.CREATOR);
        loginStateUri = (String)in.readValue (String.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList (mfaMethodsArrayList);
        dest.writeValue (loginStateUri);
    }

    public static final Creator<MFADetails> CREATOR = new Creator<MFADetails> ()
    {
        @Override
        public MFADetails createFromParcel(Parcel in)
        {
            return new MFADetails (in);
        }

        @Override
        public MFADetails[] newArray(int size)
        {
            return new MFADetails[size];
        }
    };
}
