/*
 * Carries the user name, password and company key for a login post.
 */
package com.ixnerex.polaris.service.login.data.tos;

public class LoginPostRequest
{
    public String userName;
    public String password;
    public String companyKey;
}
