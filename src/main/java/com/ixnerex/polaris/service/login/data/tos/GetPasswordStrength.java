/*
 * Carries a password-strength result: a numeric score, suggestions with their URIs, and a warning
 * with its URI. It is read from JSON with unknown fields ignored and passed between Android
 * components as a Parcelable. The Parcel constructor must read the fields in the same order
 * writeToParcel writes them.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class GetPasswordStrength implements Serializable, Parcelable
{
    public Integer score;
    public List<String> suggestionUris;
    public List<String> suggestions;
    public String warning;
    public String warningUri;

    public GetPasswordStrength()
    {
    }

    public GetPasswordStrength(Parcel in)
    {
        // score is an Integer written with writeValue, so a missing score comes back as null
        // rather than zero.
        score = (Integer)in.readValue (Integer.class.getClassLoader ());
        // The fields are still null when this constructor runs, so both lists are always created
        // here, and readList then appends the parcelled items. A list written as null by writeList
        // arrives as an empty list, not null.
        if (suggestionUris == null)
        {
            suggestionUris = new ArrayList<> ();
        }
        in.readList (suggestionUris, String.class.getClassLoader ());
        if (suggestions == null)
        {
            suggestions = new ArrayList<> ();
        }
        in.readList (suggestions, String.class.getClassLoader ());
        warning = (String)in.readValue (String.class.getClassLoader ());
        warningUri = (String)in.readValue (String.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue (score);
        dest.writeList (suggestionUris);
        dest.writeList (suggestions);
        dest.writeValue (warning);
        dest.writeValue (warningUri);
    }

    public static final Creator<GetPasswordStrength> CREATOR = new Creator<GetPasswordStrength> ()
    {
        @Override
        public GetPasswordStrength createFromParcel(Parcel in)
        {
            return new GetPasswordStrength (in);
        }

        @Override
        public GetPasswordStrength[] newArray(int size)
        {
            return new GetPasswordStrength[size];
        }
    };
}
