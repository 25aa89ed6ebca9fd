/*
 * Requests a tenant's endpoint details. server is left out of the JSON by JsonIgnore and is only
 * carried on the object.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties (ignoreUnknown = true)
public class TenantEndpointDetailsRequest
{
    // Set to the simple class name, TenantEndpointDetailsRequest.
    public final static String REQUEST_KEY = TenantEndpointDetailsRequest.class.getSimpleName();

    public Tenant tenant;
    @JsonIgnore
    public String server;
}
