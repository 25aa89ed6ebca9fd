/*
 * Holds whether sending a one-time code succeeded, as a single boolean parcelled through
 * writeValue.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendOTPResponse implements Serializable , Parcelable
{
    /**
     * A primitive, so it is false when the JSON omits it.
     */
    public boolean success;

    public SendOTPResponse(Parcel in)
    {
        // writeValue boxes the boolean, so the read casts to Boolean and unboxes it back into the
        // field.
        success = (Boolean)in.readValue (Boolean.class.getClassLoader ());
    }

    public SendOTPResponse()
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
        dest.writeValue (success);
    }

    public static final Creator<SendOTPResponse> CREATOR = new Creator<SendOTPResponse> ()
    {
        @Override
        public SendOTPResponse createFromParcel(Parcel in)
        {
            return new SendOTPResponse (in);
        }

        @Override
        public SendOTPResponse[] newArray(int size)
        {
            return new SendOTPResponse[size];
        }
    };
}
