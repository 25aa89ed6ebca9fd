/*
 * Holds the state of one login attempt: credentials, company, server and service endpoint root
 * URL, user type, request URL, a Google single sign-on flag, the authentication service providers,
 * and a response error message. It is Serializable but not Parcelable, and unknown JSON fields are
 * ignored when it is read. Each field other than the provider list is private and reached only
 * through its getter and setter.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class Login implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String userName;
    private String password;
    private String company;
    // The only public field, and the only one with no accessor, so callers read and assign it
    // directly.
    public List<AuthenticationServiceProvider> authenticationServiceProviderList;
    private String server;
    private String responseErrorMessage;
    private String userType;
    private String requestUrl;
    // The field name carries the is prefix, so the accessors are isGoogleSso and setGoogleSso.
    // Jackson therefore exposes this property as googleSso.
    private boolean isGoogleSso;
    private String serviceEndpointRootUrl;
    // Private like the other strings, so it is reached only through getLoginTargetString and
    // setLoginTargetString.
    private String loginTargetString;

    public String getCompany()
    {
        return company;
    }

    public String getLoginTargetString()
    {
        return loginTargetString;
    }

    public String getPassword()
    {
        return password;
    }

    public String getRequestUrl()
    {
        return requestUrl;
    }

    public String getResponseErrorMessage()
    {
        return responseErrorMessage;
    }

    public String getServer()
    {
        return server;
    }

    public String getServiceEndpointRootUrl()
    {
        return serviceEndpointRootUrl;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserType()
    {
        return userType;
    }

    public boolean isGoogleSso()
    {
        return isGoogleSso;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setGoogleSso(boolean googleSso)
    {
        isGoogleSso = googleSso;
    }

    public void setLoginTargetString(String loginTargetString)
    {
        this.loginTargetString = loginTargetString;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setRequestUrl(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

    public void setResponseErrorMessage(String responseErrorMessage)
    {
        this.responseErrorMessage = responseErrorMessage;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public void setServiceEndpointRootUrl(String serviceEndpointRootUrl)
    {
        this.serviceEndpointRootUrl = serviceEndpointRootUrl;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }
}
