/*
 * Models the home summary response, whose JSON wraps the payload under the single key d.
 * SummaryData groups a user summary and navigation links. The user summary holds the user's names,
 * display text, URI and a PSA view flag, and the navigation links list application URLs by id.
 * Every level ignores unknown JSON fields and is Serializable with a fixed serialVersionUID, so
 * the whole tree can be stored or passed as one object.
 */
package com.ixnerex.polaris.service.login.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used as data to be retrieved from server. This data contains the information about Home Summary.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class HomeSummaryDetails implements Serializable
{
    // Fixed, so serialized instances stay readable as long as the field layout stays compatible.
    private static final long serialVersionUID = 1L;

    // Private, so Jackson maps the JSON property d through getD and setD.
    private SummaryData d;

    public HomeSummaryDetails()
    {

    }


    public SummaryData getD()
    {
        return d;
    }

    public void setD(SummaryData d)
    {
        this.d = d;
    }



    @JsonIgnoreProperties (ignoreUnknown = true)
    public static class SummaryData implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public UserSummary userSummary;

        public NavigationLinks navigationLinks;

        public UserSummary getUserSummary()
        {
            return userSummary;
        }
    }

    @JsonIgnoreProperties (ignoreUnknown = true)
    public static class UserSummary implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private User user;

        // A primitive, so it is false when the JSON omits it.
        public boolean canViewPSA;

        public User getUser()
        {
            return user;
        }

        public void setUser(User user)
        {
            this.user = user;
        }


        @JsonIgnoreProperties (ignoreUnknown = true)
        public static class User implements Serializable
        {
            private static final long serialVersionUID = 1L;

            public String firstName;

            public String lastName;

            public String displayText;

            public String getDisplayText()
            {
                return displayText;
            }

            // Private, so Jackson fills it through setUri and writes it through getUri.
            private String uri;

            public String getUri()
            {
                return uri;
            }

            public void setUri(String uri)
            {
                this.uri = uri;
            }
        }
    }

    @JsonIgnoreProperties (ignoreUnknown = true)
    public static class NavigationLinks implements Serializable
    {
        private static final long serialVersionUID = 1L;

        // Stays null when the JSON has no applicationUrls entry.
        public List<ApplicationUrl> applicationUrls;
    }

    @JsonIgnoreProperties (ignoreUnknown = true)
    public static class ApplicationUrl implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String id;
        public String url;
    }
}
