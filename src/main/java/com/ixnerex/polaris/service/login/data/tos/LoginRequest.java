/*
 * Wraps a list of cookies, where each cookie is a plain name and value pair.
 */
package com.ixnerex.polaris.service.login.data.tos;

import java.util.List;

public class LoginRequest
{
    public List<Cookies> cookies;

    public static class Cookies
    {
        public String name;
        public String value;
    }
}
