/*
 * Carries one access type URI inside a parameter object. REQUEST_KEY is the simple class name,
 * RecordUserAccessRequest.
 */
package com.ixnerex.polaris.service.login.data.tos;

public class RecordUserAccessRequest
{
    public final static String REQUEST_KEY = RecordUserAccessRequest.class.getSimpleName();
    public UserAccessParam userAccessParam;

    public static class UserAccessParam
    {
        public String accessTypeUri;
    }
}
