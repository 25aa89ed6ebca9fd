package com.ixnerex.polaris.pushnotification.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Data container class to serialize the aps JSON string of a push notification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotificationAps
{
    public String alert;
}
