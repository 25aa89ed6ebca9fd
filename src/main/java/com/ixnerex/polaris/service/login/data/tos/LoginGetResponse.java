/*
 * Holds the answer to a login request: whether login succeeded and a LoginInComplete describing
 * the steps that remain. Both fields are nullable object types parcelled with writeValue, and the
 * constructor reads them in write order.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties (ignoreUnknown = true)
public class LoginGetResponse implements Serializable, Parcelable
{
        public LoginInComplete loginIncomplete;
        public Boolean loginSuccessful;

    public LoginGetResponse()
    {
    }

    public LoginGetResponse(Parcel in)
    {
        // readValue rebuilds the nested LoginInComplete through its CREATOR, using the class
        // loader given here to find it.
        loginIncomplete = (LoginInComplete)in.readValue (LoginInComplete.class.getClassLoader ());
        loginSuccessful = (Boolean)in.readValue (Boolean.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue stores the nested Parcelable together with its class name, and it stores null
        // as null.
        dest.writeValue (loginIncomplete);
        dest.writeValue (loginSuccessful);
    }

    public static final Creator<LoginGetResponse> CREATOR = new Creator<LoginGetResponse> ()
    {
        @Override
        public LoginGetResponse createFromParcel(Parcel in)
        {
            return new LoginGetResponse (in);
        }

        @Override
        public LoginGetResponse[] newArray(int size)
        {
            return new LoginGetResponse[size];
        }
    };
}
