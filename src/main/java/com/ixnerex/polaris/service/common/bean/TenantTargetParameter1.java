/*
 * Holds one companyKey for Jackson to serialize; unknown properties are ignored on read, and @Keep
 * stops code shrinking from removing the class.
 */
package com.ixnerex.polaris.service.common.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class TenantTargetParameter1
{
	public String companyKey;

	public TenantTargetParameter1(String companyKey)
	{
		this.companyKey = companyKey;
	}
}
