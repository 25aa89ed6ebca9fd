/*
 * Holds the authentication service providers and the service endpoint root URL for a tenant user,
 * and passes them between Android components as a Parcelable. writeList stores each provider with
 * its class. The constructor reads the providers into a fresh list before it reads the root URL,
 * which matches the write order.
 */
package com.ixnerex.polaris.service.login.data.tos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TenantUserIntegrationDetails implements Serializable, Parcelable
{
    public List<AuthenticationServiceProvider> authenticationServiceProviders = null;
    public String serviceEndpointRootUrl;

    public TenantUserIntegrationDetails()
    {
    }

    public TenantUserIntegrationDetails(Parcel in)
    {
        // readList needs an existing list to fill. A list written as null arrives as an empty list
        // rather than null.
        authenticationServiceProviders = new ArrayList<> ();
        // The class loader lets each element read find AuthenticationServiceProvider and its
        // CREATOR.
        in.readList (authenticationServiceProviders, AuthenticationServiceProvider.class.getClassLoader ());
        serviceEndpointRootUrl = (String)in.readValue (String.class.getClassLoader ());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList (authenticationServiceProviders);
        dest.writeValue (serviceEndpointRootUrl);
    }

    public static final Creator<TenantUserIntegrationDetails> CREATOR = new Creator<TenantUserIntegrationDetails> ()
    {
        @Override
        public TenantUserIntegrationDetails createFromParcel(Parcel in)
        {
            return new TenantUserIntegrationDetails (in);
        }

        @Override
        public TenantUserIntegrationDetails[] newArray(int size)
        {
            return new TenantUserIntegrationDetails[size];
        }
    };
}
