/*
 * Describes one authentication service provider as four strings. It is filled from JSON with
 * unknown fields skipped, and it can travel between Android components by Java serialization or as
 * a Parcelable. writeToParcel writes the four values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties (ignoreUnknown = true)
public class AuthenticationServiceProvider implements Serializable,Parcelable
{
    public String providerUri;
    public String displayText;
    public String requestUrl;
    public String protocolUri;

    public AuthenticationServiceProvider()
    {
    }

    public AuthenticationServiceProvider(Parcel in)
    {
        // Reads in the exact order writeToParcel writes: display text, protocol, provider, then
        // request URL. Every field is a String, so a changed order would raise no error and would
        // silently swap values between fields.
        displayText = (String)in.readValue (String.class.getClassLoader ());
        protocolUri = (String)in.readValue (String.class.getClassLoader ());
        providerUri = (String)in.readValue (String.class.getClassLoader ());
        requestUrl = (String)in.readValue (String.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags each value with its type, so a null string comes back as null.
        dest.writeValue (displayText);
        dest.writeValue (protocolUri);
        dest.writeValue (providerUri);
        dest.writeValue (requestUrl);
    }

    public static final Creator<AuthenticationServiceProvider> CREATOR = new Creator<AuthenticationServiceProvider> ()
    {
        @Override
        public AuthenticationServiceProvider createFromParcel(Parcel in)
        {
            return new AuthenticationServiceProvider (in);
        }

        @Override
        public AuthenticationServiceProvider[] newArray(int size)
        {
            return new AuthenticationServiceProvider[size];
        }
    };
}
