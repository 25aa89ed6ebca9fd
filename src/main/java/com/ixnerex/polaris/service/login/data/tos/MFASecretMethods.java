/*
 * Describes one secret-based MFA method: its URI, name and email, plus the client IP and UTC
 * timestamp of its last successful use. The strings are parcelled with writeValue and the
 * timestamp as a nested Parcelable, in an order the constructor mirrors exactly. LoginInComplete
 * rebuilds its lists of these objects through CREATOR.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixnerex.polaris.service.common.bean.DateTimeUtc1;

import java.io.Serializable;

@JsonIgnoreProperties (ignoreUnknown = true)
public class MFASecretMethods implements Serializable, Parcelable
{
    public String uri;
    public String name;
    public String email;
    public String lastSuccessfulUseClientIP;
    public DateTimeUtc1 lastSuccessfulUseTimestamp;

    public MFASecretMethods()
    {
    }

    public MFASecretMethods(Parcel in)
    {
        email = (String)in.readValue (String.class.getClassLoader ());
        lastSuccessfulUseClientIP = (String)in.readValue (String.class.getClassLoader ());
        name = (String)in.readValue (String.class.getClassLoader ());
        uri = (String)in.readValue (String.class.getClassLoader ());
        // readParcelable uses the DateTimeUtc1 class loader to find that class's creator. A
        // timestamp written as null comes back as null.
        lastSuccessfulUseTimestamp = (DateTimeUtc1)in.readParcelable (DateTimeUtc1.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue (email);
        dest.writeValue (lastSuccessfulUseClientIP);
        dest.writeValue (name);
        dest.writeValue (uri);
        // The flags are passed on so the nested timestamp is written under the same context as
        // this object.
        dest.writeParcelable (lastSuccessfulUseTimestamp, flags);
    }

    public static final Creator<MFASecretMethods> CREATOR = new Creator<MFASecretMethods> ()
    {
        @Override
        public MFASecretMethods createFromParcel(Parcel in)
        {
            return new MFASecretMethods (in);
        }

        @Override
        public MFASecretMethods[] newArray(int size)
        {
            return new MFASecretMethods[size];
        }
    };
}
