/*
 * Identifies a tenant by URI and company key and ignores unknown JSON fields.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties (ignoreUnknown = true)
public class Tenant
{
    public String uri;
    public String companyKey;
}
