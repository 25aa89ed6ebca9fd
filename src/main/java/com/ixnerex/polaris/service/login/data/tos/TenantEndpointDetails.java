/*
 * Describes a tenant endpoint: the tenant, its application URL, and whether the endpoint is
 * enabled.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties (ignoreUnknown = true)
public class TenantEndpointDetails
{
    public Tenant tenant;
    public String applicationUrl;
    public boolean isEnabled;
}
